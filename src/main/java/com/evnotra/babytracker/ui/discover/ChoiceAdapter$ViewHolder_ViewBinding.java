/*
 * Finds the row's ImageView and TextView by id and stores them in the holder's iv and tv fields.
 * The lookup throws if either view is missing or has another type. unbind nulls both fields and
 * may run only once; a second call throws IllegalStateException.
 */
package com.evnotra.babytracker.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoiceAdapter.ViewHolder target;

  @UiThread
  public ChoiceAdapter$ViewHolder_ViewBinding(ChoiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
  }
}
