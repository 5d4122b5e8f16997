/*
 * A single-field event for EventBus. Subscribers tell events apart by their EventType.
 */
package com.evtazo.evtazo.util.JCEvent;

/**
 * An event posted on EventBus: the call manager's state changes, and the app's own refreshes.
 */
public class JCEvent {

    /**
     * JCManager's callbacks post the values from LOGIN to CONFERENCE_LEAVE; a login event is
     * posted as the JCLoginEvent subclass.
     */
    public enum EventType {
        LOGIN,
        LOGOUT,
        CLIENT_STATE_CHANGE,
        CALL_ADD,
        CALL_UPDATE,
        CALL_REMOVE,
        CALL_UI,
        CONFERENCE_JOIN,
        CONFERENCE_LEAVE,
        Exit,
        UpdateNOt,
        UpdateUNReadNOt,
        UpdateUNReadCall,
        UpdateUnChat,
        LoginUPdate,
        ReloadCoin,
        UpdateGift,
        UPDATEHOMELUNBO,
        UpdateJinBi,
        UpdateVIP,
        Updatetixian,
        UpdateUserInfo,
        Submitintroduction,
        uploadPhoto,
        uploadVoice,
    }

    private final EventType mEventType;

    public JCEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
