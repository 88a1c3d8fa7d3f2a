/*
 * Shows the user's profile page by filling bound views from three sources: stored preferences, the
 * local user record and a network profile fetch. onActivityCreated sets the status bar, wires the
 * scroll listener and the optional event button, starts the fetch, then applies the stored invite
 * row config. onResume refreshes the red points, avatar and life-stage label each time the screen
 * returns. The fetched MineInfo is kept in a field so the QR-code and scan handlers can pass its
 * counts on, and each click handler logs an event under "mine" before acting.
 */
package com.evnotra.babytracker.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.sync.ui.SyncActivity;
import com.evnotra.babytracker.ui.lifestage.LifeStageActivity;
import com.evnotra.babytracker.ui.main.view.HistoryFragment;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.message.MessageTabFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.BBSPostFavoriteActivity;
import com.evnotra.babytracker.ui.setting.view.SettingActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.LoginHelper;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.umeng.analytics.AnalyticsConfig;

public class MineFragment extends BaseFragment {

  @BindView(R.id.civ_avatar) CircleImageView civAvatar;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.tv_collect_num) TextView tvCollectNum;
  @BindView(R.id.tv_praise_num) TextView tvPraiseNum;
  @BindView(R.id.tv_accessed_num) TextView tvAccessedNum;
  @BindView(R.id.tv_nuandou_num) TextView tvNuandouNum;
  @BindView(R.id.tv_life_stage) TextView tvLifeStage;
  @BindView(R.id.view_mine_space_red_point) View viewMineSpaceRedPoint;
  @BindView(R.id.view_message_red_point) View viewMessageRedPoint;
  @BindView(R.id.view_sync_red_point) View viewSyncRedPoint;
  @BindView(R.id.tv_indroduce) TextView tvIndroduce;
  @BindView(R.id.rl_indroduce) RelativeLayout rlIndroduce;

  @BindView(R.id.ib_event) ImageButton ibEvent;
  @BindView(R.id.sv_content) NestedScrollView svContent;

  /**
   * Null until the profile request in loadData delivers; the QR-code and scan handlers check it
   * and skip their launch while it is null.
   */
  private MineInfo mineInfo;//个人信息
  /**
   * Read from the stored config in onActivityCreated; when it is null the invite row keeps its
   * inflated visibility and text, and its click only logs.
   */
  private ConfigEntity.MineInviteBean mineInvite;// 我的页面配置位

  @Override protected int getLayoutResource() {
    return R.layout.mine_fragment;
  }

  /**
   * Hosts this fragment in CommonActivity with an empty Intent, so no arguments reach it.
   */
  public static void launch(Context context) {
    CommonActivity.launch(context, MineFragment.class, new Intent());
  }

  /**
   * A show/hide switch does not pass through onResume, so the status bar colors are re-applied
   * here whenever the fragment becomes visible again.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      StatusBarUtils.setStatusBarColor(context, R.color.mine_title_bg_color, R.color.black,
          true);
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    StatusBarUtils.setStatusBarColor(context, R.color.mine_title_bg_color, R.color.black,
        true);
    initView();
    loadData();

    // The row's visibility follows isShow() while its title is set in both cases, so a hidden row
    // still carries the configured text.
    mineInvite = PreferenceStore.getConfigEntity().getMine_invite();
    if (mineInvite != null) {
      rlIndroduce.setVisibility(mineInvite.isShow() ? View.VISIBLE : View.GONE);
      tvIndroduce.setText(mineInvite.getTitle());
    }
  }

  /**
   * The avatar here comes from the stored URL, while updateInfo loads the one from the fetched
   * profile, so whichever load runs last decides the picture shown.
   */
  @Override public void onResume() {
    super.onResume();

    // Evaluated on every resume so that flags changed on other screens are reflected when the user
    // comes back.
    showOrHidePoint();

    //设置头像
    ImageLoader.with(context)
        .load(PreferenceStore.getAvatarUrl())
        .placeholder(R.drawable.head_default_woman)
        .circleCrop()
        .into(civAvatar);

    //设置人生阶段
    switch (RecordRepository.getOrCreateUser().getPhase()) {
      // Phase codes 0 to 3 each set a fixed label; any other value matches no case and the label
      // keeps its previous text.
      case 0:
        tvLifeStage.setText("人生阶段：我在孕期");
        break;
      case 1:
        tvLifeStage.setText("人生阶段：我在育儿");
        break;
      case 2:
        tvLifeStage.setText("人生阶段：我在记经期");
        break;
      case 3:
        tvLifeStage.setText("人生阶段：我在备孕");
        break;
    }
  }

  /**
   * 设置红点状态
   */
  private void showOrHidePoint() {
    // The album point follows a stored flag and the message point the stored red-point object; the
    // sync point shows only for a positive checkSync() result, so 0 or -1 hides it and 3 shows it.
    viewMineSpaceRedPoint.setVisibility(
        PreferenceStore.isMyAlbumRedPoint() ? View.VISIBLE : View.GONE);
    viewMessageRedPoint.setVisibility(
        PreferenceStore.getRedPoint().hasPoint() ? View.VISIBLE : View.GONE);
    viewSyncRedPoint.setVisibility(
        TrackerApplication.getInstance().checkSync() <= 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Sets up only the scroll behavior and the event button; data is filled in by loadData and
   * onResume.
   */
  private void initView() {
    initSv();
    setIbEvent();
  }

  private void initSv() {
    svContent.setOnScrollChangeListener(
        (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
          // 2 when scrolling down, 1 when scrolling up
          int direction = scrollY - oldScrollY > 0 ? 2 : 1;

          // Example: scrolling from 100 to 140 gives +40 and direction 2; from 140 to 120 gives
          // -20 and direction 1; an unchanged offset gives 0 and also counts as 1.
          LoginHelper.setEventButtonState(ibEvent, direction);
        });
  }

  /**
   * Shows the event button only when the stored space entry's channel list is empty or contains
   * this build's analytics channel and its URL is non-empty; otherwise the button's visibility is
   * left as it was.
   */
  private void setIbEvent() {
    try {
      // Any exception in this chain, including a missing config object or entry, lands in the
      // catch below and leaves the button untouched.
      ConfigEntity.ActivityEntity activityEntity = PreferenceStore.getConfigEntity()
          .getActivity_entry()
          .getSpace();

      // The isEmpty guard runs first, so a null or empty channel matches every channel without
      // reaching contains().
      if (TextUtils.isEmpty(activityEntity.getChannel())
          || activityEntity.getChannel().contains(AnalyticsConfig.getChannel(context))) {
        // A matching channel with an empty URL still makes no change to the button.
        if (!TextUtils.isEmpty(activityEntity.getUrl())) {
          ibEvent.setVisibility(View.VISIBLE);
          ImageLoader.with(context).load(activityEntity.getIcon()).into(ibEvent);
          // The click reads the URL from the entity captured during setup, not from a fresh config
          // read.
          ibEvent.setOnClickListener(
              v -> WebViewFragment.launch(getContext(), activityEntity.getUrl()));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requests the profile with argument 0; only onNext is overridden, so every other callback keeps
   * ToastErrorListener's behavior.
   */
  private void loadData() {
    ApiFactory.getMineInfo(context, 0)
        .subscribe(new ToastErrorListener() {
          @Override public void onNext(Object o) {
            // The untyped result is cast to MineInfo, so any other type would throw
            // ClassCastException here.
            updateInfo((MineInfo) o);
          }

          public void updateInfo(MineInfo mineInfo) {
            // Hands the value to the parent listener's onNext before storing it and filling the
            // views.
            super.onNext(mineInfo);

            MineFragment.this.mineInfo = mineInfo;//存到全局，用作传值用

            //设置头像
            ImageLoader.with(context)
                .load(mineInfo.getAvatar())
                .placeholder(R.drawable.head_default_woman)
                .circleCrop()
                .into(civAvatar);

            //设置用户名
            tvUserName.setText(mineInfo.getUsername());
            //设置收藏数
            tvCollectNum.setText(CommonUtils.formatCount(mineInfo.getCollect_count()));
            // Praise and visited counts go through the same formatCount as the collect and nuandou
            // counts.
            tvPraiseNum.setText(CommonUtils.formatCount(mineInfo.getPraise_count()));
            tvAccessedNum.setText(CommonUtils.formatCount(mineInfo.getFoot_count()));
            //设置暖豆数
            tvNuandouNum.setText(CommonUtils.formatCount(mineInfo.getNuandou()));
          }
        });
  }

  /**
   * Both the avatar and the edit-info text open EditInfoFragment; they differ only in the logged
   * label.
   */
  @OnClick public void onCivAvatarClicked() {
    //头像点击
    EventTracker.trackEvent("mine", "头像");
    EditInfoFragment.launch(context);
  }

  @OnClick public void onTvUserNameClicked() {
    //用户名点击
    EventTracker.trackEvent("mine", "用户名");
  }

  @OnClick public void onTvMineSpaceClicked() {
    //"个人空间" 点击
    EventTracker.trackEvent("mine", "个人空间");
    MineSpaceFragment.launch(context, 0);
  }

  @OnClick public void onRlCollectClicked() {
    //"收藏" 点击
    EventTracker.trackEvent("mine", "收藏");
    BBSPostFavoriteActivity.launch(context);
  }

  @OnClick public void onRlPraiseClicked() {
    //"赞过" 点击
    EventTracker.trackEvent("mine", "赞过");
  }

  @OnClick public void onRlAccessedClicked() {
    //"足迹" 点击
    EventTracker.trackEvent("mine", "足迹");
    HistoryFragment.launch(context);
  }

  @OnClick public void onRlNuandouClicked() {
    //"暖豆" 点击
    EventTracker.trackEvent("mine", "暖豆");
    WebViewFragment.launch(context, ServerUrls.yunjiTaskIndexUrl);
  }

  @OnClick public void onTvLifeStageClicked() {
    //"人生阶段"点击
    EventTracker.trackEvent("mine", "人生阶段");

    LifeStageActivity.launch(context);
  }

  @OnClick public void onTvEditInfoClicked() {
    //"编辑资料"点击
    EventTracker.trackEvent("mine", "编辑资料");

    EditInfoFragment.launch(context);
  }

  @OnClick public void onRlMessageClicked() {
    //"消息"点击
    EventTracker.trackEvent("mine", "消息");
    // Passes tab index 1 when PreferenceStore.isAlwaysTrue2() returns true, otherwise 0.
    MessageTabFragment.launch(getContext(), PreferenceStore.isAlwaysTrue2() ? 1 : 0);
  }

  @OnClick public void onRlQrCodeClicked() {
    //"我的二维码"点击
    EventTracker.trackEvent("mine", "我的二维码");

    // Before the profile fetch delivers, the tap is logged but nothing opens.
    if (mineInfo != null) {
      // The third value is the sum of dynamic and thread counts, so 4 dynamics and 3 threads pass
      // 7.
      QrCodeActivity.launch(context, mineInfo.getFans_count(), mineInfo.getFollow_count(),
          mineInfo.getDynamic_count() + mineInfo.getThread_count(), mineInfo.getTape_count(),
          mineInfo.getWeb_url(), mineInfo.getQr_code());
    }
  }

  @OnClick public void onRlScanQrCodeClicked() {
    //"扫一扫"点击
    EventTracker.trackEvent("mine", "扫一扫");

    if (mineInfo != null) {
      // Unlike the QR-code screen, the third value here is the dynamic count alone.
      ScanQrCodeActivity.launch(context, mineInfo.getFans_count(), mineInfo.getFollow_count(),
          mineInfo.getDynamic_count(), mineInfo.getTape_count(), mineInfo.getWeb_url(),
          mineInfo.getQr_code());
    }
  }

  @OnClick public void onRlSyncClicked() {
    //"同步"点击
    EventTracker.trackEvent("mine", "同步");

    SyncActivity.launch(context);
  }

  @OnClick public void onRlFeedBackClicked() {
    //"意见反馈"点击
    EventTracker.trackEvent("mine", "意见反馈");

    WebViewFragment.launch(context, ServerUrls.feedbackUrl);
  }

  @OnClick public void onRlSettingClicked() {
    //"设置"点击
    EventTracker.trackEvent("mine", "设置");

    SettingActivity.lanuch(context);
  }

  @OnClick public void onRlIndroduceClicked() {
    //"配置位"点击
    EventTracker.trackEvent("mine", "配置位");

    // With no invite config the tap is only logged.
    if (mineInvite != null) {
      WebViewFragment.launch(context, mineInvite.getUrl());
    }
  }
}
