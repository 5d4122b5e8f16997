/*
 * Offers two send options plus cancel. A host registers an OnSelectSendTypeListener. The bound
 * click handler calls the matching callback when a listener is set, then always closes the dialog,
 * so the listener runs before dismissal.
 */
package com.evtazo.evtazo.ui.hotpoint;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;

public class SelectSendTypeDialog extends BaseDialog {

    @BindView(R.id.tv_sendDynamic)
    TextView tv_sendDynamic;
    @BindView(R.id.tv_sendBlowB)
    TextView tv_sendBlowB;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * This field is optional. If it is not set before the user taps a send option, the choice is
     * lost but the dialog still closes.
     */
    OnSelectSendTypeListener listener;


    public void setListener(OnSelectSendTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_hot_point_type;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int setStyle() {
        return 0;
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.tv_sendDynamic, R.id.tv_sendBlowB,R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_sendDynamic:
                if (listener != null)
                    listener.onSelectDynamic();
                dismissDialog();
                break;
            case R.id.tv_sendBlowB:
                if (listener != null)
                    listener.onSelectBlowB();
                dismissDialog();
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
     * Callbacks for the two send choices. Cancelling reports nothing to the listener.
     */
    public interface OnSelectSendTypeListener {
        void onSelectDynamic();

        void onSelectBlowB();
    }
}
