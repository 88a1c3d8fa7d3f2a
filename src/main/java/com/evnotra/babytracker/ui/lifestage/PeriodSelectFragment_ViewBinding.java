/*
 * Wires four tappable labels to PeriodSelectFragment's four click handlers through debouncing
 * listeners, without storing any view on the fragment. unbind removes those listeners and may run
 * only once.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PeriodSelectFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private PeriodSelectFragment target;

  /**
   * Views kept only so unbind can clear their click listeners.
   */
  private View pregnancyView;

  private View childcareView;

  private View beginningPregnancyView;

  private View periodView;

  @UiThread
  public PeriodSelectFragment_ViewBinding(PeriodSelectFragment target, View source) {
    this.target = target;

    View view;
    // Each id must exist in source or the lookup throws; no fragment field is assigned, only the
    // handler is attached.
    view = Utils.findRequiredView(source, R.id.tv_pregnancy, "method 'onTvPregnancyClicked'");
    pregnancyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, so the view keeps the fragment referenced until
        // unbind removes this listener.
        target.onTvPregnancyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_childcare, "method 'onTvChildcareClicked'");
    childcareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvChildcareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beginning_pregnancy, "method 'onTvBeginningPregnancyClicked'");
    beginningPregnancyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBeginningPregnancyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period, "method 'onTvPeriodClicked'");
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvPeriodClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Clearing the listeners releases the fragment from the views.
    pregnancyView.setOnClickListener(null);
    pregnancyView = null;
    childcareView.setOnClickListener(null);
    childcareView = null;
    beginningPregnancyView.setOnClickListener(null);
    beginningPregnancyView = null;
    periodView.setOnClickListener(null);
    periodView = null;
  }
}
