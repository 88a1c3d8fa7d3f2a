/*
 * Binds the activity's views by id into its fields and wires three clickable views to the
 * activity's single onClick through debouncing listeners. unbind clears the fields and removes
 * those listeners. It can run only once, since target is cleared and a second call throws.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.OvulationPullDownView;

public class PregnancyDietListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private PregnancyDietListActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewDietSearch;

  private View viewBack;

  private View viewRlDiet;

  @UiThread
  public PregnancyDietListActivity_ViewBinding(final PregnancyDietListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRgCategory = Utils.findRequiredViewAsType(source, R.id.rg_category, "field 'mRgCategory'", RadioGroup.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", HorizontalScrollView.class);
    target.mDietList = Utils.findRequiredViewAsType(source, R.id.diet_list, "field 'mDietList'", OvulationPullDownView.class);
    // Found once and then cast, because this view is both a field and a click source; the other
    // two are click sources only.
    view = Utils.findRequiredView(source, R.id.diet_search, "field 'mDietSearch' and method 'onClick'");
    target.mDietSearch = Utils.castView(view, R.id.diet_search, "field 'mDietSearch'", TextView.class);
    viewDietSearch = view;
    // Butter Knife's debouncing listener drops a click that comes too soon after the previous one,
    // so quick double taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDiet = Utils.findRequiredViewAsType(source, R.id.tv_diet, "field 'tvDiet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_diet, "method 'onClick'");
    viewRlDiet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyDietListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRgCategory = null;
    target.mScrollview = null;
    target.mDietList = null;
    target.mDietSearch = null;
    target.tvDiet = null;

    // Removing listeners stops the views from holding the activity after unbind.
    viewDietSearch.setOnClickListener(null);
    viewDietSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRlDiet.setOnClickListener(null);
    viewRlDiet = null;
  }
}
