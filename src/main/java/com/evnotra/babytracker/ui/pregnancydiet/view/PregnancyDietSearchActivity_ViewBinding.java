/*
 * Connects the activity's view fields and click handler to the inflated layout using ButterKnife
 * helpers. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the target. Four views also get a debouncing click listener that forwards to the
 * activity's onClick, and those views are kept so their listeners can be removed later. unbind
 * nulls the target's fields, detaches the four listeners and drops its references; a second call
 * throws IllegalStateException.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PregnancyDietSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PregnancyDietSearchActivity target;

  /**
   * These four fields hold only the views given click listeners, so unbind can detach them.
   */
  private View deleteButtonView;

  private View titleRightButtonView;

  private View clearHistoryView;

  private View backButtonView;

  @UiThread
  public PregnancyDietSearchActivity_ViewBinding(final PregnancyDietSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong type makes the lookup fail, with the quoted text naming the field or
    // method involved.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'ibClear' and method 'onClick'");
    target.ibClear = Utils.castView(view, R.id.btn_delete, "field 'ibClear'", ImageButton.class);
    deleteButtonView = view;
    // The debouncing wrapper drops clicks that come too close together before forwarding to
    // target.onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onClick'");
    target.btnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    titleRightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gvPopularSearch = Utils.findRequiredViewAsType(source, R.id.gv_popular_search, "field 'gvPopularSearch'", GridView.class);
    target.llPopularSearch = Utils.findRequiredViewAsType(source, R.id.ll_popular_search, "field 'llPopularSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onClick'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", ListView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llPreSearch = Utils.findRequiredViewAsType(source, R.id.ll_pre_search, "field 'llPreSearch'", LinearLayout.class);
    target.lvDiet = Utils.findRequiredViewAsType(source, R.id.lv_diet, "field 'lvDiet'", ListView.class);
    // The back button has no field in the activity, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyDietSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind fail at the check above.
    this.target = null;

    target.etSearch = null;
    target.ibClear = null;
    target.btnTitleRight = null;
    target.gvPopularSearch = null;
    target.llPopularSearch = null;
    target.tvClearHistory = null;
    target.lvHistory = null;
    target.llHistory = null;
    target.llPreSearch = null;
    target.lvDiet = null;

    // Listeners are removed so these views stop referring back to the activity.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    titleRightButtonView.setOnClickListener(null);
    titleRightButtonView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
