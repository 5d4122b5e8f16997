package com.evtazo.evtazo.model;

/**
 * A like (赞) of a dynamic, sent as JSON in the form field sendGiftModel of /yuyin/bangdan/insertonezan.
 */
public class ZanModel {
    private int community_id;
    private int label;//0 图文, 1 语音
    private int dynamic_id;
    private String from_mobile;//被点赞的用户
    private String mobile;//点赞的用户

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
