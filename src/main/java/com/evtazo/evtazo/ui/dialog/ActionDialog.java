/*
 * Presents a cancelable bottom-anchored menu with report, shielding and cancel entries. Report and
 * shielding send CallBackVo("action", "report" or "shielding") to the listener inherited from
 * BaseDialog, and cancel only dismisses the dialog.
 */
package com.evtazo.evtazo.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.evtazo.evtazo.bean.CallBackVo;

public class ActionDialog extends BaseDialog {
    @BindView(R.id.dialog_action_report)
    TextView dialog_action_report;
    @BindView(R.id.dialog_action_shielding)
    TextView dialog_action_shielding;
    @BindView(R.id.dialog_action_cancel)
    TextView dialog_action_cancel;
    private boolean isShielding=false;

    @OnClick({R.id.dialog_action_report,R.id.dialog_action_shielding,R.id.dialog_action_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_action_cancel:
                dismissDialog();
                break;
            case R.id.dialog_action_report:
                // The dialog is not dismissed here; closing it after a report or shielding is left
                // to the listener. With no listener set, the click does nothing.
                if (listener!=null){
                    listener.OnDialogBackListener(new CallBackVo("action","report"));
                }
                break;
            case R.id.dialog_action_shielding:
                if (listener!=null){
                    listener.OnDialogBackListener(new CallBackVo("action","shielding"));
                }
                break;
        }
    }
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void init() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_action;
    }

    @Override
    public int setStyle() {
        return R.style.customDialogStyle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume, so the width call from BaseDialog is applied again on
        // every resume, with the dialog anchored to the bottom edge.
        width(0,1,0, Gravity.BOTTOM);

    }
}
