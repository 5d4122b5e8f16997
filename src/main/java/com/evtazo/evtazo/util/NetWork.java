/*
 * Lazily creates one shared instance that holds the application context and reports whether the
 * active network is connected.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection.
 */
public class NetWork {
    private static NetWork instance;
    private final Context context;

    private NetWork(Context context) {
        this.context = context;
    }

    public static synchronized NetWork getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so the static field
            // holds no Activity. Later calls ignore their argument.
            instance = new NetWork(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isConnectInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
