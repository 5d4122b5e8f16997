package com.evtazo.evtazo.model;

/**
 * 实时聊天推送 (type 3) 带的一条消息; 打开的聊天页读它的发送者.
 */
public class ChatModel {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
