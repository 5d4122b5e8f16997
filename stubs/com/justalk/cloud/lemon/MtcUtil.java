/*
 * Stand-in for the voice-call cloud SDK's logging (com.justalk.cloud.lemon.MtcUtil), which no
 * registry serves: it writes to the Android log.
 */
package com.justalk.cloud.lemon;

import android.util.Log;

public class MtcUtil {

    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}
