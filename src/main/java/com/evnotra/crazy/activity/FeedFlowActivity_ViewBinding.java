/*
 * Butter Knife binding that fills FeedFlowActivity's two @BindView fields from the inflated layout
 * and sets them back to null on unbind.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.widget.PullToRefreshView;

public class FeedFlowActivity_ViewBinding<T extends FeedFlowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedFlowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_feed_flow, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshView = null;
    target.mListView = null;

    this.target = null;
  }
}
