package com.evtazo.evtazo.bean;

/**
 * The logged-in user: sex 0 man 1 woman, vipstate 1 VIP, vipnumdays the day VIP ends.
 */
public class UserInfoBean {
    private int sex;
    private int vipstate;
    private String vipnumdays;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVipstate() {
        return vipstate;
    }

    public String getVipnumdays() {
        return vipnumdays;
    }
}
