/*
 * Holds one dynamic in a topic feed: the dynamic and topic ids, the text, a label, the files and
 * seconds as comma-joined strings, three counters, the liked flag boo, a creation time, the latest
 * comments, the poster's UserModel and a DynamiclikeModel. Only likenumber, clicknumber, dynumber
 * and boo have setters, so counts and the liked state can change in place while the rest stays as
 * received.
 */
package com.evtazo.evtazo.model;

import com.evtazo.evtazo.model.models.UserModel;
import java.io.Serializable;
import java.util.List;

/**
 * A dynamic in a topic's feed: the poster (userModel), its counts (dynamiclikeModel), its files and their seconds joined with ",", and its latest comments.
 */
public class ReturnDynamicModelTest implements Serializable {
    private int id;
    private int tag;//话题id
    private String name;//话题名
    private String msg;
    private int label;//0 图文, 1 语音
    /**
     * filepathlast and secondlast are read as parallel lists, so the nth file pairs with the nth
     * seconds. For example, "a,b" pairs with "12,30".
     */
    private String filepathlast;
    private String secondlast;
    private int likenumber;
    private int clicknumber;
    private int dynumber;
    private int boo;//当前用户已赞 >0
    private int createtime;
    /**
     * The class is Serializable, so Java serialization succeeds only if these lists and the
     * objects below are serializable too. PhotoCummentModel is serializable.
     */
    private List<PhotoCummentModel> listcumment;
    private UserModel userModel;
    private DynamiclikeModel dynamiclikeModel;

    public int getId() {
        return id;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public int getLabel() {
        return label;
    }

    public String getFilepathlast() {
        return filepathlast;
    }

    public String getSecondlast() {
        return secondlast;
    }

    public int getLikenumber() {
        return likenumber;
    }

    public void setLikenumber(int likenumber) {
        this.likenumber = likenumber;
    }

    public int getClicknumber() {
        return clicknumber;
    }

    public void setClicknumber(int clicknumber) {
        this.clicknumber = clicknumber;
    }

    public int getDynumber() {
        return dynumber;
    }

    public void setDynumber(int dynumber) {
        this.dynumber = dynumber;
    }

    public int getBoo() {
        return boo;
    }

    public void setBoo(int boo) {
        this.boo = boo;
    }

    public int getCreatetime() {
        return createtime;
    }

    public List<PhotoCummentModel> getListcumment() {
        return listcumment;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public DynamiclikeModel getDynamiclikeModel() {
        return dynamiclikeModel;
    }
}
