/*
 * Binds MineFragment's view fields to the layout and routes clicks on the back, sync and settings
 * views to its onClick. The constructor looks up each view by id and stores it into the fragment,
 * and unbind reverses this. Binding must happen before the fragment reads these fields, and after
 * unbind they are null, which is why the fragment checks some of them for null.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvSysView;

  private View tvSettingView;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", LuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeated clicks; each accepted click goes to the
    // fragment's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sys, "field 'mTvSys' and method 'onClick'");
    target.mTvSys = Utils.castView(view, R.id.tv_sys, "field 'mTvSys'", TextView.class);
    tvSysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting' and method 'onClick'");
    target.mTvSetting = Utils.castView(view, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.mBv = Utils.findRequiredView(source, R.id.bv, "field 'mBv'");
    target.ibEvent = Utils.findRequiredViewAsType(source, R.id.ib_event, "field 'ibEvent'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the fragment itself, so its callbacks that run later must check for
    // null.
    target.mRlContent = null;
    target.refresh = null;
    target.mIvBack = null;
    target.mTvSys = null;
    target.mTvSetting = null;
    target.mRlTop = null;
    target.llFollow = null;
    target.tvFollow = null;
    target.ivBg = null;
    target.mBv = null;
    target.ibEvent = null;
    target.mTvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSysView.setOnClickListener(null);
    tvSysView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
  }
}
