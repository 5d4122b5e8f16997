/*
 * Serializable holder of seven values: mobile, photo_address, sex and nickname as Strings, and
 * coin, cishu and tianshu as ints, each with a getter and setter that store input unchanged.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

public class SignDataModel implements Serializable {

    private String mobile;
    private String photo_address;
    /**
     * sex is a String here, while SkillsModel keeps sex as an int, so moving a value between the
     * two needs an explicit conversion.
     */
    private String sex;
    private int coin;
    private String nickname;
    /**
     * Unset ints read as 0, which cannot be told apart from a stored 0.
     */
    private int cishu;
    private int tianshu;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto_address() {
        return photo_address;
    }

    public void setPhoto_address(String photo_address) {
        this.photo_address = photo_address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCishu() {
        return cishu;
    }

    public void setCishu(int cishu) {
        this.cishu = cishu;
    }

    public int getTianshu() {
        return tianshu;
    }

    public void setTianshu(int tianshu) {
        this.tianshu = tianshu;
    }
}
