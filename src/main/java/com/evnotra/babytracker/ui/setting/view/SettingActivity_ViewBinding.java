/*
 * Connects SettingActivity's view fields and click handlers to its view hierarchy. The constructor
 * looks up each required view by id in source, casts and stores the backing fields, and attaches a
 * DebouncingOnClickListener that forwards the tap to target.onClick, or to checkUpdate for the
 * update row. Each clickable view is kept in its own field so unbind can later remove its
 * listener. unbind clears the target's view fields and every listener, and a second call throws
 * IllegalStateException.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Held only so unbind can detach the listener set on the title view; the other view fields below
   * serve the same purpose for their rows.
   */
  private View viewTvTitle;

  private View viewTvClearCache;

  private View viewRlSwitchStatus;

  private View viewTvBack;

  private View viewRlBindPhone;

  private View viewRlClearCache;

  private View viewBtnSwitchAccount;

  private View viewRlRatingWinGift;

  private View viewRlPan;

  private View viewRlCoupon;

  private View viewRlUpdate;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method, so the failure points at what needed the view.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTvTitle = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has been posted back to the main thread. A fast double tap therefore runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "field 'mTvClearCache' and method 'onClick'");
    target.mTvClearCache = Utils.castView(view, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
    viewTvClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views take no clicks, so each is found and cast in one call and no reference is
    // kept for unbind.
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_switch_status, "field 'rlSwitchStatus' and method 'onClick'");
    target.rlSwitchStatus = Utils.castView(view, R.id.rl_switch_status, "field 'rlSwitchStatus'", RelativeLayout.class);
    viewRlSwitchStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only for clicks are looked up and kept here for unbind, but never stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onClick'");
    viewRlBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_account, "method 'onClick'");
    viewBtnSwitchAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rating_win_gift, "method 'onClick'");
    viewRlRatingWinGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pan, "method 'onClick'");
    viewRlPan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'onClick'");
    viewRlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The update row forwards to checkUpdate rather than to the shared onClick.
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'checkUpdate'");
    viewRlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the resets below still reach the
    // activity.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets, so any later unbind call fails the null check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvClearCache = null;
    target.mTvVersionName = null;
    target.llContent = null;
    target.rlSwitchStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvClearCache.setOnClickListener(null);
    viewTvClearCache = null;
    viewRlSwitchStatus.setOnClickListener(null);
    viewRlSwitchStatus = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewRlBindPhone.setOnClickListener(null);
    viewRlBindPhone = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewBtnSwitchAccount.setOnClickListener(null);
    viewBtnSwitchAccount = null;
    viewRlRatingWinGift.setOnClickListener(null);
    viewRlRatingWinGift = null;
    viewRlPan.setOnClickListener(null);
    viewRlPan = null;
    viewRlCoupon.setOnClickListener(null);
    viewRlCoupon = null;
    viewRlUpdate.setOnClickListener(null);
    viewRlUpdate = null;
  }
}
