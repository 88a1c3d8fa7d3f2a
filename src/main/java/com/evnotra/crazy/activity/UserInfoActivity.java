/*
 * Shows one user's profile page. The header holds the avatar, counts and medals, a list below
 * holds that user's posts one page at a time, and a bottom bar either opens profile editing for
 * yourself or follows and unfollows another user. onCreate reads the uid extra, builds the list
 * with three header views and a loading footer, and asks for the first page of posts. onResume
 * fetches the profile again whenever the uid is nonzero. Paging is driven from the scroll listener
 * through loadPost, which is guarded by needSkipThisCall using the shared hasLoadAll and
 * isLoadingInProcesses flags and the pageIndex counter. The profile result is kept in
 * mOtherUserInfo, and the click handlers, avatar viewer, admin dialog and bottom bar all read it,
 * so they act only after a profile request has succeeded.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.UserInfoAdapter;
import com.evnotra.crazy.communitys.FollowListActivity;
import com.evnotra.crazy.communitys.ImageBrowerActivity;
import com.evnotra.crazy.communitys.sister.SisterFragment;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.MyPost;
import com.evnotra.crazy.entity.OtherUserInfo;
import com.evnotra.crazy.entity.UserLoginInfo;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonSheetDialogFragment;
import com.evnotra.crazy.fragments.dialog.UserInfoDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.lib.utilandview.view.PullZooInListView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseFragmentActivity {

    /**
     * Sent as the "limit" parameter of every post request; it does not decide when paging ends,
     * because only an empty page does.
     */
    private static final int DEFAULT_PAGESIZE = 20;
    /**
     * Both values are sent as they are in the "sortby" parameter. The sort sheet maps option 0 to
     * SORTBY_VIEWS and option 1 to SORTBY_DATE.
     */
    private final static int SORTBY_DATE = 2;     // 按时间
    private final static int SORTBY_VIEWS = 4;    // 按浏览量

    private UserInfoAdapter mAdapter;
    private PullZooInListView mainListView;
    private TextView tvTitle, tvBottomLeft, tvBottomRight;
    private View vBottomLine;

    // header views
    private ImageView ivHead, ivHeadBg;
    private TextView tvGly, tvLevel, tvUsername, tvStatus, tvLocation, tvFollowNum, tvFansNum, tvPraiseNum;
    private FlowLayout flMedalView;
    private ImageView ivXiaobo;
    /**
     * userInfoDialog is shared by the first post load and by profile reloads that ask for a
     * dialog. pDialog is replaced by every follow or unfollow request. onDestroy dismisses both.
     */
    private DefineProgressDialog userInfoDialog, pDialog;

    private RelativeLayout rlTitle;
    /**
     * layoutNoNetWork stays null until its ViewStub is first inflated. footView is taken out of
     * the list once hasLoadAll becomes true.
     */
    private View layoutNoNetWork, footView;
    private ImageButton ibBack;

    private ArrayList<MyPost> postList = new ArrayList<>();
    /**
     * Holds the next page to request. A successful refresh resets it to 1 and then increments it,
     * so after the first load it is 2 and the next scroll asks for page 2.
     */
    private int pageIndex = 1;// 页码从1开始
    /**
     * A uid of 0 means no user. Both post and profile requests are skipped while it is 0.
     */
    private int mUid = 0;
    /**
     * Stays null until a profile request returns data. Follow lists, the avatar viewer and the
     * admin dialog do nothing while it is null.
     */
    private OtherUserInfo mOtherUserInfo = null;
    /**
     * Fetched the first time an admin long-presses the avatar, then reused on later long-presses.
     */
    private UserLoginInfo mUserLoginInfo = null;
    private int sortby = SORTBY_DATE;

    /**
     * Set only when the conversation request returns error code 0 with a data object. From then
     * on, every onResume shows a tip.
     */
    private boolean hasGoToIMActivity = false;

    /**
     * Set when a page comes back with zero posts, which stops further paging. Only a refresh
     * clears it again.
     */
    boolean hasLoadAll = false;

    /**
     * Set just before a post request starts and cleared in onFinally, so overlapping scroll events
     * never start a second request.
     */
    private boolean isLoadingInProcesses = false;

    /**
     * A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * added in that case only.
     */
    public static void lanuch(Context context, int uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_userinfo);
        final Intent i_get = getIntent();
        // getInt returns 0 when the "uid" key is absent, and a uid of 0 disables all loading. The
        // extras bundle itself must be present, which lanuch guarantees.
        mUid = i_get.getExtras().getInt("uid");

        initUI();
        // Loads the first page of posts with the progress dialog. The profile itself is requested
        // in onResume, which runs after this.
        loadPost(true, true);
    }

    @Override
    public void initUI() {
        userInfoDialog = DialogUtils.createProgressDialog(this, null);
        setStatuesBar(ViewUtil.findView(this, R.id.rl_title_view));

        rlTitle = (RelativeLayout) ViewUtil.findView(this, R.id.rl_title);
        // Raises the title bar above the list in z-order, so the header can scroll underneath it
        // while its alpha fades.
        rlTitle.bringToFront();

        // The trailing this argument routes clicks to the activity's onClick switch. The same is
        // done for the back button, private message button, avatar and follow and fan counts.
        ibBack = (ImageButton) ViewUtil.findView(this, R.id.ib_back, this);

        tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title);

        vBottomLine = ViewUtil.findView(this, R.id.v_bottom_line);
        tvBottomLeft = (TextView) ViewUtil.findView(this, R.id.tv_bottom_1);
        tvBottomRight = (TextView) ViewUtil.findView(this, R.id.tv_bottom_r, this);

        mainListView = (PullZooInListView) ViewUtil.findView(this, R.id.pzil_user_info);

        View userInfoHead = getUserInfoHeaderView();
        mainListView.addHeaderView(userInfoHead);
        // The header background image is the one the list zooms on pull; 178dp matches the height
        // of the header layout.
        mainListView.setZoomImage(ivHeadBg, DensityUtil.dip2px(this, 178));    // headerView 高度178

        View userInfoMedalHead = getMedalHeaderView();
        // The header order is fixed: profile header, then medal header, then post-list header.
        // Adapter rows come after all three.
        mainListView.addHeaderView(userInfoMedalHead);

        // The post-list header holds the sort button. Its TextView is handed to showSortDialog so
        // the label can change after a new choice.
        View userInfoPostListHead = LayoutInflater.from(this).inflate(R.layout.user_info_post_list_head, mainListView, false);
        ViewUtil.findView(userInfoPostListHead, R.id.tv_order, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showSortDialog((TextView) view);
            }
        });
        mainListView.addHeaderView(userInfoPostListHead);

        // This footer is the loading row with the spinning icon. It stays until a page comes back
        // empty.
        footView = getFooterView();
        mainListView.addFooterView(footView);

        // The adapter is built on the same postList instance, so every change to postList must be
        // followed by notifyDataSetChanged.
        mAdapter = new UserInfoAdapter(this, postList);
        mainListView.setAdapter(mAdapter);

        // Starts opaque white; the first onScroll callback replaces this through setTitleLayout.
        rlTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True whenever the last row (the footer included) is on screen. This holds on
                // every scroll event at the bottom, and at once when all rows fit on screen.
                // Repeated calls are filtered by needSkipThisCall, so only one request runs at a
                // time.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    ivXiaobo.clearAnimation();    // 重新开始footer动画
                    // The animation object is stored in the tag by getFooterView; it is null until
                    // that posted Runnable has run.
                    Animation ad = (Animation) ivXiaobo.getTag();
                    if (ad != null)
                        ivXiaobo.startAnimation(ad);
                    loadPost(false, false);
                }

                // Alpha stays 1 once the profile header has left the screen. While the header is
                // the first child, alpha is the fraction of it scrolled off: a header 600px high
                // with a top of -150 gives 0.25, and a top of 0 gives 0.
                float alpha = 1f;
                if (absListView.getChildAt(0) == userInfoHead) {
                    // 已经到了头部
                    int headH = userInfoHead.getHeight(); // 头部布局高度
                    int headScrollTop = userInfoHead.getTop(); // 头部已滑动的高度
                    if (headH > 0)
                        alpha = (-headScrollTop / (float) headH);
                }
                setTitleLayout(alpha);
            }
        });

    }

    @NonNull
    private View getUserInfoHeaderView() {
        View userInfoHead = View.inflate(this, R.layout.userinfo_head, null);
        ivHeadBg = (ImageView) ViewUtil.findView(userInfoHead, R.id.iv_head_bg);
        ivHead = (ImageView) ViewUtil.findView(userInfoHead, R.id.ivHead, this);
        tvLevel = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_level);
        tvUsername = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_username);
        tvStatus = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_status);
        tvLocation = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_location);
        tvFollowNum = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_follow_num, this);
        tvFansNum = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_fans_num, this);
        tvPraiseNum = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_praise_num);
        tvGly = (TextView) ViewUtil.findView(userInfoHead, R.id.tv_gly);
        // The long-press that opens the login info dialog is registered only when the stored
        // account is an admin.
        if (spfUtil.isYwUserAdmin()) {
            ivHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long-press fetches the data and shows the dialog when the request
                    // succeeds; later long-presses use the cached copy.
                    if (mUserLoginInfo == null) {
                        loadUserLoginInfo();
                    } else {
                        showUserLoginInfoDialog();
                    }
                    return true;
                }
            });
        }
        return userInfoHead;
    }

    private void loadUserLoginInfo() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The uid is appended straight onto the query string of USER_LOGIN_INFO.
                return HttpClient.getInstance(CrazyApplication.getInstance()).doGet(ApiUrls.USER_LOGIN_INFO + "uid=" + mUid, null);
            }

            @Override
            public void onSuccess(String json) {
                BaseFiled<UserLoginInfo> userLoginInfo = JsonUtil.fromJson(json, new TypeToken<BaseFiled<UserLoginInfo>>() {
                }.getType());
                // The cache is replaced only when the response has data. showUserLoginInfoDialog
                // then decides whether anything appears.
                if (userLoginInfo != null && userLoginInfo.data != null) {
                    mUserLoginInfo = userLoginInfo.data;
                }
                showUserLoginInfoDialog();
            }

            @Override
            public boolean onError(int errCode, String errMsg) {
                return true;
            }
        });
    }

    private void showUserLoginInfoDialog() {
        // Needs a loaded profile with a nonzero uid and login info. If either is missing, the
        // long-press shows nothing.
        if (mOtherUserInfo != null && mOtherUserInfo.uid != 0 && mUserLoginInfo != null) {
            UserInfoDialogFragment.showUserInfoDialog(this, mOtherUserInfo.uid, mUserLoginInfo);
        }
    }

    @NonNull
    private View getFooterView() {
		/* 给footview 加一个转动 */
        View footView = View.inflate(this, R.layout.ovulation_pulldown_footer, null);
        ivXiaobo = (ImageView) ViewUtil.findView(footView, R.id.iv_xiaobo);
        ivXiaobo.setImageResource(R.drawable.common_img_borefreshloading);
        // The animation is loaded in a posted Runnable, and its reference is kept in the tag so
        // onScroll can restart it each time the bottom is reached.
        ivXiaobo.post(new Runnable() {
                          @Override
                          public void run() {
                              Animation ad = AnimationUtils.loadAnimation(getContext(), R.anim.progress_rotate);
                              ivXiaobo.setTag(ad);
                              ivXiaobo.startAnimation(ad); // 开始显示
                          }
                      }
        );
        TextView textView = (TextView) ViewUtil.findView(footView, R.id.pulldown_footer_text);
        textView.setText("正在刷新数据中...");
        return footView;
    }

    @NonNull
    private View getMedalHeaderView() {
		/* header view medal */
        View userInfoMedalHead = View.inflate(this, R.layout.userinfo_social, null);
        // A tap anywhere on the medal header logs an event and opens one fixed post from the
        // community.
        userInfoMedalHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatisticsUtil.onEvent("社区V4", "个人页", "如何获得勋章");
                IntentUtil.openPostDetail(getContext(), 38523554);
            }
        });
        flMedalView = (FlowLayout) ViewUtil.findView(userInfoMedalHead, R.id.fl_medal_view);
        return userInfoMedalHead;
    }

    private void setTitleLayout(float alpha) {
        // Returns early when the alpha has not changed, which skips resetting the back button
        // drawable on every scroll event.
        if (ListUtils.isApproxEqual(tvTitle.getAlpha(), alpha)) return;

        tvTitle.setAlpha(alpha);
        vBottomLine.setAlpha(alpha);
        rlTitle.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        // Below half, the dark back button fades out as 1 - 2·alpha; above half, the normal button
        // fades in as 2·(alpha - 0.5). At 0.25 the dark button is at 0.5; at 0.75 the normal one
        // is at 0.5. At exactly 0.5 both are at 0, so the drawable swap cannot be seen. The
        // background alpha is alpha·255 truncated, so 0.25 gives 63.
        if (alpha < 0.5) {
            ibBack.setBackgroundResource(R.drawable.common_btn_back_blackbg);
            ibBack.setAlpha(1 - alpha * 2);
        } else {
            ibBack.setBackgroundResource(R.drawable.btn_back_selector);
            ibBack.setAlpha((alpha - 0.5f) * 2);
        }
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
        // The profile is fetched again on every resume, so changes made in the edit page or by
        // follow actions show up when the user returns.
        loadUserInfo(false);
        // Shows the tip on each resume once a conversation has been opened successfully.
        if (hasGoToIMActivity) DialogUtils.showTip(this, 1, false);
        // 页面统计
        BzAgent.onPageView(this, "我的");
    }

    /**
     * called when the sort button clicked
     */
    private void showSortDialog(final TextView tvOrder) {
        CommonSheetDialogFragment d = new CommonSheetDialogFragment();
        d.setOptionList("按浏览量", "按时间").setOnSheetItemClickListener(new CommonSheetDialogFragment.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClick(final int postion) {
                // Starts from the current sort, so a tap on an unknown position leaves the sort as
                // it was and reloads nothing.
                int sortby = UserInfoActivity.this.sortby;
                String text = "";
                String umengText = "";
                switch (postion) {
                    case 0:
                        sortby = SORTBY_VIEWS;
                        text = "浏览量";
                        umengText = "主题排序-按浏览量";
                        break;
                    case 1:
                        sortby = SORTBY_DATE;
                        text = "时间";
                        umengText = "主题排序-按发表时间";
                        break;
                }
                // Only a real change resets paging and reloads page 1 with the dialog. The
                // analytics event is sent either way, with empty text for any other position.
                if (sortby != UserInfoActivity.this.sortby) {
                    UserInfoActivity.this.sortby = sortby;
                    tvOrder.setText(text);
                    loadPost(true, true);
                }
                StatisticsUtil.onEvent("社区V4", "个人页", umengText);
            }
        });
        ListUtils.showDialogFragment(this, d, "sortByDialog");
    }

    /**
     * 显示引导页
     */
    private void showGuide(OtherUserInfo otherUserInfo) {
        // Shows only on the first visit to someone else's profile. The flag is cleared before
        // inflating, so the stub is inflated once per install and a second inflate never happens.
        if (spfUtil.isFirstInUserInfo() && otherUserInfo != null && otherUserInfo.uid != spfUtil.getUid()) {
            spfUtil.setFirstInUserInfo(false);
            ViewStub vsGuide = (ViewStub) findViewById(R.id.vs_guide);
            View guideView = vsGuide.inflate();
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the guide overlay hides it; it is never shown again.
                    v.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ivHead:// 头像点击
                clickAvatar();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_follow_num:
                StatisticsUtil.onEvent("社区V4", "个人页", "关注列表");
                // The follow list needs the profile's uid, so a tap before the profile loads does
                // nothing except log the event.
                if (mOtherUserInfo != null)
                    FollowListActivity.launch(this, mOtherUserInfo.uid, true);
                break;
            case R.id.tv_fans_num:
                StatisticsUtil.onEvent("社区V4", "个人页", "粉丝列表");
                if (mOtherUserInfo != null)
                    FollowListActivity.launch(this, mOtherUserInfo.uid, false);
                break;
            case R.id.tv_bottom_r:    // 私信按钮
                getConvUserId();
                StatisticsUtil.onEvent("社区V4", "个人页", "私信");
                break;
            default:
                break;
        }
    }

    private void getConvUserId() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // Requests a conversation of type 0 with the profile's uid. The result only sets
                // hasGoToIMActivity; nothing is opened here.
                return HttpClient.getInstance(UserInfoActivity.this).doGet(ApiUrls.CONVERSATION + "type=0&uid=" + mOtherUserInfo.uid, null);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // The flag is set only for a non-empty response with error code 0 and a data
                    // object. Parsing errors are printed and the flag stays unchanged.
                    if (!TextUtils.isEmpty(json) && (JsonUtils.getErrorCode(json) == 0)
                            && JsonUtils.getDataObject(json) != null) hasGoToIMActivity = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(int errCode, String errMsg) {
                return super.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 点击头像
     */
    private void clickAvatar() {
        StatisticsUtil.onEvent("社区V4", "个人页", "查看头像大图");

        if (mOtherUserInfo != null) {
            // The avatar URL is built from the uid alone. The browser is opened with a list of one
            // image, starting at index 0.
            String imageUrl = AvatarUtil.getAvatarUrl(mOtherUserInfo.uid);
            ArrayList<String> images = new ArrayList<>();
            images.add(imageUrl);
            Intent intent = new Intent(this, ImageBrowerActivity.class);
            intent.putStringArrayListExtra("extra_data", images);
            intent.putExtra("extra_data_2", 0);
            intent.putExtra("extra_boolean", false);
            startActivity(intent);
        }
    }

    private void showPostList() {
        // An empty result gets one placeholder post, so the adapter always has a row to draw the
        // empty state with.
        if (postList == null || postList.size() == 0) {    // 帖子为空时增加一个空的data
            postList.add(MyPost.emptyPost());
        }
        // The footer is removed once the end is reached, which stops the scroll-bottom trigger
        // from showing a spinner.
        if (hasLoadAll) mainListView.removeFooterView(footView);
        mAdapter.notifyDataSetChanged();
        // The bottom bar is set again because the post response may arrive after the profile
        // response.
        setBottomAction(mOtherUserInfo);
    }


    /**
     * 异步请求帖子列表
     */
    private void loadPost(final boolean isShowDialog, final boolean isRefresh) {
        // A refresh clears hasLoadAll before the skip check, so changing the sort still loads
        // after the end of the old sort was reached.
        if (isRefresh) {
            hasLoadAll = false;
        }
        if (needSkipThisCall()) return;
        isLoadingInProcesses = true;
        new RequestTask(isShowDialog ? userInfoDialog : null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("uid", mUid + ""); // 每个人的id
                params.put("limit", String.valueOf(DEFAULT_PAGESIZE));// 每一页个数
                // A refresh always asks for page 1 whatever pageIndex is; otherwise pageIndex is
                // the next unseen page.
                params.put("page", (isRefresh ? 1 : pageIndex) + "");// 页码
                params.put("sortby", "" + sortby);// 排序字段, 2.按发表时间排序 4.按浏览量排序
                return HttpClient.getInstance(UserInfoActivity.this.getApplicationContext()).doGet(ApiUrls.USER_POSTS, params);
            }

            @Override
            public void onSuccess(String json) {

                ArrayList<MyPost> currPostsList = getPostListFromJson(json);

                // Old posts are cleared only once the refresh succeeds, so a failed refresh keeps
                // the list that was on screen.
                if (isRefresh) {
                    postList.clear();
                    mAdapter.notifyDataSetChanged();
                    pageIndex = 1;
                }
                int currPageNum = currPostsList.size();
                ++pageIndex;
                // The end is found only through an empty page. For example, pages of 20, 7 and 0
                // posts take three requests before hasLoadAll is set.
                if (currPageNum == 0) hasLoadAll = true;
                postList.addAll(currPostsList);
                showPostList();
            }

            @Override
            public boolean onError(int errCode, String errMsg) {
                return super.onError(errCode, errMsg);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Cleared in onFinally, so both success and error allow the next scroll to try
                // again.
                isLoadingInProcesses = false;
            }
        });
    }

    /**
     * A request is skipped when the uid is 0, when all pages are loaded, or when another request
     * is still running; each case logs why.
     */
    private boolean needSkipThisCall() {
        if (mUid == 0) {
            LogUtil.log("test", "uid is zero skip this request");
            return true;
        } else if (hasLoadAll) {
            LogUtil.log("test", "has loaded all data skip this request");
            return true;
        } else if (isLoadingInProcesses) {
            LogUtil.log("test", "LoadingInProcesses skip this request");
            return true;
        }
        return false;
    }

    /**
     * 异步请求用户信息
     */
    private void loadUserInfo(final boolean isShowDialog) {

        if (mUid != 0) {    // uid为0则不请求数据
            // With no network, the overlay is shown but the request is still made. A later success
            // hides the overlay in fillInUserInfoData.
            if (!NetworkUtil.isNetworkAvailable(this)) setNoNetWorkViewVisibility(true);
            new RequestTask(isShowDialog ? userInfoDialog : null).execute(this, new RequestCallback() {
                @Override
                public String requestHttp() {
                    String url = ApiUrls.USER_INFO + "uid=" + mUid;// 个人信息url
                    return HttpClient.getInstance(UserInfoActivity.this).doGet(url, null);
                }

                @Override
                public void onSuccess(String json) {
                    BaseFiled<OtherUserInfo> data = JsonUtil.fromJson(json, new TypeToken<BaseFiled<OtherUserInfo>>() {
                    }.getType());

                    // A response that cannot be parsed leaves the header exactly as it was.
                    if (data != null) {
                        fillInUserInfoData(data.data);
                    }
                }


                @Override
                public boolean onError(int errCode, String errMsg) {
                    return super.onError(errCode, errMsg);
                }
            });
        }
    }

    private void setNoNetWorkViewVisibility(final boolean visibility) {
        // The ViewStub is inflated only on the first call; later calls only toggle visibility of
        // the inflated layout.
        if (layoutNoNetWork == null) {
            ViewStub vsNoNetWork = (ViewStub) ViewUtil.findView(this, R.id.vs_no_network);
            layoutNoNetWork = vsNoNetWork.inflate();
            layoutNoNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap retries the profile with a dialog and the next page of posts; the post
                    // load still goes through needSkipThisCall.
                    loadUserInfo(true);
                    loadPost(false, false);
                }
            });
        }
        layoutNoNetWork.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充用户数据
     */
    private void fillInUserInfoData(OtherUserInfo userInfo) {
        if (userInfo != null) {
            setNoNetWorkViewVisibility(false);
            // The field is assigned before setHeadImg because setHeadImg reads mOtherUserInfo, not
            // its argument.
            this.mOtherUserInfo = userInfo;
            setHeadBg(userInfo);
            setHeadImg();
            tvUsername.setText(userInfo.username);
            tvGly.setVisibility((userInfo.isAdmin()) ? View.VISIBLE : View.GONE);
            tvTitle.setText(userInfo.username);
            tvLevel.setText(userInfo.grade);//等级
            // When infomation is null, the status and location views keep whatever they showed
            // before.
            if (userInfo.infomation != null) {
                if (!TextUtils.isEmpty(userInfo.infomation.field)) {
                    tvStatus.setText(userInfo.infomation.field);
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(userInfo.infomation.province)
                        && TextUtils.isEmpty(userInfo.infomation.city)) {
                    tvLocation.setVisibility(View.GONE);
                } else {
                    // An empty province or city still joins with a space: province "" and city "X"
                    // give " X".
                    tvLocation.setText(userInfo.infomation.province + " " + userInfo.infomation.city);
                    tvLocation.setVisibility(View.VISIBLE);
                }
            }

            // Each count is rendered as a dark grey label followed by the number; follow and fan
            // numbers are pink, and the praise number is grey.
            tvFollowNum.setText(MoneyUtil.buildColoredText(Color.parseColor("#333333"), "关注  ",
                    Color.parseColor("#FF668A"), String.valueOf(userInfo.follow_count)));
            tvFansNum.setText(MoneyUtil.buildColoredText(Color.parseColor("#333333"), "粉丝  ",
                    Color.parseColor("#FF668A"), String.valueOf(userInfo.fans_count)));
            tvPraiseNum.setText(MoneyUtil.buildColoredText(Color.parseColor("#333333"),
                    "获赞  ", Color.parseColor("#666666"), String.valueOf(userInfo.praise_count)));

            // The medals are rebuilt on every profile load, which onResume triggers repeatedly.
            setMedal(userInfo.medal);
            setBottomAction(mOtherUserInfo);

            showGuide(mOtherUserInfo);
        }
    }

    private void setHeadImg() {
        if (mOtherUserInfo != null) {
            String avatarLink = AvatarUtil.getAvatarUrl(mOtherUserInfo.uid);
            ImageLoader.displayAvatar(avatarLink, mOtherUserInfo.getHat_avatar(), ivHead, mOtherUserInfo.isPuthat());
        }
    }

    private void setMedal(List<OtherUserInfo.Title> medal) {
        // Clearing first stops medals from piling up across reloads.
        flMedalView.removeAllViews();
        int margin = DensityUtil.dip2px(this, 4);
        for (int i = 0; i < medal.size(); i++) {
            View v = getMedalView(medal.get(i));
            FlowLayout.LayoutParams lp;
            // Title medals have no layout params yet. An image medal may already have params if
            // its image loaded at once inside load().
            if (v.getLayoutParams() == null) {
                lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = (FlowLayout.LayoutParams) v.getLayoutParams();
            }
            lp.setMargins(margin, margin, margin, margin);
            lp.setGravity(Gravity.CENTER_VERTICAL);
            flMedalView.addView(v, lp);
        }
        // 添加如何获得勋章
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        lp.setGravity(Gravity.CENTER_VERTICAL);
        // The "how to get" link is always added last, after every medal.
        flMedalView.addView(getHowToGetMedal(), lp);
    }

    private View getHowToGetMedal() {
        TextView tvHowToGet = new TextView(this);
        tvHowToGet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHowToGet.getPaint().setAntiAlias(true);// 抗锯齿
        tvHowToGet.setText("如何获得？");
        tvHowToGet.setTextColor(Color.parseColor("#FF668A"));
        tvHowToGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tvHowToGet;
    }

    private View getMedalView(final OtherUserInfo.Title data) {
        // An empty bgcolor marks an image medal; otherwise the medal is a colored rounded label
        // showing its name.
        return TextUtils.isEmpty(data.bgcolor) ? getImageMedalView(data) : getTitleView(data.name, data.bgcolor);
    }

    private TextView getTitleView(final String txt, String bgColor) {
        TextView t = new TextView(this);
        t.setSingleLine();
        t.setText(txt);
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        t.setPadding(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
        if (TextUtils.isEmpty(bgColor)) bgColor = "#F16F05";
        PaintDrawable pd = new PaintDrawable(Color.parseColor(bgColor));
        // The label is a rounded rectangle with an 8dp corner radius behind white 12sp text.
        float radius = DensityUtil.dip2px(this, 8);
        pd.setCornerRadius(radius);
        t.setBackgroundDrawable(pd);
        return t;
    }

    private View getImageMedalView(final OtherUserInfo.Title data) {
        final ImageView iv = new ImageView(this);
        // A placeholder, a failed load and a missing URL all show a transparent drawable.
        ImageLoader.getInstance().load(data.image)
                .placeholder(R.drawable.bg_transparent)
                .error(R.drawable.bg_transparent)
                .fallback(R.drawable.bg_transparent)
                .into(iv, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            int h = DensityUtil.dip2px(getContext(), 20);
                            // Scales the bitmap to 20dp high while keeping its aspect ratio. A
                            // 60×30 bitmap with h = 40px gives w = 60·40/30 = 80px.
                            int w = loadedImage.getWidth() * h / loadedImage.getHeight();
                            ViewGroup.LayoutParams lp;
                            // Before the view is added, it gets its own FlowLayout params with top
                            // and right margins of 10dp. Otherwise the params already set by
                            // setMedal only change size.
                            if (view.getLayoutParams() == null) {
                                lp = new FlowLayout.LayoutParams(w, h);
                                int margin = DensityUtil.dip2px(getContext(), 10);
                                ((FlowLayout.LayoutParams) lp).setMargins(0, margin, margin, 0);
                                ((FlowLayout.LayoutParams) lp).setGravity(Gravity.CENTER_VERTICAL);
                                view.setLayoutParams(lp);
                            } else {
                                lp = (FlowLayout.LayoutParams) view.getLayoutParams();
                                lp.width = w;
                                lp.height = h;
                            }
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    }
                });

        return iv;
    }

    private void setHeadBg(OtherUserInfo userInfo) {
        boolean isAdmin = (userInfo != null) && userInfo.isAdmin();
        // Admins get a different header background; a null profile gets the general one.
        ivHeadBg.setImageResource(isAdmin ? R.drawable.psn_bg_behihead_admin : R.drawable.psn_bg_behihead_gnrl);
    }

    // 设置底部按钮
    private void setBottomAction(final OtherUserInfo data) {
        if (data != null) {
            // The page is your own when the opened uid equals the stored login uid. In that case
            // the private message button is hidden and the left button opens profile editing.
            boolean isMySelf = (mUid == spfUtil.getUid());
            if (isMySelf) {
                tvBottomRight.setVisibility(View.GONE);
                // Clears any follow icon left from an earlier state and centers the text.
                tvBottomLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvBottomLeft.setGravity(Gravity.CENTER);
                tvBottomLeft.setText("编辑个人资料");
                tvBottomLeft.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_pink_txt));
                View.OnClickListener gotoEditPage = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsUtil.onEvent("社区V4", "个人页", "编辑资料");
                        Intent intent = new Intent(UserInfoActivity.this, MyDataActivity.class);
                        startActivity(new Intent(intent));
                    }
                };
                tvBottomLeft.setOnClickListener(gotoEditPage);
            } else {
                setBottomBtnFollow(data);
            }
        }
    }

    private void setBottomBtnFollow(final OtherUserInfo data) {
        tvBottomRight.setVisibility(View.VISIBLE);
        View.OnClickListener bottomAction = null;
        // The relation codes are 0 not followed, 1 follows you, 2 followed and 3 mutual. Any other
        // value leaves the text as it was and sets a null click listener.
        switch (data.relation) {
            case 0: // 未关注
                tvBottomLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_fo, 0, 0, 0);
                tvBottomLeft.setText("关注");
                tvBottomLeft.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_pink_txt));
                bottomAction = new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (mUid != 0) {
                            // Visitors are sent to login instead of following.
                            if (spfUtil.isVisitor()) {
                                LoginUtil.startLogin(UserInfoActivity.this, true);
                            } else {
                                addFollow();
                            }
                        }
                        // The refresh event is posted on every tap, including the login redirect.
                        EventBus.getDefault().post(new SisterFragment.RefreshEvent());
                    }
                };
                break;
            case 1: //被关注
                tvBottomLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_fome, 0, 0, 0);
                tvBottomLeft.setText(Html.fromHtml(getString(R.string.relation_follow_me)));
                tvBottomLeft.setTextColor(getResources().getColor(R.color.bscan_FF6186));
                bottomAction = new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (mUid != 0) {
                            if (spfUtil.isVisitor()) {
                                LoginUtil.startLogin(UserInfoActivity.this, true);
                            } else {
                                addFollow();
                            }
                        }
                        EventBus.getDefault().post(new SisterFragment.RefreshEvent());
                    }
                };
                break;
            case 2: //已关注
                tvBottomLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_foed, 0, 0, 0);
                tvBottomLeft.setText("已关注");
                tvBottomLeft.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_gray_txt));
                bottomAction = new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (mUid != 0) {
                            // Unfollowing needs a confirm dialog, which also sends visitors to
                            // login.
                            showCancelConfirmDialog();
                        }
                    }
                };
                break;
            case 3: //互相关注
                tvBottomLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_fomutual, 0, 0, 0);
                tvBottomLeft.setText("互相关注");
                tvBottomLeft.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_gray_txt));
                bottomAction = new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        if (mUid != 0) {
                            showCancelConfirmDialog();
                        }
                    }
                };
                break;
        }
        tvBottomLeft.setOnClickListener(bottomAction);
    }

    /**
     * 通过json 解析出帖子列表
     */
    protected ArrayList<MyPost> getPostListFromJson(String json) {
        ArrayList<MyPost> postList = new ArrayList<>();
        // The data field is expected to be a JSON array of post objects. Each object is parsed
        // with Gson.
        String postStr = JsonUtils.getData(json);
        if (!TextUtils.isEmpty(postStr)) {
            try {
                JSONArray tempJsonArray = new JSONArray(postStr);
                Gson gson = new Gson();
                for (int i = 0, len = tempJsonArray.length(); i < len; i++) {
                    JSONObject tempJsonObj = tempJsonArray.getJSONObject(i);
                    MyPost myPost = gson.fromJson(tempJsonObj.toString(), MyPost.class);
                    if (myPost != null) postList.add(myPost);
                }
            } catch (JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }
        }
        return postList;
    }

    /**
     * 添加关注
     */
    private void addFollow() {
        StatisticsUtil.onEvent("社区V4", "个人页", "关注");
        final String url = ApiUrls.FOLLOW;
        // A new progress dialog is made for each request and kept in pDialog so onDestroy can
        // dismiss it.
        pDialog = DialogUtils.createProgressDialog(this, "正在添加关注... ...");
        new RequestTask(pDialog).execute(getContext(), new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put("uid", String.valueOf(mUid));
                // Follow is a POST with the uid in the form body; unfollow is a DELETE with the
                // uid in the query.
                return HttpClient.getInstance(getContext()).doPost(url, params);
            }

            @Override
            public void onSuccess(String json) {
                // The profile is reloaded with a dialog so the relation and bottom button show the
                // new state.
                loadUserInfo(true);
                Toast.makeText(UserInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 取消关注
     */
    private void cancelFollow() {
        StatisticsUtil.onEvent("社区V4", "个人页", "取消关注");
        final String url = ApiUrls.FOLLOW + "uid=" + mUid;
        pDialog = DialogUtils.createProgressDialog(this, "正在取消关注... ...");
        new RequestTask(pDialog).execute(getContext(), new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getContext()).doDelete(url, null);
            }

            @Override
            public void onSuccess(String json) {
                loadUserInfo(true);
                // Unlike follow, unfollow posts the refresh event only after the server succeeds.
                EventBus.getDefault().post(new SisterFragment.RefreshEvent());
                Toast.makeText(UserInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCancelConfirmDialog() {
        if (spfUtil.isVisitor()) {
            LoginUtil.startLogin(this, true);
        } else {
            CommonDialogFragment cMenuDialog = new CommonDialogFragment();
            cMenuDialog.setTitle("取消关注");
            cMenuDialog.setMessage("是否取消关注!");
            cMenuDialog.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                @Override
                public void onButtonClick(final CommonDialogFragment dialogFragment, final boolean left) {
                    // Only the right button confirms the unfollow; the left button does nothing
                    // here.
                    if (!left) cancelFollow();
                }
            });
            cMenuDialog.show(getSupportFragmentManager(), "confirmDialog");
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so no progress window outlives the
        // activity.
        DialogUtils.dismissDialog((Dialog) userInfoDialog);
        DialogUtils.dismissDialog((Dialog) pDialog);
        super.onDestroy();
    }
}
