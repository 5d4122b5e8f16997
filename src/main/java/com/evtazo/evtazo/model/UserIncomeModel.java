/*
 * Holds one read-only income record: the sender's nickname and photo, the type, the gift name,
 * image address and count, plus coin, profit and a creation time. coin and profit are separate
 * ints, and nothing here relates them.
 */
package com.evtazo.evtazo.model;

/**
 * 一条收益: type 0 普通礼物, 1 限量礼物, 2 特效礼物, 3 通话, 4 推广; 来自谁 (nickname), 多少金币.
 */
public class UserIncomeModel {
    private String nickname;
    private String photo_address;
    private int type;
    private String gift_name;
    private String address;
    private int number;
    private int coin;
    private int profit;
    private int createtime;

    public String getNickname() {
        return nickname;
    }

    public String getPhoto_address() {
        return photo_address;
    }

    public int getType() {
        return type;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getAddress() {
        return address;
    }

    public int getNumber() {
        return number;
    }

    public int getCoin() {
        return coin;
    }

    public int getProfit() {
        return profit;
    }

    public int getCreatetime() {
        return createtime;
    }
}
