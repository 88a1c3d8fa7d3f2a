/*
 * Binds the five views of a lesson row into a LessonListAdapter.ViewHolder and later clears them.
 * The constructor looks each view up by id in the row and casts it, failing if a view is missing
 * or has the wrong type. unbind nulls the same fields and the target, so it can run only once.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class LessonListAdapter$ViewHolder_ViewBinding<T extends LessonListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LessonListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvHusband = Utils.findRequiredViewAsType(source, R.id.tv_husband, "field 'tvHusband'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.tvTitle = null;
    target.tvIntro = null;
    target.tvHusband = null;
    target.tvNumber = null;

    this.target = null;
  }
}
