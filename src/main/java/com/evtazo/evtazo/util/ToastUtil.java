/*
 * Shows the text in a short Toast using whatever context the caller passes.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast.
 */
public class ToastUtil {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
