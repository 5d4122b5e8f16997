package com.evtazo.evtazo.model;

/**
 * 实时聊天推送 (type 3) 带的一条消息; 收到的一方只转交它, 不读它的字段.
 */
public class ChatModel {
}
