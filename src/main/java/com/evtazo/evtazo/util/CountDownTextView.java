/*
 * A text view used as a resend button. start() disables it and posts a tick each second on the
 * main thread. Each tick lowers the remaining time and shows the seconds left, until the text
 * changes to a resend prompt and the button is enabled again.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get a code" button of the verification-code forms: start() counts down, showing the
 * seconds left and refusing clicks, then offers the code again.
 */
public class CountDownTextView extends AppCompatTextView {
    private long countDownMillis = 60000;
    private long left;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With the 60000 ms default, start shows 60s. Each tick takes off 1000 ms, giving 59s, 58s and
     * so on. The tick that brings left to 0 enables the view instead of posting again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= 1000;
            if (left > 0) {
                setText(left / 1000 + "s后重新获取");
                handler.postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText("重新获取");
            }
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default label applies only when no text came from XML.
        if (getText().length() == 0) {
            setText("获取验证码");
        }
    }

    public void setCountDownMillis(long millis) {
        // Takes effect at the next start; a countdown already running keeps its current value.
        countDownMillis = millis;
    }

    public void start() {
        // Removing any pending tick first stops a second start from running two countdowns at
        // double speed.
        handler.removeCallbacks(tick);
        left = countDownMillis;
        setEnabled(false);
        setText(left / 1000 + "s后重新获取");
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks once the view leaves the window, so the handler no longer posts to a
        // detached view.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
