package com.evtazo.evtazo.model;

/**
 * The answer of /yuyin/community/cummentjk: the comment as stored.
 */
public class ReturnCummentjk {
    private String status;
    private ReturnCummentModel.DataBean data;

    public String getStatus() {
        return status;
    }

    public ReturnCummentModel.DataBean getData() {
        return data;
    }
}
