/*
 * Attaches the three views that NewHelpActivity declares with @BindView. The constructor looks up
 * each required view by id in source and casts it to the field's type. unbind sets those fields
 * and the stored target back to null. A second unbind call throws IllegalStateException, because
 * target is already null.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.widget.PlayVideoHelpFooter;

public class NewHelpActivity_ViewBinding<T extends NewHelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewHelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.phf1 = Utils.findRequiredViewAsType(source, R.id.phf_1, "field 'phf1'", PlayVideoHelpFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl = null;
    target.vpContent = null;
    target.phf1 = null;

    this.target = null;
  }
}
