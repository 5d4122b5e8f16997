/*
 * Attaches click forwarding from the take-photo and cancel views to AvatarFormatDialog.onClick. No
 * dialog fields are assigned, so unbind only drops the target and detaches both listeners.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class AvatarFormatDialog_ViewBinding implements Unbinder {
  private AvatarFormatDialog target;

  private View view7f080547;

  private View view7f0804bc;

  public AvatarFormatDialog_ViewBinding(AvatarFormatDialog target, View source) {
    this.target = target;

    View view;
    // The view is required; a layout without this id makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.tv_takePhoto, "method 'onClick'");
    view7f080547 = view;
    // Clicks pass through a debouncing listener, so rapid repeats are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0804bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. No dialog fields need clearing, so the target is nulled directly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080547.setOnClickListener(null);
    view7f080547 = null;
    view7f0804bc.setOnClickListener(null);
    view7f0804bc = null;
  }
}
