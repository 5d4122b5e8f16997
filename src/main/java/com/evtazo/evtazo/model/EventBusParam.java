/*
 * Carries a message string and an optional second string, set only through the constructors and
 * read back through two getters.
 */
package com.evtazo.evtazo.model;

/**
 * @ClassName: EventBusParam
 * @PackageName: com.evtazo.evtazo.model
 * @Description: EventBus请求类
 */

public class EventBusParam {

    private String mMsg;

    private String mdatabean;

    public EventBusParam(String mMsg, String databean) {
        this.mMsg = mMsg;
        this.mdatabean = databean;
    }

    /**
     * Leaves mdatabean null, so getMdatabean returns null for objects built this way.
     */
    public EventBusParam(String mMsg) {
        this.mMsg = mMsg;

    }

    public String getMsg() {
        return mMsg;
    }

    public String getMdatabean() {
        return mdatabean;
    }
}
