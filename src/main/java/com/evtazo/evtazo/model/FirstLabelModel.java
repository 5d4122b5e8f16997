package com.evtazo.evtazo.model;

/**
 * 首页标签: 每个标签一页用户 (tag_id 查询, tag_name 作标题).
 */
public class FirstLabelModel {
    private int tag_id;
    private String tag_name;

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
