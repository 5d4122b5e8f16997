/*
 * Wraps one page of chat messages as a list of DataBean. Each DataBean holds the message id, both
 * parties' mobiles, whosend, content with its contentType, second, and the avatars and nickname of
 * the other side. Most fields have setters, so a message can also be built in code. id, userLogo,
 * to_nickName and to_userLogo are read-only.
 */
package com.evtazo.evtazo.model;

import java.util.List;

/**
 * 聊天记录: 两人之间的一页消息 (旧的在前).
 */
public class ReturnChatModel {
    /**
     * This stays null unless it is filled, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条消息: contentType 0 文字, 1 语音, 2 图片, 6 礼物 ("名称-图片"), 30/36 通话记录; second 是语音秒数或礼物个数.
     */
    public static class DataBean {
        /**
         * id has no setter, so a message built in code keeps id 0.
         */
        private int id;
        private String mobile;
        private String to_mobile;
        private int whosend;
        private String content;
        private int contentType;
        private int second;
        /**
         * Only the other side's nickname is carried; there is no nickname field matching userLogo.
         */
        private String userLogo;
        private String to_nickName;
        private String to_userLogo;

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTo_mobile() {
            return to_mobile;
        }

        public void setTo_mobile(String to_mobile) {
            this.to_mobile = to_mobile;
        }

        public int getWhosend() {
            return whosend;
        }

        public void setWhosend(int whosend) {
            this.whosend = whosend;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getTo_nickName() {
            return to_nickName;
        }

        public String getTo_userLogo() {
            return to_userLogo;
        }
    }
}
