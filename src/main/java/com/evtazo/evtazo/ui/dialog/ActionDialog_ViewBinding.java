/*
 * Binds an ActionDialog's three text entries from its layout and sends clicks on each of them to
 * the dialog's onClick. The constructor finds each required id under the source view, casts it to
 * TextView, stores it on the dialog, remembers the view and attaches a debounced forwarding
 * listener. unbind reverses all of this exactly once. A second call throws IllegalStateException
 * because target is already null.
 */
package com.evtazo.evtazo.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class ActionDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It is nulled first in unbind, which is what makes a repeated unbind fail.
   */
  private ActionDialog target;

  /**
   * This field and the two View fields after it are kept only so unbind can detach the click
   * listeners from the same view objects.
   */
  private View dialogActionReportView;

  private View dialogActionShieldingView;

  private View dialogActionCancelView;

  /**
   * If the layout lacks any of the three ids, or an id is not a TextView, the ButterKnife lookup
   * throws during construction.
   */
  public ActionDialog_ViewBinding(final ActionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_action_report, "field 'dialog_action_report' and method 'onClick'");
    target.dialog_action_report = Utils.castView(view, R.id.dialog_action_report, "field 'dialog_action_report'", TextView.class);
    dialogActionReportView = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap cannot
    // report or shield twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_action_shielding, "field 'dialog_action_shielding' and method 'onClick'");
    target.dialog_action_shielding = Utils.castView(view, R.id.dialog_action_shielding, "field 'dialog_action_shielding'", TextView.class);
    dialogActionShieldingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_action_cancel, "field 'dialog_action_cancel' and method 'onClick'");
    target.dialog_action_cancel = Utils.castView(view, R.id.dialog_action_cancel, "field 'dialog_action_cancel'", TextView.class);
    dialogActionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the dialog's three fields, then removes each listener so the views stop referring to the
   * dialog.
   */
  @Override
  public void unbind() {
    ActionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_action_report = null;
    target.dialog_action_shielding = null;
    target.dialog_action_cancel = null;

    // Clearing the listener also drops the anonymous class that captured target, so a view that
    // lives on no longer keeps the dialog alive.
    dialogActionReportView.setOnClickListener(null);
    dialogActionReportView = null;
    dialogActionShieldingView.setOnClickListener(null);
    dialogActionShieldingView = null;
    dialogActionCancelView.setOnClickListener(null);
    dialogActionCancelView = null;
  }
}
