/*
 * Fills BabyView's two picture fields from the inflated views and clears them again on unbind;
 * each lookup fails if its id is missing or the view found is not an ImageView.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyView_ViewBinding implements Unbinder {
  private BabyView target;

  @UiThread
  public BabyView_ViewBinding(BabyView target, View source) {
    this.target = target;

    target.ivCell = Utils.findRequiredViewAsType(source, R.id.iv_cell, "field 'ivCell'", ImageView.class);
    target.ivBabyWeek = Utils.findRequiredViewAsType(source, R.id.iv_baby_week, "field 'ivBabyWeek'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyView target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCell = null;
    target.ivBabyWeek = null;
  }
}
