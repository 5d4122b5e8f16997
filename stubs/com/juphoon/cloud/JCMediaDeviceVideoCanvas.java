/*
 * Stand-in for the voice-call cloud SDK's video canvas (com.juphoon.cloud), which no registry
 * serves: the view a video is drawn in. The stand-in makes no video, so it draws none.
 */
package com.juphoon.cloud;

import android.view.View;

public class JCMediaDeviceVideoCanvas {
    private View videoView;

    public View getVideoView() {
        return videoView;
    }
}
