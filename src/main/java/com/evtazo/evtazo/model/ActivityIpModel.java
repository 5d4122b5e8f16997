package com.evtazo.evtazo.model;

/**
 * 一个网页 (关于, 用户协议, 封禁规则) 的地址.
 */
public class ActivityIpModel {
    private String ip;

    public String getIp() {
        return ip;
    }
}
