/*
 * Connects the fragment's four view fields to views looked up by id in the given root view, and
 * clears them again on unbind.
 */
package com.evnotra.babytracker.ui.calendar.emotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class EmotionFragment_ViewBinding implements Unbinder {

  private EmotionFragment target;

  @UiThread
  public EmotionFragment_ViewBinding(EmotionFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or has another type.
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionFragment target = this.target;
    // A second unbind call throws because the first one cleared the target. The fields are nulled
    // so the fragment holds no views once its view is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoRecord = null;
    target.tvTitle = null;
    target.rv = null;
    target.rvSelect = null;
  }
}
