/*
 * Serializable holder for a skill record with id, skills_name, sex, createtime and boo, each read
 * and written through plain accessors with no checks.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

public class SkillsModel implements Serializable {


    private int id;
    private String skills_name;
    /**
     * sex is an int here, unlike the String sex in SignDataModel and in both user DataBean
     * classes.
     */
    private int sex;
    private int createtime;
    private int boo;

    public int getBoo() {
        return boo;
    }

    public void setBoo(int boo) {
        this.boo = boo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSkills_name() {
        return skills_name;
    }

    public void setSkills_name(String skills_name) {
        this.skills_name = skills_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }
}
