/*
 * Stand-in for the voice-call cloud SDK's media channel callback (com.juphoon.cloud), which no
 * registry serves. Called on the main thread.
 */
package com.juphoon.cloud;

public interface JCMediaChannelCallback {

    void onJoin(boolean result, int reason, String channelId);

    void onLeave(int reason, String channelId);
}
