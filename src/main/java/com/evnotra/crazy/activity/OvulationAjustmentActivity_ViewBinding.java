/*
 * Binds the radio group of OvulationAjustmentActivity and routes clicks on btn_exit to
 * onExitBtnClick. The button is kept in exitButton so that unbind can remove its click listener.
 * unbind then clears every reference, and a second call throws IllegalStateException.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class OvulationAjustmentActivity_ViewBinding<T extends OvulationAjustmentActivity> implements Unbinder {
  protected T target;

  private View exitButton;

  @UiThread
  public OvulationAjustmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rgPosition = Utils.findRequiredViewAsType(source, R.id.rg_position, "field 'rgPosition'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExitBtnClick'");
    exitButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onExitBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgPosition = null;

    exitButton.setOnClickListener(null);
    exitButton = null;

    this.target = null;
  }
}
