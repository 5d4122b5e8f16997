/*
 * Carries one record of a user's amounts, timestamps and mobile string as a plain mutable bean
 * with getters, setters and no logic. It does not implement Serializable, so passing an instance
 * directly to Java serialization throws NotSerializableException.
 */
package com.evtazo.evtazo.model;

public class UserTiXianModel {
    private int id;
    /**
     * Both timestamps are ints and read 0 until they are set.
     */
    private int updatetime;
    private int createtime;
    /**
     * profit and the two coin totals are doubles while reward_coin is an int, so arithmetic that
     * mixes them widens the int to double.
     */
    private double profit;
    private double coins_gift;
    private double coins_call;
    private int reward_coin;
    private String mobile;

    public int getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(int reward_coin) {
        this.reward_coin = reward_coin;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getCoins_call() {
        return coins_call;
    }

    public void setCoins_call(double coins_call) {
        this.coins_call = coins_call;
    }

    public double getCoins_gift() {
        return coins_gift;
    }

    public void setCoins_gift(double coins_gift) {
        this.coins_gift = coins_gift;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
