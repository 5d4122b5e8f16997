/*
 * Wraps an Android Dialog built from the view_alertdialog layout, with a title, a message and two
 * buttons. builder() must run first. It inflates the layout, keeps the views in fields and creates
 * the dialog, and every setter and show() goes through those fields, so calling any of them before
 * builder() throws a NullPointerException. The setters return this so calls can be chained.
 */
package com.evtazo.evtazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtazo.evtazo.R;

/**
 * 提示框: 标题, 内容, 确认与取消.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * Both button setters go through this method. It sets the label, makes the button visible and
     * replaces any earlier click handler on that button.
     */
    private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and then the dialog is dismissed, so any click
                // on either button ends the dialog.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
