package com.evtazo.evtazo.util;

import android.app.Activity;

/**
 * Called by the main screen at each badge load (checkUpdate(1)); the code says nothing else of
 * what it should check, so the check does nothing.
 */
public class SignManager {
    public SignManager(Activity activity) {
    }

    public void checkUpdate(int type) {
    }
}
