package com.evtazo.evtazo.util.JCEvent;

/**
 * The outcome of the call client's login.
 */
public class JCLoginEvent extends JCEvent {

    public boolean result;

    public JCLoginEvent(boolean result) {
        super(EventType.LOGIN);
        this.result = result;
    }
}
