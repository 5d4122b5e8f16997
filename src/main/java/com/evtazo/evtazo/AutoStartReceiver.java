/*
 * Launches MainActivityTest whenever a broadcast this receiver is registered for arrives, whatever
 * the intent's action or extras.
 */
package com.evtazo.evtazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent(context, MainActivityTest.class);
        // 从非 Activity 的 Context 启动 Activity，需要设置 flag 为NEW_TASK
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
