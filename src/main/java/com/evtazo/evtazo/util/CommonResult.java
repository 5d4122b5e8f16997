package com.evtazo.evtazo.util;

/**
 * The server's answer: status "1001" on success, tips a message, data what was asked for.
 */
public class CommonResult {
    private String status;
    private String tips;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public Object getData() {
        return data;
    }
}
