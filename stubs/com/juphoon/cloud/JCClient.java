/*
 * Stand-in for the voice-call cloud SDK's client (com.juphoon.cloud), which no registry serves.
 */
package com.juphoon.cloud;

import android.content.Context;

public class JCClient {
    private boolean foreground;

    public static JCClient create(Context context) {
        return new JCClient();
    }

    /** Whether the app is in front; the SDK keeps its connection either way. */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
