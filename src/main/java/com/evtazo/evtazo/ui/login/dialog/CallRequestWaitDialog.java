/*
 * Shows a 30-second countdown label. init displays the start value and schedules a delayed
 * message. The handler decrements the count and reschedules once per second until the count is
 * zero. It then posts DismissDialogEvent(2) on the default EventBus instead of closing the dialog
 * itself. stop cancels pending ticks and dismisses the dialog.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.evtazo.evtazo.event.DismissDialogEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * description：某某正在快马加鞭找老公
 */

public class CallRequestWaitDialog extends BaseDialog {


    /**
     * The count runs down to 0. Ticks at 1 s through 30 s show 29 down to 0, and the tick at about
     * 31 s posts the event without rescheduling.
     */
    int count = 30;

    @BindView(R.id.tv_down)
    TextView tv_down;

    @Override
    public void init() {
        tv_down.setText(count + "秒后自动退出");
        sendmessage();
    }


    /**
     * The handler is created with the constructing thread's Looper, so the ticks run on that
     * thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (count > 0) {
                        count--;
                        tv_down.setText(count + "秒后自动退出");
                        sendmessage();
                    } else {
                        EventBus.getDefault().post(new DismissDialogEvent(2));
                    }
                    break;
            }
            return false;
        }
    });


    private void sendmessage() {
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }


    @Override
    public void onResume() {
        super.onResume();
        width(1.0, 1, 0, Gravity.BOTTOM);
    }


    public void stop() {
        if (handler != null) {
            // Removing the pending message 1 stops the countdown before the dialog is dismissed.
            handler.removeMessages(1);
            handler = null;
        }
        dismissDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_request_wait;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int setStyle() {
        return 0;
    }


}
