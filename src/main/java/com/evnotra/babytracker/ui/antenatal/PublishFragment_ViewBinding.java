/*
 * Finds PublishFragment's title row, topic icon, topic list, antenatal selector and title count in
 * the source view and assigns them to the fragment's fields, after the base binding has bound its
 * own fields. The antenatal selector and the back icon get debouncing click listeners that call
 * onViewClicked and onBackClicked. unbind undoes all of this once: it clears the fields and
 * listeners, then lets the base binding do the same.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment_ViewBinding;

/**
 * Binds PublishFragment's title row, topics and antenatal picker, and its two click handlers, on
 * top of the fields bound by the base publish binding.
 */
public class PublishFragment_ViewBinding extends BasePublishFragment_ViewBinding {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private PublishFragment target;

  /**
   * Kept only so that unbind can remove its click listener; ivBackView is kept for the same
   * reason.
   */
  private View tvSelectAntenatalView;

  private View ivBackView;

  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    // The base binding runs first, so its fields are set before the ones below.
    super(target, source);

    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    // findRequiredView fails when the id is missing from the layout, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_select_antenatal, "field 'tvSelectAntenatal' and method 'onViewClicked'");
    target.tvSelectAntenatal = Utils.castView(view, R.id.tv_select_antenatal, "field 'tvSelectAntenatal'", TextView.class);
    tvSelectAntenatalView = view;
    // A DebouncingOnClickListener ignores clicks that follow too quickly after another, so one tap
    // triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleNum = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'tvTitleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PublishFragment target = this.target;
    // Prevents a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.ivTopic = null;
    target.rvTopic = null;
    target.tvSelectAntenatal = null;
    target.tvTitleNum = null;

    // Removing the listeners stops clicks from reaching a fragment whose views have been released.
    tvSelectAntenatalView.setOnClickListener(null);
    tvSelectAntenatalView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
