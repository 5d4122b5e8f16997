package com.evtazo.evtazo.model;

/**
 * 未接来电或系统通知的一行: 谁 (mobile, nickname, photoUrl), 何时; 通知还有 content 和 contentType
 * (0 和 7 链接到一条动态: "文字@ios123@" + 动态的 JSON).
 */
public class NotificationModel {
    private String mobile;
    private String nickname;
    private String photoUrl;
    private String content;
    private int contentType;
    private int createtime;

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCreatetime() {
        return createtime;
    }
}
