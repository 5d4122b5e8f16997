package com.evtazo.evtazo.bean;

/**
 * An event on EventBus: its type (e.g. "alipay_recharge") and its value (e.g. "success").
 */
public class EventBean {
    private final String type;
    private final Object object;

    public EventBean(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
