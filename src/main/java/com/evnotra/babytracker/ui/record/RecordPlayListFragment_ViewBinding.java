/*
 * Adds the list screen's title, right-hand button and back button to the base refresh-list
 * binding. The constructor binds the base views through super first, then this screen's fields,
 * then a click listener on the back view that calls onViewClicked. unbind clears this screen's
 * fields and listener before calling the base unbind.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

public class RecordPlayListFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding {
  private RecordPlayListFragment target;

  /**
   * Kept so unbind can detach the click listener from the back view.
   */
  private View viewTvBack;

  @UiThread
  public RecordPlayListFragment_ViewBinding(final RecordPlayListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    // The debouncing listener drops repeated taps that arrive together, so a double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecordPlayListFragment target = this.target;
    // A null target means this binding was already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;

    super.unbind();
  }
}
