/*
 * Shows one forum or "dynamic" post as a scrolling list, with the main floor built into a header
 * view, the replies below it, and a bottom bar for liking, favoriting, sharing and replying. The
 * static launch methods put the thread id and flags into an Intent for CommonActivity, and
 * onViewCreated reads them back. load() fetches one page for the current tid, see and page; the
 * main floor then goes to updateHeaderView and the remaining floors go to the adapter through
 * updateLv. postDetail, lzEntity, authorMap, see, page and headType are shared by all handlers.
 * Most click actions are ignored until a first load has set postDetail and lzEntity.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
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
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.AppConfig;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.api.RxLifecycle;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.entity.MedalEntity;
import com.evnotra.babytracker.entity.PoVote;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.Favorite;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.main.view.MineFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.activities.CommunityJoinActivity;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.AppSession;
import com.evnotra.babytracker.utils.ScrollListenerAdapter;
import com.evnotra.babytracker.utils.TextLengthFilter;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.ViewAnimUtil;
import com.evnotra.babytracker.utils.DialogUtil;
import com.evnotra.babytracker.views.CommunityVoteItemView;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.babytracker.views.PostGuessYouLikeView;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.babytracker.views.VoteResultView;
import com.evnotra.lib.utilandview.utils.DateUtil;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.utils.JsonUtil;
import com.evnotra.lib.utilandview.utils.NumberFormatUtil;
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

import me.relex.circleindicator.CircleIndicator;

public class PostDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Author-type codes. They are compared against PostDetailUtil.getAuthorType, and a value above
     * 1 unlocks the hidden-status label and the subject line in setHide.
     */
    public static final int AUTHOR_TYPE_NORMAL = 0;//普通用户
    public static final int AUTHOR_TYPE_LZ = 1;//楼主
    public static final int AUTHOR_TYPE_ADMIN = 2;//管理员
    public static final int AUTHOR_TYPE_BOSS = 3;
    /**
     * Values of postDetail.getSortid() that setDynamicView maps to the baby card, the diary grid
     * and the antenatal keyword chip.
     */
    public static final int DYNAMIC_SORT_ID_BB = 1;//宝贝类型
    public static final int DYNAMIC_SORT_ID_DIARY = 2;//备孕日记
    public static final int DYNAMIC_SORT_ID_ANTENATAL = 3;//产检助手
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.pull_refresh_view)
    PullToRefreshView pullRefreshView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;
    @BindView(R.id.lv)
    PullZooInListView lv;
    @BindView(R.id.tv_back)
    AppCompatImageView tvBack;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.iv_guess_you_like)
    ImageView ivGuessYouLike;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.ib_share)
    ImageView ibShare;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    /**
     * Parent passed to onCreateView. It is kept so that the overlay layouts and the main-text rows
     * can be inflated with correct layout params.
     */
    ViewGroup container;
    /**
     * Stays true until resetTop switches the header to the tall 178dp zoomable image. Only when it
     * is false does the list scroll fade the title bar in and out.
     */
    private boolean isNormalPost = true;
    private int tid;
    /**
     * Last successful response from load(). It is null until the first onNext, and every header
     * and click handler reads from it.
     */
    private PostDetail postDetail;
    /**
     * Set from the "isChecking" extra. When true, the list and the network load are skipped and
     * only the pending-review overlay is shown.
     */
    private boolean isChecking;


    /**
     * Unpacks a PostDetailArgs into the full eight-argument launch, so that callers can set only
     * the fields they need.
     */
    public static void launch(PostDetailArgs args) {
        launch(args.getContext(), args.getTid(), args.getPid(), args.isChecking(), args.getFid(), args.isFromPostDetail(), args.isDT(), args.isShowReply());
    }

    /**
     * Opens the thread with showReply set, so the reply box pops up about 500 ms after the first
     * page arrives.
     */
    public static void launchReply(Context context, int tid, boolean isDT) {
        launch(context, tid, 0, false, 0, false, isDT, true);
    }

    public static void launch(Context context, int tid) {
        launch(context, tid, 0, false, 0, false, false, false);
    }

    public static void launch(Context context, int tid, int pid) {
        launch(context, tid, pid, false, 0, false, false, false);
    }

    public static void launch(Context context, int tid, boolean isDT) {
        launch(context, tid, 0, false, 0, false, isDT, false);
    }

    public static void launch(Context context, int tid, int pid, boolean isDT) {
        launch(context, tid, pid, false, 0, false, isDT, false);
    }

    public static void launch(Context context, int tid, int pid, boolean isChecking, int fid, boolean isDT) {
        launch(context, tid, pid, isChecking, fid, false, isDT, false);
    }

    /**
     * Every shorter launch overload ends here. A non-zero pid opens PostReplyDetailFragment for
     * that reply instead of this fragment. CommonActivity picks the fragment class from the
     * "CommonActivity" extra.
     */
    public static void launch(Context context, int tid, int pid, boolean isChecking, int fid, boolean isPostDetail, boolean isDT, boolean showReply) {
        // Returns without doing anything for a missing or non-positive thread id, or for a null
        // context.
        if (tid <= 0 || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("isChecking", isChecking);//标记为审核中动态
        intent.putExtra("fid", fid);
        intent.putExtra("isDT", isDT);//专为动态的参数
        intent.putExtra("showReply", showReply);//立即回帖
        intent.putExtra("IS_POST_DETAIL", isPostDetail);
        if (pid != 0) {
            intent.putExtra("pid", pid);
            intent.putExtra("CommonActivity", PostReplyDetailFragment.class);
        } else {
            intent.putExtra("CommonActivity", PostDetailFragment.class);
        }
        // A non-Activity context, such as an application or a service, cannot start an activity
        // inside an existing task, so NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the same screen for a result, but passes only tid, pid and isDT. Unlike launch, it
     * does not check tid and does not pass the checking or showReply flags.
     */
    public static void launchPostDetailForResult(Fragment fragment, int tid, int pid, boolean isCyt, int request) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), CommonActivity.class);
        intent.putExtra("tid", tid);
        if (pid != 0) {
            intent.putExtra("pid", pid);
            intent.putExtra("CommonActivity", PostReplyDetailFragment.class);
        } else {
            intent.putExtra("CommonActivity", PostDetailFragment.class);
        }
        intent.putExtra("isDT", isCyt);//专为动态的参数
        fragment.startActivityForResult(intent, request);
    }

    /**
     * Thumbnails attached to the reply being written. The adapter uploads each image as soon as it
     * is picked, so send() must wait until isUploading() is false.
     */
    private ImageSelectAdapter imgAdapter;
    /**
     * Tracks whether the image strip is the open panel. The iv_add click toggles this flag and
     * opens either the strip or the keyboard.
     */
    private boolean imgAddVisible = false;

    /**
     * Reply target for send(). 0 means a reply to the thread itself, and any other value is the
     * pid of a reply. showReply sets it each time the edit box opens.
     */
    private int pid;
    private boolean isDT;
    /**
     * One-shot flag that opens the reply box after the next successful load. It comes from the
     * intent and is also set after a vote succeeds.
     */
    private boolean showReply;
    private LayoutInflater inflater;
    /**
     * Best answer, kept across reloads. It is read from the response only once, on the first
     * default-sort load, and then re-inserted at list position 0.
     */
    private PostDetail.DataEntity bestEntity;
    private View header;
    private ViewHolder holder;

    /**
     * Holds the views of the list header inflated from header_post_detail. Its llPager field binds
     * the id rl_bottom inside the header, which is a different view from the fragment's own
     * rlBottom.
     */
    static class ViewHolder {
        @BindView(R.id.vp)
        ViewPager vp;
        @BindView(R.id.cpi)
        CircleIndicator cpi;
        @BindView(R.id.rl_follow)
        RelativeLayout rlFollow;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.iv_head)
        ImageView ivLz;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rv_sign)
        RecyclerView rvSign;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.ll_head_container)
        LinearLayout llHeadContainer;
        @BindView(R.id.btn_activity)
        Button btnActivity;
        @BindView(R.id.rv_dairy)
        RecyclerView rvDairy;
        @BindView(R.id.tv_activity)
        TextView tvActivity;
        @BindView(R.id.tv_header_title)
        TextView tvHeaderTitle;
        @BindView(R.id.tv_header_des)
        TextView tvHeaderDes;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;
        @BindView(R.id.iv_solved)
        ImageView ivSolved;
        @BindView(R.id.iv_head_bg)
        ImageView ivHeadBg;
        @BindView(R.id.rl_top)
        RelativeLayout rlTop;
        @BindView(R.id.rl_bb)
        RelativeLayout rlBb;
        @BindView(R.id.iv_bb_avatar)
        ImageView ivBbAvatar;
        @BindView(R.id.tv_bb_name)
        TextView tvBbName;
        @BindView(R.id.tv_bb_des)
        TextView tvBbDes;
        @BindView(R.id.tv_bb_word)
        TextView tvBbWord;
        @BindView(R.id.tv_brown_num)
        TextView tvBrownNum;
        @BindView(R.id.tv_hide)
        TextView tvHideTip;
        @BindView(R.id.tv_sofa)
        TextView tvSofa;
        @BindView(R.id.v_line)
        View vAdLine;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.ll_vote)
        LinearLayout llVote;
        @BindView(R.id.rl_digest)
        RelativeLayout rlDigest;
        @BindView(R.id.tv_digest)
        TextView tvDigest;
        @BindView(R.id.tv_reward_detail)
        TextView tvRewardDetail;
        @BindView(R.id.rv_medal)
        RecyclerView rvMedal;
        @BindView(R.id.tv_reward)
        TextView tvReward;
        @BindView(R.id.tv_lz_name)
        TextView tvLzName;
        @BindView(R.id.tv_hide_status)
        TextView tvHideStatus;
        @BindView(R.id.fl_guess_youlike_space)
        FrameLayout flGuessYoulikeSpace;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_sofa)
        ImageView ivSofa;
        @BindView(R.id.tv_lz_views)
        TextView tvLzViews;
        @BindView(R.id.v_line_sofa)
        View vLineSofa;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.ll_post_main)
        LinearLayout llPostMain;
        @BindView(R.id.rv_topic)
        RecyclerView rvTopic;
        @BindView(R.id.rl_bottom)
        LinearLayout llPager;

        ViewHolder(View inflate) {
            ButterKnife.bind(this, inflate);
        }
    }

    private int fid;

    /**
     * Saves the inflater and the parent for later inflations: the overlays, the error view and the
     * rows of the main post.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_post_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Intent extras must be read first, because isChecking decides whether the normal list is
        // built at all.
        initIntent();
        if (isChecking) {
            reflashViewInCheckStatus(false, true);
        } else {
            initView();
            load(true);
        }
    }

    /**
     * Covers the whole activity with a pending-review page. Each tap on the "cui" button advances
     * a counter stored in ivHead's tag and shows entry counter % 3 of post_in_checking, with the
     * same image level. For example, tag 0 becomes 1, the third tap gives 3 % 3 = 0, and the text
     * wraps back to entry 0. The string array must therefore hold at least three entries.
     */
    private void reflashViewInCheckStatus(boolean isTopicCheck, boolean isShowRule) {
        String[] contents = getResources().getStringArray(R.array.post_in_checking);
        final View view = inflater.inflate(R.layout.a_post_detail_in_checking, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(isTopicCheck ? "帖子待审核" : "回复待审核");
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        final ImageView ivHead = view.findViewById(R.id.iv_head);
        ivHead.setTag(0);
        View btnRule = view.findViewById(R.id.btn_rule);
        btnRule.setOnClickListener(this);
        btnRule.setVisibility(isShowRule ? View.VISIBLE : View.GONE);
        final TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(isShowRule ? contents[0] : "纳尼！页面不见了？！\\r管管审核一下，木有问题就放出来哈");
        Button btnCui = view.findViewById(R.id.btn_cui);
        btnCui.setOnClickListener(v -> {
            int num = NumberFormatUtil.parseInt(ivHead.getTag().toString(), 0) + 1;
            ivHead.setImageLevel(num % 3);
            tvMsg.setText(contents[num % 3]);
            ivHead.setTag(num);
        });
        btnCui.setVisibility(isShowRule ? View.VISIBLE : View.GONE);
        // An empty click listener consumes taps, so the list underneath the overlay cannot be
        // clicked through it.
        view.setOnClickListener(view1 -> {//屏蔽点击事件
        });
        getActivity().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Requests one page of the thread. With toFloor at 0 the server gets a page number. Otherwise
     * it gets a 20-item window around that floor and the isfloor flag. isFirst tells the handlers
     * whether to rebuild the header and re-read the best answer and hot replies.
     */
    private void load(final boolean isFirst) {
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

        PostApi.getPostDetail(getContext(), params, isDT)
                .compose(RxLifecycle.bind(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The response can arrive after the user has left. A missing activity, a
                        // detached fragment or unbound views ends the callback without any UI
                        // work.
                        if (getActivity() == null || isDetached() ||
                                llRefresh == null) {
                            return;
                        }
                        llRefresh.setVisibility(View.GONE);
                        PostDetail entity = (PostDetail) o;
                        // A response marked isZhibo is not shown here. The screen opens its link
                        // in a web view and closes itself.
                        if (entity.isZhibo()) {
                            WebViewFragment.launch(context, entity.getZhibo_link());
                            context.finish();
                            return;
                        }
                        postDetail = entity;
                        // Both steps read postDetail, so it must be stored before they run.
                        // Authors are requested in parallel while the list is filled right away.
                        loadAuthors(isFirst);
                        handlePostDetail(isFirst);
                        // The flag is cleared before the delayed open, so later reloads do not pop
                        // the reply box again. The 500 ms delay gives the list time to lay out
                        // before the keyboard appears.
                        if (showReply) {
                            showReply = false;
                            llEdit.postDelayed(this::showReplyBox, 500);
                        }
                    }

                    private void showReplyBox() {
                        showReply(null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Server code 2010 replaces the screen with the "post does not exist"
                        // view, and code 1702 shows the retry bar. Any other code only gets the
                        // base listener's handling.
                        if (code == 2010) {
                            addErrorView();
                        }
                        if (code == 1702) {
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
                        // After loading a further page, the list is scrolled 30dp over one second,
                        // so that newly added rows come into view under the footer.
                        if (page != 1) {
                            lv.smoothScrollBy(DisplayUtils.dpToPx(30), 1000);
                        }
                    }
                });
    }

    /**
     * Gathers the author id of each floor into a comma list. For example, ids 5, 8 and 8 give
     * ",5,8,8", and removing the leading comma leaves "5,8,8". The list is not de-duplicated, and
     * an empty list sends "".
     */
    private void loadAuthors(final boolean isFirst) {
        final List<PostDetail.DataEntity> list = postDetail.getData();
        if (list == null) {
            return;
        }
        String uids = "";
        for (int i = 0; i < list.size(); i++) {
            uids = uids + "," + list.get(i).getAuthorid();
        }
        uids = uids.replaceFirst(",", "");
        // authorMap is filled by this call and later read by the adapter and the header (level
        // text, medals, follow state). That is why the header is rebuilt here on the first load,
        // after the map is ready. The callback can run off the main thread, so the UI work is
        // posted back to it.
        PostDetailUtil.loadAuthorList(context, uids, authorMap, () -> {
            context.runOnUiThread(() -> {
                if (isFirst) {
                    updateHeaderView();
                }
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Full-screen overlay for a missing or empty thread. A tap anywhere on it, including its back
     * button, finishes the activity.
     */
    private void addErrorView() {
        View view = inflater.inflate(R.layout.error_unexits, container, false);
        View.OnClickListener listener = v -> context.finish();
        view.setOnClickListener(listener);
        view.findViewById(R.id.tv_back)
                .setOnClickListener(listener);
        context.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadVoteData() {
        PostApi.getVote(context, tid)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleVote((PoVote) o);
                    }

                    private void handleVote(PoVote vote) {
                        buildVoteView(vote);
                    }
                });
    }

    /**
     * Shows the voting form if the user has not voted yet (voted == 0), and the result view
     * otherwise. The vote container is cleared first, so a reload replaces the view instead of
     * adding a second one.
     */
    private void buildVoteView(PoVote vote) {
        View view;
        if (vote.voted == 0) {
            CommunityVoteItemView voteItem = new CommunityVoteItemView(context, vote, postDetail.isSelf());
            view = voteItem.getView();
            // A successful vote reloads the whole thread. Setting showReply first makes the reply
            // box open once the reload completes.
            voteItem.onVoteListener = (a, c) -> {
                ToastUtils.showToast("投票成功！");
                showReply = true;
                reload();
            };
        } else {
            view = new VoteResultView(context, vote).getView();
        }
        holder.llVote.removeAllViews();
        holder.llVote.addView(view);
    }

    private void handlePostDetail(boolean isFirst) {
        // The header is rebuilt only for the first page in default sort. Later pages and other
        // sort modes leave the header as it is and update only the reply list.
        if (page == 1 && see == 1 && isFirst) {
            updateHeaderView();
        }
        updateLv(isFirst);
    }


    private PostDetail.DataEntity lzEntity;
    private int headType = 1;


    /**
     * Fills the reply list from the current response. Page 1 replaces the data and page 2 or later
     * appends it. An empty page after the first one only shows a "no more" toast. Floors with
     * first == 1 are removed because the main post is already drawn in the header.
     */
    private void updateLv(boolean isFirst) {
        List<PostDetail.DataEntity> list = new ArrayList<>();
        if (postDetail.getData() == null) {
            return;
        }
        list.addAll(postDetail.getData());
        if (list.isEmpty() && page != 1) {
            ToastUtils.showToast("没有更多啦!");
            return;
        }

        //删除所有楼主
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirst() == 1) {
                list.remove(i);
            }
        }
        // On page 1 the steps run in a fixed order: replaceAll, then setAllReply, then
        // setRecommend, then setBest. The sort label therefore goes on the first plain reply, up
        // to three hot replies go in front of it, and the best answer goes in front of all of
        // them.
        if (page == 1) {
            adapter.replaceAll(list);
            setAllReply();
            setRecommend(isFirst);
            setBest(isFirst);
            // The adapter only gets the full response and the main floor on a first load in
            // default sort, which is the same case in which the header is rebuilt.
            if (see == 1 && isFirst) {
                adapter.setPostDetail(postDetail);
                adapter.setThreadEntity(lzEntity);
            }
        } else if (page > 1) {
            adapter.addAll(list);
        }
    }


    /**
     * Runs only in default sort (see == 1). The best answer is removed before it is re-added, so
     * repeated page-1 loads never show it twice. Head type 5 gives its row its own label.
     */
    private void setBest(boolean isFirst) {
        if (page == 1 && see == 1) {
            // The best answer is fetched only while none is held, and the held one is inserted
            // again each time page 1 in default sort replaces the list.
            if (bestEntity == null && isFirst) {//最佳答案
                bestEntity = postDetail.getBest();
            }
            if (bestEntity != null) {
                adapter.getData().remove(bestEntity);
                bestEntity.setHeadType(5);
                adapter.getData().add(0, bestEntity);
                adapter.setHeaderEntity(bestEntity);
            }
        }
    }

    /**
     * Puts the current sort label on whatever row sits at position 0 right after replaceAll:
     * headType 1 for default, 2 for newest and 3 for most liked, as set by onSortSelected. Hot
     * replies and the best answer are inserted afterwards with their own head types.
     */
    private void setAllReply() {
        PostDetail.DataEntity entity = adapter.getItem(0);
        if (entity != null) {
            entity.setHeadType(headType);
        }
    }

    /**
     * Scrolls the thumbnail strip to its end on return, so an image just picked in another screen
     * is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imgAdapter != null) {
            rvPics.smoothScrollToPosition(imgAdapter.getItemCount());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DateUtils.hideKeyboard(etReply);
    }

    /**
     * Sort and filter mode sent to the server. The values set in this file are 1 (default), 5
     * (newest reply), 7 (most liked), 2 (original poster only) and 8 (images only).
     */
    private int see = 1;

    /**
     * Page number, starting at 1. The footer refresh increments it, and reload and any sort change
     * reset it to 1.
     */
    private int page = 1;

    /**
     * When non-zero, load() asks for a floor window instead of a page. onSortSelected and request
     * code 126 reset it to 0, and reload does not.
     */
    private int toFloor = 0;


    /**
     * Also receives clicks from the header views and the title bar, which are wired to this
     * listener in initHeader. The refresh ids and the back ids are handled first because they must
     * work even when no post has loaded. Every other id is ignored until postDetail and lzEntity
     * exist.
     */
    @OnClick({R.id.iv_add, R.id.iv_like, R.id.tv_send, R.id.ll_reply,
            R.id.ll_refresh, R.id.iv_collect, R.id.ib_back, R.id.tv_back,
            R.id.refresh_back, R.id.tv_refresh, R.id.iv_wechat, R.id.ib_share,
            R.id.iv_title})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refresh) {
            reload();
            return;
        }
        if (v.getId() == R.id.ib_back || v.getId() == R.id.btn_back || v.getId() == R.id.tv_back || v.getId() == R.id.refresh_back) {
            context.finish();
        } else if (postDetail != null && lzEntity != null) {
            // The edit panel is closed before each action. Branches that need the panel, such as
            // iv_add and ll_reply, open it again themselves. etReply's text is kept, so send still
            // reads it.
            hideReply();
            switch (v.getId()) {
                case R.id.iv_like:
                    like();
                    break;
                case R.id.iv_collect:
                    collectPost();
                    break;
                case R.id.tv_follow:
                    // The follow button's own label is the state. "已关注" (followed) opens the
                    // unfollow confirmation, and any other label follows the author and then flips
                    // the label.
                    if (holder.tvFollow.getText().toString().equals("已关注")) {
                        showCancelFollow();
                    } else {
                        PostDetailUtil.follow(context, postDetail.getAuthorid() + "", () -> {
                            setFollowedStatus();
                        });
                    }
                    break;
                case R.id.iv_avatar:
                case R.id.tv_lz_name:
                    MineFragment.launch(context, lzEntity.getAuthorid());
                    break;
                case R.id.tv_edit:
                    EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "编辑");
                    // Hands the editor the plain text collected by setMainContent, the pager image
                    // paths, the hidden state, the topics, and whether hiding is allowed
                    // (canHidden).
                    PostDetailUtil.editPost(context, lzEntity, tid, mainText, DateUtils.toPathList(imagePagerAdapter.getData()), isDT, isLzHidden(), postDetail.getTopic_list(), canHidden);
                    break;
                case R.id.tv_send:
                    send();
                    break;
                case R.id.tv_hide:
                    PostDetailUtil.setHidden(context, tid, lzEntity.getPid(), !isLzHidden(), isDT);
                    break;
                case R.id.ll_reply:
                    showReply(null);
                    break;
                case R.id.ll_refresh:
                    reload();
                    break;
                case R.id.btn_activity:
                    goActivity();
                    break;
                // Switches between the image strip and the keyboard. When the strip is closed it
                // is shown and the keyboard hidden. When it is open the keyboard is shown, and
                // etReply's focus listener then hides the strip.
                case R.id.iv_add:
                    if (imgAddVisible) {
                        llBottom.setVisibility(View.GONE);
                        llEdit.setVisibility(View.VISIBLE);
                        DateUtils.showKeyboard(etReply);
                    } else {
                        rvPics.setVisibility(View.VISIBLE);
                        DateUtils.hideKeyboard(etReply);
                        llBottom.setVisibility(View.GONE);
                        llEdit.setVisibility(View.VISIBLE);
                    }
                    imgAddVisible = !imgAddVisible;
                    break;
                case R.id.iv_wechat:
                    PostDetailUtil.share(context, tid, Wechat.NAME, lzEntity, isDT);
                    break;
                case R.id.ib_share:
                    onRightClick();
                    break;
            }
        }
    }

    /**
     * Posts a reply to the thread (pid 0) or to the reply chosen in showReply. The user must have
     * a bound phone, no image upload may be running, and the text must be 3 to 2000 characters
     * long, counted without the image tags.
     */
    private void send() {
        if (!AppUtil.hasBindPhone()) {
            BindPhoneActivity.launch(context);
            return;
        }
        if (imgAdapter.isUploading()) {
            ToastUtils.showToast("图片正在上传, 请稍后...");
            return;
        }
        EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "回复");
        final String content = etReply.getText().toString();

        if (content.length() > 2000 || content.length() < 3) {
            ToastUtils.showToast("字数应该在3~2000个字符以内哦, 请重新输入");
            return;
        }

        // Image tags from the uploaded thumbnails are appended after the text, so the reply body
        // is the text followed by the images.
        final String imgStr = !imgAdapter.isEmpty() ? DateUtils.getImageTags(imgAdapter) : "";

        final String cysMessage = content + imgStr;

        PostApi.sendReply(context, tid, pid, cysMessage, isDT)
                .subscribe(new ToastErrorListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (context == null || isDetached() || getActivity() == null) {
                            return;
                        }
                        handleResult((JsonElement) o);
                    }

                    private void handleResult(JsonElement o) {
                        // A pid in the server response opens the detail screen of the new reply.
                        // After that, the result is set, the composer is cleared, and the thread
                        // reloads 500 ms later behind a loading dialog.
                        String pid = JsonUtil.getString(o.toString(), "pid");
                        if (!TextUtils.isEmpty(pid)) {
                            PostDetailArgs postDetailArgs = new PostDetailArgs(context, tid);
                            postDetailArgs.setPid(Integer.parseInt(pid));
                            postDetailArgs.setDT(isDT);
                            postDetailArgs.setFromPostDetail(true);
                            launch(postDetailArgs);//跳转回复详情
                        }
                        setJieShunChanResult();
                        ToastUtils.showToast("发送成功");
                        etReply.setText("");
                        imgAdapter.removeAll();
                        hideReply();
                        final LoadingDialog loadingDialog = DialogUtil.showLoading(context, "正在重新加载...");
                        // The delayed reload checks isDetached, because the fragment may already
                        // be gone when it fires.
                        new Handler().postDelayed(() -> {
                            if (isDetached()) {
                                return;
                            }
                            reload();
                            loadingDialog.dismiss();
                        }, 500);
                    }
                });
    }

    /**
     * Reports RESULT_OK to the caller with the tid, and the main floor's timestamp when it is
     * known, so the caller can refresh its entry for this thread.
     */
    private void setJieShunChanResult() {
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


    private void showReply(PostDetail.DataEntity entity) {
        llBottom.setVisibility(View.GONE);
        llEdit.setVisibility(View.VISIBLE);
        DateUtils.showKeyboard(etReply);
        if (entity == null) {
            pid = 0;
            etReply.setHint("回复楼主");
        } else {
            pid = entity.getPid();
            etReply.setHint("回复@" + entity.getAuthor());
        }
    }


    /**
     * Returns the bottom bar to its idle state: the strip and the editor are hidden and the action
     * bar is shown. Any exception is printed and swallowed, so the scroll, touch and adapter
     * callbacks that call this keep running.
     */
    private void hideReply() {
        try {
            rvPics.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
            DateUtils.hideKeyboard(etReply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the join screen for the post's activity entity. It is reached only from the header
     * button that setActivity shows for activity posts.
     */
    private void goActivity() {
        PostDetail.ActivityEntity activityEntity = postDetail.getActivity();
        Intent intent = new Intent(context, CommunityJoinActivity.class);
        intent.putExtra("tid", activityEntity.getTid());
        context.startActivity(intent);
    }

    /**
     * Sends the like toggle using the current isMy_useful state. The callback re-reads lzEntity to
     * set the count, its visibility (hidden at 0 or below) and its colour. The select animation
     * plays only when the new state is liked.
     */
    private void like() {
        PostDetailUtil.like(context, tid, postDetail.getSpecial(), lzEntity, isDT, lzEntity.isMy_useful(), () -> {
            tvLikeNum.setText(String.valueOf(lzEntity.getUseful()));
            tvLikeNum.setVisibility(lzEntity.getUseful() <= 0 ? View.GONE : View.VISIBLE);
            ivLike.setSelected(lzEntity.isMy_useful());
            if (lzEntity.isMy_useful()) {
                tvLikeNum.setTextColor(0xffffba2c);
                PostDetailUtil.playSelectAnim(ivLike);
            } else {
                tvLikeNum.setTextColor(lzEntity.isMy_useful() ? 0xffffba2c : 0xff999999);
            }
        });
    }

    /**
     * Asks for confirmation with a single "确定" (confirm) item. A null selection returns without
     * dismissing the dialog.
     */
    private void showCancelFollow() {
        ArrayList<String> list = new ArrayList<>();
        list.add("确定");

        BottomListDialogFragment.showBottomListDialog(getActivity().getSupportFragmentManager(), "确定不再关注此人?", list, 0, (fragment, view1, item) -> {
            if (item == null) {
                return;
            }
            switch (item) {
                case "确定":
                    cancelFollow();
                    break;
            }
            fragment.dismiss();
        });
    }

    /**
     * Toggles the favorite flag on the server. Normal posts use the type "tid" and dynamic posts
     * use "yjtid". The icon and postDetail's flag change only after the server answers, so the
     * next tap reads the updated flag.
     */
    private void collectPost() {
        if (postDetail == null) {
            return;
        }
        if (postDetail.isFavorite()) {
            String type = !isDT ? "tid" : "yjtid";
            PostApi.deleteFavorite(context, tid, type)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            if (ivCollect == null || isDetached()) {
                                return;
                            }
                            handleResult((JsonElement) o);
                        }

                        private void handleResult(JsonElement o) {
                            ivCollect.setSelected(false);
                            postDetail.setFavorite(0);
                        }
                    });
        } else {
            String type = !isDT ? "tid" : "yjtid";
            PostApi.addFavorite(context, new Favorite(type, postDetail.getSubject(), String.valueOf(tid)))
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            if (ivCollect == null || isDetached()) {
                                return;
                            }
                            handleResult((JsonElement) o);
                        }

                        private void handleResult(JsonElement o) {
                            ivCollect.setSelected(true);
                            PostDetailUtil.playSelectAnim(ivCollect);
                            postDetail.setFavorite(1);
                            PostDetailUtil.notifyCollected((BaseActivity) context, tid, isDT);
                        }
                    });
        }
    }

    /**
     * Returns to page 1 in default sort and loads with isFirst set, which rebuilds the header.
     * toFloor is left unchanged.
     */
    private void reload() {
        page = 1;
        see = 1;
        headType = 1;
        load(true);
    }

    private void cancelFollow() {
        PostApi.unfollow(context, lzEntity.getAuthorid() + "")
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((JsonElement) o);
                    }

                    private void handleResult(JsonElement o) {
                        ToastUtils.showToast("取消关注成功");
                        setFollowedStatus();
                    }
                });
    }

    /**
     * Flips the follow label between followed and unfollowed, based only on its current text. A
     * caller must therefore invoke it exactly once per real state change, or the label will fall
     * out of step with the server.
     */
    @SuppressLint("SetTextI18n")
    private void setFollowedStatus() {
        if (holder.tvFollow.getText().toString().equals("已关注")) {//点击取消关注
            holder.tvFollow.setText("关注 TA");
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_ffb3c4);
            holder.tvFollow.setTextColor(0xffffba2c);
        } else {
            holder.tvFollow.setText("已关注");
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_dcdcdc);
            holder.tvFollow.setTextColor(0xff333333);
        }
    }

    private PostDetailAdapter adapter;

    /**
     * Author details fetched by loadAuthors. The same SparseArray instance is handed to the
     * adapter in initView and read by the header's level, medal and follow lookups, so it is kept
     * and refilled rather than replaced.
     */
    public SparseArray<PostAuthorList.ListEntity> authorMap = new SparseArray<>();

    /**
     * Reads the launch extras. Missing values default to tid 0 and to false for each flag.
     */
    private void initIntent() {
        tid = context.getIntent().getIntExtra("tid", 0);
        fid = context.getIntent().getIntExtra("fid", 0);
        isChecking = context.getIntent().getBooleanExtra("isChecking", false);
        isDT = context.getIntent().getBooleanExtra("isDT", false);
        showReply = context.getIntent().getBooleanExtra("showReply", false);
    }

    /**
     * Builds the list, its header, the sort menu, the scroll and touch handling, and the reply
     * composer. It runs once, before the first load, so the adapter and holder exist when the
     * responses arrive.
     */
    private void initView() {
        // The header must be added before lv.setAdapter below. Older ListView versions reject
        // addHeaderView after an adapter is set.
        initHeader();
        pullRefreshView.setRefreshEnable(false, true);
        // Pulling at the footer loads the next page with isFirst false, so the header and the best
        // answer are left alone.
        pullRefreshView.setOnFooterRefreshListener(view -> {
            page++;
            load(false);
        });

        final ArrayList<String> sortOptions = new ArrayList<>();
        sortOptions.add("默认排序");
        sortOptions.add("最新回复");
        sortOptions.add("最多点赞");

        adapter = new PostDetailAdapter(context, null, tid);
        adapter.setDynamic(isDT);

        adapter.setListener(new PostDetailAdapter.OnActionListener() {
            @Override
            public void onActionStart() {
                hideReply();
            }

            @Override
            public void onSortClicked() {
                hideReply();
                EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "回复区域排序");
                BottomListDialogFragment.showBottomListDialog(
                        ((FragmentActivity) context).getSupportFragmentManager(),
                        "",
                        sortOptions, 0,
                        (fragment, view, item) -> onSortSelected(fragment, view, item)
                );
            }

            // Maps the chosen label to see and headType, then reloads from page 1 without
            // rebuilding the header. Because see is then not 1, a best answer is not re-inserted,
            // while the cached hot replies still are. A null choice returns without dismissing the
            // dialog.
            private void onSortSelected(DialogFragment fragment, View view, String item) {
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
                fragment.dismiss();
            }

            @Override
            public void onDataChanged() {
                hideReply();
                reload();
            }

            @Override
            public void onFooterToggled() {
                hideReply();
                // Scrolls to position 1, the first row after the header. After 500 ms it pulls the
                // list back up by 48dp, so that row is not hidden under the title bar.
                lv.smoothScrollToPosition(1);
                lv.postDelayed(this::scrollBackToHeader, 500);
            }

            private void scrollBackToHeader() {
                lv.scrollBy(0, -DisplayUtils.dpToPx(48));
            }

            @Override
            public void onReply(PostDetail.DataEntity entity) {
                hideReply();
                showReply(entity);
            }
        });

        lv.setAdapter(adapter);

        // Slides the title bar with the scroll direction, and brings it back once the list is at
        // its very top.
        lv.setOnScrollListener(new ScrollListenerAdapter() {
            @Override
            public void onDirectionChanged(int direction) {
                ViewAnimUtil.animateTitleBar(rlTitle, direction);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (firstVisibleItem == 0) {
                    View v = lv.getChildAt(0);
                    // 判断Item0是顶部的位置
                    if (v != null && v.getTop() == 0 && rlTitle.getVisibility() == View.GONE) {
                        ViewAnimUtil.animateTitleBar(rlTitle, 1);
                    }
                }

                //titleBar背景渐变
                if (!isNormalPost) {
                    // Title-bar opacity follows how far the tall header has scrolled:
                    // -header.getTop() divided by 178dp. For example, a header top of -89dp gives
                    // 0.5. Once the header is no longer the first child the value is 1, which
                    // means fully opaque.
                    float percent = view.getChildAt(0) == header && header.getHeight() > 0 ? -header.getTop() / (DisplayUtils.dpToPx(178) * 1.0f) : 1;
                    setTitleLayout(percent);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The first touch scroll hides the guess-you-like hint icon for good.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState && ivGuessYouLike.getVisibility() == View.VISIBLE) {
                    ivGuessYouLike.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });

        // Returns false, so the list still gets the touch and scrolls while the reply panel
        // closes.
        lv.setOnTouchListener((v, event) -> {
            hideReply();
            return false;
        });
        //普通帖子
        if (isNormalPost) {
            // Starting layout for a plain post: a 48dp header background with no top banner, and
            // an opaque title bar with dark icons. resetTop switches to the tall zoomable header
            // if a later load shows a special post.
            holder.ivHeadBg.getLayoutParams().height = DisplayUtils.dpToPx(48);
            holder.ivHeadBg.requestLayout();
            holder.rlTop.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            ibShare.setImageResource(R.drawable.ic_more_vert_black_24dp);
            tvTitle.setAlpha(1);
            rlTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            vBottomLine.setAlpha(1);
            tvTitle.setAlpha(1);
        } else {
            lv.setZoomView(holder.ivHeadBg, DisplayUtils.dpToPx(178));//顶部状态栏渐变距离
        }
        adapter.setAuthorList(authorMap);
        // Created here, so imgAdapter exists before send(), onResume or a click can reach it.
        initImageUploadView();

        etReply.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rvPics.setVisibility(View.GONE);
            }
        });
    }

    private void initImageUploadView() {
        imgAdapter = new ImageSelectAdapter(context, new ArrayList<>());
        // Images start uploading as soon as they are added, which is why send() checks
        // isUploading.
        imgAdapter.setUploadImmediately(true);
        imgAdapter.setCanEdit(true);
        rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPics.setAdapter(imgAdapter);
    }

    /**
     * Inflates the header once and adds it to the list. Later loads only rewrite its views.
     */
    private void initHeader() {
        header = View.inflate(context, R.layout.header_post_detail, null);
        holder = new ViewHolder(header);
        ButterKnife.bind(holder, header);

        lv.addHeaderView(header);

        imagePagerAdapter = new ImageViewPagerAdapter(context, null);
        imagePagerAdapter.setDT(isDT);
        holder.vp.setAdapter(imagePagerAdapter);
        holder.cpi.setViewPager(holder.vp);
        // The indicator listens to the pager adapter's data, so its dots follow replaceAll in
        // setMainContent.
        imagePagerAdapter.registerDataSetObserver(holder.cpi.getDataSetObserver());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.vp.getLayoutParams();
        // Makes the image pager almost square: screen width minus 40dp. For example, a screen
        // 1080px wide at 3x density gives 1080 - 120 = 960px.
        layoutParams.height = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40);
        holder.vp.setLayoutParams(layoutParams);
        holder.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "滑动看图片");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        holder.ivAvatar.setOnClickListener(this);
        holder.tvFollow.setOnClickListener(this);
        holder.tvTime.setOnClickListener(this);
        holder.tvReward.setOnClickListener(this);
        holder.llHeadContainer.setOnClickListener(this);
        holder.tvEdit.setOnClickListener(this);
        holder.tvLzName.setOnClickListener(this);
        holder.btnActivity.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivTitle.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    /**
     * Fades the title bar between transparent and white. It returns early when the title alpha
     * already equals percent, which avoids restyling on every scroll tick.
     */
    private void setTitleLayout(float percent) {
        if (DateUtils.isEqual(tvTitle.getAlpha(), percent)) {
            return;
        }
        vBottomLine.setAlpha(percent);
        // Below 0.5 the bar is still see-through over the header image, so the back and more icons
        // meant for a dark background are used. The background alpha is 255 * percent, so 0.3
        // gives 76.
        if (percent < 0.5) {//从透明渐变为白色需要这个
            ibBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            ibShare.setImageResource(R.drawable.common_btn_more_blackbg);
            rlTitle.setBackgroundColor(Color.argb((int) (255 * percent), 255, 255, 255));
            tvTitle.setAlpha(percent);
            ivTitle.setAlpha(percent);
        } else {
            ibBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            ibShare.setImageResource(R.drawable.ic_more_vert_black_24dp);
            tvTitle.setAlpha(1.0f);
            ivTitle.setAlpha(1.0f);
            rlTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    private ImageViewPagerAdapter imagePagerAdapter;

    /**
     * Plain text of the main post, concatenated from its text segments by setMainContent. It is
     * used by "copy content" and by the editor.
     */
    private String mainText;

    private boolean isLongPost = false;

    /**
     * Shows the post's topics as wrapping chips, and hides the row when there are none.
     * swapAdapter replaces the adapter on each header rebuild.
     */
    private void setTopic() {
        List<Topic.ListBean> topic_list = postDetail.getTopic_list();
        holder.rvTopic.setVisibility(topic_list == null || topic_list.size() == 0 ? View.GONE : View.VISIBLE);
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context).build();
        layoutManager.setAutoMeasureEnabled(true);
        holder.rvTopic.setLayoutManager(layoutManager);
        holder.rvTopic.swapAdapter(new TopicAdapter(context, topic_list), true);
    }

    /**
     * Shows the digest banner only when is_digest is 1. The reward part of the message is dropped
     * when the reward amount is 0 or below. Tapping the banner opens a forum page in a web view.
     */
    private void setDigestInfo() {
        if (postDetail.getDigest_info() == null ||
                postDetail.getDigest_info().getIs_digest() != 1) {
            return;
        }
        holder.rlDigest.setVisibility(View.VISIBLE);

        int nuandou = postDetail.getDigest_info().getNuandou();
        ((LinearLayout.LayoutParams) holder.tvSubject.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(0);

        String msg = nuandou <= 0 ? "该动态被管管加精华" : "该动态被管管加精华, 奖励" + nuandou + "暖豆";
        holder.tvDigest.setText(msg);
        holder.rlDigest.setOnClickListener(v -> {
            WebViewFragment.launch(getContext(), AppConfig.BBS_URL + "thread-40144600-1-1.html");
        });
    }

    private boolean isBB = false;

    /**
     * Only dynamic posts that have a dynamic_sort map get one of the three extra blocks. The baby
     * type also sets isBB, which the delete action receives.
     */
    private void setDynamicView() {
        if (!isDT) return;
        if (postDetail.getDynamic_sort() == null) {
            return;
        }
        switch (postDetail.getSortid()) {
            case DYNAMIC_SORT_ID_BB:
                isBB = true;
                setBB();
                break;
            case DYNAMIC_SORT_ID_DIARY:
                setDiary();
                break;
            case DYNAMIC_SORT_ID_ANTENATAL:
                setAntenatal();
                break;
        }
    }

    /**
     * Adds the antenatal content as the first chip of the keyword list. It relies on setSign
     * having created signTextAdapter earlier in updateHeaderView.
     */
    private void setAntenatal() {
        holder.rvSign.setVisibility(View.VISIBLE);
        String s = (String) postDetail.getDynamic_sort().get("cj_content");
        PostDetail.Keywords keywords = new PostDetail.Keywords();
        keywords.setCj_content(s);
        signTextAdapter.getData().add(0, keywords);
        signTextAdapter.notifyDataSetChanged();
    }

    private void setDiary() {
        holder.rvDairy.setVisibility(View.VISIBLE);
        DiaryAdapter adapter = new DiaryAdapter(context, null);
        adapter.setDynamicSort(postDetail.getDynamic_sort());
        postDetail.getDynamic_sort();
        holder.rvDairy.setAdapter(adapter);
        // Two-column grid that never scrolls on its own, so that together with auto-measure it
        // takes its full height inside the list header.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setAutoMeasureEnabled(true);
        holder.rvDairy.setLayoutManager(layoutManager);
    }

    /**
     * Fills the baby card from the dynamic_sort map. The weight prefix is included only when a
     * weight is present. The word "顺产" in the layout's text is replaced by the delivery mode from
     * the map, or removed when that mode is null.
     */
    private void setBB() {
        HashMap dynamic_sort = postDetail.getDynamic_sort();
        holder.rlBb.setVisibility(View.VISIBLE);
        holder.tvBbName.setText((CharSequence) dynamic_sort.get("bb_name"));
        String weight = TextUtils.isEmpty((CharSequence) dynamic_sort.get("bb_weight")) ? "" : ("体重" + (String) dynamic_sort.get("bb_weight") + "的");
        String des = weight + (String) dynamic_sort.get("bb_sex") + "\n出生于" + (String) dynamic_sort.get("bb_birthday");
        holder.tvBbDes.setText(des);

        String content = holder.tvBbWord.getText().toString()
                .replace("顺产", dynamic_sort.get("sc_mode") == null ? "" : (CharSequence) dynamic_sort.get("sc_mode"));
        holder.tvBbWord.setText(content);

        ImageLoader.with(this).load((String) dynamic_sort.get("bb_avatar")).placeholder(R.drawable.head_default_woman).circleCrop().into(holder.ivBbAvatar);
        // Tapping the avatar opens the picture previewer on that single image.
        holder.ivBbAvatar.setOnClickListener(view -> {
            LocalMedia media = new LocalMedia();
            media.setPath((String) dynamic_sort.get("bb_avatar"));
            PictureSelector.create(context).externalPicturePreview(0, Collections.singletonList(media));
        });
    }

    /**
     * Fills the title bar, the bottom-bar counters and the basic header fields from postDetail and
     * the main floor. An empty forum name or icon hides its title view, and a reply count of 0
     * hides the reply label.
     */
    @SuppressLint("DefaultLocale")
    private void setHeaderUi() {
        //帖子标题
        tvTitle.setText(postDetail.getFname());
        if (TextUtils.isEmpty(postDetail.getFname())) {
            tvTitle.setVisibility(View.GONE);
        }
        //帖子图标
        ImageLoader.with(context).load(postDetail.getFicon()).circleCrop().into(ivTitle);
        if (TextUtils.isEmpty(postDetail.getFicon())) {
            ivTitle.setVisibility(View.GONE);
        }
        tvReplyNum.setText(String.format("已有%d条回复", postDetail.getReplies()));
        if (postDetail.getReplies() == 0) {
            tvReplyNum.setVisibility(View.GONE);
        }
        //点赞
        tvLikeNum.setText(String.valueOf(lzEntity.getUseful()));
        tvLikeNum.setVisibility(lzEntity.getUseful() > 0 ? View.VISIBLE : View.GONE);
        //收藏
        ivCollect.setSelected(postDetail.isFavorite());
        //点赞爱心
        ivLike.setSelected(lzEntity.isMy_useful());
        tvLikeNum.setTextColor(lzEntity.isMy_useful() ? 0xffffba2c : 0xff999999);
        holder.tvSubject.setText(postDetail.getSubject());
        //楼主头像
        ImageLoader.with(context).load(lzEntity.getAvatar()).circleCrop().into(holder.ivAvatar);
        //楼主昵称
        holder.tvLzName.setText(postDetail.getAuthor());
        //楼主等级

        final String yunji = lzEntity.isFromYunji() && !isDT && AppUtil.showSourceTag() ? "【来自YJ】" : "";
        // The level line comes from the author data in authorMap, so it is only complete after
        // loadAuthors has refreshed the header. A source tag is appended only for non-dynamic
        // posts from that source, and only when AppUtil.showSourceTag allows it.
        String lzHead = lzEntity.getField(authorMap) + yunji;
        holder.tvLevel.setText(lzHead);
        // For dynamic posts the digest banner is pulled up 24dp, because those posts hide the
        // subject line.
        if (isDT) {
            ((LinearLayout.LayoutParams) holder.rlDigest.getLayoutParams()).topMargin = DisplayUtils.dpToPx(-24);
        }
    }

    private List<PostDetail.DataEntity> recommend;
    private SignTextAdapter signTextAdapter;

    /**
     * Hot replies are read once, on the first default-sort page-1 load, and kept. Each page-1
     * replace then removes them from the data and inserts up to three of them at positions 0 to 2.
     */
    private void setRecommend(boolean isFirst) {
        if (page == 1 && see == 1 && isFirst && recommend == null) {//热门回复
            recommend = postDetail.getRecommend();
        }
        if (recommend == null || recommend.isEmpty()) {
            return;
        }
        adapter.getData().removeAll(recommend);
        // The first hot reply gets head type 4. With more than three, the third one's foot type
        // holds the full count: for example, 5 hot replies show 3, and the third row's foot type
        // is 5.
        recommend.get(0).setHeadType(4);
        if (recommend.size() > 3) {
            recommend.get(2).setFootType(recommend.size());
        }
        int size = recommend.size() < 3 ? recommend.size() : 3;//最多显示3条热门回复
        for (int i = 0; i < size; i++) {
            PostDetail.DataEntity item = recommend.get(i);
            item.setRecommend(true);
            adapter.getData().add(i, item);
        }
        // The adapter receives the whole hot-reply list, not only the three rows shown.
        adapter.setHotReplies(recommend);
        context.runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    /**
     * Builds the whole header from the current response. Missing or empty data shows the error
     * overlay. Without a floor marked first == 1, nothing is drawn.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void updateHeaderView() {
        if (postDetail.getData() == null || postDetail.getData().isEmpty() || lv == null) {
            addErrorView();
            return;
        }
        lv.setVisibility(View.VISIBLE);
        //查找楼主
        for (int i = 0; i < postDetail.getData().size(); i++) {
            // lzEntity is assigned only when a first floor is found, so a response without one
            // keeps the previous main floor.
            PostDetail.DataEntity entity = (PostDetail.DataEntity) postDetail.getData().get(i);
            if (entity.getFirst() == 1) {
                lzEntity = entity;
                break;
            }
        }
        if (lzEntity == null) {
            return;
        }
        // The order is needed. setSign creates the adapter that setDynamicView's antenatal branch
        // writes into. setActivity runs after setSort and setRobFloor, so an activity post's title
        // wins. Rob-floor, vote and activity posts clear canHidden before the edit action reads
        // it.
        setHeaderUi();
        setHide();
        List<MedalEntity> medals = lzEntity.getMedal(authorMap);
        if (medals != null) {
            PostDetailUtil.showMedals(medals, holder.rvMedal, context);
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
        updateIsLongPost();
        setDynamicView();
        setDigestInfo();
        setTopic();
    }

    /**
     * The post's own author sees the edit button instead of follow. Others see the view count, and
     * the follow label flips to followed when authorMap marks the author as followed.
     */
    private void setLzStatus() {
        holder.tvLzViews.setText(NumberFormatUtil.formatCount(postDetail.getViews()));
        if (postDetail.isSelf()) {
            holder.tvFollow.setVisibility(View.GONE);
            holder.tvEdit.setVisibility(View.VISIBLE);
        } else {
            holder.tvBrownNum.setVisibility(View.VISIBLE);
            holder.tvBrownNum.setText(NumberFormatUtil.formatCount(postDetail.getViews()));
            holder.tvEdit.setVisibility(View.GONE);
            if (lzEntity.getIs_follow(authorMap) == 1) {
                setFollowedStatus();
            }
        }
    }

    /**
     * Shows the write time in one format. A long press switches between two formats, and the
     * current choice is stored on lzEntity through setTimeFlag. A timestamp of 0 leaves the label
     * and the long press unset.
     */
    private void setTvTimeEvent() {
        if (lzEntity.getTimestamp() == 0) {
            return;
        }
        holder.tvTime.setText("写于 " + DateUtil.formatTimestamp(lzEntity.getTimestamp()) + " " + postDetail.getTimeField());
        holder.tvTime.setOnLongClickListener(v -> {
            TextView tv = (TextView) v;
            if (!lzEntity.isTimeFlag()) {//判断时间计时方式标志
                tv.setText("写于 " + DateUtil.formatDate(DateUtil.toDate(lzEntity.getTimestamp())) + " " + postDetail.getTimeField());
                lzEntity.setTimeFlag(true);
            } else {
                tv.setText("写于 " + DateUtil.formatTimestamp(lzEntity.getTimestamp()) + " " + postDetail.getTimeField());
                lzEntity.setTimeFlag(false);
            }
            return true;
        });
    }

    /**
     * Measured after layout, via post, because the time label has no screen position before then.
     * The post counts as long when that label starts below the bottom of the screen.
     */
    private void updateIsLongPost() {
        header.post(() -> {
            if (isDetached()) {
                return;
            }
            int[] location = new int[2];
            holder.tvTime.getLocationOnScreen(location);
            isLongPost = location[1] > DisplayUtils.getScreenHeight();
        });
    }

    /**
     * The suggestions block appears only on the user's own non-dynamic post in a forum (fid not 0)
     * when the main floor is the only floor. The sofa marker shows whenever the main floor is the
     * only floor.
     */
    private void setGuessYouLike() {
        PostDetail postDetail = this.postDetail;
        if (postDetail.getFid() != 0 && postDetail.isSelf() && postDetail.getData().size() == 1 && !isDT) {
            PostGuessYouLikeView view = new PostGuessYouLikeView(context);
            view.loadData(postDetail.getFid(), 4, 1, 3);
            holder.flGuessYoulikeSpace.addView(view);
            holder.flGuessYoulikeSpace.setVisibility(View.VISIBLE);
        } else {
            holder.flGuessYoulikeSpace.setVisibility(View.GONE);
        }

        if (postDetail.getData().size() == 1) {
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
     * Turns the classification options into "title: value" lines with no trailing newline. For
     * example, two options give "A: 1\nB: 2". A few fixed fid and sortid pairs also switch to the
     * tall header with their own background image.
     */
    private void setSort() {
        PostDetail.SortEntity sort = postDetail.getSort();
        if (sort == null) return;
        String des = "";
        List<PostDetail.SortEntity.OptionlistEntity> optionlist = sort.getOptionlist();
        for (int i = 0; i < optionlist.size(); i++) {
            PostDetail.SortEntity.OptionlistEntity optionlistEntity = optionlist.get(i);
            des += optionlistEntity.getTitle() + ": " + optionlistEntity.getValue() + (i != optionlist.size() - 1 ? "\n" : "");
        }
        holder.tvHeaderDes.setText(des);
        holder.tvHeaderTitle.setText(sort.getName());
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
     * Bit 4 of status marks a rob-floor thread. For example, status 6 (binary 110) passes and
     * status 3 returns early. Start and end times come in seconds and are multiplied by 1000 for
     * the date formatter.
     */
    private void setRobFloor() {
        if (4 != (postDetail.getStatus() & 4)) {
            return;
        }
        resetTop();
        holder.tvHeaderTitle.setText("抢楼");
        String des = String.format("本帖为抢楼贴, 截止楼层: %d\n" +
                        "抢楼开始: %s\n" +
                        "抢楼结束: %s\n" +
                        "奖励楼层: %s",
                postDetail.getStopfloor(),
                DateUtil.format(postDetail.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                DateUtil.format(postDetail.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"),
                postDetail.getRewardfloor());

        canHidden = false;
        holder.tvHeaderDes.setText(des);
        holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_grab);
    }

    /**
     * Passed to the editor to decide whether hiding can be offered. The rob-floor, vote and
     * activity setters set it to false.
     */
    private boolean canHidden = true;

    /**
     * Special type 1 is a vote. The banner is set and the vote view is fetched separately by
     * loadVoteData.
     */
    private void setVote() {
        if (postDetail.getSpecial() == 1) {
            resetTop();
            holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_vote);
            holder.tvHeaderTitle.setText("投票");
            holder.tvHeaderDes.setText("姐妹们来投上神圣的一票吧");
            loadVoteData();
            canHidden = false;
        }
    }

    /**
     * Special type 3 shows the bounty banner. The title uses the absolute price and the ceiling of
     * 20% of it: a price of -25 gives 25 and 5, and a price of 12 gives 12 and ceil(2.4) = 3. The
     * solved or unsolved badge depends on whether a best answer exists.
     */
    private void setBounty() {
        if (postDetail.getSpecial() == 3) {
            resetTop();
            holder.ivHeadBg.setImageResource(R.drawable.bbs_imgbg_reward);
            holder.tvHeaderTitle.setText(context.getString(R.string.post_detail_reward_jindou,
                    "" + Math.abs(postDetail.getPrice()), String.valueOf((int) Math.ceil(Math.abs(postDetail.getPrice()) * 0.2))));
            holder.tvHeaderDes.setText("三天后楼主未设置最佳答案\n版主有权代为选择");
            holder.ivSolved.setVisibility(View.VISIBLE);
            holder.ivSolved.setBackgroundResource(postDetail.getBest() == null ?
                    R.drawable.bbs_img_postreward_unsolve : R.drawable.bbs_img_postreward_solve);
        }
    }

    private void setActivity() {
        PostDetail.ActivityEntity activity = postDetail.getActivity();
        if (postDetail.getSpecial() == 4 && activity != null) {
            holder.llActivity.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(activity.getAttachurl()).placeholder(R.drawable.bbs_imgbg_activity).into(holder.ivHeadBg);
            holder.tvHeaderTitle.setText("活动");
            String timeMsg = "%s 至 %s\n%s";
            // Without an end time, "至 %s" (to %s) becomes "%s", so the empty string passed for the
            // end time still has a slot. "%s 至 %s\n%s" becomes "%s %s\n%s" and renders as "start
            // \nplace".
            if (activity.getStarttimeto() == 0) {
                timeMsg = timeMsg.replace("至 %s", "%s");
            }
            String des = String.format(timeMsg,
                    DateUtil.format(activity.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                    activity.getStarttimeto() == 0 ? "" : DateUtil.format(activity.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"),
                    activity.getPlace());
            holder.tvHeaderDes.setText(des);

            // The detail text always keeps seven placeholders. A missing end time or signup
            // deadline swaps its line for a bare "%s", which takes the empty string passed for it.
            String msg = "类型: %s\n时间: %s\n   至   %s 商定\n地点: %s\n限定名额: %s\n预计费用: %s\n报名截止: %s";

            if (activity.getStarttimeto() == 0) {
                msg = msg.replace("\n   至   %s 商定", "%s");
            }

            if (activity.getExpiration() == 0) {
                msg = msg.replace("\n报名截止: %s", "%s");
            }

            String content = String.format(msg, activity.getClassname(),
                    DateUtil.format(activity.getStarttimefrom() * 1000L, "yyyy-MM-dd HH:mm"),
                    activity.getStarttimeto() == 0 ? "" : DateUtil.format(activity.getStarttimeto() * 1000L, "yyyy-MM-dd HH:mm"),
                    activity.getPlace(), activity.getNumber() + "",
                    activity.getCost() + "",
                    activity.getExpiration() == 0 ? "" : DateUtil.format(activity.getExpiration() * 1000L, "yyyy-MM-dd HH:mm"));

            holder.tvActivity.setText(content);
            // An expired activity shows "已结束" (ended) and disables the join button. Otherwise the
            // button reads "我要参加" (join).
            holder.btnActivity.setText(activity.isActivityExpired() ? "已结束" : "我要参加");
            holder.btnActivity.setEnabled(!activity.isActivityExpired());
            resetTop();
            canHidden = false;
        }
    }

    /**
     * Switches the header to the tall 178dp zoomable image with the top banner. Clearing
     * isNormalPost makes the scroll listener start fading the title bar.
     */
    private void resetTop() {
        holder.ivHeadBg.getLayoutParams().height = DisplayUtils.dpToPx(178);
        holder.ivHeadBg.requestLayout();
        holder.rlTop.setVisibility(View.VISIBLE);
        lv.setZoomView(holder.ivHeadBg, DisplayUtils.dpToPx(178));//顶部状态栏渐变距离
        isNormalPost = false;
    }

    /**
     * Sets the hidden-state UI. Later statements override earlier ones: an admin-hidden order (-1
     * or -2) changes the status text, and an author-only post then overrides it. The subject is
     * shown for non-dynamic posts that are not hidden or are the viewer's own, and always for
     * higher author types.
     */
    private void setHide() {
        llBottom.setVisibility(isLzHidden() ? View.GONE : View.VISIBLE);
        holder.tvHeaderTitle.setVisibility(isLzHidden() && lzEntity.getIs_admin() == 0 ? View.GONE : View.VISIBLE);
        holder.tvHideStatus.setVisibility(isLzHidden() && PostDetailUtil.getAuthorType(lzEntity) > 1 ? View.VISIBLE : View.GONE);


        if (postDetail.getDisplayorder() == -2 || postDetail.getDisplayorder() == -1) {
            holder.tvHideStatus.setText("已被管理员隐藏");
            holder.tvHideStatus.setVisibility(PostDetailUtil.getAuthorType(lzEntity) > 1 ? View.VISIBLE : View.GONE);
            holder.tvSubject.setVisibility(View.GONE);

        } else {
            holder.tvHideStatus.setText("已被作者隐藏");
        }

        if (lzEntity.is_author_hide()) {
            holder.tvHideStatus.setVisibility(View.VISIBLE);
            holder.tvHideStatus.setText("该内容仅作者可见");
        }
        holder.tvSubject.setVisibility(!isDT && (!isLzHidden() || lzEntity.isSelf()) && !TextUtils.isEmpty(holder.tvSubject.getText()) ? View.VISIBLE : View.GONE);
        if (PostDetailUtil.getAuthorType(lzEntity) > 1 && !isDT) {
            holder.tvSubject.setVisibility(View.VISIBLE);
        }
        // Posts visible only to their author lose the whole bottom bar, so they cannot be replied
        // to, liked or shared.
        rlBottom.setVisibility(lzEntity.is_author_hide() ? View.GONE : View.VISIBLE);//专门处理仅作者可见

        // A visible subject gets a 24dp bottom margin and wrap-content height, which resets the 0
        // margin setDigestInfo may have applied.
        if (holder.tvSubject.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvSubject.getLayoutParams();
            params.bottomMargin = DisplayUtils.dpToPx(24);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvSubject.requestLayout();
        }
    }

    /**
     * A display order of -10 or the author-only flag both count as hidden. This decides the bottom
     * bar, the menu options and the editor's hidden flag.
     */
    private boolean isLzHidden() {
        return postDetail.getDisplayorder() == -10 || lzEntity.is_author_hide();
    }

    /**
     * Keyword chips for the post. The adapter is recreated on each header rebuild and kept in
     * signTextAdapter for setAntenatal.
     */
    private void setSign() {
        List<PostDetail.Keywords> data = postDetail.getKeywords();
        holder.rvSign.setVisibility(data == null || data.size() == 0 ? View.GONE : View.VISIBLE);
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context).build();
        layoutManager.setAutoMeasureEnabled(true);
        holder.rvSign.setLayoutManager(layoutManager);
        signTextAdapter = new SignTextAdapter(context, data, isDT);
        holder.rvSign.swapAdapter(signTextAdapter, true);
    }


    /**
     * Builds the main post's body from its parsed segments. In a mixed post, images are placed
     * inline between the texts. Otherwise every image goes to the top pager and only text and link
     * rows are added. mainText is reset and rebuilt from the text segments either way.
     */
    private void setMainContent() {
        List<PostDetail.DataEntity.MessageEntity> container = PostDetailUtil.parseMessage(lzEntity.getMessage());
        ArrayList<LocalMedia> imgs = new ArrayList<>();
        //图文混排图片集合
        ArrayList<String> mixImgs = new ArrayList<>();
        holder.llPostMain.removeAllViews();

        mainText = "";

        if (isMixed(container)) {
            for (int i = 0; i < container.size(); i++) {
                PostDetail.DataEntity.MessageEntity content = container.get(i);
                switch (content.getType()) {
                    case "text":
                        TextView textView = (TextView) inflater.inflate(R.layout.item_post_detail_post_main_text, holder.llPostMain, false);
                        String text = content.getContent();
                        DateUtils.setFilters(textView, new InputFilter[]{new TextLengthFilter()});
                        mainText = mainText + text;
                        textView.setText(text);
                        holder.llPostMain.addView(textView);
                        break;
                    case "img":
                        // Inline images accumulate in mixImgs, so each added view gets the list of
                        // images seen so far. It holds the current image plus all earlier ones,
                        // not later ones.
                        mixImgs.add(content.getContent());
                        PostDetailUtil.addMixedImage(context, inflater, tid, lzEntity, holder.llPostMain, mixImgs, content, isDT);
                        break;
                    case "url":
                        // Button-style links show "点击" (click) when no label is given, and open
                        // the URL in a web view. Plain links become a tappable span.
                        if (content.isBtn()) {
                            TextView space = (TextView) inflater.inflate(R.layout.items_post_textview_btnstyle, holder.llPostMain, false);
                            space.setText(TextUtils.isEmpty(content.getBtn_content()) ? "点击" : content.getBtn_content());
                            space.setOnClickListener(view -> {
                                WebViewFragment.launch(context, content.getUrl());
                            });
                            holder.llPostMain.addView(space);
                        } else {
                            TextView urlTv = (TextView) inflater.inflate(R.layout.items_post_textview, holder.llPostMain, false);
                            setTextUrl(urlTv, content.getContent(), content.getUrl());
                            holder.llPostMain.addView(urlTv);
                        }
                        break;
                }
            }
        } else {
            for (int i = 0; i < container.size(); i++) {
                PostDetail.DataEntity.MessageEntity content = container.get(i);
                switch (content.getType()) {
                    case "text":
                        TextView textView = (TextView) inflater.inflate(R.layout.item_post_detail_post_main_text, holder.llPostMain, false);
                        String text = content.getContent();
                        DateUtils.setFilters(textView, new InputFilter[]{new TextLengthFilter()});
                        mainText = mainText + text;
                        textView.setText(text);
                        holder.llPostMain.addView(textView);
                        break;
                    case "img":
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(content.getContent());
                        imgs.add(localMedia);
                        break;
                    case "url":
                        if (content.isBtn()) {
                            TextView space = (TextView) inflater.inflate(R.layout.items_post_textview_btnstyle, holder.llPostMain, false);
                            space.setText(TextUtils.isEmpty(content.getBtn_content()) ? "点击" : content.getBtn_content());
                            space.setOnClickListener(view -> {
                                WebViewFragment.launch(context, content.getUrl());
                            });
                            holder.llPostMain.addView(space);
                        } else {
                            TextView urlTv = (TextView) inflater.inflate(R.layout.items_post_textview, holder.llPostMain, false);
                            setTextUrl(urlTv, content.getContent(), content.getUrl());
                            holder.llPostMain.addView(urlTv);
                        }
                        break;
                }
            }
        }

        imagePagerAdapter.replaceAll(imgs);
        imagePagerAdapter.setEntity(lzEntity);
        imagePagerAdapter.setTid(tid);
        if (isMixed(container)) {
            holder.llPager.setVisibility(View.GONE);
        }
        // Pager visibility follows its image count. A mixed post puts no images in the pager, so
        // it stays hidden.
        holder.llPager.setVisibility(imagePagerAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Mixed means some non-image segment comes after an image. [img, text] is mixed. [text, img,
     * img] is not, so trailing images go to the pager.
     */
    private boolean isMixed(List<PostDetail.DataEntity.MessageEntity> container) {
        boolean isMixedPost = false;
        for (int i = 0; i < container.size(); i++) {
            PostDetail.DataEntity.MessageEntity content = container.get(i);
            if (content.getType().equals("img")) {
                isMixedPost = true;
            } else {
                if (isMixedPost) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends, not replaces, a span covering the whole text. LinkMovementMethod is what lets the
     * span receive clicks.
     */
    private void setTextUrl(TextView tv, String content, String url) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UrlClickableSpan(url), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可点击
    }

    private class UrlClickableSpan extends ClickableSpan {
        private String url;

        UrlClickableSpan(String url) {
            this.url = url;
        }

        /**
         * Leaving this empty skips ClickableSpan's default link colour and underline, so the link
         * looks like normal text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View widget) {
            // An empty URL does nothing when tapped.
            if (!TextUtils.isEmpty(url)) WebViewFragment.launch(context, url);
        }
    }

    /**
     * Opens the action sheet, whose options depend on author type, hidden state and current see.
     * The handler matches on the item title: share targets, filters, report, copy, delete and
     * edit.
     */
    private void onRightClick() {
        if (postDetail == null || lzEntity == null) {
            return;
        }
        final int type = PostDetailUtil.getAuthorType(lzEntity);
        BBSBottomActionDialogFragment.showActionDialog1(getActivity().getSupportFragmentManager(),
                type,
                isLzHidden(),
                see,
                (fragment, view, item) -> {
                    switch (item.title) {
                        case "微信好友":
                            PostDetailUtil.share(context, tid, Wechat.NAME, lzEntity, isDT);
                            break;
                        case "朋友圈":
                            PostDetailUtil.share(context, tid, WechatMoments.NAME, lzEntity, isDT);
                            break;
                        case "新浪微博":
                            PostDetailUtil.share(context, tid, SinaWeibo.NAME, lzEntity, isDT);
                            break;
                        case "QQ好友":
                            PostDetailUtil.share(context, tid, QQ.NAME, lzEntity, isDT);
                            break;
                        case "QQ空间":
                            PostDetailUtil.share(context, tid, QZone.NAME, lzEntity, isDT);
                            break;
                        case "更多":
                            PostDetailUtil.share(context, tid, "更多", lzEntity, isDT);
                            break;
                        // The original-poster-only and images-only filters reload page 1 without
                        // rebuilding the header. "看全部" (view all) uses reload, which returns to
                        // default sort.
                        case "只看楼主":
                            see = 2;
                            page = 1;
                            load(false);
                            break;
                        case "只看图片内容":
                            see = 8;
                            page = 1;
                            load(false);
                            break;
                        case "举报":
                            EventTracker.trackEvent("社区", isDT ? "社区动态详情" : "社区帖子详情", "举报");
                            CommunityPostReportActivity.launch(context, tid, postDetail.getFid(), lzEntity.getPid(), isDT);
                            break;
                        case "复制内容":
                            PostDetailUtil.copy(mainText);
                            break;
                        case "复制链接":
                            PostDetailUtil.copy(PostDetailUtil.getPostUrl(tid, postDetail.getFid(), isDT));
                            break;
                        case "删除":
                            EventTracker.trackEvent("社区", "其它", "发帖删除");
                            // Deletes the whole thread and finishes the screen on success, after
                            // checking that context is still set.
                            PostDetailUtil.delete(context,
                                    "thread",
                                    tid,
                                    lzEntity.getPid(),
                                    () -> {
                                        if (context != null) {
                                            context.finish();
                                        }
                                    },
                                    lzEntity.isFromYunji(),
                                    isBB,
                                    isDT);
                            break;
                        case "投稿到精华":
                            break;
                        case "看全部":
                            reload();
                            break;
                        case "编辑":
                            PostDetailUtil.editPost(context, lzEntity, tid, mainText, DateUtils.toPathList(imagePagerAdapter.getData()), isDT, isLzHidden(), postDetail.getTopic_list(), canHidden);
                            break;
                    }
                    fragment.dismiss();
                });
    }

    /**
     * When no activity named MainActivity is in the session, for example when the screen was
     * opened directly, the welcome screen is started so that closing this one does not leave the
     * app empty.
     */
    @Override
    public boolean onFinish() {
        if (!AppSession.getInstance().hasActivity("MainActivity")) {
            startActivity(new Intent(context, WelcomeActivity.class));
        }
        return super.onFinish();
    }


    /**
     * Only RESULT_OK is handled. Code 126 clears toFloor and reloads, code 0 reloads after 500 ms
     * behind a loading dialog, and code 114 passes the result on when its boolean extra is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 126:
                toFloor = 0;
                reload();
                break;
            case 0:
                final LoadingDialog loadingDialog = DialogUtil.showLoading(context, "正在重新加载...");
                new Handler().postDelayed(() -> {
                    reload();
                    loadingDialog.dismiss();
                }, 500);
                break;
            case 114:
                boolean extra_boolean = data.getBooleanExtra("extra_boolean", false);
                if (extra_boolean) {
                    setUpQuickReplyResult();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same result as setJieShunChanResult, but set on context, with no check for a detached
     * activity.
     */
    private void setUpQuickReplyResult() {
        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        if (lzEntity != null) {
            intent.putExtra("timestamp", lzEntity.getTimestamp());
        }
        context.setResult(Activity.RESULT_OK, intent);
    }

    @Nullable
    private Advertise getAdvertise() {
        return null;
    }
}
