/*
 * Connects SettingActivity's cache-size label and clear-cache row to the layout and wires taps on
 * the row to onClickClearCache; unbind undoes all of this and works only once.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the row.
   */
  private View clearCacheView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onClickClearCache'");
    target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
    clearCacheView = view;
    // The debouncing listener ignores taps repeated in quick succession, so a double tap does not
    // queue the delayed clear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCacheSize = null;
    target.llClearCache = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;

    this.target = null;
  }
}
