/*
 * Stand-in for Fresco's entry point. The served Fresco cannot initialize under Robolectric (its
 * SoLoader needs the application's native library directory), and the app calls nothing else of it.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
