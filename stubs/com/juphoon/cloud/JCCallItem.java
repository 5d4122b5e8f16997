/*
 * Stand-in for the voice-call cloud SDK's call item (com.juphoon.cloud), which no registry serves:
 * one call as one side sees it. Times are epoch seconds.
 */
package com.juphoon.cloud;

public class JCCallItem {
    final JCCall owner;
    final String userId;
    final int direction;
    final boolean video;
    final long beginTime = System.currentTimeMillis() / 1000;
    int state = JCCall.STATE_PENDING;
    long talkingBeginTime;
    boolean mute;
    boolean hold;
    boolean active;
    /** The same call on the other side, when that side is a client here. */
    JCCallItem peer;

    JCCallItem(JCCall owner, String userId, int direction, boolean video) {
        this.owner = owner;
        this.userId = userId;
        this.direction = direction;
        this.video = video;
    }

    /** The other side's user id. */
    public String getDisplayName() {
        return userId;
    }

    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean getHold() {
        return hold;
    }

    /** Whether this is the call the user is on (the others wait or are held). */
    public boolean getActive() {
        return active;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getTalkingBeginTime() {
        return talkingBeginTime;
    }

    /** The link is in this process: it is good as long as the call lasts. */
    public int getNetStatus() {
        return JCCall.NET_STATUS_GOOD;
    }
}
