/*
 * Holds the screen's pixel width and height, read once from the first Activity passed to
 * getInstance; later calls return that same instance and ignore their argument.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class WindowManager {

    public static WindowManager windowManager = null;
    DisplayMetrics dm;
    private Context context;
    private Activity activity;

    public static synchronized WindowManager getInstance(Context context) {

        if (windowManager == null) {
            windowManager = new WindowManager(context);

        }
        return windowManager;
    }

    public WindowManager(Context context) {
        this.context = context;
        dm = new DisplayMetrics();
        activity = (Activity) context;
        // Fills dm once here; getWidth and getHeigh return those numbers even if the screen later
        // rotates.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getWidth() {
        return dm.widthPixels;
    }

    public int getHeigh() {
        return dm.heightPixels;
    }

}
