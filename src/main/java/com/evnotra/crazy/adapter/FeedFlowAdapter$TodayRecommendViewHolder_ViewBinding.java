/*
 * Binds the two views of a today-recommend holder: the constructor looks up the date label and the
 * flipping text view by id in the inflated row and stores them on the holder. unbind clears both
 * fields and drops the holder reference.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.FlipTextView;

public class FeedFlowAdapter$TodayRecommendViewHolder_ViewBinding<T extends FeedFlowAdapter.TodayRecommendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedFlowAdapter$TodayRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_today_recommond = Utils.findRequiredViewAsType(source, R.id.tv_today_recommond, "field 'tv_today_recommond'", TextView.class);
    target.ftv_ad = Utils.findRequiredViewAsType(source, R.id.ftv_ad, "field 'ftv_ad'", FlipTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so a binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_today_recommond = null;
    target.ftv_ad = null;

    this.target = null;
  }
}
