/*
 * Shows one community post or dynamic entry inside a CommonActivity host. The static launch
 * helpers pack tid, pid and flags into an Intent, and onViewCreated reads them back through
 * initIntent. It then either overlays a pending-review screen, or builds the list and calls load.
 * Each successful load stores postDetail, fetches author details through loadAuthors and, via
 * handlePostDetail, rebuilds the header (updateHeaderView and its set* steps) and the reply
 * adapter. Header building sets lzEntity, isNormalPost and canHidden, which the scroll, click and
 * menu handlers read later; onClick and onRightClick stop early until postDetail and lzEntity
 * exist. Sorting, view filters, replies, votes and edits all end in load or reload.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.entity.MedalEntity;
import com.evnotra.babytracker.entity.MyActivityResultCode;
import com.evnotra.babytracker.entity.PoVote;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.PostDetailBottomGoods;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.Favorite;
import com.evnotra.babytracker.ui.post.detail.adapter.TopicAdapter;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.activities.CommunityJoinActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetaiBottomShoppingView;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.ShoppingParams;
import com.evnotra.babytracker.ui.post.detail.adapter.Image9Adapter;
import com.evnotra.babytracker.ui.post.detail.adapter.PostDetailAdapter;
import com.evnotra.babytracker.ui.post.detail.adapter.SignTextAdapter;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.GridSpacingItemDecoration;
import com.evnotra.babytracker.utils.OnScrollListenerAdapter;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.SpanUtil;
import com.evnotra.babytracker.views.CommunityVoteItemView;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.babytracker.views.PostGuessYouLikeView;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.babytracker.views.VoteResultView;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.PullZooInListView;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parent received in onCreateView, kept so reflashViewInCheckStatus and addErrorView can
     * inflate their full-screen overlays with matching layout params after onCreateView has
     * returned.
     */
    ViewGroup container;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.iv_guess_you_like)
    ImageView ivGuessYouLike;
    @BindView(R.id.ib_share)
    ImageView ibShare;
    @BindView(R.id.ibBack)
    ImageButton ibBack;
    @BindView(R.id.tvBack)
    AppCompatImageView tvBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.vBottomLine)
    View vBottomLine;
    @BindView(R.id.iv_avatar_title)
    ImageView ivAvatarTitle;
    @BindView(R.id.tv_lz_name_title)
    TextView tvLzNameTitle;
    @BindView(R.id.tv_follow_title)
    TextView tvFollowTitle;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.pullRefreshView)
    PullToRefreshView pullRefreshView;
    @BindView(R.id.lv)
    PullZooInListView lv;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * 帖子转动态
     */
    private boolean isDT;
    /**
     * Intent extra shared by the full launch method, which writes the goods id, and
     * loadShoppingData, which reads it back; 0 or any negative id means no goods strip is
     * requested.
     */
    private static final String KEY_BOTTOM_GOODS = "BOTTOM_GOODS";//帖子详情底部商品id

    private LayoutInflater inflater;
    /**
     * Reply target used by send: showReply sets it to 0 when replying to the main post, or to the
     * pid of the tapped floor when replying to that floor.
     */
    private int pid;
    /**
     * Thread id read from the intent in initIntent; every request, share, edit and report call in
     * this class is keyed by it.
     */
    private int tid;
    private int fid;
    /**
     * 是否普通贴, 默认是普通贴
     */
    private boolean isNormalPost = true;

    /**
     * Reply-list adapter created in initView. updateLv replaces its contents on page 1 and appends
     * on later pages; the recommend and best entries are inserted directly into its data list.
     */
    private PostDetailAdapter adapter;
    /**
     * Best-answer floor captured on a first load and reused, so a later page-1 load in default
     * order can pin it again even when isFirst is false.
     */
    private PostDetail.DataEntity best;
    /**
     * 1-based page for load. The footer pull increments it, while the sort dialog, the view
     * filters and reload reset it to 1. Page 1 replaces the list contents and higher pages append.
     */
    private int page = 1;
    /**
     * When non-zero, load sends limit 20, tofloor and isfloor instead of page, asking for a window
     * of floors around this floor. The sort dialog and a POST_EDIT result reset it to 0.
     */
    private int toFloor = 0;
    /**
     * Value sent as the see parameter. It is 1 for default order, 5 for newest replies and 7 for
     * most liked (set by the sort dialog), or 2 for only the original poster and 8 for images only
     * (set by the action menu). The header, recommend and best entries are rebuilt only while it
     * is 1.
     */
    private int see = 1;
    /**
     * List header view inflated in initHeader and added to lv. The scroll listener compares it
     * with the first visible child to compute the title fade.
     */
    private View header;
    @BindView(R.id.bottomShoppingView)
    PostDetaiBottomShoppingView bottomShoppingView;

    /**
     * ButterKnife holder for the header layout. It binds itself in the constructor to the view
     * inflated by initHeader, and all the set* header methods write through it.
     */
    static class ViewHolder {
        ViewHolder(View headerView) {
            ButterKnife.bind(this, headerView);
        }

        @BindView(R.id.btnActivity)
        Button btnActivity;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.ivBbAvatar)
        ImageView ivBbAvatar;
        @BindView(R.id.ivHeadBg)
        ImageView ivHeadBg;
        @BindView(R.id.ivLz)
        ImageView ivLz;
        @BindView(R.id.ivSofa)
        ImageView ivSofa;
        @BindView(R.id.ivSolved)
        ImageView ivSolved;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.llActivity)
        LinearLayout llActivity;
        @BindView(R.id.llHeadContainer)
        LinearLayout llHeadContainer;
        @BindView(R.id.llPostMain)
        LinearLayout llPostMain;
        @BindView(R.id.llVote)
        LinearLayout llVote;
        @BindView(R.id.rlDigest)
        RelativeLayout rlDigest;
        @BindView(R.id.rlFollow)
        RelativeLayout rlFollow;
        @BindView(R.id.rlTop)
        RelativeLayout rlTop;
        @BindView(R.id.rvImage)
        RecyclerView rvImage;
        @BindView(R.id.rvMedal)
        RecyclerView rvMedal;
        @BindView(R.id.rvSign)
        RecyclerView rvSign;
        @BindView(R.id.rvTopic)
        RecyclerView rvTopic;
        @BindView(R.id.tvActivity)
        TextView tvActivity;
        @BindView(R.id.tvBbDes)
        TextView tvBbDes;
        @BindView(R.id.tvBbName)
        TextView tvBbName;
        @BindView(R.id.tvBbWord)
        TextView tvBbWord;
        @BindView(R.id.tvBrownNum)
        TextView tvBrownNum;
        @BindView(R.id.tvDigest)
        TextView tvDigest;
        @BindView(R.id.tvEdit)
        TextView tvEdit;
        @BindView(R.id.tvFollow)
        TextView tvFollow;
        @BindView(R.id.tvHeaderDes)
        TextView tvHeaderDes;
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.tvHideStatus)
        TextView tvHideStatus;
        @BindView(R.id.tvHideTip)
        TextView tvHideTip;
        @BindView(R.id.tvLevel)
        TextView tvLevel;
        @BindView(R.id.tvLzName)
        TextView tvLzName;
        @BindView(R.id.tvLzViews)
        TextView tvLzViews;
        @BindView(R.id.tvReward)
        TextView tvReward;
        @BindView(R.id.tvRewardDetail)
        TextView tvRewardDetail;
        @BindView(R.id.tvSofa)
        TextView tvSofa;
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.vAdLine)
        View vAdLine;
        @BindView(R.id.vLineSofa)
        View vLineSofa;
        @BindView(R.id.flGuessYoulikeSpace)
        FrameLayout flGuessYoulikeSpace;
        @BindView(R.id.rvDairy)
        RecyclerView rvDairy;
        @BindView(R.id.rlBb)
        RelativeLayout rlBb;
    }

    /**
     * Header holder created once in initHeader; it must exist before any updateHeaderView call,
     * which is why initView runs before load.
     */
    private ViewHolder holder;

    /**
     * 普通用户
     */
    public static final int AUTHOR_TYPE_NORMAL = 0;
    /**
     * 楼主
     */
    public static final int AUTHOR_TYPE_LZ = 1;
    /**
     * 管理员
     */
    public static final int AUTHOR_TYPE_ADMIN = 2;
    /**
     * 版主
     */
    public static final int AUTHOR_TYPE_BOSS = 3;

    /**
     * 宝宝
     */
    public static final int DYNAMIC_SORT_ID_BB = 1;
    /**
     * 日记
     */
    public static final int DYNAMIC_SORT_ID_DIARY = 2;
    /**
     * 产检
     */
    public static final int DYNAMIC_SORT_ID_ANTENATAL = 3;

    /**
     * Pictures attached to the reply being written. send refuses to post while it is uploading,
     * and appends its image tags to the text when it is not empty.
     */
    private ImageSelectAdapter imgAdapter;
    /**
     * Author details keyed by uid. loadPostAuthors fills it asynchronously, and the adapter
     * receives the same instance through setAuthorMap. Entity getters such as getField, getMedal
     * and getIs_follow take it, so header fields depending on it are correct only after the
     * authors have loaded.
     */
    public SparseArray<PostAuthorList.ListEntity> authorMap = new SparseArray<>();
    /**
     * Latest response; load replaces it on every successful request before any header or list step
     * runs.
     */
    private PostDetail postDetail;
    /**
     * Floor whose first flag is 1, found by updateHeaderView. It stays null until a response
     * containing the main post arrives, so onClick and onRightClick ignore most actions before
     * then.
     */
    private PostDetail.DataEntity lzEntity;
    /**
     * Toggled by each iv_add tap: false means the next tap shows the picture strip and hides the
     * keyboard; true means it returns to the keyboard.
     */
    private boolean imgAddVisible = false;
    /**
     * Recommended posts, captured only while still null on a first default page-1 load. Later
     * page-1 loads insert the same objects again, at most three of them.
     */
    private List<PostDetail.DataEntity> recommend;
    /**
     * Passed to the edit dialog. The rob-floor, vote, prize and activity headers set it to false.
     */
    private boolean canHidden = true;
    /**
     * 头部模板
     */
    private int headType = 1;
    /**
     * 判断是否长贴
     */
    private boolean isLongPost = false;
    /**
     * 图片
     */
    private Image9Adapter image9Adapter;
    /**
     * Set when the dynamic is a baby entry (sort id 1); the delete dialog receives it.
     */
    private boolean isBB = false;
    /**
     * Read from the intent; when true, onViewCreated shows only the pending-review overlay and
     * never builds the list or calls load.
     */
    private boolean isChecking;
    /**
     * Created anew by setSign on every header rebuild. setAntenatal inserts into it, so setSign
     * must run before setDynamicView, as updateHeaderView orders them.
     */
    private SignTextAdapter signTextAdapter;
    /**
     * One-shot request to open the reply box. It comes from the intent or from a successful vote,
     * and the next successful load clears it and opens the box after 500 ms.
     */
    private boolean showReply;
    /**
     * Concatenation of every text segment of the main post, rebuilt by setMainContent. It feeds
     * the copy action and the edit dialog.
     */
    private String mainText;

    public static void launch(ShoppingParams data) {
        // ShoppingParams getters fill the full launch positionally: getMode as tid, getCount as
        // pid, isShowHeader as isChecking, getLevel as fid, isShowFooter as isPostDetail,
        // isShowTitle as isDT and isShowDivider as showReply, with no bottom goods.
        launch(data.getContext(), data.getMode(), data.getCount(), data.isShowHeader(), data.getLevel(), data.isShowFooter(), data.isShowTitle(), data.isShowDivider(), 0);
    }

    /**
     * 回复模式
     */
    public static void launchReply(Context context, int tid, boolean isDT) {
        // Passes showReply as true, so the first successful load opens the reply box for the main
        // post.
        launch(context, tid, 0, false, 0, false, isDT, true, 0);
    }

    /**
     * 最基本的启动方式:根据tid加载主贴
     */
    public static void launch(Context context, int tid) {
        launch(context, tid, 0, false, 0, false, false, false, 0);
    }

    /**
     * pid不为0时打开回复详情
     */
    public static void launch(Context context, int tid, int pid) {
        launch(context, tid, pid, false, 0, false, false, false, 0);
    }

    /**
     * @param isDT 是否是动态
     */
    public static void launch(Context context, int tid, boolean isDT) {
        launch(context, tid, 0, false, 0, false, isDT, false, 0);
    }

    public static void launch(Context context, int tid, boolean isDT, int bottomGoodId) {
        launch(context, tid, 0, false, 0, false, isDT, false, bottomGoodId);
    }

    /**
     * @param isDT 是否是动态
     */
    public static void launch(Context context, int tid, int pid, boolean isDT) {
        launch(context, tid, pid, false, 0, false, isDT, false, 0);
    }

    /**
     * 带审核状态的启动方式
     */
    public static void launch(Context context, int tid, int pid, boolean isChecking, int fid, boolean isDT) {
        launch(context, tid, pid, isChecking, fid, false, isDT, false, 0);
    }

    /**
     * @param isChecking   是否在审核中
     * @param fid          审核贴的板块id
     * @param isPostDetail true 网贴详情界面
     * @param isDT         是否是动态
     */
    public static void launch(Context context, int tid, int pid, boolean isChecking, int fid,
                              boolean isPostDetail, boolean isDT, boolean showReply, int bottomGoodId) {
        // A non-positive tid or a null context starts nothing, so callers get no error and no
        // screen.
        if (tid <= 0 || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("isChecking", isChecking);
        intent.putExtra("fid", fid);
        intent.putExtra("isDT", isDT);
        intent.putExtra("showReply", showReply);
        intent.putExtra(KEY_BOTTOM_GOODS, bottomGoodId);
        intent.putExtra("IS_POST_DETAIL", isPostDetail);
        // The CommonActivity extra carries the fragment class for the host to show: the reply
        // detail when pid is non-zero, otherwise this fragment.
        if (pid != 0) {
            intent.putExtra("pid", pid);
            intent.putExtra("CommonActivity", PostReplyDetailFragment.class);
        } else {
            intent.putExtra("CommonActivity", PostDetailFragment.class);
        }
        if (!(context instanceof Activity)) {//非Activity上下文需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts only tid, pid and isDT in the intent, so initIntent falls back to false for isChecking
     * and showReply and to 0 for fid. The result comes back to the given fragment's
     * onActivityResult with requestCode.
     */
    public static void launchPostDetailForResult(Fragment fragment, int tid, int pid, boolean isDT, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), CommonActivity.class);
        intent.putExtra("tid", tid);
        if (pid != 0) {
            intent.putExtra("pid", pid);
            intent.putExtra("CommonActivity", PostReplyDetailFragment.class);
        } else {
            intent.putExtra("CommonActivity", PostDetailFragment.class);
        }
        intent.putExtra("isDT", isDT);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 布局初始化
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because the overlays in reflashViewInCheckStatus and addErrorView are inflated
        // later, outside this callback.
        this.inflater = inflater;
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: isChecking picks the branch below, and tid, isDT and showReply are read
        // by initView, load and the request callbacks.
        initIntent();
        if (isChecking) {//如果审核中
            // In this branch initView and load never run, so the list, the adapter and the header
            // holder are never created.
            reflashViewInCheckStatus(false, true);
        } else {//非审核中
            initView();
            load(true);
            loadShoppingData(view.getContext());
        }
    }

    /**
     * 显示审核中页面
     */
    private void reflashViewInCheckStatus(boolean isPost, boolean showRule) {
        // Builds a full-screen overlay for content awaiting review. The string array must hold at
        // least three entries because the tap counter below indexes it modulo 3.
        String[] strings = getResources().getStringArray(R.array.post_in_checking);
        View checkingView = inflater.inflate(R.layout.a_post_detail_in_checking, container, false);
        ((TextView) checkingView.findViewById(R.id.tv_title)).setText(isPost ? "帖子待审核" : "回复待审核");
        checkingView.findViewById(R.id.btn_back).setOnClickListener(this);
        ImageView ivHead = checkingView.findViewById(R.id.iv_head);
        ivHead.setTag(0);
        View btnRule = checkingView.findViewById(R.id.btn_rule);
        btnRule.setOnClickListener(this);
        btnRule.setVisibility(showRule ? View.VISIBLE : View.GONE);
        TextView tvMsg = checkingView.findViewById(R.id.tv_msg);
        tvMsg.setText(showRule ? strings[0] : "纳尼！页面不见了？！\\r管管审核一下，木有问题就放出来哈");
        Button btnCui = checkingView.findViewById(R.id.btn_cui);
        btnCui.setOnClickListener(v -> {
            // The image tag counts taps. Starting from 0, the first tap gives i = 1, image level 1
            // and strings[1]; the third gives i = 3, so level 0 and strings[0] again.
            int i = TextHelper.parseIntOrDefault(ivHead.getTag().toString(), 0) + 1;
            ivHead.setImageLevel(i % 3);
            tvMsg.setText(strings[i % 3]);
            ivHead.setTag(i);
        });
        btnCui.setVisibility(showRule ? View.VISIBLE : View.GONE);
        // An empty listener consumes taps so they do not reach the fragment views underneath the
        // overlay.
        checkingView.setOnClickListener(v -> {//拦截点击
        });

        // Added to the Activity content rather than the fragment layout, so it covers the whole
        // screen, including the title bar.
        getActivity().addContentView(checkingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载底部积分商城商品
     */
    private void loadShoppingData(@NonNull Context context) {
        // Reads the goods id from the host activity's intent. Only a positive id triggers the
        // request, and on success the strip receives the goods list and becomes visible.
        int bottomGoodId = 0;
        if (getActivity() != null) {
            bottomGoodId = getActivity().getIntent().getIntExtra(KEY_BOTTOM_GOODS, 0);
        }
        if (bottomGoodId > 0) {
            ApiFactory.getPostBottomGoods(context, bottomGoodId).subscribe(new ErrorObserver() {
                @Override
                public void onNext(Object o) {
                    handleGoods((PostDetailBottomGoods) o);
                }

                public void handleGoods(PostDetailBottomGoods o) {
                    bottomShoppingView.setShoppingDatas(o.getGlist());
                    bottomShoppingView.setVisibility(View.VISIBLE);
                    super.onNext(o);
                }
            });
        }
    }

    /**
     * Sends tid and see, plus either page or the floor window. The response handler routes to the
     * header and list builders, and isFirst decides whether the header and pinned entries are
     * rebuilt.
     */
    private void load(boolean isFirst) {
        Map<String, String> params = new ArrayMap<>();
        params.put("tid", String.valueOf(tid));
        params.put("see", String.valueOf(see));
        if (toFloor == 0) {
            params.put("page", String.valueOf(page));
        } else {
            params.put("limit", String.valueOf(20));
            params.put("tofloor", String.valueOf(toFloor));
            params.put("isfloor", String.valueOf(1));
        }
        ApiFactory.getPostDetail(getContext(), params, isDT)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleDetail((PostDetail) o);
                    }

                    public void handleDetail(PostDetail o) {
                        super.onNext(o);
                        // Responses that arrive after the fragment has left its activity, or after
                        // its views are unbound (llRefresh is null), are dropped.
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        if (llRefresh == null) {
                            return;
                        }
                        llRefresh.setVisibility(View.GONE);
                        // A response flagged as zhibo closes this screen and opens its link in the
                        // web view instead of rendering anything.
                        if (o.isZhibo()) {
                            context.finish();
                            WebViewFragment.launch(PostDetailFragment.this.context, o.getZhibo_link());
                            return;
                        }

                        // postDetail must be assigned before loadAuthors and handlePostDetail,
                        // since both read it instead of taking the response as a parameter.
                        postDetail = o;
                        loadAuthors(isFirst);
                        handlePostDetail(isFirst);

                        if (showReply) {
                            showReply = false;
                            // The 500 ms delay lets the list and header lay out before the
                            // keyboard opens; the flag is cleared first so later reloads do not
                            // reopen the box.
                            llEdit.postDelayed(this::showReplyBox, 500);
                        }
                    }

                    private void showReplyBox() {
                        showReply(null);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        // Error code 2010 puts the error overlay over the screen, and 1702 shows
                        // the refresh bar whose tap calls reload.
                        if (errCode == 2010) {
                            addErrorView();
                        }
                        if (errCode == 1702) {
                            llRefresh.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (pullRefreshView == null) {
                            return;
                        }
                        pullRefreshView.onRefreshComplete();
                        // After a later page arrives, the list scrolls 30 dp over one second so
                        // the appended floors come into view.
                        if (page != 1) {
                            lv.smoothScrollBy(DisplayUtils.dpToPx(30), 1000);
                        }
                    }
                });
    }

    /**
     * Joins the author ids of the current floors into a comma list. For floors by authors 5, 9 and
     * 5 the loop gives ",5,9,5" and replaceFirst gives "5,9,5"; an empty page gives an empty
     * string. Once authorMap is filled, the callback goes to the UI thread, rebuilds the header on
     * a first load so medals, level and follow state use the new map, and refreshes the adapter.
     */
    private void loadAuthors(boolean isFirst) {
        List<PostDetail.DataEntity> data = postDetail.getData();
        if (postDetail.getData() == null) {
            return;
        }
        String uids = "";
        for (int i = 0; i < data.size(); i++) {
            uids += "," + data.get(i).getAuthorid();
        }
        uids = uids.replaceFirst(",", "");
        PostDetailUtil.loadPostAuthors(context, uids, authorMap, () -> context.runOnUiThread(() -> {
            if (isFirst) {
                updateHeaderView();
            }
            adapter.notifyDataSetChanged();
        }));
    }

    private void addErrorView() {
        // Both the whole overlay and its back button finish the activity; the overlay is added
        // above everything so nothing underneath stays reachable.
        View errorView = inflater.inflate(R.layout.error_unexits, container, false);
        View.OnClickListener clickListener = v -> context.finish();
        errorView.setOnClickListener(clickListener);
        errorView.findViewById(R.id.tv_back).setOnClickListener(clickListener);
        context.addContentView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadVoteData() {
        // Called from setVote for vote posts; the response is passed straight to buildVoteView.
        ApiFactory.getVote(context, tid).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleVote((PoVote) o);
            }

            public void handleVote(PoVote o) {
                super.onNext(o);
                buildVoteView(o);
            }
        });
    }

    private void buildVoteView(PoVote vote) {
        View view;
        // A vote field of 0 shows the voting form; any other value shows the result view. After a
        // successful vote the flag showReply is set before reload, so the reloaded page opens the
        // reply box. llVote is emptied first, so repeated header rebuilds do not stack vote views.
        if (vote.voted == 0) {
            CommunityVoteItemView voteItemView = new CommunityVoteItemView(context, vote, postDetail.isSelf());
            view = voteItemView.getView();
            voteItemView.listener = (pc, voted) -> {
                ToastUtils.showToast("投票成功！");
                showReply = true;
                reload();
            };
        } else {
            view = new VoteResultView(context, vote).getRootView();
        }
        holder.llVote.removeAllViews();
        holder.llVote.addView(view);
    }

    private void handlePostDetail(boolean isFirst) {
        // The header is rebuilt only for the first load of page 1 in default order; filtered
        // views, later pages and sort changes keep the existing header.
        if (page == 1 && see == 1 && isFirst) {
            updateHeaderView();
        }
        updateLv(isFirst);
    }

    private void updateLv(boolean isFirst) {
        // Works on a copy, so removing the main post does not change postDetail's own list, which
        // updateHeaderView and setGuessYouLike still read.
        List<PostDetail.DataEntity> temp = new ArrayList<>();
        if (postDetail.getData() == null) {
            return;
        }
        temp.addAll(postDetail.getData());
        // An empty later page leaves the list as it is and only shows the no-more toast; an empty
        // page 1 still goes on to replace the list.
        if (temp.isEmpty() && page != 1) {
            ToastUtils.showToast("没有更多啦!");
            return;
        }
        //去掉楼主的主贴
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).getFirst() == 1) {
                temp.remove(i);
            }
        }
        // On page 1 the order of steps sets the final layout. replaceAll clears the list,
        // setAllReply marks the first reply with the sort head type, setRecommend inserts up to
        // three recommended posts at index 0 onward, and setBest then puts the best answer above
        // them. So the list reads best, recommended posts, then replies.
        if (page == 1) {
            adapter.replaceAll(temp);
            setAllReply();
            setRecommend(isFirst);
            setBest(isFirst);
            if (see == 1 && isFirst) {
                adapter.setPostDetail(postDetail);
                adapter.setMainPost(lzEntity);
            }
        } else if (page > 1) {
            adapter.addAll(temp);
        }
    }

    private void setBest(boolean isFirst) {
        // The best answer is taken again on every first load and inserted on every page 1 in
        // default sort, because replaceAll has cleared the list.
        if (page == 1 && see == 1) {
            if (isFirst) {
                best = postDetail.getBest();
            }
            if (best != null) {
                best.setHeadType(5);
                // Inserted at index 0 after setRecommend has run, so the best answer sits above
                // the recommended entries.
                this.adapter.getData().add(0, best);
                adapter.setPinnedPost(best);
            }
        }
    }

    /**
     * Runs right after replaceAll and before any insert, so item 0 is the first reply. It gets
     * headType 1, 2 or 3 as chosen in the sort dialog, and an empty page leaves nothing to mark.
     */
    private void setAllReply() {
        PostDetail.DataEntity pinnedPost = adapter.getItem(0);
        if (pinnedPost != null) {
            pinnedPost.setHeadType(headType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls the picture strip to its end, so the newest attached picture is in view after
        // returning from the picker.
        if (imgAdapter != null) {
            rvPics.smoothScrollToPosition(imgAdapter.getItemCount());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard of the reply box when the screen loses focus.
        CommonUtils.hideKeyboard(etReply);
    }

    /**
     * 推荐阅读
     */
    private void setRecommend(boolean isFirst) {
        // The recommended posts are captured only once; after that every page-1 call reuses the
        // same objects.
        if (page == 1 && see == 1 && isFirst && recommend == null) {
            this.recommend = postDetail.getRecommend();
        }
        if (recommend == null || recommend.isEmpty()) {
            return;
        }

        // Removes any earlier copies of the same objects before inserting, so repeated calls do
        // not list them twice.
        this.adapter.getData().removeAll(recommend);
        // The first recommended post gets head type 4. When there are more than three, the third
        // gets the total as its foot type; for five recommended posts, items 0 to 2 are inserted
        // and item 2 gets foot type 5.
        recommend.get(0).setHeadType(4);
        if (recommend.size() > 3) {
            recommend.get(2).setFootType(recommend.size());
        }
        //最多添加三个
        int max = recommend.size() < 3 ? recommend.size() : 3;
        for (int i = 0; i < max; i++) {
            PostDetail.DataEntity dataEntity = recommend.get(i);
            dataEntity.setRecommend(true);
            this.adapter.getData().add(i, dataEntity);
        }

        adapter.setRecommendList(recommend);

        // Posted to the UI thread because this also runs from paths where the caller's thread is
        // not known here.
        context.runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void updateHeaderView() {
        // Missing floors, or a list whose views are already unbound, show the error overlay
        // instead of a partial header.
        if (postDetail.getData() == null || postDetail.getData().isEmpty() || lv == null) {
            addErrorView();
            return;
        }
        lv.setVisibility(View.VISIBLE);
        // When no floor is marked first, lzEntity keeps its earlier value, so the null check below
        // stops only a load where the main post was never seen.
        for (int i = 0; i < postDetail.getData().size(); i++) {
            PostDetail.DataEntity dataEntity = postDetail.getData().get(i);
            if (dataEntity.getFirst() == 1) {
                lzEntity = dataEntity;
                break;
            }
        }

        if (lzEntity == null) {
            return;
        }
        // The order matters. setHeaderUi and setHide need lzEntity. The special-post steps (rob
        // floor, activity, bounty, vote, prize) call resetTop, which enlarges the banner and flips
        // isNormalPost. setSign must create signTextAdapter before setDynamicView adds to it. This
        // method can run twice per load (here and after the authors arrive), so each step
        // overwrites or clears its views instead of appending.
        setHeaderUi();
        setHide();


        List<MedalEntity> medals = lzEntity.getMedal(authorMap);
        if (medals != null) {
            PostDetailUtil.bindMedals(medals, holder.rvMedal, context);
        }
        setLzStatus();
        setTvTimeEvent();
        setMainContent();
        setGuessYouLike();
        setSign();
        setRobFloor();
        setSort();
        setActivity();
        setBounty();
        setVote();
        setPrize();
        updateIsLongPost();
        setDynamicView();
        setDigestInfo();
        setTopic();
    }

    private void setTopic() {
        List<Topic.ListBean> topic_list = postDetail.getTopic_list();
        // An empty or null topic list hides the row, but a new adapter is still swapped in, so the
        // row never shows stale topics.
        holder.rvTopic.setVisibility(topic_list == null || topic_list.size() == 0 ? View.GONE : View.VISIBLE);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context).build();
        chipsLayoutManager.setAutoMeasureEnabled(true);
        holder.rvTopic.setLayoutManager(chipsLayoutManager);
        TopicAdapter topicAdapter = new TopicAdapter(context, topic_list);
        topicAdapter.setPostDetai(true);
        holder.rvTopic.swapAdapter(topicAdapter, true);

    }

    private void setDigestInfo() {
        // The digest row shows only when digest info exists and its flag is exactly 1.
        if (postDetail.getDigest_info() == null) {
            return;
        }
        if (postDetail.getDigest_info().getIs_digest() != 1) {
            return;
        }
        holder.rlDigest.setVisibility(View.VISIBLE);
        int nuandou = postDetail.getDigest_info().getNuandou();
        ((LinearLayout.LayoutParams) holder.tvSubject.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(0 * 1f);
        // A positive reward is appended to the text; for example, 20 gives the sentence plus ",
        // 奖励20暖豆". Zero or a negative value shows the sentence alone.
        holder.tvDigest.setText(nuandou <= 0 ? "该动态被管管加精华" : "该动态被管管加精华, 奖励" + nuandou + "暖豆");
        holder.rlDigest.setOnClickListener(v -> {
            WebViewFragment.launch(getContext(), ServerUrls.bbsUrl + "thread-40144600-1-1.html");
        });
    }

    private void setDynamicView() {
        // Applies only to dynamics with a dynamic_sort map. Sort id 1 fills the baby card and 3
        // adds the antenatal tag; other ids, including diary, change nothing.
        if (!isDT) {
            return;
        }
        if (postDetail.getDynamic_sort() == null) {
            return;
        }
        switch (postDetail.getSortid()) {
            case DYNAMIC_SORT_ID_BB:
                isBB = true;
                setBB();
                break;
            case DYNAMIC_SORT_ID_ANTENATAL:
                setAntenatal();
                break;
            default:
                break;
        }
    }

    private void setAntenatal() {
        holder.rvSign.setVisibility(View.VISIBLE);
        // Inserts the antenatal text from the map as the first sign chip of the adapter that
        // setSign has just created.
        String cj_content = (String) postDetail.getDynamic_sort().get("cj_content");
        PostDetail.Keywords data = new PostDetail.Keywords();
        data.setCj_content(cj_content);
        signTextAdapter.getData().add(0, data);
        signTextAdapter.notifyDataSetChanged();
    }

    private void setBB() {
        // All values come from the dynamic_sort map and are cast to String. When the weight is
        // empty, the "体重…的" prefix is dropped: weight "3kg" and sex "女" give "体重3kg的女", while an
        // empty weight gives "女", and either is followed by a newline and the birthday.
        HashMap dynamicSort = postDetail.getDynamic_sort();
        holder.rlBb.setVisibility(View.VISIBLE);
        holder.tvBbName.setText((CharSequence) dynamicSort.get("bb_name"));
        holder.tvBbDes.setText(((TextUtils.isEmpty((CharSequence) dynamicSort.get("bb_weight")) ? "" : "体重" + (String) dynamicSort.get("bb_weight") + "的") +
                ((String) dynamicSort.get("bb_sex"))) + "\n出生于" + ((String) dynamicSort.get("bb_birthday")));
        // Replaces the word 顺产 in the layout's text with the map's sc_mode, or removes it when
        // sc_mode is missing.
        holder.tvBbWord.setText(holder.tvBbWord.getText().toString().replace("顺产", dynamicSort.get("sc_mode") == null ? "" : (CharSequence) dynamicSort.get("sc_mode")));
        ImageLoader.with(this)
                .load((String) dynamicSort.get("bb_avatar"))
                .placeholder(R.drawable.head_default_woman)
                .circleCrop()
                .into(holder.ivBbAvatar);
        // Tapping the avatar opens a one-image preview of the same avatar path.
        holder.ivBbAvatar.setOnClickListener(v -> {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath((String) dynamicSort.get("bb_avatar"));
            PictureSelector.create(context).externalPicturePreview(0, Collections.singletonList(localMedia));
        });
    }

    @SuppressLint("DefaultLocale")
    private void setHeaderUi() {
        //回复,点赞数
        tvReplyNum.setText(String.format("已有%d条回复", postDetail.getReplies()));
        if (postDetail.getReplies() == 0) {
            tvReplyNum.setVisibility(View.GONE);
        }
        tvLikeNum.setText(String.valueOf(lzEntity.getUseful()));
        tvLikeNum.setVisibility(lzEntity.getUseful() > 0 ? View.VISIBLE : View.GONE);
        //收藏点赞状态
        ivCollect.setSelected(postDetail.isFavorite());
        ivLike.setSelected(lzEntity.isMy_useful());
        // Liked state uses the highlight colour 0xffffba2c, otherwise grey 0xff999999; like()
        // applies the same pair after a toggle.
        tvLikeNum.setTextColor(lzEntity.isMy_useful() ? 0xffffba2c : 0xff999999);
        holder.tvSubject.setText(postDetail.getSubject());

        //楼主
        ImageLoader.with(context).load(lzEntity.getAvatar()).circleCrop().into(holder.ivAvatar);
        ImageLoader.with(context).load(lzEntity.getAvatar()).circleCrop().into(ivAvatarTitle);
        holder.tvLzName.setText(postDetail.getAuthor());
        tvLzNameTitle.setText(postDetail.getAuthor());
        String yunjiTag = "";
        // The source tag is appended to the author field only for posts (not dynamics) from that
        // source, and only when the current user is an admin.
        if (lzEntity.isFromYunji() && !isDT && PreferenceStore.isAdmin()) {
            yunjiTag = "【来自YJ】";
        }
        String author_field = lzEntity.getField(authorMap) + yunjiTag;
        holder.tvLevel.setText(author_field);
        // For dynamics the digest row is pulled up by 24 dp.
        if (isDT) {
            ((LinearLayout.LayoutParams) holder.rlDigest.getLayoutParams()).topMargin = DisplayUtils.dpToPx(-24 * 1f);
        }
    }

    /**
     * Fills the view count. For the user's own post it hides both follow buttons and shows edit;
     * for others it shows the browse count and, when authorMap says the author is followed,
     * switches the labels through setFollowedStatus.
     */
    private void setLzStatus() {
        holder.tvLzViews.setText(TextHelper.formatCount(postDetail.getViews()));
        if (postDetail.isSelf()) {//自己的帖子
            holder.tvFollow.setVisibility(View.GONE);
            tvFollowTitle.setVisibility(View.GONE);
            holder.tvEdit.setVisibility(View.VISIBLE);
        } else {//别人的帖子
            holder.tvBrownNum.setVisibility(View.VISIBLE);
            holder.tvBrownNum.setText(TextHelper.formatCount(postDetail.getViews()));
            holder.tvEdit.setVisibility(View.GONE);
            if (lzEntity.getIs_follow(authorMap) == 1) {
                // setFollowedStatus toggles from the current label, so it turns the unfollowed
                // label into the followed one here.
                setFollowedStatus();
            }
        }
    }

    /**
     * 显示时间, 长按切换时间格式
     */
    private void setTvTimeEvent() {
        // A zero timestamp leaves the time view untouched and without a long-press handler.
        if (lzEntity.getTimestamp() == 0) {
            return;
        }
        holder.tvTime.setText("写于 " + DateUtils2.formatDate(lzEntity.getTimestamp()) + " " + postDetail.getTimeField());
        holder.tvTime.setOnLongClickListener(v -> {
            // The long press flips between the date and the date-time forms, and stores the choice
            // on lzEntity so the next press knows which form is showing.
            if (!lzEntity.isTimeFlag()) {
                ((TextView) v).setText("写于 " + DateUtils2.formatDateTime(DateUtils2.fromSeconds(lzEntity.getTimestamp())) + " " + postDetail.getTimeField());
                lzEntity.setTimeFlag(true);
            } else {
                ((TextView) v).setText("写于 " + DateUtils2.formatDate(lzEntity.getTimestamp()) + " " + postDetail.getTimeField());
                lzEntity.setTimeFlag(false);
            }
            return true;
        });
    }

    private void updateIsLongPost() {
        // Posted so the check runs after layout. The post counts as long when the time view's top
        // on screen lies below the screen height.
        header.post(() -> {
            if (isDetached()) {
                return;
            }
            //屏幕高度
            int screenH = DisplayUtils.getScreenHeight();
            int[] location = new int[2];
            holder.tvTime.getLocationOnScreen(location);
            isLongPost = location[1] > screenH;
        });
    }

    private void setGuessYouLike() {
        PostDetail detail = postDetail;
        // The guess-you-like block shows only on the user's own post (not a dynamic) in a forum
        // with a non-zero fid and no replies on this page, data size 1 meaning only the main post.
        if (detail.getFid() != 0 && detail.isSelf() && detail.getData().size() == 1 && !isDT) {
            PostGuessYouLikeView view = new PostGuessYouLikeView(context);
            view.loadGuessYouLike(detail.getFid(), 4, 1, 3);
            holder.flGuessYoulikeSpace.removeAllViews();
            holder.flGuessYoulikeSpace.addView(view);
            holder.flGuessYoulikeSpace.setVisibility(View.VISIBLE);
        } else {
            holder.flGuessYoulikeSpace.setVisibility(View.GONE);
        }

        // The sofa hint shows when the main post is the only floor returned.
        if (detail.getData().size() == 1) {
            holder.tvSofa.setVisibility(View.VISIBLE);
            holder.ivSofa.setVisibility(View.VISIBLE);
            holder.vLineSofa.setVisibility(View.VISIBLE);
        } else {
            holder.vLineSofa.setVisibility(View.GONE);
            holder.tvSofa.setVisibility(View.GONE);
            holder.ivSofa.setVisibility(View.GONE);
        }
    }

    /**
     * 取消关注
     */
    private void cancelFollow() {
        // On success setFollowedStatus toggles the label back to unfollowed.
        ApiFactory.removeFavoriteItem(context, "" + lzEntity.getAuthorid()).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleResponse((JsonElement) o);
            }

            public void handleResponse(JsonElement jsonElement) {
                super.onNext(jsonElement);
                ToastUtils.showToast("取消关注成功");
                setFollowedStatus();
            }
        });
    }

    /**
     * 分类信息
     */
    private void setSort() {
        // Builds one "title: value" line per option, without a newline after the last. For two
        // options this gives "A: 1\nB: 2". A null sort entity leaves the header untouched.
        PostDetail.SortEntity sort = postDetail.getSort();
        if (sort == null) {
            return;
        }
        String content = "";
        List<PostDetail.SortEntity.OptionlistEntity> optionlist = sort.getOptionlist();
        for (int i = 0; i < optionlist.size(); i++) {
            PostDetail.SortEntity.OptionlistEntity option = optionlist.get(i);
            String n = i != optionlist.size() - 1 ? "\n" : "";
            content += option.getTitle() + ": " + option.getValue() + n;
        }
        holder.tvHeaderDes.setText(content);
        holder.tvHeaderTitle.setText(sort.getName());

        // Three fixed forum and sort id pairs get a large banner with their own background; the
        // third also replaces the title text.
        if (postDetail.getFid() == 2258 && postDetail.getSortid() == 3) {
            resetTop();
            holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_pregnancy);
        } else if (postDetail.getFid() == 1929 && postDetail.getSortid() == 26) {
            resetTop();
            holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_seeadr);
        } else if (postDetail.getFid() == 25 && postDetail.getSortid() == 15) {
            resetTop();
            holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_produce);
            holder.tvHeaderTitle.setText("天天报喜");
        }
    }

    /**
     * 抢楼显示
     */
    private void setRobFloor() {
        // The rob-floor case is chosen by bit 4 of the status field, so status 5 or 12 qualifies
        // and 3 does not. Times are in seconds and multiplied by 1000 for formatting.
        boolean isRobFlood = (postDetail.getStatus() & 4) == 4;
        if (!isRobFlood) {
            return;
        }
        //格式化字符串里的参数是 %d %s
        resetTop();
        holder.tvHeaderTitle.setText("抢楼");
        String des = String.format("本帖为抢楼贴, 截止楼层: %d\n抢楼开始: %s\n抢楼结束: %s\n奖励楼层: %s",
                postDetail.getStopfloor(),
                DateUtils2.formatMillis(postDetail.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                DateUtils2.formatMillis(postDetail.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"),
                postDetail.getRewardfloor());
        canHidden = false;
        holder.tvHeaderDes.setText(des);
        holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_grab);
    }

    private void setVote() {
        // Only posts whose special value is 1 get the vote banner and the vote request.
        if (postDetail.getSpecial() != 1) {
            return;
        }
        resetTop();
        holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_vote);
        holder.tvHeaderTitle.setText("投票");
        holder.tvHeaderDes.setText("姐妹们来投上神圣的一票吧");
        loadVoteData();
        canHidden = false;
    }

    private void setPrize() {
        // Only posts whose special value is 6 get the prize banner, loaded from the post's banner
        // URL.
        if (postDetail.getSpecial() != 6) {
            return;
        }
        resetTop();
        ImageLoader.with(context).load(postDetail.getBanner()).placeholder(R.drawable.tzxq_cjt_mrbg).into(holder.ivHeadBg);
        holder.tvHeaderTitle.setText("抽奖");
        holder.tvHeaderDes.setText("姐妹们快来抽奖吧");
        canHidden = false;
    }

    /**
     * 悬赏
     */
    private void setBounty() {
        // Only posts whose special value is 3 get the bounty banner. The title shows the price's
        // absolute value and 20 % of it rounded up: a price of -50 gives 50 and 10, and a price of
        // 7 gives 7 and ceil(1.4) = 2. The solved mark depends on whether a best answer exists.
        if (postDetail.getSpecial() != 3) {
            return;
        }
        resetTop();
        holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_reward);
        holder.tvHeaderTitle.setText(context.getString(R.string.post_detail_reward_jindou, "" + Math.abs(postDetail.getPrice()), String.valueOf((int) Math.ceil(Math.abs(postDetail.getPrice()) * 0.2))));
        holder.tvHeaderDes.setText("三天后楼主未设置最佳答案\n版主有权代为选择");
        holder.ivSolved.setVisibility(View.VISIBLE);
        holder.ivSolved.setBackgroundResource(postDetail.getBest() == null ? R.drawable.bbs_img_postreward_unsolve : R.drawable.bbs_img_postreward_solve);
    }

    /**
     * 活动
     */
    private void setActivity() {
        PostDetail.ActivityEntity activity = postDetail.getActivity();
        // Requires special 4 and an activity entity; either missing leaves the header as a plain
        // post.
        if (postDetail.getSpecial() != 4 || activity == null) {
            return;
        }
        holder.llActivity.setVisibility(View.VISIBLE);
        ImageLoader.with(context).load(activity.getAttachurl()).placeholder(R.drawable.bbs_imgbg_activity).into(holder.ivHeadBg);
        holder.tvHeaderTitle.setText("活动");
        String desFormat = "%s 至 %s\n%s";
        // With no end time, "至 %s" becomes "%s" and an empty string fills it, so "%s 至 %s\n%s"
        // turns into start, a space, then the place on the next line.
        if (activity.getStarttimeto() == 0) {
            desFormat = desFormat.replace("至 %s", "%s");
        }
        String des = String.format(desFormat, DateUtils2.formatMillis(activity.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                activity.getStarttimeto() == 0 ? "" : DateUtils2.formatMillis(activity.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"), activity.getPlace());
        holder.tvHeaderDes.setText(des);

        String detailFormat = "类型: %s\n时间: %s\n   至   %s 商定\n地点: %s\n限定名额: %s\n预计费用: %s\n报名截止: %s";
        // The same trimming for the detail block: a zero end time drops the 至 line, and a zero
        // expiry drops the 报名截止 line. Each removed placeholder is replaced by "%s" so the seven
        // arguments still match.
        if (activity.getStarttimeto() == 0) {
            detailFormat = detailFormat.replace("\n   至   %s 商定", "%s");
        }
        if (activity.getExpiration() == 0) {
            detailFormat = detailFormat.replace("\n报名截止: %s", "%s");
        }
        String activityDetails = String.format(detailFormat, activity.getClassname(), DateUtils2.formatMillis(activity.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                activity.getStarttimeto() == 0 ? "" : DateUtils2.formatMillis(activity.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"),
                activity.getPlace(), activity.getNumber() + "", activity.getCost() + "", activity.getExpiration() == 0 ? "" : DateUtils2.formatMillis(activity.getExpiration() * 1000L, "yyyy-MM-dd HH:mm"));

        holder.tvActivity.setText(activityDetails);
        holder.btnActivity.setText(activity.isActivityExpired() ? "已结束" : "我要参加");
        // Expired activities show the ended label and a disabled join button.
        holder.btnActivity.setEnabled(!activity.isActivityExpired());

        resetTop();
        canHidden = false;
    }

    /**
     * Used by every special header. It enlarges the banner to 178 dp, shows the top block,
     * registers the banner as the list's zoom image, and clears isNormalPost so the scroll
     * listener switches from the avatar fade to the banner fade.
     */
    private void resetTop() {
        holder.ivHeadBg.getLayoutParams().height = DisplayUtils.dpToPx(178 * 1f);
        holder.ivHeadBg.requestLayout();
        holder.rlTop.setVisibility(View.VISIBLE);
        lv.setZoomImage(holder.ivHeadBg, DisplayUtils.dpToPx(178 * 1f));
        isNormalPost = false;
    }

    /**
     * 是否显示隐藏按钮和提示
     */
    private void setHide() {
        // Hidden posts lose the bottom bar. The header title stays visible for hidden posts only
        // when the main floor has a non-zero admin flag.
        llBottom.setVisibility(!isLzHidden() ? View.VISIBLE : View.GONE);
        holder.tvHeaderTitle.setVisibility(!isLzHidden() || lzEntity.getIs_admin() != 0 ? View.VISIBLE : View.GONE);
        holder.tvHideStatus.setVisibility(isLzHidden() && PostDetailUtil.getPostRole(lzEntity) > 1 ? View.VISIBLE : View.GONE);
        //如果是被管理员隐藏的
        if (postDetail.getDisplayorder() == -2 || postDetail.getDisplayorder() == -1) {
            holder.tvHideStatus.setText("已被管理员隐藏");
            holder.tvHideStatus.setVisibility(PostDetailUtil.getPostRole(lzEntity) > 1 ? View.VISIBLE : View.GONE);
            holder.tvSubject.setVisibility(View.GONE);
        } else {
            holder.tvHideStatus.setText("已被作者隐藏");
        }
        if (lzEntity.is_author_hide()) {
            holder.tvHideStatus.setVisibility(View.VISIBLE);
            holder.tvHideStatus.setText("该内容仅作者可见");
        }


        /*----start:影响帖子标题的可见性----*/
        //动态不显示帖子标题
        //如果内容被隐藏并且不是自己的帖子则不显示标题
        holder.tvSubject.setVisibility(!isDT && (!isLzHidden() || lzEntity.isSelf()) && !TextUtils.isEmpty(holder.tvSubject.getText()) ? View.VISIBLE : View.GONE);

        if (PostDetailUtil.getPostRole(lzEntity) > 1 && !isDT) {
            //如果是管理员或者版主
            holder.tvSubject.setVisibility(View.VISIBLE);
        }
        /*----end----*/


        rlBottom.setVisibility(!lzEntity.is_author_hide() ? View.VISIBLE : View.GONE);

        //标题存在时
        if (holder.tvSubject.getVisibility() == View.VISIBLE) {
            //设置标题和正文距离
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvSubject.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dpToPx(24 * 1f);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.tvSubject.requestLayout();
        }
    }

    /**
     * A post counts as hidden when its display order is -10 or when the main floor is hidden by
     * its author.
     */
    private boolean isLzHidden() {
        return postDetail.getDisplayorder() == -10 || lzEntity.is_author_hide();
    }

    /**
     * Rebuilds the sign chips and creates a new signTextAdapter on every call, which setAntenatal
     * then extends. A null or empty keyword list hides the row.
     */
    private void setSign() {
        List<PostDetail.Keywords> keywords = postDetail.getKeywords();
        holder.rvSign.setVisibility((keywords == null || keywords.size() == 0) ? View.GONE : View.VISIBLE);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context).build();
        chipsLayoutManager.setAutoMeasureEnabled(true);
        holder.rvSign.setLayoutManager(chipsLayoutManager);
        signTextAdapter = new SignTextAdapter(context, keywords, isDT);
        holder.rvSign.swapAdapter(signTextAdapter, true);
    }

    /**
     * 设置主要内容
     */
    private void setMainContent() {
        // Walks the parsed segments in order. Text segments become text views and add to mainText.
        // Image segments go inline when the content is mixed, or into the grid otherwise. URL
        // segments become either a button or a link text. llPostMain and mainText are cleared
        // first because the header can be rebuilt several times.
        List<PostDetail.DataEntity.MessageEntity> message = PostDetailUtil.parseMessages(lzEntity.getMessage());
        ArrayList<String> imgs = new ArrayList<>();
        ArrayList<LocalMedia> imgPaths = new ArrayList<>();
        holder.llPostMain.removeAllViews();
        mainText = "";
        //是否是图文混排
        boolean isMixed = isMixed(message);
        for (int i = 0; i < message.size(); i++) {
            PostDetail.DataEntity.MessageEntity entity = message.get(i);
            switch (entity.getType()) {
                case "text": {
                    TextView textView = (TextView) inflater.inflate(R.layout.item_post_detail_post_main_text, holder.llPostMain, false);
                    String text = entity.getContent();
                    CommonUtils.addInputFilters(textView, new InputFilter[]{new SpanUtil()});
                    mainText += text;
                    textView.setText(text);
                    holder.llPostMain.addView(textView);
                    break;
                }
                case "img": {
                    if (isMixed) {
                        imgs.add(entity.getContent());
                        PostDetailUtil.addImageView(context, inflater, tid, lzEntity, holder.llPostMain, imgs, entity, isDT);
                    } else {
                        LocalMedia photo = new LocalMedia();
                        photo.setPath(entity.getContent());
                        imgPaths.add(photo);
                    }
                    break;
                }
                case "url": {
                    if (entity.isBtn()) {
                        TextView textView = (TextView) inflater.inflate(R.layout.items_post_textview_btnstyle, holder.llPostMain, false);
                        textView.setText(TextUtils.isEmpty(entity.getBtn_content()) ? "点击" : entity.getBtn_content());
                        textView.setOnClickListener(v -> {
                            WebViewFragment.launch(context, entity.getUrl());
                        });
                        holder.llPostMain.addView(textView);
                    } else {
                        TextView textView = (TextView) inflater.inflate(R.layout.items_post_textview, holder.llPostMain, false);
                        setTextUrl(textView, entity.getContent(), entity.getUrl());
                        holder.llPostMain.addView(textView);
                    }
                    break;
                }
            }
        }

        image9Adapter.replaceAll(imgPaths);
        image9Adapter.setEntity(lzEntity);
        image9Adapter.setTid(tid);
        //按图片数量决定列数
        int itemCount = image9Adapter.getItemCount();
        int span;
        // Grid columns follow the image count: 1 image gives 1 column, 2 or 4 give 2, and 3 or 5
        // and more give 3. A 5-image post uses 3 columns.
        if (itemCount == 2 || itemCount == 4) {
            span = 2;
        } else if (itemCount == 3 || itemCount > 4) {
            span = 3;
        } else {
            span = 1;
        }
        // The grid refuses to scroll in both directions, so the outer list alone handles scrolling
        // and the grid measures to its full height.
        GridLayoutManager mgr = new GridLayoutManager(context, span, 1, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mgr.setAutoMeasureEnabled(true);
        for (int i = 0; i < holder.rvImage.getItemDecorationCount(); i++) {
            holder.rvImage.removeItemDecorationAt(i);
        }
        // Adds 2 dp spacing for the current column count; earlier decorations are removed just
        // above because this runs on every header rebuild.
        holder.rvImage.addItemDecoration(new GridSpacingItemDecoration(span, DisplayUtils.dpToPx(2), false));
        holder.rvImage.setLayoutManager(mgr);
        if (isMixed) {
            holder.rvImage.setVisibility(View.GONE);
        }
        holder.rvImage.setVisibility(itemCount != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports mixed content when any non-image segment follows an image. [img, img] and [text,
     * img] give false, while [img, text] gives true. The type strings must not be null, since
     * equals is called on them.
     */
    private boolean isMixed(List<PostDetail.DataEntity.MessageEntity> message) {
        boolean isImg = false;
        for (int i = 0; i < message.size(); i++) {
            String type = message.get(i).getType();
            if (type.equals("img")) {
                isImg = true;
            } else {
                if (isImg) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setTextUrl(TextView textView, String content, String url) {
        // The span covers the whole content. The text is appended, not set, and the link movement
        // method is needed for taps on the span to reach onClick.
        SpannableString spannableString = new SpannableString(content);
        UrlClickableSpan clickableSpan = new UrlClickableSpan(url);
        spannableString.setSpan(clickableSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens its URL in the in-app web view on tap; an empty or null URL does nothing.
     */
    private class UrlClickableSpan extends ClickableSpan {
        private String url;

        UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(url)) {
                WebViewFragment.launch(context, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //不改变文字样式
        }
    }

    /**
     * Missing extras fall back to 0 or false, so a bare intent loads nothing useful, because tid
     * is 0.
     */
    private void initIntent() {
        tid = context.getIntent().getIntExtra("tid", 0);
        fid = context.getIntent().getIntExtra("fid", 0);
        isChecking = context.getIntent().getBooleanExtra("isChecking", false);
        isDT = context.getIntent().getBooleanExtra("isDT", false);
        showReply = context.getIntent().getBooleanExtra("showReply", false);
    }

    private void initView() {
        initHeader();

        pullRefreshView.setRefreshEnabled(false, true);
        // Only the footer pull is wired; it moves to the next page and loads it without rebuilding
        // the header.
        pullRefreshView.setOnFooterRefreshListener(v -> {
            page++;
            load(false);
        });
        ArrayList<String> options = new ArrayList<>();
        options.add("默认排序");
        options.add("最新回复");
        options.add("最多点赞");
        adapter = new PostDetailAdapter(context, null, tid);
        adapter.setDynamic(isDT);
        adapter.setCallback(new PostDetailAdapter.PostActionCallback() {
            @Override
            public void onRefreshRequested() {
                hideReply();
                EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "回复区域排序");
                BottomListDialogFragment.showBottomListDialog(context.getSupportFragmentManager()
                        , "", options, BottomListDialogFragment.ITEM_STYLE_NORMAL, (dlg, p, item) -> {
                            if (item == null) {
                                return;
                            }
                            switch (item) {
                                case "默认排序":
                                    see = 1;
                                    headType = 1;
                                    break;
                                case "最新回复":
                                    see = 5;
                                    headType = 2;
                                    break;
                                case "最多点赞":
                                    see = 7;
                                    headType = 3;
                                    break;
                            }
                            page = 1;
                            toFloor = 0;
                            load(false);
                            dlg.dismiss();
                        });
            }

            @Override
            public void onAfterAction() {
                hideReply();
                // Scrolls to position 1, then, 500 ms later, 48 dp back up so the row is not
                // hidden under the title bar.
                lv.smoothScrollToPosition(1);
                lv.postDelayed(this::scrollBackToTop, 500);
            }

            private void scrollBackToTop() {
                lv.scrollBy(0, -DisplayUtils.dpToPx(48));
            }

            @Override
            public void onDataChanged() {
                // Any data change in the adapter hides the reply box and reloads from page 1 in
                // default order.
                hideReply();
                reload();
            }

            @Override
            public void onReply(PostDetail.DataEntity item) {
                hideReply();
                showReply(item);
            }

            @Override
            public void onBeforeAction() {
                hideReply();
            }
        });
        lv.setAdapter(adapter);

        //初始化标题栏控件的可点击状态
        setCanClick();
        lv.setOnScrollListener(new OnScrollListenerAdapter() {
            @Override
            public void onScrollIdle(int firstVisiblePosition) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Special posts fade the title bar by how far the header has scrolled over the 178
                // dp banner; with a density of 1, a header top of -89 px gives alpha 0.5. Once the
                // header is off screen, alpha stays 1.
                if (!isNormalPost) {//如果不是普通帖
                    float alpha = 1f;
                    if (view.getChildAt(0) == header && header.getHeight() > 0) {
                        alpha = -header.getTop() / (DisplayUtils.dpToPx(178 * 1f) * 1f);
                    }
                    setTitleLayout(alpha);
                } else {//如果是普通帖
                    setUserTitle();
                    // At the very top of a normal post, with the header flush and the title bar
                    // gone, the user bar is hidden and the title icon restored.
                    if (firstVisibleItem == 0) {
                        View child = lv.getChildAt(0);
                        if (child != null && child.getTop() == 0) {
                            if (rlTitle.getVisibility() == View.GONE) {
                                llUser.setAlpha(0.0F);
                                ivTitle.setAlpha(1.0F);
                            }
                        }
                    }
                }
                setCanClick();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //开始拖动时隐藏猜你喜欢按钮
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    // The guess-you-like button hides as soon as the user starts a drag.
                    if (ivGuessYouLike.getVisibility() == View.VISIBLE) {
                        ivGuessYouLike.setVisibility(View.GONE);
                    }
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });
        // Any touch on the list closes the reply box. Returning false lets the list still scroll
        // and handle clicks.
        lv.setOnTouchListener((v, event) -> {
            hideReply();
            return false;
        });
        // initView runs before any response, so isNormalPost is still true here and the compact 48
        // dp layout is applied; resetTop enlarges it later for special posts.
        if (isNormalPost) {//普通帖
            holder.ivHeadBg.getLayoutParams().height = DisplayUtils.dpToPx(48 * 1f);
            holder.ivHeadBg.requestLayout();
            holder.rlTop.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            ibShare.setImageResource(R.drawable.ic_more_vert_black_24dp);
            rlTitle.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            vBottomLine.setAlpha(1.0F);
        } else {
            lv.setZoomImage(holder.ivHeadBg, DisplayUtils.dpToPx(178 * 1f));
        }

        // The adapter shares the same authorMap instance, so its rows pick up authors loaded later
        // by loadAuthors.
        adapter.setAuthorMap(authorMap);
        initImageUploadView();

        //编辑框获得焦点时隐藏图片选择栏
        etReply.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rvPics.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 用户头像,昵称,关注是否可点击
     */
    private void setCanClick() {
        // The avatar, name and follow button in the title bar accept taps only when the user bar
        // is more than half opaque.
        boolean canClick = llUser.getAlpha() > 0.5;
        ivAvatarTitle.setClickable(canClick);
        tvLzNameTitle.setClickable(canClick);
        tvFollowTitle.setClickable(canClick);

    }

    /**
     * 顶部头像,昵称,关注动画
     */
    private void setUserTitle() {
        // Drives the user bar from the header avatar's screen position. With a density of 1, an
        // avatar top of -22 px gives alpha 0.5 for the user bar and 0.5 for the title icon. From
        // -44 px on, the icon is fully hidden. The exact position (0,0) shows the user bar fully;
        // any other position with a non-negative top hides it.
        int[] location = new int[2];
        holder.ivAvatar.getLocationOnScreen(location);
        if (location[1] < 0) {
            float alpha = -location[1] / (DisplayUtils.dpToPx(44 * 1f) * 1f);
            llUser.setAlpha(alpha);
            if (alpha < 1) {
                ivTitle.setAlpha(1 - alpha);
            } else {
                ivTitle.setAlpha(0.0F);
            }
        } else if (location[1] == 0 && location[0] == 0) {
            llUser.setAlpha(1.0F);
            ivTitle.setAlpha(0.0F);
        } else {
            llUser.setAlpha(0.0F);
            ivTitle.setAlpha(1.0F);
        }
    }

    /**
     * 初始化图片选择view
     */
    private void initImageUploadView() {
        // Pictures upload as soon as they are added and can be removed; the strip scrolls
        // horizontally.
        imgAdapter = new ImageSelectAdapter(context, new ArrayList<>());
        imgAdapter.setUploadImmediately(true);
        imgAdapter.setCanEdit(true);
        rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPics.setAdapter(imgAdapter);
    }

    private void initHeader() {
        header = View.inflate(context, R.layout.header_post_detail, null);
        // The holder binds itself in its constructor; the header must be added to lv before
        // lv.setAdapter in initView, which is why initHeader runs first.
        holder = new ViewHolder(header);
        ButterKnife.bind(holder, header);
        lv.addHeaderView(header);

        image9Adapter = new Image9Adapter(context, null);
        image9Adapter.setDT(isDT);
        holder.rvImage.setAdapter(image9Adapter);

        //楼主
        holder.ivAvatar.setOnClickListener(this);
        holder.tvFollow.setOnClickListener(this);
        holder.tvTime.setOnClickListener(this);
        holder.tvReward.setOnClickListener(this);
        holder.llHeadContainer.setOnClickListener(this);
        holder.tvEdit.setOnClickListener(this);
        holder.tvLzName.setOnClickListener(this);
        holder.btnActivity.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    /**
     * 设置标题布局
     * 透明 ---》 白色
     */
    private void setTitleLayout(float alpha) {
        // Skips the work when the title icon's alpha already equals the target, which saves
        // redundant updates on every scroll event.
        if (CommonUtils.isEqualDouble(ivTitle.getAlpha(), alpha)) {
            return;
        }
        vBottomLine.setAlpha(alpha);
        // Below 0.5 the title bar stays see-through, with dark-background controls and a white
        // background whose alpha is 255 × alpha (0.4 gives 102). From 0.5 up it turns opaque white
        // with dark controls and hands the user bar over to setUserTitle.
        if (alpha < 0.5) {
            ibBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            ibShare.setImageResource(R.drawable.common_btn_more_blackbg);
            rlTitle.setBackgroundColor(Color.argb((int) (0xff * alpha), 0xff, 0xff, 0xff));
            ivTitle.setAlpha(alpha);
        } else {
            ibBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            ibShare.setImageResource(R.drawable.ic_more_vert_black_24dp);
            rlTitle.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            setUserTitle();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Refresh and back run before the data check, so they still work from the review overlay,
        // the error overlay or after a failed load; every other action needs postDetail and
        // lzEntity.
        if (v.getId() == R.id.tv_refresh) {
            reload();
            return;
        }
        if (v.getId() == R.id.ib_back || v.getId() == R.id.btn_back || v.getId() == R.id.tv_back || v.getId() == R.id.refresh_back) {
            context.finish();
            return;
        }
        if (postDetail == null || lzEntity == null) {
            return;
        }
        hideReply();
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.iv_avatar_title:
            case R.id.tv_lz_name:
            case R.id.tv_lz_name_title:
                MineSpaceFragment.launch(context, lzEntity.getAuthorid());
                return;
            case R.id.iv_collect:
                collectPost();
                return;
            case R.id.iv_like:
                like();
                return;
            case R.id.ll_refresh:
                reload();
                return;
            case R.id.ib_share:
                onRightClick();
                return;
            case R.id.tv_follow:
            case R.id.tv_follow_title:
                // The follow buttons read the header label: the followed label asks for
                // confirmation before unfollowing, and otherwise following happens at once and
                // toggles the label on success.
                if (holder.tvFollow.getText().toString().equals("已关注")) {
                    showCancelFollow();
                    return;
                }
                PostDetailUtil.followUser(context, "" + postDetail.getAuthorid(), () -> setFollowedStatus());
                return;
            case R.id.iv_add:
                // Each tap alternates between the keyboard and the picture strip; both states keep
                // the edit bar open and the bottom bar hidden.
                if (imgAddVisible) {
                    llBottom.setVisibility(View.GONE);
                    llEdit.setVisibility(View.VISIBLE);
                    CommonUtils.showKeyboard(etReply);
                } else {
                    rvPics.setVisibility(View.VISIBLE);
                    CommonUtils.hideKeyboard(etReply);
                    llBottom.setVisibility(View.GONE);
                    llEdit.setVisibility(View.VISIBLE);
                }
                imgAddVisible = !imgAddVisible;
                return;
            case R.id.tv_send:
                send();
                return;
            case R.id.iv_wechat://微信分享
                PostDetailUtil.shareToPlatform(context, tid, Wechat.NAME, lzEntity, isDT);
                return;
            case R.id.tv_edit:
                EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "编辑");
                PostDetailUtil.showEditDialog(context, lzEntity, tid, mainText, CommonUtils.joinMediaPaths(image9Adapter.getData()), isDT, isLzHidden(),
                        postDetail.getTopic_list(), canHidden);
                return;
            case R.id.tv_hide:
                PostDetailUtil.setPostHidden(context, tid, lzEntity.getPid(), isDT, !isLzHidden());
                return;
            case R.id.btn_activity:
                goActivity();
                return;
            case R.id.ll_reply:
                showReply(null);
                break;
        }
    }

    /**
     * 发送
     */
    private void send() {
        // The checks run in order: a bound phone, then no pending upload, then a length of 3 to
        // 2000 characters. The length is measured before the image tags are appended, so the tags
        // do not count towards it.
        if (!PreferenceStore.isPhoneBound()) {
            BindPhoneActivity.launch(context);
            return;
        }
        if (imgAdapter.isUploading()) {
            ToastUtils.showToast("图片正在上传, 请稍后...");
            return;
        }
        EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "回复");
        String content = etReply.getText().toString();
        if (content.length() > 2000 || content.length() < 3) {
            ToastUtils.showToast("字数应该在3~2000个字符以内哦, 请重新输入");
            return;
        }
        if (!imgAdapter.isEmpty()) {
            content += CommonUtils.buildImageTags(imgAdapter);
        }
        ApiFactory.replyPost(context, tid, pid, content, isDT).subscribe(new ToastErrorListener() {

            @Override
            public void onNext(@NonNull Object o) {
                handleResponse((JsonElement) o);
            }

            public void handleResponse(@NonNull JsonElement jsonElement) {
                super.onNext(jsonElement);
                if (context != null && !isDetached() && getActivity() != null) {
                    // When the response carries the new reply's pid, the reply detail opens for
                    // it, because the pid goes into count, which the ShoppingParams launch passes
                    // on as pid. The screen result is then set, the editor cleared, and a reload
                    // follows 500 ms later behind a loading dialog.
                    String pid = JsonUtils.optStringFromJson(jsonElement.toString(), "pid");
                    if (!TextUtils.isEmpty(pid)) {
                        ShoppingParams data = new ShoppingParams(context, tid);
                        data.setCount(Integer.parseInt(pid));//pid=评论的ID
                        data.setShowTitle(isDT);
                        data.setShowFooter(true);
                        launch(data);
                    }
                    //接顺产帖回复是否有效活动
                    setJieShunChanResult();
                    ToastUtils.showToast("发送成功");
                    etReply.setText("");
                    imgAdapter.removeAll();
                    hideReply();
                    LoadingDialog dialog = DialogUtils.showLoadingDialog(context, "正在重新加载...");
                    new Handler().postDelayed(() -> {
                        reloadAndDismiss(dialog);
                    }, 500);
                }
            }

            private void reloadAndDismiss(LoadingDialog dialog) {
                if (isDetached()) {
                    return;
                }
                reload();
                dialog.dismiss();
            }
        });
    }

    /**
     * 接顺产帖回复是否有效活动
     */
    private void setJieShunChanResult() {
        // Returns RESULT_OK with the tid and, when known, the main post's timestamp to whoever
        // started this screen for a result.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        if (lzEntity != null) {
            intent.putExtra("timestamp", lzEntity.getTimestamp());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 显示回复框
     */
    private void showReply(PostDetail.DataEntity item) {
        // A null item targets the main post with pid 0; otherwise the reply goes to that floor's
        // pid and the hint names its author.
        llBottom.setVisibility(View.GONE);
        llEdit.setVisibility(View.VISIBLE);
        CommonUtils.showKeyboard(etReply);
        if (item == null) {
            pid = 0;
            etReply.setHint("回复楼主");
        } else {
            pid = item.getPid();
            etReply.setHint("回复@" + item.getAuthor());
        }
    }

    /**
     * Called before almost every action, from the list callbacks, the touch listener and onClick.
     * It restores the bottom bar and hides the editor, the picture strip and the keyboard.
     */
    private void hideReply() {
        try {
            rvPics.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
            CommonUtils.hideKeyboard(etReply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goActivity() {
        // Opens the join screen with the activity's own tid. setActivity has already disabled the
        // button for expired activities.
        PostDetail.ActivityEntity activity = postDetail.getActivity();
        Intent intent = new Intent(context, CommunityJoinActivity.class);
        intent.putExtra("tid", activity.getTid());
        context.startActivity(intent);
    }

    private void like() {
        // Passes the current liked state; the callback reads the updated count and state back from
        // lzEntity, and only a new like gets the highlight colour and the pulse animation.
        PostDetailUtil.toggleLike(context, tid, postDetail.getSpecial(), lzEntity, isDT, lzEntity.isMy_useful(), () -> {
            tvLikeNum.setText(String.valueOf(lzEntity.getUseful()));
            tvLikeNum.setVisibility(lzEntity.getUseful() <= 0 ? View.GONE : View.VISIBLE);
            ivLike.setSelected(lzEntity.isMy_useful());
            if (lzEntity.isMy_useful()) {
                tvLikeNum.setTextColor(0xffffba2c);
                PostDetailUtil.pulseView(ivLike);
            } else {
                tvLikeNum.setTextColor(lzEntity.isMy_useful() ? 0xffffba2c : 0xff999999);
            }
        });
    }

    /**
     * 取消关注
     */
    private void showCancelFollow() {
        // A single confirm option; choosing it calls cancelFollow, and dismissing the dialog
        // without a choice changes nothing.
        ArrayList<String> options = new ArrayList<>();
        options.add("确定");
        BottomListDialogFragment.showBottomListDialog(getActivity().getSupportFragmentManager()
                , "确定不再关注此人?", options, BottomListDialogFragment.ITEM_STYLE_NORMAL, (dlg, p, s) -> {
                    if (s == null) {
                        return;
                    }
                    switch (s) {
                        case "确定":
                            cancelFollow();
                            break;
                    }
                    dlg.dismiss();
                });

    }

    /**
     * 收藏帖子
     */
    private void collectPost() {
        // A favourite post is removed through getPostByKey, otherwise it is added, both keyed by
        // tid for posts or yjtid for dynamics. Each success updates the icon and postDetail's
        // favourite flag, unless the views are already unbound.
        if (postDetail == null) {
            return;
        }
        if (postDetail.isFavorite()) {
            String key = !isDT ? "tid" : "yjtid";
            ApiFactory.getPostByKey(context, tid, key).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(@NonNull Object o) {
                    handleResponse((JsonElement) o);
                }

                public void handleResponse(@NonNull JsonElement jsonElement) {
                    super.onNext(jsonElement);
                    if (ivCollect == null || isDetached()) {
                        return;
                    }
                    ivCollect.setSelected(false);
                    postDetail.setFavorite(0);
                }
            });
        } else {
            Favorite request = new Favorite(isDT ? "yjtid" : "tid", postDetail.getSubject(), String.valueOf(tid));
            ApiFactory.favoritePost(context, request).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    handleResponse((JsonElement) o);
                }

                public void handleResponse(JsonElement jsonElement) {
                    super.onNext(jsonElement);
                    if (ivCollect == null || isDetached()) {
                        return;
                    }
                    ivCollect.setSelected(true);
                    PostDetailUtil.pulseView(ivCollect);
                    postDetail.setFavorite(1);
                    PostDetailUtil.addToFavorites(context, tid, isDT);
                }
            });
        }
    }

    /**
     * 刷新
     */
    private void reload() {
        // Returns to page 1 in default order with the default head type, and passes isFirst as
        // true so the header, recommend and best entries are rebuilt. A pending floor window in
        // toFloor is kept.
        page = 1;
        see = 1;
        headType = 1;
        load(true);
    }

    /**
     * 切换关注状态
     */
    @SuppressLint("SetTextI18n")
    private void setFollowedStatus() {
        // Toggles by the current label instead of taking a target state, so each call flips
        // between followed and not followed and shows or hides the title-bar follow button to
        // match.
        if (holder.tvFollow.getText().toString().equals("已关注")) {
            holder.tvFollow.setText("关注 TA");
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_ffb3c4);
            holder.tvFollow.setTextColor(0xffffba2c);
            tvFollowTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setText("已关注");
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_dcdcdc);
            holder.tvFollow.setTextColor(0xff333333);
            tvFollowTitle.setVisibility(View.GONE);

        }
    }


    private void onRightClick() {
        if (postDetail == null || lzEntity == null) {
            return;
        }
        int role = PostDetailUtil.getPostRole(lzEntity);
        // The menu options depend on the user's role, the hidden state and the current see value.
        // The two filters set see to 2 or 8 and reload without the header, "看全部" returns to
        // default via reload, and delete finishes the screen on success.
        BBSBottomActionDialogFragment.showActionDialog1(getActivity().getSupportFragmentManager(), role, isLzHidden(), see, (dlg, p, item) -> {
            switch (item.label) {
                case "微信好友":
                    PostDetailUtil.shareToPlatform(context, tid, Wechat.NAME, lzEntity, isDT);
                    break;
                case "只看楼主":
                    see = 2;
                    page = 1;
                    load(false);
                    break;
                case "朋友圈":
                    PostDetailUtil.shareToPlatform(context, tid, WechatMoments.NAME, lzEntity, isDT);
                    break;
                case "新浪微博":
                    PostDetailUtil.shareToPlatform(context, tid, SinaWeibo.NAME, lzEntity, isDT);
                    break;
                case "QQ好友":
                    PostDetailUtil.shareToPlatform(context, tid, QQ.NAME, lzEntity, isDT);
                    break;
                case "QQ空间":
                    PostDetailUtil.shareToPlatform(context, tid, QZone.NAME, lzEntity, isDT);
                    break;
                case "只看图片内容":
                    see = 8;
                    page = 1;
                    load(false);
                    break;
                case "复制链接":
                    PostDetailUtil.copyText(PostDetailUtil.buildPostUrl(tid, postDetail.getFid(), isDT));
                    break;
                case "举报":
                    EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "举报");
                    CommunityPostReportActivity.launch(context, tid, postDetail.getFid(), lzEntity.getPid(), isDT);
                    break;
                case "更多":
                    PostDetailUtil.shareToPlatform(context, tid, "更多", lzEntity, isDT);
                    break;
                case "复制内容":
                    PostDetailUtil.copyText(mainText);
                    break;
                case "看全部":
                    reload();
                    break;
                case "编辑":
                    PostDetailUtil.showEditDialog(context, lzEntity, tid, mainText, CommonUtils.joinMediaPaths(image9Adapter.getData()), isDT, isLzHidden(),
                            postDetail.getTopic_list(), canHidden);
                    break;
                case "投稿到精华":
                    break;
                case "删除":
                    EventTracker.trackEvent("社区", "其它", "发帖删除");
                    PostDetailUtil.showDeleteDialog(context, "thread", tid, lzEntity.getPid(), () -> {
                        if (context != null) {
                            context.finish();
                        }
                    }, lzEntity.isFromYunji(), isBB, isDT);
                    break;
            }
            dlg.dismiss();
        });
    }

    @Override
    public boolean onFinish() {
        // When no MainActivity is being tracked, one is launched before finishing, so leaving this
        // screen still leads back to the main screen.
        if (!ActivityTracker.getInstance().containsActivity(MainActivity.class.getSimpleName())) {
            MainActivity.launch(context);
        }
        return super.onFinish();
    }

    @Nullable
    private Advertise getAdvertise() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 0 reloads after 500 ms behind a loading
        // dialog, a quick reply sets this screen's own result when extra_boolean is true, and an
        // edit clears the floor window and reloads.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                LoadingDialog loadingDialog = DialogUtils.showLoadingDialog(context, "正在重新加载...");
                new Handler().postDelayed(() -> {
                    reload();
                    loadingDialog.dismiss();
                }, 500);
                break;
            case MyActivityResultCode.POST_REPLY:
                if (data.getBooleanExtra("extra_boolean", false)) {
                    setUpQuickReplyResult();
                }
                break;
            case MyActivityResultCode.POST_EDIT:
                toFloor = 0;
                reload();
                break;
        }
    }

    /**
     * Builds the same tid and timestamp result as setJieShunChanResult, for the quick-reply path.
     */
    private void setUpQuickReplyResult() {
        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        if (lzEntity != null) {
            intent.putExtra("timestamp", lzEntity.getTimestamp());
        }
        context.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected int getLayoutResource() {
        // Layout holding the views that the @BindView fields of this fragment refer to.
        return R.layout.fragment_post_detail;
    }

}
