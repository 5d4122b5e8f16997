/*
 * Holds one comment record as a Serializable bean: sender and receiver mobile strings, the text,
 * several ids, counts and a flag. Each field has a plain getter and setter, and no method reads
 * any other field. Values are therefore independent of one another, and unset ones read null or 0.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, any field change alters the derived value and breaks reading
 * copies serialized earlier.
 */
public class VoiceCummentModel implements Serializable {
    private String from_mobile;//评论的用户id
    private String to_mobile;//被评论的用户id
    private String content;//内容
    /**
     * dynamic_id and table are Strings while community_id and id are ints, so comparing ids across
     * these fields needs a conversion first.
     */
    private String dynamic_id;
    private String table;
    private int community_id;//评论内容id
    private int id;
    private int label;//所属planet
    private int praise;//点赞数
    private int createtime;//创建时间
    /**
     * Reads 0, the not-liked value in the note, until setBoocomment is called.
     */
    private int boocomment;//是否点赞 0没有赞 ，1已赞
    private int second;

    /**
     * second has no note, and like the other ints it returns 0 until set.
     */
    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getBoocomment() {
        return boocomment;
    }

    public void setBoocomment(int boocomment) {
        this.boocomment = boocomment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }
}
