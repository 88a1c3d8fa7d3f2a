/*
 * Binds the activity's view fields and click handling to views in its inflated layout, and undoes
 * that in unbind. The constructor looks up each required view by id and casts it to the field's
 * type. For the six clickable ids it installs a listener that forwards to target.onClick, which
 * switches on the view id. It keeps the clickable views itself so that unbind can detach their
 * listeners after nulling the target's fields. unbind may be called only once.
 */
package com.evnotra.babytracker.ui.hcgmonitor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BrochureView;

public class HCGMonitorInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private HCGMonitorInfoActivity target;

  private View viewBtnPlanConver;

  private View viewBtnEdit;

  private View viewRlBottom;

  private View viewIvAddRecord;

  private View viewTvBack;

  private View viewLlTitlTips;

  /**
   * Must be called on the UI thread with the inflated layout as source. ButterKnife's findRequired
   * lookups throw, naming the field or method description, when an id is missing or the view has
   * the wrong type.
   */
  @UiThread
  public HCGMonitorInfoActivity_ViewBinding(final HCGMonitorInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so the same view can be stored in the activity field, kept
    // here, and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_plan_conver, "field 'btnPlanConver' and method 'onClick'");
    target.btnPlanConver = Utils.castView(view, R.id.btn_plan_conver, "field 'btnPlanConver'", Button.class);
    viewBtnPlanConver = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks; every listener here forwards to
    // the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.mTvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'mTvCheckTime'", TextView.class);
    target.mTvHcgLevel = Utils.findRequiredViewAsType(source, R.id.tv_hcg_level, "field 'mTvHcgLevel'", TextView.class);
    target.mTvHcgStatus = Utils.findRequiredViewAsType(source, R.id.tv_hcg_status, "field 'mTvHcgStatus'", TextView.class);
    target.mTvHcgProgStatus = Utils.findRequiredViewAsType(source, R.id.tv_hcg_p_status, "field 'mTvHcgProgStatus'", TextView.class);
    target.mTvProgesteroneLevel = Utils.findRequiredViewAsType(source, R.id.tv_progesterone_level, "field 'mTvProgesteroneLevel'", TextView.class);
    target.mTvEstradiolLevel = Utils.findRequiredViewAsType(source, R.id.tv_estradiol_level, "field 'mTvEstradiolLevel'", TextView.class);
    target.tvRemarkHead = Utils.findRequiredViewAsType(source, R.id.tv_remark_head, "field 'tvRemarkHead'", TextView.class);
    target.tvRemarkContent = Utils.findRequiredViewAsType(source, R.id.tv_remark_content, "field 'tvRemarkContent'", TextView.class);
    target.rlRemarkHead = Utils.findRequiredViewAsType(source, R.id.rl_remark_head, "field 'rlRemarkHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewBtnEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom' and method 'onClick'");
    target.rlBottom = Utils.castView(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    viewRlBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_record, "field 'ivAddRecord' and method 'onClick'");
    target.ivAddRecord = Utils.castView(view, R.id.iv_add_record, "field 'ivAddRecord'", ImageView.class);
    viewIvAddRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.mBvJntips = Utils.findRequiredViewAsType(source, R.id.bv_jntips, "field 'mBvJntips'", BrochureView.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'mTvFeedBack'", TextView.class);
    target.mTvFeedBackSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_suggestion, "field 'mTvFeedBackSuggestion'", TextView.class);
    // tv_back and ll_titl_tips have no field in the activity, only a click handler, so this class
    // holds the only reference used to clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_titl_tips, "method 'onClick'");
    viewLlTitlTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is cleared before anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    HCGMonitorInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no view references after unbinding.
    target.btnPlanConver = null;
    target.rlHead = null;
    target.mTvCheckTime = null;
    target.mTvHcgLevel = null;
    target.mTvHcgStatus = null;
    target.mTvHcgProgStatus = null;
    target.mTvProgesteroneLevel = null;
    target.mTvEstradiolLevel = null;
    target.tvRemarkHead = null;
    target.tvRemarkContent = null;
    target.rlRemarkHead = null;
    target.btnEdit = null;
    target.rlBottom = null;
    target.ivAddRecord = null;
    target.rv = null;
    target.mBvJntips = null;
    target.mTvFeedBack = null;
    target.mTvFeedBackSuggestion = null;

    // Removing each listener stops the views from holding the activity through the inner classes,
    // and the references are then dropped.
    viewBtnPlanConver.setOnClickListener(null);
    viewBtnPlanConver = null;
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewRlBottom.setOnClickListener(null);
    viewRlBottom = null;
    viewIvAddRecord.setOnClickListener(null);
    viewIvAddRecord = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewLlTitlTips.setOnClickListener(null);
    viewLlTitlTips = null;
  }
}
