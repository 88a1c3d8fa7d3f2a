/*
 * Binds a WifeFragment's feed list from an inflated layout into target.lvFeedFlow and clears that
 * field on unbind. Unbind works only once: it sets the target to null, so a second call throws
 * IllegalStateException.
 */
package com.evnotra.crazy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.ViewPagerListView;

public class WifeFragment_ViewBinding<T extends WifeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WifeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvFeedFlow = Utils.findRequiredViewAsType(source, R.id.lv_feed_flow, "field 'lvFeedFlow'", ViewPagerListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvFeedFlow = null;

    this.target = null;
  }
}
