/*
 * Wires SelectSendTypeDialog to its layout. Each of the three text views is looked up by id,
 * stored in the dialog's field and given a click listener that forwards to the dialog's onClick.
 * The extra view fields keep those views so that unbind can detach the listeners later. unbind may
 * run only once; after it, the dialog's fields are null.
 */
package com.evtazo.evtazo.ui.hotpoint;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class SelectSendTypeDialog_ViewBinding implements Unbinder {
  private SelectSendTypeDialog target;

  private View view7f080536;

  private View view7f080534;

  private View view7f0804bc;

  public SelectSendTypeDialog_ViewBinding(SelectSendTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming both the field and the method in its
    // message. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_sendDynamic, "field 'tv_sendDynamic' and method 'onClick'");
    target.tv_sendDynamic = Utils.castView(view, R.id.tv_sendDynamic, "field 'tv_sendDynamic'", TextView.class);
    view7f080536 = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding them to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sendBlowB, "field 'tv_sendBlowB' and method 'onClick'");
    target.tv_sendBlowB = Utils.castView(view, R.id.tv_sendBlowB, "field 'tv_sendBlowB'", TextView.class);
    view7f080534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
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
    // The local copy keeps the target reachable for clearing its fields after this.target is
    // nulled.
    SelectSendTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sendDynamic = null;
    target.tv_sendBlowB = null;
    target.tv_cancel = null;

    // Detaching the listeners stops the views from holding the dialog through the forwarding
    // closures.
    view7f080536.setOnClickListener(null);
    view7f080536 = null;
    view7f080534.setOnClickListener(null);
    view7f080534 = null;
    view7f0804bc.setOnClickListener(null);
    view7f0804bc = null;
  }
}
