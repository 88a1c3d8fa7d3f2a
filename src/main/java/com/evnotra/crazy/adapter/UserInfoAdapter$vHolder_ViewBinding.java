/*
 * Binds the five views of a UserInfoAdapter.vHolder from a row view and releases them again. The
 * constructor looks each view up by id, casts it to the field's type and assigns it. unbind nulls
 * every field and drops the target.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.RatioImageView;

public class UserInfoAdapter$vHolder_ViewBinding<T extends UserInfoAdapter.vHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoAdapter$vHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a required view cannot be found or
    // cast.
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitle'", TextView.class);
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'rivPic'", RatioImageView.class);
    target.postSubTitle = Utils.findRequiredViewAsType(source, R.id.post_sub_title, "field 'postSubTitle'", TextView.class);
    target.tvFid = Utils.findRequiredViewAsType(source, R.id.tv_fid, "field 'tvFid'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postTitle = null;
    target.rivPic = null;
    target.postSubTitle = null;
    target.tvFid = null;
    target.tvViewCount = null;

    this.target = null;
  }
}
