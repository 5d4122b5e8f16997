package com.evtazo.evtazo.model;

/**
 * The server's answer when data is itself JSON, sent as a string and parsed again.
 */
public class ReturnIntModel {
    private String status;
    private String tips;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public String getData() {
        return data;
    }
}
