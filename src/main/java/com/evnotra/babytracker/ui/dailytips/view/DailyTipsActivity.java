/*
 * Shows daily pregnancy tips, or baby growth changes when started through launchGrow, with one tab
 * per day above a header and a paged list of forum posts. initData builds the day labels on an io
 * thread, then on the UI thread creates the tabs, selects the given day and asks the presenter for
 * that day's tips and the first page of posts. The presenter answers through initHeadView,
 * initDynamicPosts, initHeadIcons and finishRefresh. One SpeechSynthesizer and one AudioPlayer
 * serve every row; at most one of them plays at a time, and both stop on tab change and on pause.
 */
package com.evnotra.babytracker.ui.dailytips.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.DailyTipsPandect;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.WeeklyChangeClock;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.dailytips.adapter.DailyTipsAdapter;
import com.evnotra.babytracker.ui.dailytips.contract.DailyTipsContract;
import com.evnotra.babytracker.ui.dailytips.prestener.DailyTipsPrestener;
import com.evnotra.babytracker.ui.dialog.PunchClockSuccessDialogFragment;
import com.evnotra.babytracker.ui.mine.AudioPlayer;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;

import hirondelle.date4j.DateTime;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日小贴士和每日孕期
 */
public class DailyTipsActivity extends MvpBaseActivity<DailyTipsPrestener> implements TabLayout.OnTabSelectedListener,
    DailyTipsAdapter.PlaySpeechListener, DailyTipsAdapter.ReadCompleteListener, DailyTipsContract.View2,
    OnLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_layout)
    TabLayout mTabContent;
    @BindView(R.id.rl_content)
    LuRecyclerView mRlContent;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refresh;

    /**
     * Intent key for the day number; in pregnancy mode day N is also the tab to select, at
     * position N-1.
     */
    private static final String DAY = "day";
    /**
     * Tab labels, filled on an io thread in initData and read on the UI thread afterwards; the
     * same list is handed to the adapter.
     */
    private List<String> days = new ArrayList<>();
    private int mDay;
    /**
     * Stays false until initData has added every tab, so selection events fired while tabs are
     * being added fetch no tips; once true it stays true across onNewIntent.
     */
    private boolean canRequest = false;
    private DailyTipsAdapter mAdapter;
    private DailyTipsInfo mDailyTipsInfo;
    /**
     * 1-based page of posts; reset to 1 on pull-to-refresh and increased by onLoadMore.
     */
    private int mPage = 1;                           //  页数
    protected static final int REQUEST_LIMIT = 10;   //  请求个数
    /**
     * Size of the last page received; a page shorter than REQUEST_LIMIT means the list is
     * exhausted.
     */
    private int curSize;                             //  当前分页数量

    // 语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * Play button of the row that last started or stopped playback; onPlaySpeechClick sets it
     * before either player runs, so it is non-null whenever one is playing.
     */
    private ImageView mImageView;
    private AudioPlayer musicPlayer;
    /**
     * True when opened through launchGrow; switches the title, tab labels and the forum id between
     * 14 and 2.
     */
    private boolean grow;

    public static void launch(Context context, int day) {

        EventTracker.trackEvent("计划总览", "每日小贴士", "功能页");
        Intent intent = new Intent(context, DailyTipsActivity.class);
        intent.putExtra(DAY, day);
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchGrow(Context context, int day) {
        Intent intent = new Intent(context, DailyTipsActivity.class);
        intent.putExtra(DAY, day);
        intent.putExtra("grow", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_daily_tips;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // grow must be set before initView and initData, which both branch on it.
        grow = getIntent().getBooleanExtra("grow", false);
        mPresenter.setGrow(grow);
        initView();
        initData();
    }

    /**
     * 初始化头部
     */
    @Override
    public void initHeadView(DailyTipsInfo mDailyTipsInfo) {
        // Presenter answers can arrive after the views are unbound; mRlContent is null then.
        if (mRlContent == null) {
            return;
        }
        // Keeps the info in mDailyTipsInfo so initHeadIcons can update it later, and marks the
        // play button by whether either player is still running.
        mAdapter.setHeadData(this.mDailyTipsInfo = mDailyTipsInfo);
        mAdapter.setPlaying(mTts.isSpeaking() || musicPlayer.isPlaying());
        mAdapter.notifyDataSetChanged();
        mRlContent.scrollToPosition(0);
    }

    /**
     * 初始化动态数据
     */
    @Override
    public void initDynamicPosts(DynamicPosts dynamicPosts) {
        // The first page replaces the list (refresh or first load) and later pages append; curSize
        // is what onLoadMore checks.
        curSize = dynamicPosts.getList().size();
        if (mPage == 1) {
            mAdapter.replaceAll(dynamicPosts.getList());         // 添加帖子
        } else {
            mAdapter.addAll(dynamicPosts.getList());
        }
    }

    @Override
    public void initHeadIcons(WeeklyChangeClock weeklyChangeClock) {
        // Runs after a read-complete punch: the header gets the new user list and shows as read.
        // It relies on initHeadView having set mDailyTipsInfo first.
        mDailyTipsInfo.setUsers_list(weeklyChangeClock.getUsers_list());
        mDailyTipsInfo.setIsread(1);
        mAdapter.notifyDataSetChanged();

        DateTime startDate = DateUtils2.fromSeconds(RecordRepository.getLatestPeriod()
            .getPregStartDate());
        DateTime currentDate = DateUtils2.today();


        // Asks for the plan overview for the number of days between the latest period's start date
        // and today, page 1 with 10 items, and uses its completion count in a dialog.
        ApiFactory.getDailyTipsPandect(this,CommonUtils.getDaysBetween(DateUtils2.toUnixSeconds(startDate)
            , DateUtils2.toUnixSeconds(currentDate)), 1, 10).subscribe(new ToastErrorListener(){
            @Override
            public void onNext(Object dailyTipsPandects) {
                onPunchClockSuccess((DailyTipsPandect) dailyTipsPandects);
            }

            public void onPunchClockSuccess(DailyTipsPandect dailyTipsPandect) {
                super.onNext(dailyTipsPandect);
                PunchClockSuccessDialogFragment punchDialog = new PunchClockSuccessDialogFragment();
                punchDialog.setClockString("你已坚持学习" + dailyTipsPandect.getCompletion_top() + "次，棒棒哒！");
                // this is the anonymous listener here; its publish button opens the composer with
                // 14 in grow mode and 2 otherwise, as the publish button in onClick does.
                punchDialog.setToPublishListener(() -> this.launchPublish());
                CommonUtils.showDialogFragment(getActivity(), punchDialog, "PunchClockSuccessDialogFragment");
            }

            private void launchPublish() {
                PublishFragment.launch(DailyTipsActivity.this, grow ? 14 : 2);
            }
        });
    }

    @Override
    public void finishRefresh() {
        // refresh and mRlContent are cleared together on unbind, so checking refresh covers both.
        if (refresh == null)
            return;
        refresh.setRefreshing(false);
        mRlContent.refreshComplete(REQUEST_LIMIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this,"每日小贴士");
    }

    /**
     * 设置View
     */
    private void initView() {
        mTvTitle.setText(grow ? "宝宝成长变化" : getString(R.string.title_daily_tips));
        mTabContent.addOnTabSelectedListener(this);
        mRlContent.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRlContent.setOnLoadMoreListener(this);
        refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.font2));
        // Pull-to-refresh reloads only the post list from page 1; the header tips are not
        // requested again.
        refresh.setOnRefreshListener(() -> {
            mPage = 1;
            queryDynamicPosts();
        });
        mAdapter = new DailyTipsAdapter(this, new ArrayList<>());
        mAdapter.setGrow(grow);
        mAdapter.setIdType("yjtid");
        mAdapter.setOnReadCompleteClick(this);
        mAdapter.setOnPlaySpeechClick(this);

        // mAdapter is kept for data changes while the wrapping adapter is what the list displays.
        LuRecyclerViewAdapter recyclerViewAdapter = new LuRecyclerViewAdapter(mAdapter);
        mRlContent.setAdapter(recyclerViewAdapter);
        ((DefaultItemAnimator) mRlContent.getItemAnimator()).setSupportsChangeAnimations(false);
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(this, null);

        // 初始化音乐播放器
        musicPlayer = new AudioPlayer(this);
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Shown until the tabs are built; it is dismissed only if the activity is still alive when
        // the UI step runs.
        LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "正在加载...");
        loadingDialog.show();
        // Builds the tab labels on an io thread. Tabs are only removed and added inside
        // runOnUiThread.
        Completable.fromAction(() -> {
            days.clear();
            //加载数据
            mDay = getIntent().getIntExtra(DAY, 0);
            if (grow) {
                // Grow mode: tabs for days 1 to mDay+7, with day mDay labelled as today, e.g. mDay
                // 30 gives 37 tabs.
                for (int i = 1; i <= mDay + 7; i++) {
                    days.add(i == mDay ? "今天" : CommonUtils.getBabyAgeText(i));
                }
            } else {
                // Pregnancy mode: one tab per day up to a week ahead, capped at 294; mDay 10 gives
                // 17 tabs, mDay 290 gives 294.
                for (int i = 1; i <= (mDay + 7 <= 294 ? mDay + 7 : 294); i++) {
                    days.add("孕" + i + "天");
                }
            }
            runOnUiThread(() -> {
                // The io work can finish after the page is closed or its views unbound; touching
                // the tabs then would fail.
                if (mTabContent == null || isDestroyed() || isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                // Old tabs are cleared so onNewIntent can rebuild them for the new day.
                mTabContent.removeAllTabs();
                for (String day : days) {
                    mTabContent.addTab(mTabContent.newTab().setText(day));
                }
                // getTabAt returns null for an index outside the tabs, e.g. mDay 0 (the default
                // when the extra is missing) asks for -1, and then no tab is selected here.
                if (mTabContent.getTabAt(mDay - 1) != null) {
                    canRequest = true;
                    mTabContent.getTabAt(mDay - 1).select();
                }
                mAdapter.setDays(days);
                scrollTab();
                queryDynamicPosts();
                // Tips are requested directly as well, because when mDay is 1 its tab is already
                // selected and select() calls onTabReselected, not onTabSelected.
                mPresenter.getDailyTips(mDay);     //  每日小贴士内容
            });
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void scrollTab() {
        // Delayed so the tabs are laid out and have real widths before the offset is computed.
        mTabContent.postDelayed(() -> {
            int tabWidth = getTabWidth(mTabContent);
            int i = mTabContent.getSelectedTabPosition();
            int screenWidth = DisplayUtils.getScreenWidth();
            // Puts the selected tab's centre at mid-screen, shifted 100 px further; e.g. tab width
            // 200, tab 5, screen 1080 gives 5*200 + 100 - 540 + 100 = 660.
            int x = i * tabWidth + tabWidth / 2 - screenWidth / 2 + 100;
            mTabContent.smoothScrollTo(x, 0);
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets initData read the new day rather than the first one.
        setIntent(intent);
        initData();
    }

    public int getTabWidth(TabLayout tabLayout) {
        // Child 0 of a TabLayout is its tab strip; its width divided by the tab count gives an
        // average tab width, and 0 when there are no tabs.
        LinearLayout child = (LinearLayout) tabLayout.getChildAt(0);
        int cc = child.getChildCount();
        return cc == 0 ? 0 : child.getWidth() / cc;
    }

    private void queryDynamicPosts() {
        Map<String, String> queryMap = new HashMap<>();
        // fid is 14 in grow mode and 2 otherwise, the same values passed to PublishFragment.
        queryMap.put("fid", grow ? "14" : "2");
        queryMap.put("order", "3");
        queryMap.put("page", "" + mPage);
        queryMap.put("limit", "" + REQUEST_LIMIT);
        mPresenter.getDynamicPosts(queryMap);         // 获取帖子列表
    }

    /**
     * tab 选中结果
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        EventTracker.trackEvent("每日小贴士", "功能页", "切换孕日");
        BzAgent.enterPageWithExt(this,"每日小贴士","切换tab");
        // 暂停播放
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
            mImageView.setImageResource(R.drawable.dailypregnancy_icon_notplay);
        }
        if (musicPlayer.isPlaying()) {
            musicPlayer.stopPlayer();
            mImageView.setImageResource(R.drawable.dailypregnancy_icon_notplay);
        }
        // Tab positions are 0-based and days 1-based, so tab 0 asks for day 1.
        if (canRequest) {
            mPresenter.getDailyTips(tab.getPosition() + 1);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick({R.id.iv_back, R.id.btn_plan_conver, R.id.ll_ask_doc, R.id.ll_publishing_dynamics})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_plan_conver:
                //计划总览
                DailyTipsPandectActivity.launch(this);
                break;
            case R.id.ll_ask_doc:
                // 问专家
                WebViewFragment.launch(this, ServerUrls.zhuanjiaIndexUrl);
                break;
            case R.id.ll_publishing_dynamics:
                // 发布动态
                PublishFragment.launch(this, grow ? 14 : 2);
                break;

        }
    }

    @Override
    public void onReadCompleteClick(int postionId,int videoId) {
        mPresenter.dailyTipsClock(postionId,videoId);
    }

    @Override
    public void onPlaySpeechClick(ImageView iv, String ReadContent, String voiceUrl) {
        this.mImageView = iv;
        boolean isPause = false;
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
            mImageView.setImageResource(R.drawable.dailypregnancy_icon_notplay);
            isPause = true;
        }
        if (musicPlayer.isPlaying()) {
            musicPlayer.stopPlayer();
            mImageView.setImageResource(R.drawable.dailypregnancy_icon_notplay);
            isPause = true;
        }
        if (!isPause) {
            if (TextUtils.isEmpty(voiceUrl)) {
                int code = mTts.startSpeaking(ReadContent, null);
                if (code != ErrorCode.SUCCESS) {
                    // A non-SUCCESS code from the synthesizer is shown to the user as a toast.
                    ToastUtils.showToast("语音合成失败,错误码: " + code);
                }
            } else {
                musicPlayer.play(voiceUrl, null);
                musicPlayer.startPlayback();
            }

            FlowerCollector.onEvent(this, "tts_play");    // 讯飞语音播放
            mImageView.setImageResource(R.drawable.dailypregnancy_icon_play);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops both players so audio does not keep playing in the background.
        mTts.stopSpeaking();
        musicPlayer.stopPlayer();
    }

    @Override
    protected void onDestroy() {
        BzAgent.enterPageWithExt(this, "每日小贴士", "返回");
        BzAgent.recordEvent(this, "每日小贴士", "返回");
        mTts.stopSpeaking();
        // The player is released only here, not in onPause, so it can play again after the page
        // resumes.
        musicPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        if (curSize < REQUEST_LIMIT) {
            mRlContent.setNoMore(true);
        } else {
            mPage++;
            queryDynamicPosts();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
