/*
 * Shows a pregnancy-week screen: a tab per week, a header describing mother and baby changes for
 * the selected week, and a paged list of posts below it. Tab selection and intents ask the
 * presenter for a week's data. The presenter answers through initHeadData, initDynamicPosts,
 * refreshClockInfo and finishRefresh. initHeadData fills the header, wires the speech, share and
 * check-in buttons, then resets paging and reloads the posts. mPage is shared by pull-to-refresh,
 * load-more and initHeadData. The speech synthesizer is created in initView and stopped on tab
 * change, pause and destroy.
 */
package com.evnotra.babytracker.ui.weeklychange.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.MotherAndBabyChangeInfo;
import com.evnotra.babytracker.entity.WeeklyChangeClock;
import com.evnotra.babytracker.entity.WeeklyChangePandect;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.PunchClockSuccessDialogFragment;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.ui.weeklychange.contract.WeeklyChangeContract;
import com.evnotra.babytracker.ui.weeklychange.prestener.WeeklyChangePrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeeklyChangeActivity extends MvpBaseActivity<WeeklyChangePrestener> implements TabLayout.OnTabSelectedListener, WeeklyChangeContract.WeeklyChangeView, OnLoadMoreListener {
    private static final String WEEK = "week";
    /**
     * Page size for post requests; finishRefresh also passes it to the list when a load completes.
     */
    protected static final int REQUEST_LIMIT = 20;
    private List<String> mWeeks = new ArrayList<>();
    private ViewGroup mHeadView;
    private LinearLayout mLLChangeContent;
    private TextView mTvBabyWeek;
    private ImageView mIvPlay;
    private LinearLayout mLlHeadIcon;
    private LinearLayout mLlShare;
    private Button mBtnReadComplete;
    private RelativeLayout mRlClock;
    private TextView mTvSisterClock;
    private TextView mTvEmptyMessage;
    private TextView mTvExpand;
    private TextView mTvWordAndReadTime;
    /**
     * True when the change section shows at full height (expanded, or short enough to need no
     * toggle); false while it is clipped to 200dp.
     */
    private boolean mIsExpand = false;
    private SpeechSynthesizer mTts;
    private WeeklyChangeAdpter mAdapter;
    /**
     * 1-based page of posts; reset to 1 on refresh and whenever a new week's header arrives, and
     * incremented by onLoadMore.
     */
    private int mPage = 1;
    private Map<String, String> mParams;
    @BindView(R.id.tl_content)
    TabLayout mTabContent;//tl滑动
    @BindView(R.id.tv_title)
    TextView mTvTitle;//设置表头文字
    @BindView(R.id.rl_content)
    LuRecyclerView mRlContent;
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout refresh;
    private int curSize;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_mother_and_baby_change;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "孕周妈宝变化");
    }

    /**
     * Inflates the header into the list before the first data arrives, so the header views exist
     * when the presenter calls back.
     */
    private void initView() {
        mTvTitle.setText(getString(R.string.title_weekly_change));
        mTabContent.addOnTabSelectedListener(this);

        mRlContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRlContent.setOnLoadMoreListener(this);
        // The header is inflated with the list as parent but not attached, so it gets the list's
        // layout params and is then added through the wrapping adapter as its header.
        mHeadView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.head_weekly_change, mRlContent, false);

        mLLChangeContent = mHeadView.findViewById(R.id.ll_change_content);
        mBtnReadComplete = mHeadView.findViewById(R.id.btn_readcomplete);
        mTvSisterClock = mHeadView.findViewById(R.id.tv_sister_clock);
        mLlHeadIcon = mHeadView.findViewById(R.id.ll_head_icon);
        mTvEmptyMessage = mHeadView.findViewById(R.id.tv_empty_message);
        mTvWordAndReadTime = mHeadView.findViewById(R.id.tv_word_and_read_time);
        mTvExpand = mHeadView.findViewById(R.id.tv_expand);
        mTvBabyWeek = mHeadView.findViewById(R.id.tv_baby_week);
        mIvPlay = mHeadView.findViewById(R.id.iv_play);
        mLlShare = mHeadView.findViewById(R.id.ll_share);
        mRlClock = mHeadView.findViewById(R.id.rl_clock);
        // The click passes the current state, so each tap toggles between clipped and full height.
        mTvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandContent(mIsExpand);
            }
        });
        refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.font2));
        mRlContent.setFooterViewColor(R.color.font2, R.color.font2, android.R.color.white);
        mRlContent.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        refresh.setOnRefreshListener(() -> {
            mPage = 1;
            queryDynamicPosts();
        });

        mAdapter = new WeeklyChangeAdpter(this, new ArrayList<>());
        mAdapter.setColumnName("孕周妈宝变化");

        LuRecyclerViewAdapter luRecyclerViewAdapter = new LuRecyclerViewAdapter(mAdapter);
        luRecyclerViewAdapter.addHeaderView(mHeadView);
        mRlContent.setAdapter(luRecyclerViewAdapter);

        // Change animations are turned off, which stops items from flashing when the adapter
        // updates them in place.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator)mRlContent.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
    }

    /**
     * Rebuilds the tabs from the intent; it runs both from onCreate and from onNewIntent, so it
     * clears the old week list and tabs first.
     */
    private void initData() {
        mWeeks.clear();
        mTabContent.removeAllTabs();
        Intent intent = getIntent();
        int week = intent.getIntExtra(WEEK, 0);
        // tabs run up to the following week, capped at week 42
        int lastWeek = week + 1;
        if (lastWeek >= 42) {
            lastWeek = 42;
        }

        for (int i = 0; i <= lastWeek; i++) {
            mWeeks.add("孕" + i + "周");
        }

        for (String weekTab : mWeeks) {
            mTabContent.addTab(mTabContent.newTab().setText(weekTab));
        }


        // Data is requested directly because, when the target tab is already selected (week 0 is
        // selected as the first tab is added), select() does not reach onTabSelected.
        mPresenter.getWeeklyChange(week);

        if (mTabContent.getTabAt(week) != null) {
            mTabContent.getTabAt(week).select();
        }
        final int finalWeek = week;
        // Posted so the scroll runs after the tab strip has been laid out and has a width to
        // scroll over.
        mTabContent.post(new Runnable() {
            @Override
            public void run() {
                recomputeTlOffset1(finalWeek, mWeeks);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Scrolls the tab strip to a large x offset; the horizontal scroll clamps this to the end,
     * which shows the last, most recent weeks.
     */
    private void recomputeTlOffset1(final int currentIndex, final List<String> weeks) {
        mTabContent.smoothScrollTo(15000, 0);
    }

    /**
     * Fills the header for one week: a row per change node, the text to be spoken, the share and
     * check-in actions, and the avatars. It then reloads page 1 of the posts.
     */
    @Override
    public void initHeadData(final MotherAndBabyChangeInfo info) {
        mTvBabyWeek.setText(getString(R.string.baby_change_week, info.getWeek() + ""));
        StringBuilder stringBuilder = new StringBuilder();

        mLLChangeContent.removeAllViews();
        List<MotherAndBabyChangeInfo.MotherAndBabyChange> content = info.getContent();

        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                MotherAndBabyChangeInfo.MotherAndBabyChange contentData = content.get(i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.head_weekly_change_content, mHeadView, false);
                TextView tvTitle = itemView.findViewById(R.id.tv_title);
                TextView tvContent = itemView.findViewById(R.id.tv_content);
                View viewLine = itemView.findViewById(R.id.view_line);
                tvTitle.setText(contentData.getNode_title());
                tvContent.setText(contentData.getNode_content());

                // The divider is hidden only on the last row, so separators appear between rows
                // and not below the final one.
                if (i == content.size() - 1) {
                    viewLine.setVisibility(View.GONE);
                }

                mLLChangeContent.addView(itemView);
                // Builds the speech text as title,content pairs joined by commas. An empty or null
                // content list leaves it empty and adds no rows.
                stringBuilder.append(contentData.getNode_title() + "," + contentData.getNode_content() + ",");
            }

        }

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BzAgent.enterPageWithExt(getBaseContext(), "孕周妈宝变化", "播放语音");
                // Toggles speech: a tap while speaking stops it; otherwise speech starts and the
                // icon changes even when startSpeaking returns an error code, which is shown as a
                // toast.
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();

                    mIvPlay.setImageResource(R.drawable.dailypregnancy_icon_notplay);
                } else {
                    FlowerCollector.onEvent(WeeklyChangeActivity.this, "tts_play");
                    int code = mTts.startSpeaking(getString(R.string.play_baby_content, info.getWeek() + "", String.valueOf(stringBuilder)), null);
                    if (code != ErrorCode.SUCCESS) {
                        ToastUtils.showToast("语音合成失败,错误码: " + code);
                    }
                    mIvPlay.setImageResource(R.drawable.dailypregnancy_icon_play);
                }
            }
        });

        mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo(info);
            }
        });
        initHeadIcons(info.getUsers_list());

        int isRead = info.getIsread();
        // Only 0 enables the check-in button and 1 marks it done; any other value leaves the
        // button as the previous week set it.
        if (isRead == 0) {

            mBtnReadComplete.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font5));
            mBtnReadComplete.setEnabled(true);
            mBtnReadComplete.setText(getString(R.string.to_clock));
            mBtnReadComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BzAgent.enterPageWithExt(getBaseContext(), "孕周妈宝变化", "打卡");
                    mPresenter.punchTheClock(info.getId(), info.getNeed_time());
                }
            });
        } else if (isRead == 1) {
            setReadComplete();
        }

        mTvWordAndReadTime.setText(getString(R.string.word_and_need_time, info.getWords() + "", info.getNeed_time() + ""));
        // The no-argument overload decides from the measured height whether to clip the section
        // and show the toggle.
        expandContent();
        mPage = 1;
        queryDynamicPosts();

    }

    /**
     * A new parameter map is built on each call, so only mPage differs between requests for the
     * same list.
     */
    private void queryDynamicPosts() {
        mParams = new HashMap<>();
        mParams.put("fid", "3");
        mParams.put("order", "3");
        mParams.put("page", mPage + "");
        mParams.put("limit", "" + REQUEST_LIMIT);
        mPresenter.getDynamicPosts(mParams);
    }

    /**
     * Shows avatars only when more than 5 users checked in, capped at 9: with 12 users, 9 avatars;
     * with 5 or fewer, the empty message instead.
     */
    private void initHeadIcons(List<MotherAndBabyChangeInfo.User> users_list) {
        mLlHeadIcon.removeAllViews();
        if (users_list != null && users_list.size() > 5) {
            mTvSisterClock.setVisibility(View.VISIBLE);
            mTvEmptyMessage.setVisibility(View.GONE);
            int len = users_list.size() > 9 ? 9 : users_list.size();
            for (int i = 0; i < len; i++) {
                // The uid string must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise. It is parsed up front so each click handler holds its own value.
                final int uid = Integer.parseInt(users_list.get(i).getUid());
                CircleImageView circleImageView = new CircleImageView(getApplicationContext());

                // Each avatar is 26dp square with a 6dp right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(26.0F), DisplayUtils.dpToPx(26.0F));

                params.setMargins(0, 0, DisplayUtils.dpToPx(6.0F), 0);
                circleImageView.setLayoutParams(params);
                Glide.with(this).load(users_list.get(i).getAvatar()).into(circleImageView);
                circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineSpaceFragment.launch(WeeklyChangeActivity.this, uid);
                    }
                });
                mLlHeadIcon.addView(circleImageView);
            }
        } else {
            mTvSisterClock.setVisibility(View.GONE);
            mTvEmptyMessage.setVisibility(View.VISIBLE);
        }
        mRlClock.requestLayout();

    }

    private void setReadComplete() {//已完成打卡
        mBtnReadComplete.setEnabled(false);
        mBtnReadComplete.setText(getString(R.string.read_complete));
    }

    private void shareInfo(MotherAndBabyChangeInfo info) {

        String shareContent = getString(R.string.weekly_share_content, info.getWeek() + "");
        String shareMessage = getString(R.string.share_message);
        final BBSImageBrowerActivity.ShareAble shareAble = ShareUtils.createShareAble(shareContent, shareMessage, new ArrayList<>(), "https://www.pregnancy-site.example/weekly/week" + info.getWeek());

        // The tapped item is matched by its exact label text and shared to the matching platform.
        // A label with no case only closes the dialog.
        BBSBottomActionDialogFragment.showActionDialog6(getSupportFragmentManager(), new BBSBottomActionDialogFragment.OnActionClickListener() {
            @Override
            public void onActionClick(DialogFragment dialogFragment, @NonNull View v, @NonNull BBSBottomActionDialogFragment.ActionItem item) {
                switch (item.label) {
                    case "微信好友":
                        shareAble.share(WeeklyChangeActivity.this, Wechat.NAME, 0);
                        break;
                    case "朋友圈":
                        shareAble.share(WeeklyChangeActivity.this, WechatMoments.NAME, 0);
                        break;
                    case "新浪微博":
                        shareAble.share(WeeklyChangeActivity.this, SinaWeibo.NAME, 0);
                        break;
                    case "QQ好友":
                        shareAble.share(WeeklyChangeActivity.this, QQ.NAME, 0);
                        break;
                    case "QQ空间":
                        shareAble.share(WeeklyChangeActivity.this, QZone.NAME, 0);
                        break;
                }

                dialogFragment.dismiss();
            }
        });

    }

    /**
     * Runs on every focus gain and loss, so a section that is 200dp or taller is clipped again and
     * the toggle resets, even if the user had expanded it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mLLChangeContent.getMeasuredHeight() >= DisplayUtils.dpToPx(200.0F)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLLChangeContent.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(200.0F);
            mLLChangeContent.setLayoutParams(layoutParams);
            mTvExpand.setVisibility(View.VISIBLE);
            mTvExpand.setText(getString(R.string.expand));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.open_transverse);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvExpand.setCompoundDrawables(null, null, drawable, null);
            mIsExpand = false;

        } else {
            mTvExpand.setVisibility(View.GONE);
            mIsExpand = true;
        }
    }

    private void expandContent() {
        if (mLLChangeContent.getMeasuredHeight() >= DisplayUtils.dpToPx(200.0F)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLLChangeContent.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(200.0F);
            mLLChangeContent.setLayoutParams(layoutParams);
            mTvExpand.setVisibility(View.VISIBLE);
            mTvExpand.setText(getString(R.string.expand));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.open_transverse);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvExpand.setCompoundDrawables(null, null, drawable, null);
            mIsExpand = false;

        } else {
            mTvExpand.setVisibility(View.GONE);
            mIsExpand = true;
        }
    }

    /**
     * With isExpand false, the section grows to wrap its content. With true and a laid-out height
     * of at least 200dp, it is clipped back to 200dp. Otherwise the params are reapplied
     * unchanged.
     */
    private void expandContent(boolean isExpand) {
        BzAgent.enterPageWithExt(this, "孕周妈宝变化", "展开全文");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLLChangeContent.getLayoutParams();
        if (!isExpand) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mTvExpand.setText(getString(R.string.shrink));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.off_transverse);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvExpand.setCompoundDrawables(null, null, drawable, null);
            mIsExpand = true;
        } else if (isExpand && mLLChangeContent.getHeight() >= DisplayUtils.dpToPx(200.0F)) {
            layoutParams.height = DisplayUtils.dpToPx(200.0F);
            mTvExpand.setText(getString(R.string.expand));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.open_transverse);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvExpand.setCompoundDrawables(null, null, drawable, null);
            mIsExpand = false;
        }

        mLLChangeContent.setLayoutParams(layoutParams);
        mLLChangeContent.requestLayout();
    }

    /**
     * An empty or null page changes nothing, so a week with no posts keeps the previous list. Page
     * 1 replaces the items and scrolls to the top; later pages append.
     */
    @Override
    public void initDynamicPosts(DynamicPosts dynamicPosts) {
        if (mRlContent == null) {
            return;
        }
        if (CommonUtils.isNotEmpty(dynamicPosts.getList())) {
            curSize = dynamicPosts.getList().size();
            if (mPage == 1) {
                // Delayed 100ms so the pulse on the play icon starts after the list update.
                mIvPlay.postDelayed(() -> PostDetailUtil.pulseViewTwice(mIvPlay), 100);
                mAdapter.replaceAll(dynamicPosts.getList());
                mRlContent.smoothScrollToPosition(0);
            } else {
                mAdapter.addAll(dynamicPosts.getList());
            }
        }
    }

    /**
     * Called after a successful check-in: refreshes the avatars and locks the button. It then
     * fetches the overview for the week count from the latest pregnancy start date to today, to
     * show the completion count in a dialog.
     */
    @Override
    public void refreshClockInfo(@NonNull WeeklyChangeClock clockInfo) {
        initHeadIcons(clockInfo.getUsers_list());
        setReadComplete();
        RecordRepository.getInstance(this);
        // The pregnancy start date is stored in seconds and converted to a date, then back to
        // seconds with today for the week calculation.
        DateTime startDate = DateUtils2.fromSeconds(RecordRepository.getLatestPeriod().getPregStartDate());
        DateTime endDate = DateUtils2.today();
        ApiFactory.getWeeklyPandect(this, CommonUtils.getWeeksBetween((long) DateUtils2.toUnixSeconds(startDate), (long) DateUtils2.toUnixSeconds(endDate)), 1, 10)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        showPunchSuccess((WeeklyChangePandect) o);
                    }

                    public void showPunchSuccess(WeeklyChangePandect data) {
                        PunchClockSuccessDialogFragment fragment = new PunchClockSuccessDialogFragment();
                        String clockString = "你已坚持学习" + data.getCompletion_top() + "次，棒棒哒！";
                        fragment.setClockString(clockString);
                        fragment.setToPublishListener(() -> PublishFragment.launch(WeeklyChangeActivity.this, 3));
                        CommonUtils.showDialogFragment(WeeklyChangeActivity.this.getActivity(), fragment, "PunchClockSuccessDialogFragment");
                    }

                });
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Stops the pull-to-refresh spinner and tells the list the load finished with the page size,
     * so its footer can show the right state.
     */
    @Override
    public void finishRefresh() {
        if (refresh == null) {
            return;
        }
        refresh.setRefreshing(false);
        mRlContent.refreshComplete(REQUEST_LIMIT);
    }

    /**
     * Week is capped at 42 to match the last tab initData builds. Example: 45 is sent as 42.
     */
    public static void launch(Context context, int week) {
        EventTracker.trackEvent("计划总览", "孕周妈宝变化", "功能页");
        Intent intent = new Intent(context, WeeklyChangeActivity.class);
        if (week > 42) {
            week = 42;
        }
        intent.putExtra(WEEK, week);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.ll_ask_doc, R.id.ll_publishing_dynamics, R.id.btn_plan_conver})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_ask_doc:    // 专家
                WebViewFragment.launch(this, ServerUrls.zhuanjiaIndexUrl);
                break;
            case R.id.ll_publishing_dynamics:
                PublishFragment.launch(this, 3);
                break;
            case R.id.btn_plan_conver:
                WeeklyChangePandectActivity.launch(this);
                break;
        }
    }

    /**
     * Before loading the new week, this stops any speech and resets the play icon. It also drops
     * the fixed height, so the new content is measured at full size before expandContent() decides
     * whether to clip it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mTts.stopSpeaking();
        mIvPlay.setImageResource(R.drawable.dailypregnancy_icon_notplay);
        BzAgent.enterPageWithExt(this, "孕周妈宝变化", "切换tab");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLLChangeContent.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mLLChangeContent.setLayoutParams(layoutParams);
        mLLChangeContent.requestLayout();
        // Tab positions match week numbers because tabs are built from week 0 upward.
        int currentPage = tab.getPosition();
        mPresenter.getWeeklyChange(currentPage);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mTts.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        BzAgent.enterPageWithExt(this, "孕周妈宝变化", "返回");
        super.onDestroy();
        // Speech is stopped after the base class has finished destroying the activity.
        mTts.stopSpeaking();
    }


    /**
     * Requests the next page; initDynamicPosts appends it because mPage is then above 1.
     */
    @Override
    public void onLoadMore() {
        mPage++;
        queryDynamicPosts();
    }
}
