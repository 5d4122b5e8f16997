/*
 * Wraps a list of chat partners. Each DataBean is read-only and holds the partner's mobile,
 * nickname and avatar, plus call_duration and unreadnumber. Both are ints that stay 0 when not
 * set.
 */
package com.evtazo.evtazo.model;

import java.util.List;

/**
 * 聊过天的人: 最近聊过的在前, 带未读消息数.
 */
public class ReturnTalkedModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String nickName;
        private String userLogo;
        private int call_duration;
        private int unreadnumber;

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public int getCall_duration() {
            return call_duration;
        }

        public int getUnreadnumber() {
            return unreadnumber;
        }
    }
}
