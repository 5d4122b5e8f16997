/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), not served here: a
 * dialog with a year/month/day picker and a confirm button that hands the chosen day (at midnight)
 * to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        // This stub caps the choice at today, while the library's picker offers 1900 to 2100 by
        // default unless a range is set.
        datePicker.setMaxDate(System.currentTimeMillis());
        final Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                listener.onTimeSelect(calendar.getTime(), confirm);
            }
        });
        root.addView(datePicker);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }
}
