/*
 * Plain serializable data holder with ten fields, each read and written only through its matching
 * getter and setter, with no validation and no derived values. Setters store whatever they get, so
 * a null mobile or name, or a negative count, passes through unchanged. Unset int fields read as 0
 * and unset String fields as null.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so adding, removing or
 * retyping a field makes older serialized copies fail to read back.
 */
public class DynamiclikeModel implements Serializable {


    private int id;
    private String mobile;
    private String name;
    private int community_id;
    private int dynamic_id;
    private int label;
    private int clicknumber;
    private int likenumber;
    private int dynumber;
    private int updatetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClicknumber() {
        return clicknumber;
    }

    public void setClicknumber(int clicknumber) {
        this.clicknumber = clicknumber;
    }

    public int getLikenumber() {
        return likenumber;
    }

    public void setLikenumber(int likenumber) {
        this.likenumber = likenumber;
    }

    public int getDynumber() {
        return dynumber;
    }

    public void setDynumber(int dynumber) {
        this.dynumber = dynumber;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }
}
