/*
 * Connects a RecordInfoView to child views found under a source view. Each of its twelve bound
 * fields is filled by looking up an id. Five of those views (civ_avatar, iv_sd, iv_follow,
 * tv_delete, tv_edit) also get a click listener that forwards to the target's single onViewClicked
 * method. Those five are kept in this object's own fields, so unbind can clear the target's fields
 * first and then detach the listeners, and unbind may run only once.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class RecordInfoView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RecordInfoView target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs these
   * references to remove the click listeners.
   */
  private View viewCivAvatar;

  private View viewIvSd;

  private View viewTvDelete;

  private View viewTvEdit;

  private View viewIvFollow;

  @UiThread
  public RecordInfoView_ViewBinding(RecordInfoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from source, so a layout
    // without civ_avatar cannot be bound; castView then checks the found view against the field's
    // type.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onViewClicked'");
    target.civAvatar = butterknife.internal.Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    viewCivAvatar = view;
    // ButterKnife's debouncing listener collapses rapid repeat taps; onViewClicked receives the
    // tapped view and has to tell the five sources apart by its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and type-checked in one call and are not kept in
    // this binding.
    target.tvUserName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvInfos = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'tvInfos'", TextView.class);
    target.rlGiftTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_gift_top, "field 'rlGiftTop'", RelativeLayout.class);
    target.rcvGiftList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_gift_list, "field 'rcvGiftList'", RecyclerView.class);
    target.tvGitIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_gift_icon, "field 'tvGitIcon'", TextView.class);
    target.llFollowSd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_follow_sd, "field 'llFollowSd'", LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_sd, "field 'ivSD' and method 'onViewClicked'");
    target.ivSD = butterknife.internal.Utils.castView(view, R.id.iv_sd, "field 'ivSD'", ImageView.class);
    viewIvSd = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onViewClicked'");
    target.ivFollow = butterknife.internal.Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    viewIvFollow = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEditDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_edit_delete, "field 'llEditDelete'", LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = butterknife.internal.Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = butterknife.internal.Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordInfoView target = this.target;
    // Reading the field into a local and nulling it before any other work makes a second unbind
    // call fail here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civAvatar = null;
    target.tvUserName = null;
    target.tvInfos = null;
    target.rlGiftTop = null;
    target.rcvGiftList = null;
    target.tvGitIcon = null;
    target.llFollowSd = null;
    target.ivSD = null;
    target.ivFollow = null;
    target.llEditDelete = null;
    target.tvDelete = null;
    target.tvEdit = null;

    // Removing each listener drops the anonymous listener's reference to the target, so these
    // views no longer keep the released RecordInfoView reachable.
    viewCivAvatar.setOnClickListener(null);
    viewCivAvatar = null;
    viewIvSd.setOnClickListener(null);
    viewIvSd = null;
    viewIvFollow.setOnClickListener(null);
    viewIvFollow = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
  }
}
