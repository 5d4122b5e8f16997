/*
 * Holds one red envelope: its value, type name, usage text, expiration time and state. Each field
 * has a getter and nothing in the class sets them.
 */
package com.evtazo.evtazo.model;

/**
 * 红包 (优惠券): 金额, 类型名, 使用场景, 有效期 (秒); state 0 可用, 2 已过期.
 */
public class EnvelopeModel {
    private int value;
    private String typename;
    private String content;
    private int expirationtime;
    private int state;

    public int getValue() {
        return value;
    }

    public String getTypename() {
        return typename;
    }

    public String getContent() {
        return content;
    }

    public int getExpirationtime() {
        return expirationtime;
    }

    public int getState() {
        return state;
    }
}
