/*
 * Connects SelectJobDialog to its layout. The two text inputs and the job list are assigned to the
 * dialog's fields, and the confirm and close views forward clicks to its onClick. unbind is
 * allowed once; it nulls those fields and removes both click listeners.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class SelectJobDialog_ViewBinding implements Unbinder {
  private SelectJobDialog target;

  private View view7f0804c6;

  private View view7f0801ea;

  public SelectJobDialog_ViewBinding(SelectJobDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup is required and type-checked, so a layout that lacks any of these ids, or uses
    // another view type for one of them, fails here.
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'et_nickName'", EditText.class);
    target.et_signature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'et_signature'", EditText.class);
    target.rv_job = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rv_job'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view7f0804c6 = view;
    // Clicks pass through a debouncing listener, so rapid repeats are suppressed before reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onClick'");
    view7f0801ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectJobDialog target = this.target;
    // A second unbind throws. The local copy lets the fields be cleared after this.target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickName = null;
    target.et_signature = null;
    target.rv_job = null;

    // Removing the listeners releases the forwarding closures that hold the dialog.
    view7f0804c6.setOnClickListener(null);
    view7f0804c6 = null;
    view7f0801ea.setOnClickListener(null);
    view7f0801ea = null;
  }
}
