/*
 * Binds the BindingDialog's avatar image, nickname field, gender radio group and buttons, and its
 * complete button and close icon, to the dialog's fields. Clicks on the avatar, complete button
 * and close icon are sent to the dialog's onClick. The radio group and its two buttons get fields
 * only; their changes reach the dialog through the listener it installs in init. unbind clears the
 * fields and the three click listeners, and may be called only once.
 */
package com.evtazo.evtazo.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class BindingDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It is nulled at the start of unbind, so a second unbind throws
   * IllegalStateException.
   */
  private BindingDialog target;

  /**
   * These three View fields hold the clickable views only so unbind can detach their listeners.
   */
  private View dialogBindingHeadImageView;

  private View dialogBindingBtnCompleteView;

  private View dialogCloseView;

  /**
   * Every id must be present under source with the expected class. A missing or mistyped view
   * makes the ButterKnife lookup throw before the dialog's init can use the fields.
   */
  public BindingDialog_ViewBinding(final BindingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_binding_head_image, "field 'dialog_binding_head_image' and method 'onClick'");
    target.dialog_binding_head_image = Utils.castView(view, R.id.dialog_binding_head_image, "field 'dialog_binding_head_image'", ImageView.class);
    dialogBindingHeadImageView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap on the avatar or the complete button acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialog_binding_nikename = Utils.findRequiredViewAsType(source, R.id.dialog_binding_nikename, "field 'dialog_binding_nikename'", EditText.class);
    // No click listener is attached to the radio group here; BindingDialog.init registers itself
    // as the group's checked-change listener.
    target.dialog_binding_radio_group = Utils.findRequiredViewAsType(source, R.id.dialog_binding_radio_group, "field 'dialog_binding_radio_group'", RadioGroup.class);
    target.dialog_binding_radio_man = Utils.findRequiredViewAsType(source, R.id.dialog_binding_radio_man, "field 'dialog_binding_radio_man'", RadioButton.class);
    target.dialog_binding_radio_woman = Utils.findRequiredViewAsType(source, R.id.dialog_binding_radio_woman, "field 'dialog_binding_radio_woman'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.dialog_binding_btn_complete, "field 'dialog_binding_btn_complete' and method 'onClick'");
    target.dialog_binding_btn_complete = Utils.castView(view, R.id.dialog_binding_btn_complete, "field 'dialog_binding_btn_complete'", Button.class);
    dialogBindingBtnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialog_close' and method 'onClick'");
    target.dialog_close = Utils.castView(view, R.id.dialog_close, "field 'dialog_close'", ImageView.class);
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all seven dialog fields, then removes the three listeners so the views no longer reach
   * the dialog through this binding.
   */
  @Override
  public void unbind() {
    BindingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_binding_head_image = null;
    target.dialog_binding_nikename = null;
    target.dialog_binding_radio_group = null;
    target.dialog_binding_radio_man = null;
    target.dialog_binding_radio_woman = null;
    target.dialog_binding_btn_complete = null;
    target.dialog_close = null;

    // Removing each listener drops the anonymous class that captured target, so these views no
    // longer hold the dialog.
    dialogBindingHeadImageView.setOnClickListener(null);
    dialogBindingHeadImageView = null;
    dialogBindingBtnCompleteView.setOnClickListener(null);
    dialogBindingBtnCompleteView = null;
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
