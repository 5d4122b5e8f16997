/*
 * Stand-in for the voice-call cloud SDK's media device (com.juphoon.cloud), which no registry
 * serves. There is no audio or camera here: it keeps the speaker setting only.
 */
package com.juphoon.cloud;

public class JCMediaDevice {
    private boolean speakerOn;

    public static JCMediaDevice create(JCClient client) {
        return new JCMediaDevice();
    }

    public boolean enableSpeaker(boolean enable) {
        speakerOn = enable;
        return true;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** There is no camera to switch. */
    public boolean switchCamera() {
        return false;
    }

    /** There is no video: nothing to stop. */
    public boolean stopVideo(JCMediaDeviceVideoCanvas canvas) {
        return false;
    }
}
