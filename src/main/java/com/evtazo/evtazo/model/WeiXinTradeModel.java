/*
 * Holds the fields returned when a WeChat Pay order is placed: app id, partner id, prepay id,
 * nonce, time stamp and sign. All are read-only Strings, so they pass into PayReq without
 * conversion.
 */
package com.evtazo.evtazo.model;

/**
 * 微信支付下单返回的参数, 填入 PayReq.
 */
public class WeiXinTradeModel {
    private String appid;
    private String partnerId;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
