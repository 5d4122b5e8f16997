/*
 * Offers a take-photo action and a cancel button, and reports the take-photo choice to an
 * OnPhotoTakeListener.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;

public class AvatarFormatDialog extends BaseDialog {

    OnPhotoTakeListener listener;

    public void setListener(OnPhotoTakeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_avatar_format;
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int setStyle() {
        return 0;
    }

    @OnClick({R.id.tv_takePhoto,R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_takePhoto:
                // Unlike cancel, this branch dismisses only when a listener is set; with no
                // listener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onTakePhoto();
                    dismissDialog();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies sizing through BaseDialog.width with Gravity.BOTTOM each time the dialog
        // resumes.
        width(0.0, 1, 0, Gravity.BOTTOM);
    }

    /**
     * A single callback, fired just before the dialog closes.
     */
    public interface OnPhotoTakeListener {
        void onTakePhoto();
    }
}
