/*
 * Pairs a message string with a ChatModel, both set once in the constructor and only read
 * afterwards.
 */
package com.evtazo.evtazo.model;

public class EventBusChatParam {


    private String mMsg;
    private ChatModel mchatModel;

    public EventBusChatParam(String mMsg, ChatModel mchatModel) {
        this.mMsg = mMsg;
        this.mchatModel = mchatModel;
    }

    public String getMsg() {
        return mMsg;
    }

    public ChatModel getMchatModel() {
        return mchatModel;
    }
}
