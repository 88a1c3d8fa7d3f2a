/*
 * Binds ChecklistPublishFragment's view fields to views found in the source layout, and routes
 * clicks on et_name, tv_right, tv_delete and ll_time to its onViewClicked. The constructor wires
 * the bindings, and unbind() undoes them exactly once.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ChecklistPublishFragment_ViewBinding implements Unbinder {
  private ChecklistPublishFragment target;

  /**
   * Each clicked view is kept in its own field so unbind() can remove its listener.
   */
  private View viewEtName;
  private View viewTvRight;
  private View viewTvDelete;
  private View viewLlTime;

  @UiThread
  public ChecklistPublishFragment_ViewBinding(final ChecklistPublishFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the layout lacks the id.
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onViewClicked'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    viewEtName = view;
    // Debounced listener, so fast repeated taps do not run onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_time has no field in the fragment; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    viewLlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChecklistPublishFragment target = this.target;
    // target is set to null on the first call, so a second unbind() throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPics = null;
    target.etName = null;
    target.tvTime = null;
    target.tvRight = null;
    target.tvDelete = null;

    // Clearing the listeners removes the views' references to the fragment, not only the
    // fragment's references to the views.
    viewEtName.setOnClickListener(null);
    viewEtName = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewLlTime.setOnClickListener(null);
    viewLlTime = null;
  }
}
