/*
 * Connects MyTrackerFragment's annotated view fields to views in a source view and routes
 * btn_create_my_tracker clicks to onClick. unbind nulls the fields and removes the listener, and a
 * second unbind throws.
 */
package com.evnotra.babytracker.ui.mytracker.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class MyTrackerFragment_ViewBinding implements Unbinder {
  private MyTrackerFragment target;

  private View viewBtnCreateMyTracker;

  @UiThread
  public MyTrackerFragment_ViewBinding(final MyTrackerFragment target, View source) {
    this.target = target;

    View view;
    // mBv and mViewSpace are looked up as plain View, so any view type is accepted for those ids.
    target.mBv = Utils.findRequiredView(source, R.id.bv, "field 'mBv'");
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RecyclerView.class);
    target.mTvJoinPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_join_person_num, "field 'mTvJoinPersonNum'", TextView.class);
    target.mSlContainer = Utils.findRequiredViewAsType(source, R.id.sl_container, "field 'mSlContainer'", ScrollView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mRlJoinPersonNum = Utils.findRequiredViewAsType(source, R.id.rl_join_person_num, "field 'mRlJoinPersonNum'", RelativeLayout.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    view = Utils.findRequiredView(source, R.id.btn_create_my_tracker, "method 'onClick'");
    viewBtnCreateMyTracker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so onClick can switch on its id.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrackerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call hits the check above.
    this.target = null;

    target.mBv = null;
    target.mRlContent = null;
    target.mTvJoinPersonNum = null;
    target.mSlContainer = null;
    target.mIvHead = null;
    target.mRlJoinPersonNum = null;
    target.mViewSpace = null;

    // Removing the listener drops its reference to the fragment.
    viewBtnCreateMyTracker.setOnClickListener(null);
    viewBtnCreateMyTracker = null;
  }
}
