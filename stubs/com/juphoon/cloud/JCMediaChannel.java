/*
 * Stand-in for the voice-call cloud SDK's media channel, its multi-party conferences
 * (com.juphoon.cloud), which no registry serves. The app joins no channel, so it stays idle and
 * the callback's join and leave never come.
 */
package com.juphoon.cloud;

public class JCMediaChannel {
    public static final int STATE_IDLE = 0;

    public static JCMediaChannel create(JCClient client, JCMediaChannelCallback callback) {
        return new JCMediaChannel();
    }

    /** STATE_IDLE when no conference runs. */
    public int getState() {
        return STATE_IDLE;
    }
}
