/*
 * Binds the nineteen views of a ViewHolderPk row to the holder's fields and later releases them,
 * in the same way as the other row bindings. The constructor resolves every id against the row's
 * view; the first is stored as a plain View and each other one is cast to its widget class. unbind
 * clears the binding's own reference first, then nulls every field the constructor set. A missing
 * id or a view of the wrong class makes the constructor throw, so the row layout must contain all
 * nineteen ids with matching widget types.
 */
package com.evnotra.babytracker.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DiscoverAdapter$ViewHolderPk_ViewBinding implements Unbinder {
  private DiscoverAdapter.ViewHolderPk target;

  @UiThread
  public DiscoverAdapter$ViewHolderPk_ViewBinding(DiscoverAdapter.ViewHolderPk target,
      View source) {
    this.target = target;

    // v is the only field looked up without a type, so any view class under R.id.v is accepted.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    // From here on each view is checked against the class given, and the quoted field name is used
    // only in the error raised when the lookup fails.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvVote = Utils.findRequiredViewAsType(source, R.id.tv_vote, "field 'tvVote'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvLeftPoint = Utils.findRequiredViewAsType(source, R.id.tv_left_point, "field 'tvLeftPoint'", TextView.class);
    target.tvRightPoint = Utils.findRequiredViewAsType(source, R.id.tv_right_point, "field 'tvRightPoint'", TextView.class);
    target.tvLeftNum = Utils.findRequiredViewAsType(source, R.id.tv_left_num, "field 'tvLeftNum'", TextView.class);
    target.tvRightNum = Utils.findRequiredViewAsType(source, R.id.tv_right_num, "field 'tvRightNum'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.tvPkTitle = Utils.findRequiredViewAsType(source, R.id.tv_pk_title, "field 'tvPkTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.vs = Utils.findRequiredViewAsType(source, R.id.vs, "field 'vs'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.llVote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'llVote'", LinearLayout.class);
    target.llVsAfter = Utils.findRequiredViewAsType(source, R.id.ll_vs_after, "field 'llVsAfter'", LinearLayout.class);
    // rlVsBefore is the only field typed as a RelativeLayout, so the element with this id in the
    // layout must be a RelativeLayout or a subclass.
    target.rlVsBefore = Utils.findRequiredViewAsType(source, R.id.rl_vs_before, "field 'rlVsBefore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.ViewHolderPk target = this.target;
    // Calling unbind twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigned is nulled here, so any field added to the constructor
    // needs a matching line below.
    target.v = null;
    target.tvCategory = null;
    target.tvVote = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvLeftPoint = null;
    target.tvRightPoint = null;
    target.tvLeftNum = null;
    target.tvRightNum = null;
    target.llMore = null;
    target.tvPkTitle = null;
    target.ivIcon = null;
    target.tvDes = null;
    target.vs = null;
    target.seekbar = null;
    target.llHead = null;
    target.llVote = null;
    target.llVsAfter = null;
    target.rlVsBefore = null;
  }
}
