package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import android.content.Context;

public class GUtil {

    /** dp to px at the screen's density. */
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
