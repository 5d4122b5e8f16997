/*
 * Holds one read-only gift from the system list: id, name, image address, coin price and type,
 * plus number, sold_number and tishi. A limited gift's remaining stock is number minus
 * sold_number; for example, 100 and 37 leave 63.
 */
package com.evtazo.evtazo.model;

/**
 * 系统礼物: 礼物列表的一项 (名称, 图片, 单价); 限量礼物还有总数 number 和已售 sold_number, 特效礼物有提示 tishi.
 */
public class SystemGiftModel {
    private int id;
    private String name;
    private String address;
    private int coin;
    private int type;
    private int number;
    private int sold_number;
    private String tishi;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getCoin() {
        return coin;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public int getSold_number() {
        return sold_number;
    }

    public String getTishi() {
        return tishi;
    }
}
