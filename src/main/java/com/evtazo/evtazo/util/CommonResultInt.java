package com.evtazo.evtazo.util;

/**
 * The server's answer when data is a number.
 */
public class CommonResultInt {
    private String status;
    private String tips;
    private int data;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public int getData() {
        return data;
    }
}
