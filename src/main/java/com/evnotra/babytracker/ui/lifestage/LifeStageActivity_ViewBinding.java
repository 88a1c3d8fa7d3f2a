/*
 * Binds the life-stage screen's views into fields of a LifeStageActivity and wires its click
 * handlers, following ButterKnife's Unbinder contract. The constructor looks up each view in the
 * given source hierarchy and stores it on the activity. For each clickable row it also installs a
 * debouncing listener that calls the matching handler on the activity. The private View fields
 * keep only those clickable views, so that unbind can later remove their listeners. The
 * constructor must run on the UI thread before the activity reads its view fields, and unbind may
 * run at most once; after it, every bound field on the activity is null.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class LifeStageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released and makes a second unbind
   * throw.
   */
  private LifeStageActivity target;

  /**
   * Each of these View fields holds the same object as the matching field on the activity, kept
   * here so unbind can detach its listener after the activity field has been nulled.
   */
  private View llLifeStageView;

  private View llBloodDaysView;

  private View llCycleDaysView;

  private View llPlanDateView;

  private View llPregnancyDueView;

  private View llHeightView;

  private View llWeightBeforeView;

  private View llHospitalView;

  private View tvBabyInfoView;

  private View llBabyInfoView;

  /**
   * Every lookup is required: if an id is missing from source or the view has another type, the
   * ButterKnife helpers throw and the remaining bindings are not made. The quoted text in each
   * call only names the field and method for that error message.
   */
  @UiThread
  public LifeStageActivity_ViewBinding(LifeStageActivity target, View source) {
    this.target = target;

    target.tvLifeStage = Utils.findRequiredViewAsType(source, R.id.tv_life_stage, "field 'tvLifeStage'", TextView.class);
    View view;
    // Clickable rows are first found as a plain View, so one reference serves both the typed field
    // and the listener registration.
    view = Utils.findRequiredView(source, R.id.ll_life_stage, "field 'llLifeStage' and method 'onLlLifeStageClicked'");
    target.llLifeStage = Utils.castView(view, R.id.ll_life_stage, "field 'llLifeStage'", LinearLayout.class);
    llLifeStageView = view;
    // The debouncing listener drops further clicks on debounced views until the current click has
    // been handled and the main thread has run again, so a fast double tap gives one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener calls through the constructor's target parameter, not the field, so it
        // keeps the activity reachable until unbind removes the listener.
        target.onLlLifeStageClicked();
      }
    });
    // tvFiles is bound as a field only; only views passed to setOnClickListener here respond to
    // taps.
    target.tvFiles = Utils.findRequiredViewAsType(source, R.id.tv_files, "field 'tvFiles'", TextView.class);
    target.tvBloodDays = Utils.findRequiredViewAsType(source, R.id.tv_blood_days, "field 'tvBloodDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_blood_days, "field 'llBloodDays' and method 'onLlBloodDaysClicked'");
    target.llBloodDays = Utils.castView(view, R.id.ll_blood_days, "field 'llBloodDays'", LinearLayout.class);
    llBloodDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlBloodDaysClicked();
      }
    });
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cycle_days, "field 'llCycleDays' and method 'onLlCycleDaysClicked'");
    target.llCycleDays = Utils.castView(view, R.id.ll_cycle_days, "field 'llCycleDays'", LinearLayout.class);
    llCycleDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlCycleDaysClicked();
      }
    });
    target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tvPlanDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_plan_date, "field 'llPlanDate' and method 'onLlPlanDateClicked'");
    target.llPlanDate = Utils.castView(view, R.id.ll_plan_date, "field 'llPlanDate'", LinearLayout.class);
    llPlanDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlPlanDateClicked();
      }
    });
    target.tvPregnancyDue = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_due, "field 'tvPregnancyDue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pregnancy_due, "field 'llPregnancyDue' and method 'onLlPregnancyDueClicked'");
    target.llPregnancyDue = Utils.castView(view, R.id.ll_pregnancy_due, "field 'llPregnancyDue'", LinearLayout.class);
    llPregnancyDueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlPregnancyDueClicked();
      }
    });
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_height, "field 'llHeight' and method 'onLlHeightClicked'");
    target.llHeight = Utils.castView(view, R.id.ll_height, "field 'llHeight'", LinearLayout.class);
    llHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlHeightClicked();
      }
    });
    target.tvWeightBefore = Utils.findRequiredViewAsType(source, R.id.tv_weight_before, "field 'tvWeightBefore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weight_before, "field 'llWeightBefore' and method 'onLlWeightBeforeClicked'");
    target.llWeightBefore = Utils.castView(view, R.id.ll_weight_before, "field 'llWeightBefore'", LinearLayout.class);
    llWeightBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlWeightBeforeClicked();
      }
    });
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'onLlHospitalClicked'");
    target.llHospital = Utils.castView(view, R.id.ll_hospital, "field 'llHospital'", LinearLayout.class);
    llHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlHospitalClicked();
      }
    });
    // The baby list is bound only as a field, and no click handling is attached to it here.
    target.rcvBabyInfo = Utils.findRequiredViewAsType(source, R.id.rcv_baby_info, "field 'rcvBabyInfo'", RecyclerView.class);
    // The baby info text and the ll_baby_info row both route to onBabyInfoClicked, so tapping
    // either one has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_baby_info, "field 'tvBabyInfo' and method 'onBabyInfoClicked'");
    target.tvBabyInfo = Utils.castView(view, R.id.tv_baby_info, "field 'tvBabyInfo'", TextView.class);
    tvBabyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBabyInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baby_info, "field 'llBabyInfo' and method 'onBabyInfoClicked'");
    target.llBabyInfo = Utils.castView(view, R.id.ll_baby_info, "field 'llBabyInfo'", LinearLayout.class);
    llBabyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBabyInfoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first lets the rest of the method work on the
    // activity, while a repeated call sees null and throws.
    LifeStageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to its views; activity code that reads them
    // after unbind gets null.
    target.tvLifeStage = null;
    target.llLifeStage = null;
    target.tvFiles = null;
    target.tvBloodDays = null;
    target.llBloodDays = null;
    target.tvCycleDays = null;
    target.llCycleDays = null;
    target.tvPlanDate = null;
    target.llPlanDate = null;
    target.tvPregnancyDue = null;
    target.llPregnancyDue = null;
    target.tvHeight = null;
    target.llHeight = null;
    target.tvWeightBefore = null;
    target.llWeightBefore = null;
    target.tvHospital = null;
    target.llHospital = null;
    target.rcvBabyInfo = null;
    target.tvBabyInfo = null;
    target.llBabyInfo = null;

    // Removing each listener is what releases the activity from the views, because the anonymous
    // listeners hold it directly.
    llLifeStageView.setOnClickListener(null);
    llLifeStageView = null;
    llBloodDaysView.setOnClickListener(null);
    llBloodDaysView = null;
    llCycleDaysView.setOnClickListener(null);
    llCycleDaysView = null;
    llPlanDateView.setOnClickListener(null);
    llPlanDateView = null;
    llPregnancyDueView.setOnClickListener(null);
    llPregnancyDueView = null;
    llHeightView.setOnClickListener(null);
    llHeightView = null;
    llWeightBeforeView.setOnClickListener(null);
    llWeightBeforeView = null;
    llHospitalView.setOnClickListener(null);
    llHospitalView = null;
    tvBabyInfoView.setOnClickListener(null);
    tvBabyInfoView = null;
    llBabyInfoView.setOnClickListener(null);
    llBabyInfoView = null;
  }
}
