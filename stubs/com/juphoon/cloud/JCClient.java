/*
 * Stand-in for the voice-call cloud SDK's client (com.juphoon.cloud), which no registry serves.
 * The "cloud" is this process: a client logs in under a user id (any non-empty password is taken),
 * and the calls between the clients logged in here are put through by JCCall. Every callback
 * reaches the app on the main thread.
 */
package com.juphoon.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;

    public static final int REASON_NONE = 0;

    /** The clients logged in, by user id. */
    static final Map<String, JCClient> online = new HashMap<>();

    final Handler handler = new Handler(Looper.getMainLooper());
    private final JCClientCallback callback;
    JCCall call;
    private int state = STATE_IDLE;
    private String userId;
    private String password;
    private boolean foreground;

    private JCClient(JCClientCallback callback) {
        this.callback = callback;
    }

    /** A client reporting to the callback (null: to nobody). */
    public static JCClient create(Context context, JCClientCallback callback) {
        return new JCClient(callback);
    }

    /** Starts logging in; false when already logged in or a value is missing. */
    public boolean login(final String userId, String password) {
        if (state != STATE_IDLE || TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return false;
        }
        this.userId = userId;
        this.password = password;
        setState(STATE_LOGINING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_LOGINING) {
                    return;
                }
                online.put(userId, JCClient.this);
                setState(STATE_LOGINED);
                if (callback != null) {
                    callback.onLogin(true, REASON_NONE);
                }
            }
        });
        return true;
    }

    /** Ends this client's calls and logs it out. */
    public boolean logout() {
        if (state == STATE_IDLE) {
            return false;
        }
        if (call != null) {
            call.termAll(REASON_NONE);
        }
        online.remove(userId, this);
        setState(STATE_IDLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLogout(REASON_NONE);
                }
            }
        });
        return true;
    }

    private void setState(final int newState) {
        final int oldState = state;
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClientStateChange(newState, oldState);
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    /** Whether the app is in front; the SDK keeps its connection either way. */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
