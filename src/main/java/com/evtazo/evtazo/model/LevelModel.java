/*
 * Holds one level: its name, icon and coin threshold. current_cha is a String rather than a
 * number, so it must be parsed before any arithmetic.
 */
package com.evtazo.evtazo.model;

/**
 * 等级: 名称, 图标, 升级所需金币; current_cha 是当前用户离下一级还差多少.
 */
public class LevelModel {
    private String grade_name;
    private String grade_photo;
    private int coin;
    private String current_cha;

    public String getGrade_name() {
        return grade_name;
    }

    public String getGrade_photo() {
        return grade_photo;
    }

    public int getCoin() {
        return coin;
    }

    public String getCurrent_cha() {
        return current_cha;
    }
}
