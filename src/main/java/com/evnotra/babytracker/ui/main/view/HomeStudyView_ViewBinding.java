/*
 * Binds child views of a source view to the fields of a HomeStudyView and sends clicks on three of
 * them to the target's onViewClicked. The constructor looks up each view by id, stores it on the
 * target, and attaches one listener to each clickable view. It also keeps its own references to
 * those three views. unbind uses these references to detach the listeners after it clears the
 * target's fields. Bindings can be released only once.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class HomeStudyView_ViewBinding implements Unbinder {
  private HomeStudyView target;

  /**
   * Held here as well as on the target, so unbind can still remove the listener after it nulls the
   * target's field.
   */
  private View tvMoreView;

  private View viewWeekView;

  private View clyTipsView;

  @UiThread
  public HomeStudyView_ViewBinding(HomeStudyView target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView fails when the id is absent from source, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // All three clickable views share this pattern; the debouncing base class drops rapid repeat
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvTipsContent'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvWeeklyChange = Utils.findRequiredViewAsType(source, R.id.tv_weekly_change, "field 'tvWeeklyChange'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    // viewWeek is kept as a plain View, so unlike tvMore and clyTips it gets no cast.
    view = Utils.findRequiredView(source, R.id.view_week, "field 'viewWeek' and method 'onViewClicked'");
    target.viewWeek = view;
    viewWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cly_tips, "field 'clyTips' and method 'onViewClicked'");
    target.clyTips = Utils.castView(view, R.id.cly_tips, "field 'clyTips'", ConstraintLayout.class);
    clyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvTips = Utils.findRequiredViewAsType(source, R.id.rv_tips, "field 'rvTips'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeStudyView target = this.target;
    // A second unbind throws, because the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTipsContent = null;
    target.tvMore = null;
    target.tvTips = null;
    target.tvWeeklyChange = null;
    target.tvCheck = null;
    target.viewWeek = null;
    target.clyTips = null;
    target.rvTips = null;

    // Listeners are removed through the binding's own references, because the target fields set
    // above are already null.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    viewWeekView.setOnClickListener(null);
    viewWeekView = null;
    clyTipsView.setOnClickListener(null);
    clyTipsView = null;
  }
}
