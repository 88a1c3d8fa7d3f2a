/*
 * Shows one forum thread as a pull-to-refresh list of posts, paged either by page number or by
 * floor, and handles the thread's actions (praise, reply, collect, share, vote, reward, floor
 * jump, reverse order, copy link). onCreate reads the intent extras and then picks one of three
 * starts: the pending-review screen, a page request through getData, or a floor or pid jump
 * through tiaolou. Both loaders hand the decoded PoPost to reflashViewByData, which chooses the
 * pending-review view or reflashViewInNormal; that method builds the row list and hands it to the
 * adapter through PostDetailBuilder. Paging state lives in mPage, mFloor, mPostType and mPoPost,
 * shared by the loaders, the pull handlers onRefresh/onMore and the menu actions. Results from the
 * reply, reward and request-code-126 screens come back through onActivityResult and trigger
 * reloads.
 */
package com.evnotra.crazy.communitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.MyDataActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.entity.AdStatistics;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PoPost;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.entity.PoVote;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.ActivityStack;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.crazy.widget.PullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both pull listener sets; onHeaderRefresh and onFooterRefresh just forward to
 * onRefresh and onMore, so both kinds of pull views share one paging logic.
 */
public class CommunityPostDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
    OvulationPullDownView.OnPullDownListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
  /**
   * Intent extra keys read in onCreate; a nonzero FLOOR or PID makes the first load a tiaolou jump
   * instead of a page request.
   */
  public static final String TID = "tid";
  public static final String FLOOR = "floor";
  public static final String PID = "pid";
  public static final String FROM_SENDPOST = "fromSendPost";
  public static final String FROM_THESIS = "fromThesis";
  public static final String IS_CHECKING_REPLY = "isCheckingReply";
  private static final String TAG = "PostDetailActivity";

  /**
   * Filter codes sent to the server as the "see" parameter and stored in mPostType;
   * PostDetailBuilder.displayMode receives the same value.
   */
  public static final int POST_TYPE_ALL = 1;
  public static final int POST_TYPE_OWNER = 2;
  public static final int POST_TYPE_USEFUL = 3;
  public static final int POST_TYPE_QIANGZHONG = 4;
  public static final int POST_TYPE_DAOXU = 5;
  /**
   * Character budget used by share to cap the bracketed subject plus the first text line.
   */
  public static final int SINA_MAX_LEGTH = 140;
  /**
   * Request code passed to RewardPostActivity; onActivityResult reloads the reward list when it
   * returns RESULT_OK.
   */
  public static final int REQUEST_CODE_RELOAD_REWARD_INFO = 10011;
  /**
   * Floors per request in floor mode, the step size for onRefresh/onMore in floor mode, and the
   * row-count threshold in isReplyPostInCurrentPage.
   */
  private static final int LIMIT = 20;
  /**
   * Pixel height of the guide overlay; showGuideIfNeed shows it only if top plus this height fits
   * the screen.
   */
  private static final int GUIDE_IMAGE_HEIGHT = 553;
  private PullToRefreshView mPullToRefreshView = null;
  private ListView mListViewPost = null;
  private CommonAdapter<PoPostData> mAdapter = null;
  private PostDetailBuilder mPostDetailBuilder = null;
  private RelativeLayout mRefreshLayout = null;
  private ImageView mRefreshImg = null;
  private ImageView mGuessYouLike = null;
  private Animation mRefreshAnimation = null;
  private DefineProgressDialog mDialog = null;
  private RadioButton mPostTypeUsefulRb = null;
  private PoPost mPoPost = null;
  /**
   * mPage drives page-mode requests; mFloor == 0 means page mode, any other value means floor mode
   * starting at that floor. reflashViewInNormal overwrites mFloor with the first row's floor after
   * each load.
   */
  private int mPage = 1;
  private int mFloor = 0;
  /**
   * mPageCount is the rounded-up count/limit from the last response; mFloorCount is the raw post
   * count, used as the upper bound for floor jumps and floor paging.
   */
  private int mPageCount, mFloorCount;// 总页数，总楼数
  private int mPostType = POST_TYPE_ALL;
  private boolean isFromSendPost = false;
  private boolean isFromThesis = false;
  /**
   * Cleared when the pregnancy tip is shown, so the rename tip is not stacked on top of it.
   */
  private boolean isNeedToShowRename = true;
  /**
   * mInitPid is sent both as the jump target in tiaolou and as the pid in sendCuiCuiRequest.
   */
  private int mTid, mInitPid;

  private ImageView ivAnimation = null;
  /**
   * Set once the praise button is first filled from server data, so later reloads don't overwrite
   * the locally bumped count after a praise.
   */
  private boolean hasPairseInited = false;

  private TextView tvReply; //回复(有回复的情况)
  private Button btnPraise; //顶/取消顶(有回复的情况)

  private View ivRefresh;
  /**
   * True while a reminder request is in flight; sendCuiCuiRequest sets it and its onFinally clears
   * it, so extra taps don't send duplicates.
   */
  private boolean isCuiCuiRunning = false;

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.a_post_detail);
    mInitPid = 0;

    boolean isCheckingReply = false;
    if (getIntent() != null) {
      mTid = getIntent().getIntExtra(TID, 0);
      mFloor = getIntent().getIntExtra(FLOOR, 0);
      mInitPid = getIntent().getIntExtra(PID, 0);
      isFromSendPost = getIntent().getBooleanExtra(FROM_SENDPOST, false);
      isFromThesis = getIntent().getBooleanExtra(FROM_THESIS, false);
      isCheckingReply = getIntent().getBooleanExtra(IS_CHECKING_REPLY, false);
    }

    // initUI must run before any load, because getData and tiaolou touch mRefreshImg, mAdapter and
    // other views it creates.
    initUI();
    // Runs before the rename check below because it may clear isNeedToShowRename.
    needShowModifyPrenacyStatusDialog();

    if (isCheckingReply) {
      // A reply opened in review state goes straight to the pending screen as a reply (isThread
      // false) viewed by its author, and no thread request is sent.
      reflashViewInCheckStatus(false, true);
    } else {
      if (mFloor == 0 && mInitPid == 0) {
        getData(false);
      } else {
        tiaolou(mFloor, mInitPid);
      }

      if (isFromSendPost && isNeedToShowRename) {
        showRenameOrEnableNotificationDialogIfNeed();
      }
    }
  }

  /**
   * 根据V4标记判断是否还需要显示改名提示.
   */
  private void needShowModifyPrenacyStatusDialog() {
    // Only threads opened from the thesis entry check the pregnancy tip; if that tip is shown, the
    // rename tip is skipped for this visit.
    if (isFromThesis) {
      isNeedToShowRename = !DialogUtils.showPregnancyTips(this, spfUtil, "社区V4-社区帖子详情页");
    }
  }

  /**
   * 先显示通知的提示，然后再显示改名的提示。
   */
  private void showRenameOrEnableNotificationDialogIfNeed() {
    LogUtil.log("test", "showRenameOrEnableNotificationDialogIfNeed");
    // Only runs when dialog 1 has not been shown. Name status 0 or 2 counts as needing a rename,
    // and the tip is shown at most once a day because either button marks it as shown today.
    if (!DialogUtils.showTip(this, 1, false)) {
      int status = spfUtil.getRenameStatus();
      boolean shouldShow = status == 0 || status == 2;
      if (shouldShow && !spfUtil.isRenameNotifiedToday()) {
        // Deferred 250 ms on the main thread before the dialog fragment is built and shown.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            CommonDialogFragment fragment = new CommonDialogFragment();

            String strName = "系统给的用户名:";
            String strNewName = spfUtil.getUsername();
            String strTip = "\n丑Cry了!改个更美的让姐妹们认识你吧!";

            // Colors and strings are paired by index, so the generated name in the middle gets the
            // pink color and the two surrounding parts get the dialog text color.
            fragment.setMessage(MoneyUtil.buildColoredText(
                new int[] { getResources().getColor(R.color.dialog_text),
                    getResources().getColor(R.color.text_pink), getResources().getColor(R.color.dialog_text) },
                new String[] { strName, strNewName, strTip }))
                .setLeftButtonText("暂不修改")
                .setRightButtonText("去修改")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                  @Override public void onButtonClick(CommonDialogFragment customDialog, boolean isResultConfirm) {
                    // Saved on either button, which is what limits the tip to once a day.
                    spfUtil.saveRenameNotifyDate();
                    String event = "改名提醒-暂不修改";
                    if (!isResultConfirm) {
                      event = "改名提醒-去修改";
                      startActivity(new Intent(getBaseContext(), MyDataActivity.class)); // 打开修改界面
                    }
                    StatisticsUtil.onEvent("社区V2plus", "其他", event);
                  }
                });
            LogUtil.log("test", "show");
            ListUtils.showDialogFragment(CommunityPostDetailActivity.this, fragment, "RenameNotifyDialog");
          }
        }, 250);
      }
    }
  }

  @Override public void initUI() {
    setTopBar();

    mDialog = DialogUtils.createProgressDialog(this, null);
    mPostDetailBuilder = new PostDetailBuilder(this, mTid);
    mPostDetailBuilder.setCollectListener(new PostDetailBuilder.OnCollectPostClicked() {
      @Override public void onCollectPostClicked() {
        collectPost();
      }
    });
    // The adapter delegates row creation to mPostDetailBuilder, so the builder's fields
    // (displayMode, canReply, vote, ad position) decide how the rows render.
    mAdapter = new CommonAdapter<>(getLayoutInflater(), mPostDetailBuilder);
    ViewUtil.findView(this, R.id.rl_all, this);
    ViewUtil.findView(this, R.id.rl_original, this);
    mPostTypeUsefulRb = (RadioButton) ViewUtil.findView(this, R.id.rl_useful, this);
    ViewUtil.findView(this, R.id.btn_back, this);
    ViewUtil.findView(this, R.id.btn_menu, this);
    mRefreshLayout = (RelativeLayout) ViewUtil.findView(this, R.id.rl_post_detail_refresh, this);
    mRefreshImg = (ImageView) ViewUtil.findView(this, R.id.img_post_detail_refresh, this);
    mGuessYouLike = (ImageView) ViewUtil.findView(this, R.id.img_guess_you_like);
    ViewUtil.findView(this, R.id.btn_next, this);
    mRefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
    tvReply = (TextView) ViewUtil.findView(this, R.id.btn_reply, this);
    btnPraise = (Button) ViewUtil.findView(this, R.id.btn_praise, this);
    ivAnimation = (ImageView) ViewUtil.findView(this, R.id.post_detail_like_img);
    ivRefresh = ViewUtil.findView(this, R.id.ivRefresh, this);

    mPullToRefreshView = (PullToRefreshView) ViewUtil.findView(this, R.id.pull_refresh_view);
    // Enables both header and footer pulls; the header pages backward and the footer pages
    // forward.
    mPullToRefreshView.setPullEnable(true, true);
    mListViewPost = (ListView) ViewUtil.findView(this, R.id.lv_post_list);

    mListViewPost.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The floating guess-you-like image is hidden as soon as the user starts a touch scroll.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
          if (mGuessYouLike.getVisibility() == View.VISIBLE) {
            mGuessYouLike.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
    });

    mListViewPost.setAdapter(mAdapter);
    mPullToRefreshView.setOnHeaderRefreshListener(this);
    mPullToRefreshView.setOnFooterRefreshListener(this);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "返回群组");
        // doBack ends with super.onBackPressed, and finish follows it for the case where back
        // handling does not close the activity.
        doBack();
        finish();
        break;
      case R.id.btn_praise:
        StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "点赞");
        // Visitors are sent to login instead of praising; the same rule applies to reply and
        // collect.
        if (spfUtil.isVisitor()) {
          LoginUtil.startLogin(this, true);
        } else {
          prisePost();
        }
        break;
      case R.id.btn_reply:
        StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "回复");
        if (spfUtil.isVisitor()) {
          LoginUtil.startLogin(this, true);
        } else {
          // Request code 114 is the one onActivityResult treats as a reply result.
          CommunityPostReplyActivity.launchForResult(this, mTid, 0, null, false, 114);
        }
        break;
      case R.id.ivRefresh:
        getData(false);
        break;
      case R.id.btn_rule:
        // 跳转到催催规则
        IntentUtil.openPostDetail(CommunityPostDetailActivity.this, 37450197);
        break;
      case R.id.rl_all:
        // 只看所有
        if (mPoPost != null) {
          MobclickAgent.onEvent(this, "2_0_只看全部");
          postTypeChange(POST_TYPE_ALL);
        }
        break;
      case R.id.rl_original:
        // 只看楼主
        if (mPoPost != null) {
          MobclickAgent.onEvent(this, "2_0_只看楼主");
          postTypeChange(POST_TYPE_OWNER);
        }

        break;
      case R.id.rl_useful:
        //达到轻中，显示只看楼层：全部楼层
        if (mPoPost != null) {
          MobclickAgent.onEvent(this, "2_0_只看有用");
          // Bit 4 of status selects the filter; for example status 6 gives 6 & 4 = 4, so
          // POST_TYPE_QIANGZHONG is used, and status 3 gives 0, so POST_TYPE_USEFUL is used.
          postTypeChange((4 != (mPoPost.status & 4) ? POST_TYPE_USEFUL : POST_TYPE_QIANGZHONG));
        }

        break;
      case R.id.btn_menu:
        showPop();
        break;

    }
  }

  /**
   * Sends tid, the first loaded post's pid, first=1 and the special flag; nothing is sent when
   * mPoPost has not loaded yet.
   */
  private void prisePost() {
    if (mPoPost != null) {
      new RequestTask(null).execute(this, new RequestCallback() {
        @Override public String requestHttp() {
          Map<String, String> params = new ArrayMap<>(4);
          params.put("tid", String.valueOf(mTid));
          if (mPoPost.data != null && !mPoPost.data.isEmpty()) {
            params.put("pid", mPoPost.data.get(0).pid + "");
          }
          params.put("first", "1");
          params.put("special", String.valueOf(mPoPost.special));
          return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.PRAISE, params);
        }

        @Override public void onSuccess(String response) {
          // The new count is the loaded useful value plus one, not a value read from the response;
          // for example useful 8 shows 9 with the liked icon.
          setBtnPraise(mPoPost.data.get(0).useful + 1, true);
          ivAnimation.setVisibility(View.VISIBLE);
          // The like image fades to transparent and rises 30 px over one second.
          ivAnimation.animate().alpha(0).setDuration(1000);
          ivAnimation.animate().translationY(-30).setDuration(1000);

          DialogUtils.showToast(getContext(), "赞一个");
        }

        @Override public void onFinally() {}
      });
    }
  }

  /**
   * Shows the count as text and swaps the left drawable between the liked and unliked icons.
   */
  private void setBtnPraise(int praiseNum, boolean isPraised) {
    btnPraise.setText(String.valueOf(praiseNum));
    int resId = (isPraised ? R.drawable.community_icon_like_d : R.drawable.community_icon_like);
    btnPraise.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
  }

  private void postTypeChange(int type) {
    // Resetting mPage to 1 and mFloor to 0 forces a page-mode request, so the new filter starts at
    // its first page.
    mPostType = type;
    mPage = 1;
    mFloor = 0;
    getData(false);
  }

  /**
   * With mFloor == 0 the request carries page; otherwise it carries limit, tofloor and isfloor=1
   * to fetch LIMIT floors from mFloor. isNext picks which pull completion runs and, inverted,
   * whether the reply count and praise button are refreshed.
   */
  private void getData(final boolean isNext) {
    ivRefresh.setVisibility(View.GONE);
    mRefreshLayout.setVisibility(View.VISIBLE);
    mRefreshImg.startAnimation(mRefreshAnimation);

    new RequestTask(null).execute(this, new TypedRequestCallback() {
      @Override public String requestHttp() {
        Map<String, String> params = new ArrayMap<>(5);
        params.put("tid", String.valueOf(mTid));
        params.put("see", String.valueOf(mPostType));
        if (mFloor == 0) {
          params.put("see", String.valueOf(mPostType));
          params.put("page", String.valueOf(mPage));
        } else {
          params.put("limit", String.valueOf(LIMIT));
          params.put("tofloor", String.valueOf(mFloor));
          params.put("isfloor", String.valueOf(1));
        }
        return HttpClient.getInstance(CommunityPostDetailActivity.this).doGet(ApiUrls.POST_DETAIL, params);
      }

      @Override public void onSuccess(Object result) {
        BaseFiled<PoPost> filed = (BaseFiled<PoPost>) result;
        handleData(filed);
      }

      public void handleData(BaseFiled<PoPost> filed) {
        ivRefresh.setVisibility(View.GONE);
        reflashViewByData(filed, !isNext);
      }

      @NonNull @Override public Type getType() {
        return new TypeToken<BaseFiled<PoPost>>() {
        }.getType();
      }

      @Override public boolean onError(int errorCode, String msg) {
        // A failed load reveals the tap-to-retry refresh view, whose click calls getData again.
        ivRefresh.setVisibility(View.VISIBLE);
        return super.onError(errorCode, msg);
      }

      // Runs after both success and error: redraws, scrolls to the top, tries the first-visit
      // guide, stops the spinner after its delay and ends the header or footer pull.
      @Override public void onFinally() {
        mAdapter.notifyDataSetChanged();
        mListViewPost.setSelection(0);
        showGuideIfNeed();
        clearAnimation();

        if (isNext) {
          setFooterRefreshComplete();
        } else {
          setHeadRefreshComplete();
        }
      }
    });
  }

  /**
   * Requests the first 18 rewards of type 1 for the thread; a non-null result replaces the
   * builder's reward info and the list is redrawn.
   */
  private void getRewardInfo(final int tid) {
    new RequestTask(null).execute(this, new TypedRequestCallback() {
      @Override public String requestHttp() {
        Map<String, String> params = new ArrayMap<>(4);
        params.put("type", "1");
        params.put("tid", tid + "");
        params.put("page", "1");
        params.put("limit", "18");
        String rewardUrl = ApiUrls.REWARD_LIST;
        String result = HttpClient.getInstance(getApplicationContext()).doGet(rewardUrl, params);
        return result;
      }

      @Override public void onSuccess(Object result) {
        BaseFiled<RewardThreadEntity> filed = (BaseFiled<RewardThreadEntity>) result;
        handleData(filed);
      }

      public void handleData(BaseFiled<RewardThreadEntity> filed) {
        if (filed != null && filed.data != null) {
          mPostDetailBuilder.updateRewardInfo(filed.data);
          mAdapter.notifyDataSetChanged();
        }
      }

      @NonNull @Override public Type getType() {
        return new TypeToken<BaseFiled<RewardThreadEntity>>() {
        }.getType();
      }
    });
  }

  /**
   * The check is posted so it runs after the list has laid out its first row; the first-visit flag
   * is cleared only when the guide is actually shown, so a guide that does not fit is tried again
   * on the next load.
   */
  private void showGuideIfNeed() {
    if (spfUtil.isFirstInPostDetail()) {
      mListViewPost.post(new Runnable() {
        @Override public void run() {
          // 根据ListView第一项中作者头像的位置计算引导图的位置
          // 当引导图（高度553）能在屏幕内完整显示时才显示引导页
          View view = mListViewPost.getChildAt(0);
          if (view != null) {
            View imgAuthor = view.findViewById(R.id.post_detail_author_img);
            if (imgAuthor != null) {
              int[] location = new int[2];
              imgAuthor.getLocationOnScreen(location);
              // The guide's top sits 4/5 of the avatar's height above the avatar; for example an
              // avatar at y=300 with height 100 gives 220, and 220 + 553 = 773 fits a 1920 px
              // screen.
              int top = location[1] - imgAuthor.getHeight() * 4 / 5;
              if (CrazyApplication.getInstance().isMiui6()) {
                top += DensityUtil.dip2px(getContext(), 20);
              }

              if (top + GUIDE_IMAGE_HEIGHT <= DensityUtil.getScreenHeight(getContext())) {
                spfUtil.setFirstInPostDetail(false);
                View guideView = ((ViewStub) findViewById(R.id.vs_guide)).inflate();
                guideView.findViewById(R.id.sp_top).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top));
                guideView.setOnClickListener(new View.OnClickListener() {

                  @Override public void onClick(View v) {
                    v.setVisibility(View.GONE);
                  }
                });
              }
            }
          }
        }
      });
    }
  }

  /**
   * After 1.5 s, the floating image is shown only when the guess-you-like space in the first row
   * starts below the bottom of the screen, that is, the user can't see it yet.
   */
  private void needToShowGuessYouLike() {
    mListViewPost.postDelayed(new Runnable() {
      @Override public void run() {
        View view = mListViewPost.getChildAt(0);
        if (view != null) {
          View youlike = view.findViewById(R.id.fl_guess_youlike_space);
          if (youlike != null) {
            int top = 0;
            int[] location = new int[2];
            youlike.getLocationOnScreen(location);
            top = location[1];

            if (CrazyApplication.getInstance().isMiui6()) {
              top += DensityUtil.dip2px(getContext(), 20);
            }

            boolean isShow = (top > DensityUtil.getScreenHeight(getContext()));
            mGuessYouLike.setVisibility(isShow ? View.VISIBLE : View.GONE);

            final int currentPosition = top + youlike.getHeight();
            mGuessYouLike.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mListViewPost.smoothScrollToPosition(currentPosition);
                mGuessYouLike.setVisibility(View.GONE);
              }
            });
          }
        }
      }
    }, 1500);
  }

  /**
   * Ends the header pull and shows progress as "(last floor/total)", for example "(20/57)" when
   * the last row is floor 20 of 57.
   */
  private void setHeadRefreshComplete() {
    mPullToRefreshView.onHeaderRefreshComplete();
    if (mAdapter.getLastData() != null && mPoPost != null) {
      mPullToRefreshView.setSupply("(" + mAdapter.getLastData().floor + "/" + mPoPost.count + ")");
    }
  }

  private void setFooterRefreshComplete() {
    mPullToRefreshView.onFooterRefreshComplete();
    if (mAdapter.getLastData() != null && mPoPost != null) {
      mPullToRefreshView.setSupply("(" + mAdapter.getLastData().floor + "/" + mPoPost.count + ")");
    }
  }

  /**
   * A null result is ignored and keeps the current list; otherwise mPoPost is replaced and a
   * thread under review shows the pending screen, with the author decided by matching authorid to
   * the logged-in uid.
   */
  private void reflashViewByData(BaseFiled<PoPost> filed, boolean isReflashHeaderStatus) {
    if (filed != null) {
      mPoPost = filed.data;
      if (mPoPost.isInCheckStatus()) {
        reflashViewInCheckStatus(true, spfUtil.getUid() == mPoPost.authorid);
      } else {
        reflashViewInNormal(mPoPost, isReflashHeaderStatus, false);
      }
    }
  }

  private void reflashViewInCheckStatus(boolean isThread, boolean isAuthor) {
    final String[] strings = getResources().getStringArray(R.array.post_in_checking);
    // Inflates the pending-review stub over the normal layout; the header, back button, reminder
    // button and message all come from this inflated view.
    final View viewRoot = ((ViewStub) ViewUtil.findView(this, R.id.vs_checking)).inflate();
    setStatuesBar(ViewUtil.findView(viewRoot, R.id.rl_title_view));
    TextView tvTitle = (TextView) ViewUtil.findView(viewRoot, R.id.tv_title);

    tvTitle.setText(isThread ? "帖子待审核" : "回复待审核");
    ViewUtil.findView(viewRoot, R.id.btn_back, this);

    final ImageView ivHead = (ImageView) ViewUtil.findView(viewRoot, R.id.iv_head);
    // The tag holds the reminder tap counter, starting at 0.
    ivHead.setTag(0);

    // 根据是不是作者是否显示规则按钮
    ViewUtil.findView(this, R.id.btn_rule, this).setVisibility(isAuthor ? View.VISIBLE : View.GONE);

    // 非作者显示另外的提示文字
    final TextView tvMsg = (TextView) ViewUtil.findView(viewRoot, R.id.tv_msg);
    tvMsg.setText(isAuthor ? strings[0] : "纳尼!页面居然不见了?!\n造造审核一下,木有问题就放出来哈!");
    ViewUtil.findView(viewRoot, R.id.btn_cui, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each tap bumps the counter and cycles the avatar level and message through index times %
        // 3; for example the first tap shows strings[1] and the third returns to strings[0], so
        // the string array needs at least three entries.
        int times = ListUtils.parseInt(ivHead.getTag().toString(), 0) + 1;
        ivHead.setImageLevel(times % 3);
        tvMsg.setText(strings[times % 3]);
        ivHead.setTag(times);

        if (!isCuiCuiRunning) {
          sendCuiCuiRequest();
        } else {
          Log.d("test3", "已经运行,忽略");
        }
      }
    }).setVisibility(isAuthor ? View.VISIBLE : View.GONE);
  }

  /**
   * Posts tid and mInitPid to the reminder endpoint; errors are swallowed by returning true, and
   * the running flag is reset in onFinally whether the call succeeds or fails.
   */
  private void sendCuiCuiRequest() {
    isCuiCuiRunning = true;
    new RequestTask(null).execute(getApplicationContext(), new RequestCallback() {
      @Override public String requestHttp() {
        ArrayMap<String, String> params = new ArrayMap<>(2);
        params.put("tid", mTid + "");
        params.put("pid", mInitPid + "");

        return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.CUI, params);
      }

      @Override public boolean onError(int errorCode, String msg) {
        return true; // 消化掉错误
      }

      @Override public void onFinally() {
        isCuiCuiRunning = false;
        super.onFinally();
      }
    });
  }

  /**
   * True only when the first row is a non-null post whose isFirstFloor is true; an empty or null
   * list gives false.
   */
  private boolean isFirstPage(List<PoPostData> datas) {
    if (ListUtils.isNotEmpty(datas)) {
      PoPostData item = datas.get(0);
      return item != null && item.isFirstFloor();
    }
    return false;
  }

  /**
   * Rebuilds the current data with noLog true, which marks recommendations hidden in the builder
   * and puts every recommended reply inline instead of the two-item fold.
   */
  public void exportRecommend() {
    reflashViewInNormal(mPoPost, false, true);
  }

  /**
   * Builds the row list from a loaded PoPost: the page's posts, then optional recommended replies
   * and the best answer inserted after the first post, with adPosition counting the inserted rows
   * so the ad lands after them.
   */
  private void reflashViewInNormal(PoPost poPost, boolean isReflashHeaderStatus, boolean noLog) {
    int adPosition = -1;
    mPage = poPost.page;

    // 达到轻中，显示只看楼层：全部楼层
    if (4 == (mPoPost.status & 4)) {
      mPostTypeUsefulRb.setText(R.string.post_title_floor);
    }

    // Rounds up: count 45 with limit 20 gives 45 / 20 = 2, and the remainder 5 bumps it to 3
    // pages.
    mPageCount = poPost.count / poPost.limit;

    mPageCount = poPost.count % poPost.limit != 0 ? ++mPageCount : mPageCount;
    mFloorCount = poPost.count;
    mPostDetailBuilder.displayMode = mPostType;

    if (POST_TYPE_ALL == mPostType) {
      // The thread header data is only set in the all-posts view.
      mPostDetailBuilder.setPost(poPost);
    }

    List<PoPostData> datas = new ArrayList<>();
    datas.addAll(poPost.data);

    // adPosition starts at -1 and becomes 0 only when the page starts with the first floor; each
    // inserted row below shifts it by one.
    if (isFirstPage(datas)) {
      // 第一页 楼主的帖子才显示
      adPosition = 0;
    }

    // Guess-you-like is wired only when the thread has a forum id and the page holds a single post
    // written by the current user; the floating hint is considered only right after posting.
    if (mPoPost != null && mPoPost.fid != 0 && datas.size() == 1 && datas.get(0).authorid == spfUtil.getUid()) {
      mPostDetailBuilder.setGuessYouLikeId(mPoPost.fid);
      if (isFromSendPost) {
        needToShowGuessYouLike();
      }
    }

    // 第一页,第一帖,标题 (全部回复)
    if (datas.size() > 1 && isFirstPage(datas)) {
      // Labels the first ordinary reply before any inserts, so the title stays on that reply even
      // after rows are added in front of it.
      datas.get(1).setClassTitle("全部回复");
    }

    mPostDetailBuilder.setRecommendHidden(noLog);

    if (mPostType == POST_TYPE_ALL && ListUtils.isNotEmpty(poPost.recommend) && isFirstPage(datas)) {
      // ===== 第一页,第一帖,标题 (推荐回复)
      for (PoPostData poPostData : poPost.recommend) {
        // Recommended replies get floor 0, so they don't count as real floors for the floor-based
        // paging below.
        poPostData.floor = 0;
      }
      poPost.recommend.get(0).setClassTitle("推荐回复");

      // 当有两个以上推荐回复时，显示收缩折叠空间，否则把推荐回复列入全部回复处
      if (!noLog && poPost.recommend.size() > 2) {
        datas.add(1, poPost.recommend.get(0));
        adPosition++;
        int position = 2;
        if (poPost.recommend.size() > 1) {
          datas.add(position, poPost.recommend.get(1));
          adPosition++;
          position++;
        }

        datas.get(position - 1).recommondReplyCount = poPost.recommend.size();
      } else {
        // Otherwise all recommendations go in at row 1; for example two recommendations move
        // adPosition from 0 to 2.
        datas.addAll(1, poPost.recommend);
        adPosition += poPost.recommend.size();
      }
    }

    if (mPostType == POST_TYPE_ALL && poPost.best != null && isFirstPage(datas)) {
      // 最佳答案不限制轻中是否显示
      datas.add(1, postBest2PoPostData(poPost.best));
      adPosition++;
    }

    // The ad slot applies only when the page begins with the first floor; any other page gets -1.
    mPostDetailBuilder.setAdPosition(isFirstPage(datas) ? adPosition : -1);

    LogUtil.log("test2", "adPosition: " + adPosition);

    // 楼层变换时更新楼层信息
    if (!datas.isEmpty()) {
      // After this line mFloor is the first row's floor, so later onRefresh/onMore calls take the
      // floor branch whenever that floor is nonzero.
      mFloor = datas.get(0).floor;
    }

    // 非倒序、1楼、1页
    mPostDetailBuilder.canReply = POST_TYPE_DAOXU != mPostType && 1 == mFloor && 1 == poPost.page;

    // 如果是投票贴，则去请求投票的数据
    if (mPostDetailBuilder.canReply && poPost.special == 1) {
      getVoteData();
      mPostDetailBuilder.voteListener = new CommunityVoteItemView.OnVoteListener() {
        @Override public void voteSuccess(List<PoVote.Polloptions> options, boolean replyAfterVote) {
          showToast("投票成功！");
          StatisticsUtil.onEvent("postdetail", "帖子操作", "参加投票");

          if (replyAfterVote) {
            CommunityPostReplyActivity.launchForResult(getContext(), mTid, 0, null, true, 114);
          }
          getVoteData();
        }

        @Override public void voteResult() {}
      };
    }

    mAdapter.updateData(datas);

    // Only on non-footer loads: the reply count excludes the first floor, for example count 57
    // shows "56 回复".
    if (isReflashHeaderStatus && mPoPost != null && !mPoPost.data.isEmpty()) {
      tvReply.setText((mPoPost.count - 1) + " 回复");
      // 第一页
      if (!hasPairseInited) {
        hasPairseInited = true; // 设定了就不管了
        // 顶操作
        PoPostData data = mPoPost.data.get(0);
        setBtnPraise(data.useful, data.isMyUseful());
      }
    }
    // 只有第一页才拉取打赏信息
    if (isFirstPage(datas)) {
      getRewardInfo(mTid);
    }
  }

  /**
   * Uses the progress dialog, parses the raw response into the builder's vote, swallows errors by
   * returning true and always redraws the list in onFinally.
   */
  private void getVoteData() {
    new RequestTask(mDialog).execute(getContext(), new RequestCallback() {
      @Override public String requestHttp() {
        Map<String, String> params = new ArrayMap<>(1);
        params.put("tid", String.valueOf(mTid));
        return HttpClient.getInstance(getContext()).doGet(ApiUrls.VOTE_DETAIL, params);
      }

      @Override public void onSuccess(String result) {
        mPostDetailBuilder.vote = JsonUtil.fromJson(result, PoVote.class);
      }

      @Override public boolean onError(int errorCode, String msg) {
        return true;
      }

      @Override public void onFinally() {
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Copies the best answer's fields into a list row; floor keeps its default value and the row
   * gets its own section title.
   */
  private PoPostData postBest2PoPostData(PoPost.PostBest best) {
    PoPostData data = new PoPostData();
    data.fid = best.fid;
    data.pid = best.pid;
    data.subject = best.subject;
    data.message = best.message;
    data.author = best.author;
    data.authorid = best.authorid;
    data.timestamp = best.timestamp;
    data.useful = best.useful;
    data.setClassTitle("悬赏贴-最佳答案");
    return data;
  }

  /**
   * 设置PopupWindow
   */
  private void showPop() {
    // Menu ids: 1 share, 2 collect (login first for visitors), 3 floor jump, 4 toggle reverse
    // order, 5 copy link.
    PostDetailTopMenuHelper.showMenu(this, mPullToRefreshView, mPostType, new PostDetailTopMenuHelper.OnMenuItemClick() {
      @Override public void onMenuItemClick(PostDetailTopMenuHelper.MenuItem2 item) {
        switch (item.id) {
          case 1:
            StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "分享");
            share();
            break;
          case 2:
            StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "收藏");
            if (spfUtil.isVisitor()) {
              LoginUtil.startLogin(CommunityPostDetailActivity.this, true);
            } else {
              collectPost();
            }
            break;
          case 3:
            StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "楼层直达");
            showFloor();
            break;
          case 4:
            StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "倒序浏览");
            if (mPoPost != null) {
              // Toggles between POST_TYPE_ALL and POST_TYPE_DAOXU; from any other filter it goes
              // to POST_TYPE_ALL. mFloor reset makes the reload use page mode.
              mPostType = POST_TYPE_ALL == mPostType ? POST_TYPE_DAOXU : POST_TYPE_ALL;
              mFloor = 0;
              getData(false);
            }
            break;

          case 5:
            StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "复制帖子链接");
            if (mTid != 0) {
              ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
              // Uses fid 0 for the address when the thread has not loaded.
              cmb.setText(getPostUrlAddress(mTid, mPoPost != null ? mPoPost.fid : 0));
              showToast("已复制到剪贴板");
            }
            break;
        }
      }
    });
  }

  /**
   * 分享
   */
  private void share() {
    if (mPoPost == null) {
      showToast(R.string.share_no_content);
      return;
    }
    try {
      // Scans the first post's message parts in order, taking the first image URL and the first
      // text line; parts with an empty type are skipped.
      List<PoPostData.PostMessage> postMsgs = mPoPost.data.get(0).message;
      String imgUrl = null;
      String picContent = null;
      for (PoPostData.PostMessage postMessage : postMsgs) {
        if (TextUtils.isEmpty(postMessage.type)) continue;
        // 分享第一张图片
        if (TextUtils.isEmpty(imgUrl) && "img".equals(postMessage.type)) {
          imgUrl = postMessage.content;
        }
        // 分享第一行文字为内容
        if (TextUtils.isEmpty(picContent) && "text".equals(postMessage.type)) {
          picContent = postMessage.content;
        }
      }
      if (TextUtils.isEmpty(picContent)) {
        picContent = "";
      }
      StringBuilder sb = new StringBuilder();
      sb.append("【");
      // A subject over 140 chars is cut to 135 plus "..." and the text is dropped; otherwise the
      // text is cut so the two fit, for example subject 40 and text 200 gives text of 95 chars
      // plus "...".
      if (mPoPost.subject.length() > SINA_MAX_LEGTH) {
        sb.append(mPoPost.subject.subSequence(0, SINA_MAX_LEGTH - 5));
        sb.append("...");
        sb.append("】");
      } else {
        sb.append(mPoPost.subject);
        sb.append("】");
        if (picContent.length() > (SINA_MAX_LEGTH - mPoPost.subject.length())) {
          picContent = picContent.substring(0, SINA_MAX_LEGTH - mPoPost.subject.length() - 5) + "...";
        }
        sb.append(picContent);
      }
      String mContent = getPostUrlAddress(mTid, mPoPost.fid);

      // A fixed image URL is used when the post has no image.
      if (imgUrl == null) {
        // 默认图片URL
        imgUrl = "http://imgshare.forum.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg";
      }
      ShareCrazy.showShareDialog(getContext(), mPoPost.subject, sb.toString(), imgUrl, mContent,
          new ShareContentCustomizeCallback() {

            // Picks a statistics label from the chosen platform's name; platforms not listed keep
            // the WeChat label.
            @Override public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
              // 分享平台统计
              String weixin = getResources().getString(R.string.share_plat_wechat);
              if (Wechat.NAME.equals(platform.getName())) {
                // weixin
                weixin = getResources().getString(R.string.share_plat_wechat);

              } else if (WechatMoments.NAME.equals(platform.getName())) {
                // weixin_friend
                weixin = getResources().getString(R.string.share_plat_wechatmoments);

              } else if (SinaWeibo.NAME.equals(platform.getName())) {
                // sinaweibo
                weixin = getResources().getString(R.string.share_plat_sinaweibo);

              } else if (QZone.NAME.equals(platform.getName())) {
                // qzone
                weixin = getResources().getString(R.string.share_plat_qzone);
              }
              MobclickAgent.onEvent(CommunityPostDetailActivity.this, weixin);
            }
          }, "帖子");
    } catch (Exception e) {
      Log.e(TAG, "share error=> " + e.toString());
    }
  }

  /**
   * 获取帖子url
   */
  private String getPostUrlAddress(int tid, int fid) {
    // One fid gets its own address form; every other thread uses BBS_URL plus
    // "thread-<tid>-1-1.html", for example tid 123 gives "thread-123-1-1.html".
    if (fid == 1929) {
      return "http://www.forum.example/ivf/bbs/" + tid;
    }
    return ApiUrls.BBS_URL + "thread-" + tid + "-1-1.html";
  }

  /**
   * 收藏
   */
  private void collectPost() {
    // Sends a PUT with idtype "tid", the subject as title and the thread id; success shows the
    // collect dialog with the reward offer.
    if (mPoPost != null) {
      new RequestTask(mDialog).execute(this, new RequestCallback() {
        @Override public String requestHttp() {
          Map<String, String> params = new ArrayMap<>(3);
          params.put("idtype", "tid");
          params.put("title", mPoPost.subject);
          params.put("id", String.valueOf(mTid));
          return HttpClient.getInstance(CommunityPostDetailActivity.this).doPut(ApiUrls.COLLECT, params);
        }

        @Override public void onSuccess(String result) {
          showCollectSuccessDialog();
        }

        @Override public boolean onError(int errorCode, String msg) {
          return false;
        }
      });
    }
  }

  private void showCollectSuccessDialog() {
    CommonDialogStyle2Fragment fragment = new CommonDialogStyle2Fragment();
    fragment.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
      @Override public void onButtonClick(CommonDialogStyle2Fragment customDialog, boolean isResultConfirm) {
        // false：点击“去打赏”按钮
        if (!isResultConfirm) {
          RewardPostActivity.launchForResult(CommunityPostDetailActivity.this, mTid, mPoPost.subject, mPoPost.author,
              mPoPost.authorid, REQUEST_CODE_RELOAD_REWARD_INFO);
        }
      }
    });
    fragment.setTitle("已成功收藏").setMessage("写的这么好,打赏鼓励一下楼主吧").setLeftButtonText("")
        .setRightButtonText("去打赏")
        .setShowExitBtn(true)
        .setShowPicRes(R.drawable.common_img_forbox_positive)
        .show(getSupportFragmentManager(), "CollectSuccess");
  }

  /**
   * 楼层直达
   */
  private void showFloor() {
    // Opens a full-screen dialog that shows the total floor count and accepts a floor number to
    // jump to.
    if (mPoPost != null) {
      final Dialog dialog = new Dialog(this, R.style.DialogFullScreen2);
      LinearLayout layout =
          (LinearLayout) getLayoutInflater().inflate(R.layout.layout_floor_selector, null);
      final EditText et = (EditText) ViewUtil.findView(layout, R.id.content_edt);
      Button cancel = (Button) ViewUtil.findView(layout, R.id.cancle_btn);
      Button confirm = (Button) ViewUtil.findView(layout, R.id.confirm_btn);
      TextView tvCurrent = (TextView) ViewUtil.findView(layout, R.id.tv_current);
      tvCurrent.setText("总共 " + mPoPost.count + " 楼");
      dialog.setContentView(layout);
      dialog.show();
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
        }
      });
      confirm.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Empty input or a number above mFloorCount shows the floor error toast and keeps the
          // dialog open.
          if (TextUtils.isEmpty(et.getText().toString().trim()) || Integer.valueOf(et.getText().toString().trim()) > mFloorCount) {
            showToast(R.string.post_detail_floor_error);
          } else {
            NetworkUtil.hideKeyboard(et, CommunityPostDetailActivity.this);
            tiaolou(Integer.valueOf(et.getText().toString().trim()), 0);
            dialog.dismiss();
          }
        }
      });
    }
  }

  /**
   * 跳转到指定楼层
   */
  private void tiaolou(final int floor, final int pid) {
    // Jumps to a floor or, when pid is nonzero, to that post; the filter is forced to
    // POST_TYPE_ALL because the jump target is a floor of the whole thread.
    mRefreshImg.startAnimation(mRefreshAnimation);
    mPostType = POST_TYPE_ALL;

    new RequestTask(null).execute(this, new TypedRequestCallback() {
      @NonNull @Override public Type getType() {
        return new TypeToken<BaseFiled<PoPost>>() {
        }.getType();
      }

      @Override public void onSuccess(Object result) {
        BaseFiled<PoPost> filed = (BaseFiled<PoPost>) result;
        handleData(filed);
      }

      public void handleData(BaseFiled<PoPost> filed) {
        // Passes false so the reply count and praise button are not refreshed from this result.
        reflashViewByData(filed, false);
      }

      @Override
      public String requestHttp() {
        Map<String, String> params = new ArrayMap<>(5);
        params.put("tid", String.valueOf(mTid));
        params.put("limit", String.valueOf(LIMIT));
        params.put("see", String.valueOf(mPostType));
        // A nonzero pid takes precedence and the floor is not sent.
        if (pid != 0) {
          params.put("pid", String.valueOf(pid));
        } else {
          params.put("tofloor", String.valueOf(floor));
          params.put("isfloor", String.valueOf(1));
        }

        return HttpClient.getInstance(CommunityPostDetailActivity.this).doGet(ApiUrls.POST_DETAIL, params);
      }

      // Unlike getData, this does not complete the header or footer pull, and it does not show the
      // retry view on error.
      @Override public void onFinally() {
        mAdapter.notifyDataSetChanged();
        mListViewPost.setSelection(0);
        showGuideIfNeed();
        clearAnimation();
      }

    });
  }

  private void clearAnimation() {
    // The Timer runs on its own thread, so the view changes are posted back with runOnUiThread;
    // the 500 ms delay keeps the spinner visible briefly.
    new Timer().schedule(new TimerTask() {
      public void run() {
        runOnUiThread(new Runnable() {
          public void run() {
            mRefreshImg.clearAnimation();
            mRefreshLayout.setVisibility(View.GONE);
          }
        });
      }
    }, 500);
  }

  public void reloadThisPage() {
    getData(false);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.log("test", "onActivityResult");
    if (RESULT_OK == resultCode) {
      switch (requestCode) {
        case 114:
          LogUtil.log("test", "POST_REPLY");
          // Only a reply result with extra_boolean true is handled: the result is passed back to
          // this activity's caller, the list reloads when the current page is not full, and the
          // rename tip is checked again.
          if (data.getBooleanExtra("extra_boolean", false)) {
            setUpQuickReplyResult();

            LogUtil.log("test", "POST_REPLY  true");
            if (isReplyPostInCurrentPage()) {
              getData(false);
            }

            showRenameOrEnableNotificationDialogIfNeed();
          }
          break;
        case 126:
          // Request code 126 reloads from page 1 in page mode.
          mPage = 1;
          mFloor = 0;
          getData(false);
          break;

        case REQUEST_CODE_RELOAD_REWARD_INFO:
          getRewardInfo(mTid);
          break;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /***
   * 通知快速回复页面成功回复了
   */
  private void setUpQuickReplyResult() {
    Intent intent = new Intent();
    intent.putExtra("tid", mTid);
    if (mPoPost != null && ListUtils.isNotEmpty(mPoPost.data)) {
      // The first post's timestamp goes with the tid when the posts are loaded.
      intent.putExtra("timestamp", mPoPost.data.get(0).timestamp);
    }
    setResult(RESULT_OK, intent);
  }

  /***
   * 当前页是否可以加载回复结果
   */
  private boolean isReplyPostInCurrentPage() {
    // The current page has room for a new reply when it holds fewer than LIMIT rows, for example
    // 12 rows < 20 gives true.
    return mAdapter != null && mAdapter.getCount() < LIMIT;
  }

  @Override public void onRefresh() {
    // 刷新 从第一页开始刷新
    if (mFloor == 0) {
      if (mPage > 1) {
        mPage--;
      } else {
        mPage = 1;
      }
      getData(false);
    } else {
      if (mFloor > 1) {
        mFloor = mFloor > LIMIT ? mFloor - LIMIT : 1;
        getData(false);
      } else {
        showToast("已经是第一页");
        setHeadRefreshComplete();
      }
    }
  }

  @Override public void onMore() {
    // In page mode the next page is loaded until mPage equals mPageCount, and a page past the
    // count wraps to 1. In floor mode the start moves by LIMIT while it stays below the post
    // count, for example 21 with 57 posts becomes 41, and 41 stops because 61 is not below 57.
    if (mFloor == 0) {
      if (mPage == mPageCount) {
        showMsgAndClearAnimationDelay("已经是最后一页");
        setFooterRefreshComplete();
      } else {
        mPage++;
        mPage = mPage > mPageCount ? 1 : mPage;
        getData(true);
      }
    } else {
      if (mFloor + LIMIT < mFloorCount) {
        mFloor += LIMIT;
        getData(true);
      } else {
        showMsgAndClearAnimationDelay("已经是最后一页");
        setFooterRefreshComplete();
      }
    }
  }

  /**
   * Shows the spinner for 1.5 s, then starts its 500 ms clear and shows the message, so the
   * end-of-list pull still gets brief loading feedback.
   */
  private void showMsgAndClearAnimationDelay(final String msg) {
    mRefreshLayout.setVisibility(View.VISIBLE);
    mRefreshImg.startAnimation(mRefreshAnimation);
    mRefreshImg.postDelayed(new Runnable() {
      @Override public void run() {
        clearAnimation();
        showToast(msg);
      }
    }, 1500);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    BzAgent.track(this, "内容");

    // 上传广告统计数据
    if (mPostDetailBuilder != null) {
      Advertise ad = mPostDetailBuilder.getAdvertise();
      if (ad != null) {
        AdStatistics adStatistics = new AdStatistics(1, ad.id, DateUtil.formatDate(DateUtil.now()));
        LogUtil.log("AdStatistics", "PostDetailActivity : " + adStatistics.toString());
        ListUtils.saveStatistics(adStatistics, spfUtil);
      }
    }
  }

  @Override public void onBackPressed() {
    doBack();
  }

  private void doBack() {
    // 如果MainActivity 存在，说明是从首页进来的，直接关闭就好了
    if (!ActivityStack.getInstance().hasActivity("MainActivity")) {
      startActivity(new Intent(this, WelcomeActivity.class));
    }

    super.onBackPressed();
  }

  @Override public void onFooterRefresh(PullToRefreshView view) {
    onMore();
  }

  @Override public void onHeaderRefresh(PullToRefreshView view) {
    onRefresh();
  }
}
