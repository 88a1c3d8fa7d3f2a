/*
 * Shows one forum thread as a paged list of floors and handles the actions on it: filtering,
 * reverse order, jumping to a floor, sharing, favoriting, praising and replying. Every load goes
 * through loadPosts, which builds the request from tid, viewMode and a starting floor and runs a
 * LoadPostCallback. That callback writes back post, currentPage and replyCount. The paging
 * handlers, the praise and favorite callbacks, sharing and the jump-to-floor dialog then read
 * those fields. Pages step 20 floors at a time, forward from floor 1, or backward from replyCount
 * when viewMode is 5. initViews must run in onCreate before the first loadPosts, because the
 * callback writes into the views it creates.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.po.BaseFiled;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.forum.MActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.PostDetailBuilder;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoPost;
import com.evnotra.forum.po.PoPostData;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.ShareHelper;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.views.PullDownRefreshView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PostDetailActivity extends MActivity implements View.OnClickListener,
    PullDownRefreshView.PullDownListener {

  PullDownRefreshView pullRefreshView;
  ListView listView = null;
  CommonAdapter<PoPostData> adapter = null;
  /**
   * Row builder for the list; each successful load sets its mPoPost to the newly parsed thread.
   */
  PostDetailBuilder postFloorAdapter = null;
  ProgressDialog progressDialog = null;
  ImageButton praiseButton = null;
  RadioButton usefulButton = null;
  private Button moreMenuButton;
  private PopupWindow moreMenuPopup;
  Dialog goFloorDialog;

  private LinearLayout headerView = null;
  TextView headerContentText = null;
  TextView praiseNumText;
  private SharedPreferencesUtil sharedPreferences = null;

  /**
   * Null until the first successful load; sharing, the praise request and the floor count in the
   * jump dialog all check for null before using it.
   */
  PoPost post = null;

  int tid;
  /**
   * Mode value sent with every request: 1 is the default and comes from rl_all, 2 from
   * rl_original, 3 or 4 from rl_useful, and 5 means reverse order, as tested by isReverseOrder.
   */
  int viewMode = 1;
  String pendingText = null;
  /**
   * When false, leaving the page opens EntranceActivity first; it is read from the launching
   * intent with a default of true.
   */
  private boolean showEntrance = true;

  // 当前楼层记录
  int currentPage = 1;
  /**
   * Total floor count from the last successful load; reverse paging starts at this value and
   * onRefresh never asks for a floor above it.
   */
  int replyCount = 0;

  /**
   * Copies the best-answer fields into an ordinary floor so the same row builder can draw it. The
   * list passed in is changed in place and returned.
   */
  final List<PoPostData> insertBestPost(PoPost.PostBest pb, List<PoPostData> userPoList) {

    PoPostData pd = new PoPostData();
    pd.fid = pb.fid;
    pd.pid = pb.pid;
    pd.subject = pb.subject;
    pd.message = pb.message;
    pd.author = pb.author;
    pd.authorid = pb.authorid;
    pd.dateline = pb.dateline;
    pd.useful = pb.useful;

    // Index 1 places it right after the first floor, so the list must hold at least one item;
    // LoadPostCallback checks this before calling.
    userPoList.add(1, pd);
    return userPoList;
  }

  /**
   * Restarts at the first floor in the order of the new mode. For example, with mode 5 and
   * replyCount 57 it loads from floor 57; any other mode loads from floor 1.
   */
  private void switchViewMode(int mode) {
    viewMode = mode;
    loadPosts(isReverseOrder() ? replyCount : 1);
  }

  final void loadPosts(int page) {

    // Shown before every request; LoadPostCallback.onPost dismisses it on success, on error and on
    // a null result.
    progressDialog.show();
    String url = HttpClientUtils.jointParams(HttpUrlParas.POST_LIST,
        ParamsHelper.postDetail(tid, viewMode, page));
    doAsync(new LoadPostCallback(
        PostDetailActivity.this, url, page)
    );
  }

  private void initViews() {

    progressDialog = new DefineProgressDialog(this, "请求中...");

    pullRefreshView = (PullDownRefreshView) ViewUtils.findView(this, R.id.listview);
    pullRefreshView.setOnPullDownListener(this);
    // 获取ListView对象
    listView = pullRefreshView.getListView();
    listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    listView.setDividerHeight(2);
    listView.setCacheColorHint(Color.TRANSPARENT);

    // The builder gets tid now and receives the thread data later, when the first load finishes.
    postFloorAdapter = new PostDetailBuilder(PostDetailActivity.this, tid);
    adapter = new CommonAdapter<PoPostData>(getLayoutInflater(),
        postFloorAdapter);

    headerView = (LinearLayout) getLayoutInflater().inflate(
        R.layout.layout_post_detai_header, listView, false);

    headerContentText = (TextView) headerView
        .findViewById(R.id.post_detail_header_content_txt);

    // The header is added before setAdapter because older ListView versions reject addHeaderView
    // once an adapter is set.
    listView.addHeaderView(headerView);
    listView.setAdapter(adapter);
    startRefresh();

    ViewUtils.findViewAndClick(this, R.id.rl_all, this);
    ViewUtils.findViewAndClick(this, R.id.rl_original, this);
    usefulButton = (RadioButton) ViewUtils.findViewAndClick(this, R.id.rl_useful, this);
    ViewUtils.findViewAndClick(this, R.id.btn_back, this);
    moreMenuButton = (Button) ViewUtils.findViewAndClick(this, R.id.btn_more_menu, this);
    // moreMenuPopup 在onClick里被创建
    ViewUtils.findViewAndClick(this, R.id.img_go_top, this);

    praiseButton = (ImageButton) ViewUtils.findViewAndClick(this, R.id.btn_praise, this);
    praiseNumText = (TextView) ViewUtils.findView(this, R.id.tv_praise_num);
    ViewUtils.findViewAndClick(this, R.id.btn_reply, this);
  }

  private void startRefresh() {

    pullRefreshView.onLoadResult(false, 1);
    pullRefreshView.showLoadMore();
    pullRefreshView.enableScroll();
  }

  private void showGoFloorDialog() {

    // Built only once and then reused, so the floor count text and the confirm listener keep the
    // value of post.count from when the dialog was first opened.
    if (null == goFloorDialog) {

      LayoutInflater inflater =
          LayoutInflater.from(PostDetailActivity.this);
      View goFloorView = inflater.inflate(R.layout.d_go_floor,
          null);

      TextView tv = (TextView) goFloorView.findViewById(R.id.tv_floor_count);
      int floorCount = 0;
      if (post != null) {
        floorCount = post.count;
      }
      tv.setText("总共" + floorCount + "楼");

      EditText goEdit = (EditText) goFloorView.findViewById(R.id.et_input);

      goFloorView.findViewById(R.id.btn_cancel).setOnClickListener(
          new GoFloorCancelListener(this, goEdit)
      );

      goFloorView.findViewById(R.id.btn_confirm).setOnClickListener(
          new GoFloorConfirmListener(this, goEdit, floorCount)
      );

      goFloorDialog =
          new Dialog(PostDetailActivity.this);
      goFloorDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
      goFloorDialog.setContentView(goFloorView);

      // 去掉系统自带的title
      goFloorDialog.findViewById(android.R.id.title).setVisibility(View.GONE);

    }

    goFloorDialog.show();
  }

  private void showMoreMenu() {

    // Created on first use; its buttons are routed to this activity's onClick, which dismisses the
    // popup before acting.
    if (null == moreMenuPopup) {
      View menuPopupView = LayoutInflater.from(this).inflate(
          R.layout.l_more_menu, null);

      ViewUtils.findViewAndClick(menuPopupView, R.id.btn_share, this);
      ViewUtils.findViewAndClick(menuPopupView, R.id.btn_forv, this);

      ViewUtils.findViewAndClick(menuPopupView, R.id.btn_go_floor, this);
      ViewUtils.findViewAndClick(menuPopupView, R.id.btn_view_desc, this);
      ViewUtils.findViewAndClick(menuPopupView, R.id.btn_copy_url, this);

      // The last argument makes the popup focusable. The background drawable set next lets touches
      // outside the popup dismiss it.
      moreMenuPopup = new PopupWindow(menuPopupView,
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
      moreMenuPopup.setBackgroundDrawable(new ColorDrawable(getResources()
          .getColor(R.color.transparent)));
      moreMenuPopup.setTouchable(true);
      moreMenuPopup.setOutsideTouchable(true);
    }

    int xoff = DensityUtil.dip2px(this, 5f);
    // -200 px moves the popup left of the anchor button, and the value named xoff is passed as the
    // vertical offset, placing the popup 5 dp below the button.
    moreMenuPopup.showAsDropDown(moreMenuButton, -200, xoff);
  }

  @Override
  public void onRefresh() {

    // Steps one page of 20 floors back in the current order, then clamps the result to
    // 1..replyCount. Forward with currentPage 41 gives 21. Reverse with currentPage 100 gives 120,
    // which is cut to 110 if replyCount is 110.
    int pageInterval = isReverseOrder() ? -1 : 1;
    int p = currentPage - pageInterval * 20;
    p = p >= 1 ? p : 1;
    p = p > replyCount ? replyCount : p;

    loadPosts(p);
  }

  @Override
  public void onLoadMore() {
    // 加载更多
    int pageInterval = isReverseOrder() ? -1 : 1;
    // Moves one page of 20 floors on in the current order, for example from 41 to 61 going forward
    // or from 100 to 80 in reverse. Math.max stops a reverse step from going below floor 1, and
    // nothing is requested once the view reports it has reached the end.
    if (!pullRefreshView.isEnding()) {
      loadPosts(Math.max(1, currentPage + pageInterval * 20));
    }
    pullRefreshView.updateFooterText();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // After a successful reply the count grows by one before reloading, so reverse mode starts at
    // the new last floor.
    if (resultCode == MyActivityResultCode.SUCCESS) {
      switch (requestCode) {

        case MyActivityResultCode.POST_REPLY:
          replyCount++;
          switchViewMode(viewMode);
          break;

        default:
          break;
      }
    }

    // Checked apart from the result code: returning from this request marks the user as logged in
    // and redraws the rows.
    if (requestCode == MyActivityResultCode.IMG_DETAILS) {
      sharedPreferences.setLoggedIn(true);
      adapter.notifyDataSetChanged();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    exitPage();
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_back:
        exitPage();
        break;
      case R.id.img_go_top:
        listView.setSelection(0);
        break;

      case R.id.btn_share:
        moreMenuPopup.dismiss();
        sharePost();
        break;

      case R.id.btn_forv:
        MobclickAgent.onEvent(this, "2_0_收藏");
        moreMenuPopup.dismiss();
        favoriteThread();
        break;

      case R.id.btn_go_floor:
        moreMenuPopup.dismiss();
        showGoFloorDialog();
        break;

      case R.id.btn_view_desc:
        moreMenuPopup.dismiss();
        String str = "";
        int mode = 1;

        // The button label holds the current state. If it shows the reverse label, the page
        // switches to mode 5 and the label flips to the forward label; otherwise it goes back to
        // mode 1.
        if ("倒序浏览".equals(((Button) v).getText())) {
          str = "顺序浏览";
          mode = 5;
        } else {
          str = "倒序浏览";
          mode = 1;
        }
        ((Button) v).setText(str);
        switchViewMode(mode);
        break;

      case R.id.btn_copy_url:
        moreMenuPopup.dismiss();
        // tid is 0 when the intent carried no thread id, and then nothing is copied.
        if (tid != 0) {
          ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          cm.setText(HttpUrlParas.URL_HEAD_BBS + "thread-" + tid + "-1-1.html");
          showToast("已复制到剪贴板");
        }
        break;

      case R.id.btn_praise:
        onPraise();
        break;

      case R.id.btn_reply:
        MobclickAgent.onEvent(this, "2_0_回复");


        Intent intent = new Intent();

        // Logged-in users open the reply editor; its successful result is handled in
        // onActivityResult. Other users are sent to the login screen instead.
        if (LoginUtil.hasLogined(PostDetailActivity.this)) {

          intent.setClass(PostDetailActivity.this, PostReplyActivity.class);
          intent.putExtra("is_quote", false);// 非引用
          intent.putExtra("tid", tid);
          intent.putExtra("title", "发表回复");
          startActivityForResult(intent, MyActivityResultCode.POST_REPLY);

        } else {
          ToastUtils.showToast(PostDetailActivity.this, "请先登录再发表回复");
          intent.setClass(PostDetailActivity.this, LoginActivity.class);
          startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
        }
        break;

      case R.id.rl_all:
        MobclickAgent.onEvent(this, "2_0_只看全部");
        switchViewMode(1);
        break;

      case R.id.rl_original:
        MobclickAgent.onEvent(this, "2_0_只看楼主");
        switchViewMode(2);
        break;

      case R.id.rl_useful:
        MobclickAgent.onEvent(this, "2_0_只看有用");

        // Mode 4 is chosen when bit value 4 is set in the loaded thread's status; otherwise, or
        // before any load, mode 3 is used.
        int useFilterViewMode = (post != null && (post.status & 4) == 4) ? 4
            : 3;
        switchViewMode(useFilterViewMode);
        break;

      case R.id.btn_more_menu:
        showMoreMenu();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_detail);

    sharedPreferences = new SharedPreferencesUtil(this);
    if (getIntent() != null) {
      // Missing extras leave tid at 0 and showEntrance at true.
      tid = getIntent().getIntExtra("tid", 0);
      showEntrance = getIntent().getBooleanExtra("extra_boolean", true);
    }

    initViews();
    loadPosts(1);
  }

  private void onPraise() { // 赞帖子
    doAsync(
        new PraiseCallback(PostDetailActivity.this)
    );
    // The animation starts at once, whatever the praise request later returns.
    AnimationSet animationSet = createPraiseAnimation();
    praiseButton.startAnimation(animationSet);
  }

  private AnimationSet createPraiseAnimation() {

    // false gives each scale step its own interpolator. The duration set below applies 500 ms to
    // each step, so the button shrinks over 0–500 ms, grows over 500–1000 ms and settles back over
    // 1500–2000 ms, always scaling around its center.
    final AnimationSet animationSet = new AnimationSet(false);

    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1.2f, 0.8f,
        1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation2.setStartOffset(500);

    ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation3.setStartOffset(1500);

    animationSet.addAnimation(scaleAnimation1);
    animationSet.addAnimation(scaleAnimation2);
    animationSet.addAnimation(scaleAnimation3);
    animationSet.setDuration(500);
    return animationSet;
  }

  private boolean isReverseOrder() {
    return viewMode == 5;
  }

  // 以下是分享
  private void sharePost() {

    // 分享内容
    String content = "";
    String imgUrl = null;
    String title = "";
    ShareHelper shareUtil = null;

    // Nothing can be shared before the thread has loaded.
    if (null == post) {

      ToastUtils.showToastRes(this, R.string.share_no_content);
    } else {

      try {

        PoPostData poPostData = post.data.get(0);
        title = post.subject;
        content = poPostData.message.get(0).content;

        List<PoPostData.PostMessage> msgs = poPostData.message;

        // Every image message overwrites imgUrl, so the last one in the first floor wins; with
        // none, imgUrl stays null.
        for (PoPostData.PostMessage m : msgs) {
          if (!TextUtils.isEmpty(m.type) && m.type.equals("img")) {
            imgUrl = m.content;
          }
        }

        shareUtil = new ShareHelper(this, title, content, imgUrl, tid);
        shareUtil.show();

      } catch (Exception e) {
        Log.e("PostDetailActivity", "share is error. ==> " + e.toString());
      }
    }
  }

  private void favoriteThread() {
    progressDialog.show();

    doAsync(
        new FavoriteCallback(PostDetailActivity.this, HttpUrlParas.COLLECT, false)
    );
  }

  private void exitPage() {
    // Entered from somewhere other than the entrance page, so that page is opened before this one
    // finishes.
    if (!showEntrance) {
      // 不是从入口页进过来的，直接跳到入口页
      Intent intent = new Intent(PostDetailActivity.this, EntranceActivity.class);
      startActivity(intent);
    }
    PostDetailActivity.this.finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  /** 取一页楼（从第 page 楼起）；悬赏帖的最佳答案放在一楼之后 */
  static class LoadPostCallback extends AsyncTaskCallable<PoPost> {
    private final PostDetailActivity activity;
    private final String url;
    private final int page;

    LoadPostCallback(PostDetailActivity activity, String url, int page) {
      this.activity = activity;
      this.url = url;
      this.page = page;
    }

    @Override
    public PoPost onAsync() throws Exception {
      // Fetches the page as JSON and parses it as PoPost; a null response is passed on as null
      // rather than treated as an error.
      String result = HttpClientUtils.get(activity).doGet(url);
      return result == null ? null : GsonUtils.fromJson(result, PoPost.class);
    }

    @Override
    public void onPost(PoPost result) {
      // The progress dialog and pull-loading state are cleared first so they stop on every
      // outcome. On failure currentPage, replyCount and the list stay as they were.
      activity.progressDialog.dismiss();
      activity.pullRefreshView.finishLoading();
      if (result == null) {
        ToastUtils.showToastRes(activity, R.string.send_error);
        return;
      }
      if (result.error_code != 0) {
        ToastUtils.showToast(activity, result.error_message);
        return;
      }
      activity.post = result;
      activity.postFloorAdapter.mPoPost = result;
      activity.currentPage = page;
      activity.replyCount = result.count;
      // Treats missing data as an empty page, so the checks below never see null.
      List<PoPostData> floors = result.data == null ? new java.util.ArrayList<PoPostData>() : result.data;
      // The best answer is added only on the page that starts at floor 1 and only when that page
      // has a first floor to follow.
      if (result.best != null && page == 1 && floors.size() > 0) {
        floors = activity.insertBestPost(result.best, floors);
      }
      activity.adapter.setItems(floors);
      activity.adapter.notifyDataSetChanged();
      activity.headerContentText.setText(result.subject);
      if (floors.size() > 0) {
        activity.praiseNumText.setText(String.valueOf(floors.get(0).useful));
      }
      // Reverse order has more to load while the start floor is above 1. Forward order has more
      // while a further 20 floors fit: page 81 with count 100 gives 101 > 100, so the list ends.
      boolean more = activity.isReverseOrder() ? page > 1 : page + 20 <= result.count;
      activity.pullRefreshView.setEnding(!more);
      activity.pullRefreshView.onLoadResult(more, floors.size());
    }
  }

  /** 收藏帖子 */
  static class FavoriteCallback extends AsyncTaskCallable<BaseFiled> {
    private final PostDetailActivity activity;
    private final String url;
    private final boolean cancel;

    FavoriteCallback(PostDetailActivity activity, String url, boolean cancel) {
      this.activity = activity;
      this.url = url;
      this.cancel = cancel;
    }

    @Override
    public BaseFiled onAsync() throws Exception {
      // Uses an empty title if the favorite is requested before the thread has loaded.
      String title = activity.post == null ? "" : activity.post.subject;
      String result = HttpClientUtils.get(activity).executePost(url, ParamsHelper.collect(activity.tid, title));
      return result == null ? null : GsonUtils.fromJson(result, BaseFiled.class);
    }

    @Override
    public void onPost(BaseFiled result) {
      activity.progressDialog.dismiss();
      if (result == null) {
        ToastUtils.showToastRes(activity, R.string.send_error);
      } else if (result.error_code != 0) {
        ToastUtils.showToast(activity, result.error_message);
      } else {
        ToastUtils.showToast(activity, "收藏成功");
      }
    }
  }

  /** 赞楼主的一楼 */
  static class PraiseCallback extends AsyncTaskCallable<BaseFiled> {
    private final PostDetailActivity activity;

    PraiseCallback(PostDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public BaseFiled onAsync() throws Exception {
      PoPost post = activity.post;
      // Without a loaded first floor no request is sent, and onPost receives null and does
      // nothing.
      if (post == null || post.data == null || post.data.isEmpty()) {
        return null;
      }
      String result = HttpClientUtils.get(activity).executePost(HttpUrlParas.PRAISE,
          ParamsHelper.postPrise(activity.tid, post.data.get(0).pid, 1, post.special));
      return result == null ? null : GsonUtils.fromJson(result, BaseFiled.class);
    }

    @Override
    public void onPost(BaseFiled result) {
      if (result == null) {
        return;
      }
      if (result.error_code != 0) {
        ToastUtils.showToast(activity, result.error_message);
        return;
      }
      // On success the first floor's count and own-praise flag are updated locally, and the new
      // count is shown without a reload.
      PoPostData first = activity.post.data.get(0);
      first.useful++;
      first.my_useful = 1;
      activity.praiseNumText.setText(String.valueOf(first.useful));
    }
  }

  /** 跳楼：取消 */
  static class GoFloorCancelListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final EditText edit;

    GoFloorCancelListener(PostDetailActivity activity, EditText edit) {
      this.activity = activity;
      this.edit = edit;
    }

    @Override
    public void onClick(View v) {
      // Clearing the input means the reused dialog opens empty next time.
      edit.setText("");
      activity.goFloorDialog.dismiss();
    }
  }

  /** 跳楼：到第 n 楼（1 到总楼数） */
  static class GoFloorConfirmListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final EditText edit;
    private final int floorCount;

    GoFloorConfirmListener(PostDetailActivity activity, EditText edit, int floorCount) {
      this.activity = activity;
      this.edit = edit;
      this.floorCount = floorCount;
    }

    @Override
    public void onClick(View v) {
      int floor;
      try {
        // Empty or non-numeric input becomes 0, which the range check below rejects.
        floor = Integer.parseInt(edit.getText().toString().trim());
      } catch (NumberFormatException e) {
        floor = 0;
      }
      // Accepts only 1..floorCount. With floorCount 30, "45" is refused with a hint, while "12"
      // closes the dialog and loads the page starting at floor 12.
      if (floor < 1 || floor > floorCount) {
        ToastUtils.showToast(activity, "请输入1到" + floorCount + "之间的楼层");
        return;
      }
      activity.goFloorDialog.dismiss();
      activity.loadPosts(floor);
    }
  }
}
