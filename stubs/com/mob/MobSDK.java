/*
 * Stand-in for MobSDK (com.mob.MobSDK), the base of the ShareSDK share service, which no registry
 * serves. It keeps the application context that the app reads back through getContext().
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
