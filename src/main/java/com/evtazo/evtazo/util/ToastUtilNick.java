/*
 * Builds a centered Toast from an inflated layout whose toast_text view shows the text. show then
 * cancels it after the given number of milliseconds.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtazo.evtazo.R;

/**
 * A toast in the middle of the screen, shown for the given milliseconds.
 */
public class ToastUtilNick {
    private final Toast toast;

    public ToastUtilNick(Context context, int layoutId, String text) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // LENGTH_LONG sets the longest the toast can stay; a larger ms cannot keep it up beyond
        // that.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public void show(int ms) {
        toast.show();
        // The cancel is posted to the main looper after ms. For example, show(1500) hides the
        // toast 1.5 s after showing it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }
}
