package com.evtazo.evtazo.util;

import android.content.Context;

import com.juphoon.cloud.JCClient;

/**
 * The voice-call client, made once for the app.
 */
public class JCManager {
    private static final JCManager INSTANCE = new JCManager();

    public JCClient client;

    public static JCManager getInstance() {
        return INSTANCE;
    }

    public boolean initialize(Context context) {
        if (client == null) {
            client = JCClient.create(context.getApplicationContext());
        }
        return true;
    }
}
