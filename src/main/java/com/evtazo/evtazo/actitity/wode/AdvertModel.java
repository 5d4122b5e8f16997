package com.evtazo.evtazo.actitity.wode;

/**
 * 首页轮播广告: 图片 address, 标题 detail; type 0 网页 (ip 为地址), 1 分享, 2 签到, 3 用户主页 (ip 为 "手机号,性别").
 */
public class AdvertModel {
    private String address;
    private String detail;
    private int type;
    private String ip;

    public String getAddress() {
        return address;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }
}
