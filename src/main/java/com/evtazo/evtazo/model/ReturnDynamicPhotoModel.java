/*
 * Holds a dynamic with the poster's mobile, photo, sex and nickname stored directly rather than in
 * a nested model. It also carries the topic name, text, label, three counters, a boolean boo, its
 * files as VoiceDynamicrepModel items and its latest comments.
 */
package com.evtazo.evtazo.model;

import java.util.List;

/**
 * A dynamic with its poster's fields flattened, its clips or photos (listicre) and latest comments.
 */
public class ReturnDynamicPhotoModel {
    private int id;
    private String mobile;
    private String photo_address;
    private String sex;
    private String nickname;
    private String name;
    private String msg;
    private int label;
    private int yuedunumber;
    private int pinglunnumber;
    private int fatiennumber;
    /**
     * In ReturnDynamicModelTest boo is an int, but here it is a boolean, so the same reading code
     * cannot serve both.
     */
    private boolean boo;
    private List<VoiceDynamicrepModel> listicre;
    private List<PhotoCummentModel> listcumment;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto_address() {
        return photo_address;
    }

    public String getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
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

    public int getYuedunumber() {
        return yuedunumber;
    }

    public int getPinglunnumber() {
        return pinglunnumber;
    }

    public int getFatiennumber() {
        return fatiennumber;
    }

    /**
     * fatiennumber and boo are the only fields with setters, so they are the only ones that can be
     * updated in place.
     */
    public void setFatiennumber(int fatiennumber) {
        this.fatiennumber = fatiennumber;
    }

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    public List<VoiceDynamicrepModel> getListicre() {
        return listicre;
    }

    public List<PhotoCummentModel> getListcumment() {
        return listcumment;
    }
}
