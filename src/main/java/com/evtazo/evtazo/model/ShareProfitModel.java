/*
 * Holds four read-only values for share earnings: profit and carry_profit as int coin amounts,
 * number as a count, and reward_policy as text.
 */
package com.evtazo.evtazo.model;

/**
 * 分享赚钱: 累计推广收益 (金币), 当前可领取的金币, 推广人数, 奖励规则.
 */
public class ShareProfitModel {
    private int profit;
    private int carry_profit;
    private int number;
    private String reward_policy;

    public int getProfit() {
        return profit;
    }

    public int getCarry_profit() {
        return carry_profit;
    }

    public int getNumber() {
        return number;
    }

    public String getReward_policy() {
        return reward_policy;
    }
}
