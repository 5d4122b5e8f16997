/*
 * Holds, with getters only, one pair from the intimacy ranking. One user is described by mobile,
 * nickname, sex and photo_address, and the other user by the same four fields prefixed with to_.
 */
package com.evtazo.evtazo.model;

/**
 * 亲密榜的一对: 送礼的人 (mobile...) 和收礼的人 (to_...), 亲密度 intimacy.
 */
public class CloseModel {
    private String mobile;
    private String nickname;
    private String sex;
    private String photo_address;
    private String to_mobile;
    private String to_nickname;
    private String to_sex;
    private String to_photo_address;
    /**
     * This is an int, so it stays 0 if it is never set.
     */
    private int intimacy;

    public String getMobile() {
        return mobile;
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

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_sex() {
        return to_sex;
    }

    public String getTo_photo_address() {
        return to_photo_address;
    }

    public int getIntimacy() {
        return intimacy;
    }
}
