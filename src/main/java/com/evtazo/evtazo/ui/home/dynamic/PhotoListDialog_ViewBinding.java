/*
 * Links PhotoListDialog's banner and container fields to views found by id in the inflated layout,
 * and clears both again on unbind.
 */
package com.evtazo.evtazo.ui.home.dynamic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;
import com.zhouwei.mzbanner.MZBannerView;

public class PhotoListDialog_ViewBinding implements Unbinder {
  private PhotoListDialog target;

  public PhotoListDialog_ViewBinding(PhotoListDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain both views.
    target.dialog_picture = Utils.findRequiredViewAsType(source, R.id.dialog_picture, "field 'dialog_picture'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  public void unbind() {
    PhotoListDialog target = this.target;
    // Unbinding twice is an error; the target is dropped first, so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_picture = null;
    target.banner = null;
  }
}
