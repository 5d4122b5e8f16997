package com.evtazo.evtazo.actitity.circleoffriends.voice.util;

import android.content.Context;

public class CommonsUtils {

    /**
     * The width in px of a clip's voice bar: a sixth of the screen width for a clip up to 1 s,
     * growing with the length up to 60 s, where it is two thirds of the screen.
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int min = screenWidth / 6;
        int max = screenWidth * 2 / 3;
        int second = Math.max(1, Math.min(seconds, 60));
        return min + (max - min) * (second - 1) / 59;
    }
}
