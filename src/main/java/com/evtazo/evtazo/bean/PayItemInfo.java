package com.evtazo.evtazo.bean;

/**
 * A coin package (coin coins for price yuan) or a VIP plan (coin months for price yuan, unitPrice
 * a month, details coins given); select marks the one chosen on the screen.
 */
public class PayItemInfo {
    private int coin;
    private int price;
    private int unitPrice;
    private int details;
    private boolean select;

    public int getCoin() {
        return coin;
    }

    public int getPrice() {
        return price;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getDetails() {
        return details;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
