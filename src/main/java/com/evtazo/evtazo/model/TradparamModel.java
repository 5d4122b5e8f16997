/*
 * Holds a package's coin count and its int price, both read-only.
 */
package com.evtazo.evtazo.model;

/**
 * 充值套餐: 金币数, 价格(元).
 */
public class TradparamModel {
    private int coin;
    private int price;

    public int getCoin() {
        return coin;
    }

    public int getPrice() {
        return price;
    }
}
