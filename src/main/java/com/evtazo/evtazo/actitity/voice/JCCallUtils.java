package com.evtazo.evtazo.actitity.voice;

import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;

/**
 * The calls of JCManager as the call screen shows them.
 */
public class JCCallUtils {

    /** The call the user is on, or null. */
    public static JCCallItem getActiveCall() {
        for (JCCallItem item : JCManager.getInstance().call.getCallItems()) {
            if (item.getActive()) {
                return item;
            }
        }
        return null;
    }

    /** An incoming call still ringing while the user is on another, or null. */
    public static JCCallItem getNeedAnswerNotActiveCall() {
        for (JCCallItem item : JCManager.getInstance().call.getCallItems()) {
            if (!item.getActive() && item.getDirection() == JCCall.DIRECTION_IN && item.getState() == JCCall.STATE_PENDING) {
                return item;
            }
        }
        return null;
    }

    /** The call's state: "振铃中" while it rings. */
    public static String genCallInfo(JCCallItem item) {
        if (item.getState() == JCCall.STATE_PENDING) {
            return "振铃中";
        }
        return item.getHold() ? "通话保持中" : "通话中";
    }

    /** The link's quality: "无网络" when it is lost. */
    public static String genNetStatus(JCCallItem item) {
        if (item.getNetStatus() == JCCall.NET_STATUS_DISCONNECTED) {
            return "无网络";
        }
        return item.getNetStatus() == JCCall.NET_STATUS_BAD ? "网络差" : "网络良好";
    }

    /** True when no call runs. */
    public static boolean isIdle() {
        return JCManager.getInstance().call.getCallItems().isEmpty();
    }
}
