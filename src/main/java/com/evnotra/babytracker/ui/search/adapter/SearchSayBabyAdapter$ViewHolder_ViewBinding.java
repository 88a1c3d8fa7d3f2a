/*
 * Connects the four view fields of a SearchSayBabyAdapter.ViewHolder to a row and clears them
 * again. The constructor looks up the title, avatar, name and record image by id. unbind nulls the
 * holder reference and all four fields, and can run only once.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SearchSayBabyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchSayBabyAdapter.ViewHolder target;

  @UiThread
  public SearchSayBabyAdapter$ViewHolder_ViewBinding(SearchSayBabyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: the layout must hold tv_title and tv_name as TextViews, and iv_avatar and
    // iv_record as ImageViews.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSayBabyAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a second call throws here instead of returning
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivRecord = null;
  }
}
