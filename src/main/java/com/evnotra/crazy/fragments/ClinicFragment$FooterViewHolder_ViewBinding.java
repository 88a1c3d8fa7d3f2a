/*
 * Fills the footer holder's title and slogan TextView fields with views found by id under the
 * given source view, and unbind sets both back to null and drops the holder. Each binding unbinds
 * once: a second unbind sees a null target and throws IllegalStateException.
 */
package com.evnotra.crazy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class ClinicFragment$FooterViewHolder_ViewBinding<T extends ClinicFragment.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClinicFragment$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSlogan = null;

    this.target = null;
  }
}
