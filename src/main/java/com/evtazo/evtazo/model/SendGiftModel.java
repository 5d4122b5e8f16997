/*
 * Serializable holder for one sent gift. It has sender fields, receiver fields prefixed with to_,
 * the gift's name and image address, number, coin, type, confession_content and createtime.
 * Setters exist for the two mobiles and for the gift fields, so an instance built in code carries
 * only those. The nicknames, sexes, photos, id and createtime are read-only.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * 送出的礼物: 谁送给谁, 什么礼物, 几个, 花了多少金币; type 0 普通, 1 限量, 2 特效 (表白, 带 confession_content).
 */
public class SendGiftModel implements Serializable {
    /**
     * id has no setter, so it stays 0 on an instance built in code.
     */
    private int id;
    private String mobile;
    private String nickname;
    private String sex;
    private String photo_address;
    private String to_mobile;
    private String to_nickname;
    private String to_sex;
    private String to_photo_address;
    private String name;
    /**
     * This holds the gift image's address, matching the field of the same name in SystemGiftModel.
     */
    private String address;
    private int number;
    private int coin;
    /**
     * type stays 0 unless it is set, and 0 reads as an ordinary gift.
     */
    private int type;
    private String confession_content;
    /**
     * This is an int, unlike the long createDate used for comments.
     */
    private int createtime;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto_address() {
        return photo_address;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_sex() {
        return to_sex;
    }

    public String getTo_photo_address() {
        return to_photo_address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfession_content() {
        return confession_content;
    }

    public void setConfession_content(String confession_content) {
        this.confession_content = confession_content;
    }

    public int getCreatetime() {
        return createtime;
    }
}
