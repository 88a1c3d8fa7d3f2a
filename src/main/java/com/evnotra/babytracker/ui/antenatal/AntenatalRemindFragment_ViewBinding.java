/*
 * Connects AntenatalRemindFragment to its layout. The constructor looks up each view by id, stores
 * it in the fragment's package-private fields, and attaches click listeners that call the
 * fragment's handler methods. Views that carry listeners are also kept in this object's own fields
 * so that unbind can detach them. unbind may run only once after construction, and it clears both
 * the fragment's fields and the listeners.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BrochureView;

public class AntenatalRemindFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private AntenatalRemindFragment target;

  /**
   * Views that carry listeners are held here only so that unbind can remove those listeners.
   */
  private View viewTvBack;

  private View viewTvTitle;

  private View viewTvRight;

  private View viewTvEdit;

  private View viewTvBscan;

  private View viewLlStrategy;

  private View viewIvTitleTips;

  @UiThread
  public AntenatalRemindFragment_ViewBinding(final AntenatalRemindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the message string names the
    // field and handler for that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onTvBackClicked'");
    target.tvBack = butterknife.internal.Utils.castView(view, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    viewTvBack = view;
    // Each handler is wrapped in ButterKnife's debouncing listener, so a burst of taps triggers
    // one call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBackClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = butterknife.internal.Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClicked can tell the title from the tips
        // icon, which shares the same handler.
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
    target.tvRight = butterknife.internal.Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRightClicked();
      }
    });
    // Views without handlers are looked up and cast in one step and need no stored reference.
    target.rlTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onTvEditClicked'");
    target.tvEdit = butterknife.internal.Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditClicked();
      }
    });
    target.tvAntenatalPoint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_antenatal_point, "field 'tvAntenatalPoint'", TextView.class);
    target.tvAntenatalSubject = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_antenatal_subject, "field 'tvAntenatalSubject'", TextView.class);
    target.tvAntenatalTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_antenatal_tips, "field 'tvAntenatalTips'", TextView.class);
    target.tvStrategy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_strategy, "field 'tvStrategy'", TextView.class);
    target.tvSuggest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    target.bvJntips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bv_jntips, "field 'bvJntips'", BrochureView.class);
    // tv_bscan, ll_strategy and iv_title_tips only get listeners; the fragment has no fields for
    // them.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_bscan, "method 'onTvBScanClicked'");
    viewTvBscan = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBScanClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_strategy, "method 'onLlStrategyClicked'");
    viewLlStrategy = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlStrategyClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_title_tips, "method 'onViewClicked'");
    viewIvTitleTips = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AntenatalRemindFragment target = this.target;
    // A second unbind fails here instead of dereferencing view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind hit the check above.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed views be collected while the fragment
    // object stays alive.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvTime = null;
    target.rv = null;
    target.tvEdit = null;
    target.tvAntenatalPoint = null;
    target.tvAntenatalSubject = null;
    target.tvAntenatalTips = null;
    target.tvStrategy = null;
    target.tvSuggest = null;
    target.bvJntips = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // target fragment.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvBscan.setOnClickListener(null);
    viewTvBscan = null;
    viewLlStrategy.setOnClickListener(null);
    viewLlStrategy = null;
    viewIvTitleTips.setOnClickListener(null);
    viewIvTitleTips = null;
  }
}
