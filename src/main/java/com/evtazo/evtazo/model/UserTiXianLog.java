/*
 * Holds one withdrawal record. name, ali_mobile and mobile have setters but no getters, so they
 * are only written through this class. profit and status can be both read and written, and
 * createtime can only be read. profit is a double, so a fractional amount such as 12.5 fits.
 */
package com.evtazo.evtazo.model;

/**
 * 一条提现申请: 真实姓名, 支付宝账号, 提现金额 (元), 谁 (mobile); status 0 打款中, 其他 已打款.
 */
public class UserTiXianLog {
    private String name;
    private String ali_mobile;
    private double profit;
    private String mobile;
    private int status;
    private int createtime;

    public void setName(String name) {
        this.name = name;
    }

    public void setAli_mobile(String ali_mobile) {
        this.ali_mobile = ali_mobile;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreatetime() {
        return createtime;
    }
}
