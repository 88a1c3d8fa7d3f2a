/*
 * Fills the nine view fields of a feed row holder from an inflated row and later releases them.
 * The constructor resolves each id against the source view with the library's required lookup,
 * which fails at once if a view is missing or has another type, so the row layout must contain all
 * nine ids. unbind nulls every field and then the target itself, and may run only once.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedFlowAdapter$ViewHolder_ViewBinding<T extends FeedFlowAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedFlowAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_head_contain = Utils.findRequiredViewAsType(source, R.id.rl_head_contain, "field 'rl_head_contain'", RelativeLayout.class);
    target.author_avatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'author_avatar'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.post_title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'post_title'", TextView.class);
    target.riv_pic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'riv_pic'", RoundedImageView.class);
    target.post_sub_title = Utils.findRequiredViewAsType(source, R.id.post_sub_title, "field 'post_sub_title'", TextView.class);
    target.rl_bottom_info = Utils.findRequiredViewAsType(source, R.id.rl_bottom_info, "field 'rl_bottom_info'", RelativeLayout.class);
    target.tv_fid = Utils.findRequiredViewAsType(source, R.id.tv_fid, "field 'tv_fid'", TextView.class);
    target.tv_view_count = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tv_view_count'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here keeps a second release from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_head_contain = null;
    target.author_avatar = null;
    target.tv_user_name = null;
    target.post_title = null;
    target.riv_pic = null;
    target.post_sub_title = null;
    target.rl_bottom_info = null;
    target.tv_fid = null;
    target.tv_view_count = null;

    // Dropping the holder reference lets it be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
