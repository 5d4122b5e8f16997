/*
 * Connects a ReleaseBottleDialog to the views of its layout and undoes the connection later. The
 * constructor looks up each required id under the source view, casts the view to the declared type
 * and stores it on the dialog's field. For eight of those views it also installs a debounced
 * listener that forwards to the dialog's single onClick method. It keeps each of those eight views
 * in a private field so that unbind can detach the listeners. unbind nulls every dialog field and
 * may run only once per binding.
 */
package com.evtazo.evtazo.ui.balloon_page.drift_bottle.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.view.MaxRecyclerView;

public class ReleaseBottleDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It is set to null on unbind and doubles as the marker that the binding is
   * already cleared.
   */
  private ReleaseBottleDialog target;

  /**
   * This field and the seven View fields after it exist only so unbind can remove the click
   * listeners; the dialog's own typed fields are nulled separately.
   */
  private View tvConfirmView;

  private View tvWishView;

  private View tvUniverseView;

  private View imgTurnSoundView;

  private View imgPlayView;

  private View llCancelSoundView;

  private View imgTurnTextView;

  private View llSelectGiftView;

  /**
   * Every listed id must exist under source with the expected view class. Otherwise the
   * ButterKnife lookup or cast throws, naming the field from the description string, and the
   * binding is never completed.
   */
  public ReleaseBottleDialog_ViewBinding(final ReleaseBottleDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after a previous
    // debounced click, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views call the same onClick method with the clicked view, so the
        // dialog must tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wish, "field 'tvWish' and method 'onClick'");
    target.tvWish = Utils.castView(view, R.id.tv_wish, "field 'tvWish'", TextView.class);
    tvWishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_universe, "field 'tvUniverse' and method 'onClick'");
    target.tvUniverse = Utils.castView(view, R.id.tv_universe, "field 'tvUniverse'", TextView.class);
    tvUniverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field and no listener use findRequiredViewAsType, which does the
    // lookup and the cast in one call. No View reference is kept for them because unbind has no
    // listener to clear.
    target.rlWishTypes = Utils.findRequiredViewAsType(source, R.id.rl_wishTypes, "field 'rlWishTypes'", MaxRecyclerView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.tv_entryHint = Utils.findRequiredViewAsType(source, R.id.tv_entryHint, "field 'tv_entryHint'", TextView.class);
    // The sound, play, cancel-sound and text-toggle controls follow the same pattern as the
    // buttons above: find, cast, remember the view, then attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.img_turnSound, "field 'img_turnSound' and method 'onClick'");
    target.img_turnSound = Utils.castView(view, R.id.img_turnSound, "field 'img_turnSound'", ImageView.class);
    imgTurnSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_textInput = Utils.findRequiredViewAsType(source, R.id.ll_textInput, "field 'll_textInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'onClick'");
    target.img_play = Utils.castView(view, R.id.img_play, "field 'img_play'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_btnTitle = Utils.findRequiredViewAsType(source, R.id.tv_btnTitle, "field 'tv_btnTitle'", TextView.class);
    target.ll_recordAndPlay = Utils.findRequiredViewAsType(source, R.id.ll_recordAndPlay, "field 'll_recordAndPlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cancelSound, "field 'll_cancelSound' and method 'onClick'");
    target.ll_cancelSound = Utils.castView(view, R.id.ll_cancelSound, "field 'll_cancelSound'", LinearLayout.class);
    llCancelSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_recordCount = Utils.findRequiredViewAsType(source, R.id.tv_recordCount, "field 'tv_recordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_turnText, "field 'img_turnText' and method 'onClick'");
    target.img_turnText = Utils.castView(view, R.id.img_turnText, "field 'img_turnText'", ImageView.class);
    imgTurnTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_giftTitle = Utils.findRequiredViewAsType(source, R.id.tv_giftTitle, "field 'tv_giftTitle'", TextView.class);
    target.tv_giftName = Utils.findRequiredViewAsType(source, R.id.tv_giftName, "field 'tv_giftName'", TextView.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
    target.rl_soundRecodLayout = Utils.findRequiredViewAsType(source, R.id.rl_soundRecodLayout, "field 'rl_soundRecodLayout'", RelativeLayout.class);
    // This is the last clickable view. It is bound before tv_sendRemainCount, but binding order
    // does not matter because each lookup is independent.
    view = Utils.findRequiredView(source, R.id.ll_selectGift, "field 'll_selectGift' and method 'onClick'");
    target.ll_selectGift = Utils.castView(view, R.id.ll_selectGift, "field 'll_selectGift'", LinearLayout.class);
    llSelectGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sendRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_sendRemainCount, "field 'tv_sendRemainCount'", TextView.class);
  }

  /**
   * Releases the dialog's view references and listeners so the views no longer reach the dialog
   * through this binding.
   */
  @Override
  public void unbind() {
    ReleaseBottleDialog target = this.target;
    // A second call finds target already null and fails loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even a call that fails partway cannot be
    // repeated.
    this.target = null;

    target.tv_confirm = null;
    target.tvWish = null;
    target.tvUniverse = null;
    target.rlWishTypes = null;
    target.etInputContent = null;
    target.tv_entryHint = null;
    target.img_turnSound = null;
    target.ll_textInput = null;
    target.img_play = null;
    target.tv_btnTitle = null;
    target.ll_recordAndPlay = null;
    target.ll_cancelSound = null;
    target.tv_recordCount = null;
    target.img_turnText = null;
    target.tv_giftTitle = null;
    target.tv_giftName = null;
    target.rl_loading = null;
    target.rl_soundRecodLayout = null;
    target.ll_selectGift = null;
    target.tv_sendRemainCount = null;

    // Detaching each listener drops the anonymous listener, which holds the dialog in target.
    // Without this step, a view that outlives the dialog would keep the dialog alive.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvWishView.setOnClickListener(null);
    tvWishView = null;
    tvUniverseView.setOnClickListener(null);
    tvUniverseView = null;
    imgTurnSoundView.setOnClickListener(null);
    imgTurnSoundView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    llCancelSoundView.setOnClickListener(null);
    llCancelSoundView = null;
    imgTurnTextView.setOnClickListener(null);
    imgTurnTextView = null;
    llSelectGiftView.setOnClickListener(null);
    llSelectGiftView = null;
  }
}
