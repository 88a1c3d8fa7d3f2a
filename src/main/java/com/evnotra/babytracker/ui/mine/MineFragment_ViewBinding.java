/*
 * Connects MineFragment to its inflated layout: the constructor looks up each required view by id,
 * stores it in the matching fragment field, and for clickable views installs a debouncing listener
 * that calls one fragment handler. Every view that gets a listener is also kept in a private field
 * here so unbind can detach it. unbind clears the fragment's view fields and all stored listeners,
 * and a second call throws IllegalStateException. The description string passed with each lookup
 * names the field or method, so a missing or wrongly typed view is reported against that name.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the binding as released.
   */
  private MineFragment target;

  /**
   * Runs on the UI thread; each required lookup fails if its id is absent from source, so the
   * layout must contain every id listed below.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that also receives a click listener.
    View view;
    // Lookup and cast are split so the same view object can fill the field and also be kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onCivAvatarClicked'");
    target.civAvatar = Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    // Kept so unbind can remove this listener later.
    avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the edit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCivAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onTvUserNameClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserNameClicked();
      }
    });
    // Count views have no handler, so they are fetched and typed in one step and get no listener.
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.tvAccessedNum =
        Utils.findRequiredViewAsType(source, R.id.tv_accessed_num, "field 'tvAccessedNum'", TextView.class);
    target.tvNuandouNum = Utils.findRequiredViewAsType(source, R.id.tv_nuandou_num, "field 'tvNuandouNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_life_stage, "field 'tvLifeStage' and method 'onTvLifeStageClicked'");
    target.tvLifeStage = Utils.castView(view, R.id.tv_life_stage, "field 'tvLifeStage'", TextView.class);
    lifeStageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvLifeStageClicked();
      }
    });
    // Red point views are stored as plain View, so no cast is needed.
    target.viewMineSpaceRedPoint =
        Utils.findRequiredView(source, R.id.view_mine_space_red_point, "field 'viewMineSpaceRedPoint'");
    target.viewMessageRedPoint =
        Utils.findRequiredView(source, R.id.view_message_red_point, "field 'viewMessageRedPoint'");
    target.viewSyncRedPoint = Utils.findRequiredView(source, R.id.view_sync_red_point, "field 'viewSyncRedPoint'");
    target.tvIndroduce = Utils.findRequiredViewAsType(source, R.id.tv_indroduce, "field 'tvIndroduce'", TextView.class);
    // The invite row is both a field target and a click source, like the avatar, user name and
    // life-stage views.
    view = Utils.findRequiredView(source, R.id.rl_indroduce, "field 'rlIndroduce' and method 'onRlIndroduceClicked'");
    target.rlIndroduce = Utils.castView(view, R.id.rl_indroduce, "field 'rlIndroduce'", RelativeLayout.class);
    introduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlIndroduceClicked();
      }
    });
    target.ibEvent = Utils.findRequiredViewAsType(source, R.id.ib_event, "field 'ibEvent'", ImageButton.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", NestedScrollView.class);
    // From here on, views are bound only for their click handlers; the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_mine_space, "method 'onTvMineSpaceClicked'");
    mineSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMineSpaceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect, "method 'onRlCollectClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlCollectClicked();
      }
    });
    // Each remaining row follows the same pattern: look up, remember in a binder field, attach a
    // listener that calls one handler.
    view = Utils.findRequiredView(source, R.id.rl_praise, "method 'onRlPraiseClicked'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlPraiseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_accessed, "method 'onRlAccessedClicked'");
    accessedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlAccessedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nuandou, "method 'onRlNuandouClicked'");
    nuandouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlNuandouClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_info, "method 'onTvEditInfoClicked'");
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onRlMessageClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qr_code, "method 'onRlQrCodeClicked'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQrCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_qr_code, "method 'onRlScanQrCodeClicked'");
    scanQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlScanQrCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sync, "method 'onRlSyncClicked'");
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSyncClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "method 'onRlFeedBackClicked'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlFeedBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onRlSettingClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSettingClicked();
      }
    });
  }

  /**
   * Subclasses that override this must call super so these references are still released.
   */
  @CallSuper
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulls every view field set in the constructor so the fragment holds no views once its layout
    // is gone.
    target.civAvatar = null;
    target.tvUserName = null;
    target.tvCollectNum = null;
    target.tvPraiseNum = null;
    target.tvAccessedNum = null;
    target.tvNuandouNum = null;
    target.tvLifeStage = null;
    target.viewMineSpaceRedPoint = null;
    target.viewMessageRedPoint = null;
    target.viewSyncRedPoint = null;
    target.tvIndroduce = null;
    target.rlIndroduce = null;
    target.ibEvent = null;
    target.svContent = null;

    // Each listener captured the fragment given to the constructor, so detaching it stops a
    // surviving view from keeping the fragment reachable or calling its handlers.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    lifeStageView.setOnClickListener(null);
    lifeStageView = null;
    introduceView.setOnClickListener(null);
    introduceView = null;
    mineSpaceView.setOnClickListener(null);
    mineSpaceView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    accessedView.setOnClickListener(null);
    accessedView = null;
    nuandouView.setOnClickListener(null);
    nuandouView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    scanQrCodeView.setOnClickListener(null);
    scanQrCodeView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }

  /**
   * One field per click handler, set in the constructor and nulled in unbind.
   */
  private View avatarView;

  private View userNameView;

  private View lifeStageView;

  private View introduceView;

  private View mineSpaceView;

  private View collectView;

  private View praiseView;

  private View accessedView;

  private View nuandouView;

  private View editInfoView;

  private View messageView;

  private View qrCodeView;

  private View scanQrCodeView;

  private View syncView;

  private View feedBackView;

  private View settingView;
}
