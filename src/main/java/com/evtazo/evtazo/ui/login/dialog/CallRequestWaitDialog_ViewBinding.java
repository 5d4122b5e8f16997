/*
 * Binds CallRequestWaitDialog's countdown label by id and clears it on unbind.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;

public class CallRequestWaitDialog_ViewBinding implements Unbinder {
  private CallRequestWaitDialog target;

  public CallRequestWaitDialog_ViewBinding(CallRequestWaitDialog target, View source) {
    this.target = target;

    target.tv_down = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tv_down'", TextView.class);
  }

  @Override
  public void unbind() {
    CallRequestWaitDialog target = this.target;
    // Throws on a second unbind. The local copy keeps the target reachable so tv_down can be
    // cleared after the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_down = null;
  }
}
