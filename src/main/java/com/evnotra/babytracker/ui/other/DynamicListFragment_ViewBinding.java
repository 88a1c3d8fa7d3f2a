/*
 * Wires a DynamicListFragment's views to its fields and click methods through Butter Knife, and
 * later undoes that wiring. The constructor finds each required view under the source view and
 * stores it on the fragment. It also attaches debounced click listeners to the back, speak and ask
 * views. unbind then nulls those fragment fields and detaches the listeners, so it must run once,
 * after the constructor.
 */
package com.evnotra.babytracker.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class DynamicListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private DynamicListFragment target;

  /**
   * The back, speak and ask views are kept here as plain Views only so unbind can remove their
   * click listeners.
   */
  private View viewBack;

  private View viewSpeak;

  private View viewAsk;

  @UiThread
  public DynamicListFragment_ViewBinding(final DynamicListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_back is absent from source, and its message names both the
    // field and the method. A layout without this view therefore fails at bind time rather than on
    // a click.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onBackButtonClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onBackButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_speak, "field 'tvSpeak' and method 'onLlSpeakClicked'");
    target.tvSpeak = Utils.castView(view, R.id.tv_speak, "field 'tvSpeak'", TextView.class);
    viewSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlSpeakClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask, "field 'tvAsk' and method 'onTvAskClicked'");
    target.tvAsk = Utils.castView(view, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    viewAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvAskClicked();
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicListFragment target = this.target;
    // A second unbind call throws here instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.rv = null;
    target.tvSpeak = null;
    target.tvAsk = null;
    target.refresh = null;

    // Removing the listeners stops the views from calling back into the released fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSpeak.setOnClickListener(null);
    viewSpeak = null;
    viewAsk.setOnClickListener(null);
    viewAsk = null;
  }
}
