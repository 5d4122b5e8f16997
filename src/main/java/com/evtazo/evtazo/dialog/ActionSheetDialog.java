/*
 * A bottom action sheet set up by chained calls. builder() inflates view_actionsheet, wires the
 * cancel text and creates a Dialog pinned to the bottom at full width. setTitle, setCancelable,
 * setCanceledOnTouchOutside and addSheetItem then configure it, and show() displays it. builder()
 * must come first, because the other methods use the views and dialog it creates.
 */
package com.evtazo.evtazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtazo.evtazo.R;

/**
 * 底部弹出的操作列表: 标题, 各项, 取消.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;

    public enum SheetItemColor {
        /**
         * Each colour holds a hex string that addSheetItem passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder again creates new views and a new dialog, so items added earlier are
     * dropped.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        txt_title = view.findViewById(R.id.txt_title);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        // The cancel text only dismisses the dialog; no item listener is called.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity plus match-parent width makes the dialog a full-width sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Items are numbered from 1 in the order they are added. */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is counted before addView, so the first item gets 1 and the third gets 3; it
        // is captured as final for its click handler.
        final int index = lLayout_content.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(strItem);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, while the text size of 18 is in sp.
        item.setPadding(0, 30, 0, 30);
        // A null colour falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and gets the item's 1-based number; a null
                // listener would fail on click.
                listener.onClick(index);
                dialog.dismiss();
            }
        });
        lLayout_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
