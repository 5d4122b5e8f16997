/*
 * Owns the app's single call client and, once initialize has run, the call, media device and media
 * channel built on it. It receives the SDK's client, call and channel callbacks and turns each
 * into a JCEvent on EventBus. It also keeps the last successful login in preferences, so
 * loginIfLastLogined can log in again after a restart.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCEvent.JCLoginEvent;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallCallback;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCClientCallback;
import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelCallback;
import com.juphoon.cloud.JCMediaDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * The voice-call client, made once for the app, with its calls, media device and media channel.
 * What they report is posted on EventBus as a JCEvent.
 */
public class JCManager implements JCClientCallback, JCCallCallback, JCMediaChannelCallback {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final JCManager INSTANCE = new JCManager();

    /**
     * These stay null until initialize has run.
     */
    public JCClient client;
    public JCCall call;
    public JCMediaDevice mediaDevice;
    public JCMediaChannel mediaChannel;

    /**
     * Set in initialize. loginIfLastLogined, onLogin and onLogout use it, so initialize must run
     * first.
     */
    private SharedPreferences lastLogin;

    public static JCManager getInstance() {
        return INSTANCE;
    }

    public boolean initialize(Context context) {
        // Uses the application context so that no Activity passed in is kept alive by the
        // singleton.
        lastLogin = context.getApplicationContext().getSharedPreferences("jcLastLogin", Context.MODE_PRIVATE);
        // Objects are created only on the first call; later calls only reload the preferences.
        if (client == null) {
            client = JCClient.create(context.getApplicationContext(), this);
            call = JCCall.create(client, this);
            mediaDevice = JCMediaDevice.create(client);
            mediaChannel = JCMediaChannel.create(client, this);
        }
        return true;
    }

    /** Logs the client in again with the account it last logged in with, when it is logged out. */
    public boolean loginIfLastLogined() {
        String userId = lastLogin.getString("userId", "");
        // Returns false when no user id is stored or the client state is anything other than
        // STATE_IDLE.
        if (TextUtils.isEmpty(userId) || client.getState() != JCClient.STATE_IDLE) {
            return false;
        }
        // Returns whatever client.login returns, using the password stored with the user id.
        return client.login(userId, lastLogin.getString("password", ""));
    }

    @Override
    public void onLogin(boolean result, int reason) {
        if (result) {
            // Credentials are stored only on success; this is what loginIfLastLogined reads later.
            lastLogin.edit().putString("userId", client.getUserId()).putString("password", client.getPassword()).apply();
        }
        EventBus.getDefault().post(new JCLoginEvent(result));
    }

    @Override
    public void onLogout(int reason) {
        // Clears everything saved, so loginIfLastLogined returns false until the next successful
        // login.
        lastLogin.edit().clear().apply();
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.LOGOUT));
    }

    @Override
    public void onClientStateChange(int state, int oldState) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CLIENT_STATE_CHANGE));
    }

    @Override
    public void onCallItemAdd(JCCallItem item) {
        // Each change to the call list posts its own event, then CALL_UI, so a screen can
        // subscribe to CALL_UI alone.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_ADD));
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_UI));
    }

    @Override
    public void onCallItemRemove(JCCallItem item, int reason, String description) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_REMOVE));
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_UI));
    }

    @Override
    public void onCallItemUpdate(JCCallItem item) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_UPDATE));
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_UI));
    }

    @Override
    public void onJoin(boolean result, int reason, String channelId) {
        // Posted whatever result is; neither result nor channelId goes into the event.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_JOIN));
    }

    @Override
    public void onLeave(int reason, String channelId) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_LEAVE));
    }
}
