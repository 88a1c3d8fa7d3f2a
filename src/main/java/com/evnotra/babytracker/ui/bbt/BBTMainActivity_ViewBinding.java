/*
 * Connects BBTMainActivity's fields and click handlers to the views of its layout, and can undo
 * that. The constructor finds each required view by id, assigns the activity's six view fields and
 * attaches a DebouncingOnClickListener to ten clickable views. Each clickable view is kept in its
 * own field so unbind can detach it later. unbind clears those fields and listeners and may be
 * called only once.
 */
package com.evnotra.babytracker.ui.bbt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BrochureView;

public class BBTMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private BBTMainActivity target;

  /**
   * Clickable views are kept here apart from the activity's fields, because several of them, such
   * as btn_plan_conver and tv_daka, have no field in the activity.
   */
  private View viewIbBack;

  private View viewTvHeightTempLine;

  private View viewTvBbtLevel;

  private View viewBtnPlanConver;

  private View viewTvBbtChart;

  private View viewIbRecord;

  private View viewBtnSetRemind;

  private View viewTvDaka;

  private View viewTvTitle;

  private View viewIvTitlTips;

  @UiThread
  public BBTMainActivity_ViewBinding(final BBTMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method affected in that failure.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onBtnBackClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClicked();
      }
    });
    // Display-only views get a field but no listener.
    target.tvTodayBbt = Utils.findRequiredViewAsType(source, R.id.tv_today_bbt, "field 'tvTodayBbt'", TextView.class);
    target.tvLastRecord = Utils.findRequiredViewAsType(source, R.id.tv_last_record, "field 'tvLastRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_height_temp_line, "field 'tvHeightTempLine' and method 'onHeightTempLineClicked'");
    target.tvHeightTempLine = Utils.castView(view, R.id.tv_height_temp_line, "field 'tvHeightTempLine'", TextView.class);
    viewTvHeightTempLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeightTempLineClicked();
      }
    });
    // tv_bbt_level shares the popup handler with tv_height_temp_line, so tapping the level label
    // also shows the explanation popup.
    view = Utils.findRequiredView(source, R.id.tv_bbt_level, "field 'tvBbtLevel' and method 'onHeightTempLineClicked'");
    target.tvBbtLevel = Utils.castView(view, R.id.tv_bbt_level, "field 'tvBbtLevel'", TextView.class);
    viewTvBbtLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeightTempLineClicked();
      }
    });
    target.bvJNTips = Utils.findRequiredViewAsType(source, R.id.bv_jntips, "field 'bvJNTips'", BrochureView.class);
    view = Utils.findRequiredView(source, R.id.btn_plan_conver, "method 'onBtnPlanConverClicked'");
    viewBtnPlanConver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPlanConverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bbt_chart, "method 'onViewClicked'");
    viewTvBbtChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_record, "method 'onIbRecordClicked'");
    viewIbRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIbRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_remind, "method 'onBtnSetRemindClicked'");
    viewBtnSetRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSetRemindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daka, "method 'onTvDakaClicked'");
    viewTvDaka = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDakaClicked();
      }
    });
    // Both the title and iv_titl_tips open the brochure through openJNTips.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'openJNTips'");
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openJNTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_titl_tips, "method 'openJNTips'");
    viewIvTitlTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openJNTips();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBTMainActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops later code from using views that belong to the old
    // layout.
    target.ibBack = null;
    target.tvTodayBbt = null;
    target.tvLastRecord = null;
    target.tvHeightTempLine = null;
    target.tvBbtLevel = null;
    target.bvJNTips = null;

    // Removing the listeners means these views no longer hold references to the activity through
    // the listeners' captured target.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTvHeightTempLine.setOnClickListener(null);
    viewTvHeightTempLine = null;
    viewTvBbtLevel.setOnClickListener(null);
    viewTvBbtLevel = null;
    viewBtnPlanConver.setOnClickListener(null);
    viewBtnPlanConver = null;
    viewTvBbtChart.setOnClickListener(null);
    viewTvBbtChart = null;
    viewIbRecord.setOnClickListener(null);
    viewIbRecord = null;
    viewBtnSetRemind.setOnClickListener(null);
    viewBtnSetRemind = null;
    viewTvDaka.setOnClickListener(null);
    viewTvDaka = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvTitlTips.setOnClickListener(null);
    viewIvTitlTips = null;
  }
}
