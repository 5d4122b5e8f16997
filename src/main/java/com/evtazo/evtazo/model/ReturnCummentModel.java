/*
 * Holds the status, tips and data list of a comment-list answer. Each DataBean is one comment or
 * reply: the author's mobile, nickname, avatar and sex, the text or voice file name with its
 * seconds, the dynamic id, the reply flag, the addressee for a reply, and the creation time.
 * Setters exist only for mobile, content, second, dynamic_id, reply, to_mobile and to_nickName.
 * dynamic_id and to_mobile have a setter but no getter, so they are only written through this
 * class.
 */
package com.evtazo.evtazo.model;

import java.util.List;

/**
 * The answer of /yuyin/community/selectcummentphotoById: a page of a dynamic's comments, with the dynamic's counts (StatisticalModel JSON) in tips.
 */
public class ReturnCummentModel {
    private String status;
    /**
     * This is a String, so the counts inside it must be parsed again before use.
     */
    private String tips;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is read-only and stays 0 on a DataBean built in code.
         */
        private int id;
        private String mobile;//评论的用户
        private String nickName;
        private String userLogo;//头像
        private int sex;//0 男, 1 女
        private String content;//文字, 或语音的文件名
        private int second;//语音秒数, 文字为0
        private int dynamic_id;
        private int reply;//0 评论, 1 回复
        private String to_mobile;
        private String to_nickName;
        /**
         * This is a long, whereas several other models keep their creation time as an int.
         */
        private long createDate;

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public int getSex() {
            return sex;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setDynamic_id(int dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public void setTo_mobile(String to_mobile) {
            this.to_mobile = to_mobile;
        }

        public String getTo_nickName() {
            return to_nickName;
        }

        public void setTo_nickName(String to_nickName) {
            this.to_nickName = to_nickName;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
