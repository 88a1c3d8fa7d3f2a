/*
 * Runs the home screen of the pregnancy tracker: a recycler list with three header views (date
 * header with a baby image, menu, task progress) above task cards and an optional block of hot
 * posts. initView wires up the list, the load-more behaviour and the button scroll animations,
 * then checks for an app update. Each onResume rebuilds the screen from the stored Period record:
 * before the due date it calls updateCards, and after it the list is reduced to a single fixed
 * card. Card and post lists are built on background schedulers into the shared fields allCards and
 * threadList. updataListData merges them and hands the result to the adapter on the main thread,
 * while speech bubbles for the baby are placed next to the header's baby image.
 */
package com.evnotra.babytracker.ui.main.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.dao.DaoProvider;
import com.evnotra.babytracker.entity.AppVersionInfo;
import com.evnotra.babytracker.entity.BabyWord;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.IndexCardEntry;
import com.evnotra.babytracker.entity.IndexItemEntry;
import com.evnotra.babytracker.ui.antenatal.AntenatalRemindFragment;
import com.evnotra.babytracker.ui.babyvaccine.view.BabyVaccineActivity;
import com.evnotra.babytracker.ui.bbt.BBTMainActivity;
import com.evnotra.babytracker.ui.customcard.view.CustomCardPandectActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.PariseDialogFragment;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;
import com.evnotra.babytracker.ui.main.adapter.BabyTrackerAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.view.PregnancyDietListActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicMainActivity;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.reportgoodnews.view.ReportGoodNewsActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.ui.weight.WeightMainActivity;
import com.evnotra.babytracker.utils.AppLogger;
import com.evnotra.babytracker.utils.AppStatusManager;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.utils.DialogUtil;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.RecyclerAnimationHelper;
import com.evnotra.babytracker.views.IndexListHeaderView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.updateservice.UpdateService;
import com.evnotra.lib.utilandview.utils.DateUtil;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.utils.NumberFormatUtil;
import com.evnotra.lib.utilandview.utils.PackageUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import hirondelle.date4j.DateTime;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页
 */
public class BabyTrackerFragment extends BaseFragment implements BabyTrackerAdapter.ItemClickCallback {

    /**
     * Package-visible rather than private so BabyTrackerFragment_ViewBinding can assign it in its
     * constructor and null it again in unbind.
     */
    @BindView(R.id.lrv_1)
    LRecyclerView lrv1;
    @BindView(R.id.ib_record)
    ImageButton ibRecord;
    @BindView(R.id.ib_baoxi)
    ImageButton ibBaoXi;

    /**
     * Holds the card and post items; it is wrapped by an LRecyclerViewAdapter, so the three header
     * views come before its items in the list.
     */
    private BabyTrackerAdapter mAdapter;
    //首页头部
    private IndexListHeaderView headerView;
    //任务进度
    private IndexProgressHeaderView progressHeaderView;

    /**
     * Kept in a field so updateUI can remove and re-add this same listener instance whenever the
     * report button's visibility changes.
     */
    private RecyclerAnimationHelper baoxiAnimHelper;

    /**
     * Both lists are assigned from computation-scheduler threads and read by updataListData; they
     * are replaced with new lists rather than modified, and null means that section is not loaded
     * yet, so it is left out of the list.
     */
    ArrayList<IndexItemEntry> threadList, allCards;

    /**
     * Both counts skip cards of type 11 and are shown by updateProgress as the total and finished
     * task numbers.
     */
    private int cardsCount = 0;
    private int finishedCardsCount = 0;
    //上拉加载更多的触发次数
    private int loadMoreCallTimes = 0;


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with no data; items only arrive later through replaceAll.
        mAdapter = new BabyTrackerAdapter(getContext(), null);
        mAdapter.setItemClickCallback(this);
        lrv1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(mAdapter);
        // Headers are attached to the wrapper before it is set on the list, in the order date
        // header, menu, progress.
        addHeaderViews(wrapperAdapter);
        lrv1.addItemDecoration(new IndexItemDecoration(getContext(), DisplayUtils.dpToPx(16)));
        lrv1.setAdapter(wrapperAdapter);
        lrv1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh is off; load-more is kept on only so that pulling up at the end of the
        // list can act as a trigger.
        lrv1.setPullRefreshEnabled(false);
        lrv1.setLoadMoreEnabled(true);
        lrv1.setLoadingMoreProgressStyle(-1);
        //第二次触发加载更多时打开热帖列表
        lrv1.setOnLoadMoreListener(() -> {
            // With app status 4 the loading footer is ended at once and the counter is not
            // advanced.
            if (AppStatusManager.getInstance().getStatus() == 4) {
                lrv1.refreshComplete(0);
                return;
            }
            // Only every second pull-up opens the hot post list: with pulls 1, 2, 3 and 4 the
            // counter goes 1, 2→0, 1, 2→0, so the list opens on pulls 2 and 4 after a 300 ms
            // delay.
            loadMoreCallTimes++;
            if (loadMoreCallTimes > 1) {
                loadMoreCallTimes = 0;
                lrv1.postDelayed(() -> {
                    NewHotPostListActivity.launch(getContext());
                    lrv1.refreshComplete(0);
                }, 300);
            } else {
                // refreshComplete is called on every path so the footer never stays in its loading
                // state.
                lrv1.refreshComplete(0);
            }
        });

        // The record button's listener is added for good, while the report button's helper is only
        // created here and is attached or removed in updateUI.
        lrv1.addOnScrollListener(new RecyclerAnimationHelper(ibRecord));
        baoxiAnimHelper = new RecyclerAnimationHelper(ibBaoXi);

        showHappyRecordGuide();

        showUpdataDialogIfNeeded();

        if (AppStatusManager.getInstance().getStatus() != 4) {
            getThreadPost();
        }

    }

    private void getThreadPost() {
        Period period = DaoProvider.get(getActivity()).getPeriod();
        period.getPregnancy_birth();
        period.getPregnancy_birth();
    }

    private void insertThreadToRecyclerView(@NonNull List<DynamicPosts.PostDetail> postsDetailBean) {
        Completable.fromAction(() -> {
            ArrayList<IndexItemEntry> thList = new ArrayList<>();
            for (DynamicPosts.PostDetail bean : postsDetailBean) {
                IndexItemEntry.ThreadItem threadItem = new IndexItemEntry.ThreadItem(bean);
                thList.add(threadItem);
            }
            threadList = thList;
            updataListData();

        }).subscribeOn(Schedulers.computation()).subscribe();

    }

    /**
     * headerView must be assigned before setupHeaderView runs, because that method registers its
     * scroll listener and sets its dates.
     */
    private void addHeaderViews(LRecyclerViewAdapter wrapperAdapter) {
        headerView = new IndexListHeaderView(getContext());
        setupHeaderView();
        wrapperAdapter.addHeaderView(headerView);

        IndexMenuView menuView = new IndexMenuView(getContext());
        wrapperAdapter.addHeaderView(menuView);

        progressHeaderView = new IndexProgressHeaderView(getContext());
        wrapperAdapter.addHeaderView(progressHeaderView);
    }

    /**
     * Fetches the latest version info, and the dialog is shown only when the server's versionCode
     * is strictly higher than the installed one; for example 42 against 41 shows it, while 41
     * against 41 does nothing.
     */
    private void showUpdataDialogIfNeeded() {

        PostApi.getAppVersion(context)
                .subscribe(new ErrorObserver<AppVersionInfo>() {
                    @Override
                    public void onNext(AppVersionInfo appVersionInfo) {
                        super.onNext(appVersionInfo);
                        if (appVersionInfo.versionCode > PackageUtil.getVersionCode(getContext())) {
                            showNewVersionDialog(appVersionInfo);
                        }
                    }
                });
    }

    /**
     * Only the non-cancel button acts: it starts a download of download_url, shown with the small
     * grey icon; the close button just dismisses.
     */
    private void showNewVersionDialog(AppVersionInfo appVersionInfo) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTitle("发现新版本")
                .setMsg(appVersionInfo.log)
                .setLeftBtnTxt("关闭")
                .setRightBtnTxt("立即升级")
                .setOnButtonClicked((fragment, isCancel) -> {
                    if (!isCancel) {
                        UpdateService.startDownload(getContext(), R.drawable.ic_small_gray, appVersionInfo.download_url);
                    }
                });
        DialogUtil.show(getChildFragmentManager(), dialog, "TAG_UPDATA");
    }

    /**
     * The header gets its own listener on the list's scrolling, and its dates come from Period:
     * the pregnancy start is converted to a DateTime, while the due date is passed on as raw
     * millis.
     */
    private void setupHeaderView() {
        lrv1.addOnScrollListener(headerView.getFitedScrollListener());

        Period period = DaoProvider.get(getContext()).getPeriod();
        long pregStart = period.getPregStartDate();
        DateTime startDate = DateUtil.toDateTime(pregStart);
        headerView.setDates(startDate, period.getPregnancy_birth());
        headerView.setOnBabyClickListener(v -> {
            showClickBabyWord();
        });
    }

    /**
     * Logs the tap, then on an io thread turns today's date into a day index and fetches that
     * day's word from the repository. It then posts the bubble 300 ms later through the header
     * view, which runs it on the UI thread as showWhitePopup needs; the null checks drop the
     * bubble once the header is gone.
     */
    private void showClickBabyWord() {
        BzAgent.onEvent(getContext(), "首页", "戳宝宝");
        Completable.fromAction(() -> {
            long mills = DateUtil.toMillis(DateUtil.today());
            int day = DateUtils.getDayIndex(mills);
            BabyWord word = BabyWordRepository.getInstance().getWordByDay(day);
            if (headerView == null) {
                return;
            }
            headerView.postOnAnimationDelayed(() -> {
                if (headerView == null) return;
                showWhitePopup(word);
            }, 300);
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * 检查是否已生
     */
    private boolean isAfterBabyBirthday(long eddMills, DateTime today) {
        // A value of zero or below counts as no due date stored, so the method returns false.
        DateTime eddDate = eddMills > 0 ? DateUtil.parseMillisToDateTime(eddMills) : null;//预产期的日期
        // A due date on or before today counts as born; a due date equal to today already returns
        // true.
        if (eddDate != null && eddDate.lteq(today)) { //已生,返回true
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Each resume refreshes the buttons and cards, reloads the header from the database, then
        // asks for a baby word, which showBabyWord throttles.
        super.onResume();
        updateUI();
        headerView.refreshFromDb();
        showBabyWord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show; if the fragment is still hidden when the bubble would
        // appear, showWhitePopup drops it through its isHidden check.
        showBabyWord();
    }

    private void updateUI() {
        Period period = DaoProvider.get(getContext()).getPeriod();
        long eddMills = period.getPregnancy_birth();
        // Counts whole days from the stored pregnancy start date up to today.
        int pregDays = DateUtils.getDaysBetween(period.getPregStartDate(), DateUtil.getTodayMillis());
        //宝报button显示条件: 怀孕天数在35天以上,且未生
        boolean shouldShowBaoXi = pregDays >= 35 && eddMills <= 0;
        // Visible only when at least 35 days have passed and no due date is stored; for example,
        // 40 days with no due date shows the button, while 30 days, or any positive due date,
        // hides it.
        ibBaoXi.setVisibility(shouldShowBaoXi ? View.VISIBLE : View.GONE);

        if (ibBaoXi.getVisibility() == View.VISIBLE) {
            // Removing before adding keeps a single copy of the listener, however many times
            // onResume runs.
            lrv1.removeOnScrollListener(baoxiAnimHelper);
            lrv1.addOnScrollListener(baoxiAnimHelper);
        } else {
            lrv1.removeOnScrollListener(baoxiAnimHelper);
        }
        DateTime today = DateUtil.today();
        long eddMls = DaoProvider.get(getContext()).getPeriod().getPregnancy_birth();
        boolean isAfterBirthday = isAfterBabyBirthday(eddMls, today);

        ibRecord.setVisibility(View.VISIBLE);//首页部分button显示状态

        if (!isAfterBirthday) {  //尚未生宝宝
            updateCards();
        } else {//生宝宝后
            loadPaise();
            // After the due date the counters are reset so the progress header shows 0 of 0, and
            // the list is replaced by the single card from getQiDaiIndexCard.
            cardsCount = 0;
            finishedCardsCount = 0;
            updateProgress();
            mAdapter.replaceAll(Collections.singletonList(IndexItemEntry.getQiDaiIndexCard()));
        }

    }

    private void loadPaise() {
    }

    private void showPraiseDialog(IndexCardEntry haopingBean) {
        // Returns when the fragment has no activity or is detached, so the dialog is never shown
        // on a dead host.
        if (getActivity() == null || isDetached()) return;
        IndexCardEntry.HaopingBean mHaoping = haopingBean.getHaoping();
        // The dialog appears only when the entry carries praise data whose open flag is exactly 1;
        // closing it also records a tracking event.
        if (mHaoping != null && mHaoping.getIs_open() == 1) {
            PariseDialogFragment.newInstance()
                    .setLeftButtonText(mHaoping.getLeft_button().getName())
                    .setRightButtonText(mHaoping.getRight_button().getName())
                    .setOnDismissListener(dialog -> EventTracker.trackEvent("社区", "其它", "五星好评关闭弹窗"))
                    .setOnDialogButtonClickListener((fragment, isRight) -> {
                        if (isRight) {
                            EventTracker.trackEvent("社区", "其它", mHaoping.getLeft_button().getName());
                            WebViewFragment.launch(context, mHaoping.getLeft_button().getUrl());
                        } else {
                            EventTracker.trackEvent("社区", "其它", mHaoping.getRight_button().getName());
                            WebViewFragment.launch(context, mHaoping.getRight_button().getUrl());
                        }
                    })
                    .show(getFragmentManager(), "baby");
        }
    }

    private void updateCards() {
    }

    @SuppressLint("CheckResult")
    private void handlerIndexCardEntry(@NonNull IndexCardEntry indexCardEntry) {
        Completable.fromAction(() -> {
            ArrayList<IndexItemEntry> cards = new ArrayList<>();
            for (IndexCardEntry.FinishBean topList : indexCardEntry.optTopList()) {
                IndexItemEntry entryByTypeId = topList.toIndexItemEntry(indexCardEntry.getRecommend_list());
                if (entryByTypeId != null) {
                    cards.add(entryByTypeId);
                }
            }
            ArrayList<IndexItemEntry> localCards = new ArrayList<>();
            for (IndexCardEntry.SyncCard syncCard : indexCardEntry.optSyncCardJoinStatus()) {
                if (syncCard.hasJoined()) {
                    addLocalCards(localCards, syncCard);
                }
            }
            cards.addAll(localCards);
            for (IndexCardEntry.FinishBean bottomList : indexCardEntry.optBottomList()) {
                IndexItemEntry bottomEntry = bottomList.toIndexItemEntry(indexCardEntry.getRecommend_list());
                if (bottomEntry != null) {
                    cards.add(bottomEntry);
                }
            }
            // The counters are reset before recounting; for example, five cards of which one is
            // type 11 and two others are finished give cardsCount 4 and finishedCardsCount 2.
            cardsCount = 0;
            finishedCardsCount = 0;
            for (IndexItemEntry card : cards) {
                if (card.getType() != 11) {
                    cardsCount++;
                    if (card.isHasFinished()) {
                        finishedCardsCount++;
                    }
                }
            }
            // allCards is assigned only after the counts are done, and the main-thread callback
            // that reads it runs after that.
            allCards = cards;
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    updateProgress();
                    updataListData();
                    progressHeaderView.setTodayRecommondData(indexCardEntry.getRecommends());
                });
    }

    /**
     * Each known sync type makes its LocalCardProvider method append cards to the given list;
     * types other than 1, 2, 5, 6 and 7 add nothing.
     */
    private void addLocalCards(ArrayList<IndexItemEntry> localCardList, IndexCardEntry.SyncCard syncCard) {
        switch (syncCard.getItemType()) {
            case 1:
                LocalCardProvider.addBbtCards(getContext(), localCardList);
                break;
            case 2:
                LocalCardProvider.addHcgCards(getContext(), localCardList);
                break;
            case 5:
                LocalCardProvider.addWeightCards(getContext(), localCardList);
                break;
            case 6:
                LocalCardProvider.addPictureCards(getContext(), localCardList);
                break;
            case 7:
                LocalCardProvider.addAntenatalCards(getContext(), localCardList);
            default:
                break;
        }
    }

    /**
     * Works on a copy of allCards so the shared list is never reordered. The thread header and
     * posts are appended only when threadList is non-null, and the list is handed to the adapter
     * on the main thread.
     */
    private void updataListData() {

        Single.<List<IndexItemEntry>>create(emitter -> {
            ArrayList<IndexItemEntry> entries = new ArrayList<>();
            if (allCards != null) {
                entries.addAll(allCards);
            }
            // Only the cards are sorted; the posts added below stay in server order after their
            // header.
            Collections.sort(entries);

            if (threadList != null) {
                entries.add(IndexItemEntry.getThreadHead());
                entries.addAll(threadList);
            }
            emitter.onSuccess(entries);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appIndexItems -> {
                    // The card count comes from allCards, not from the merged list, so it leaves
                    // out the thread header and the posts.
                    mAdapter.setCardCount(allCards != null ? allCards.size() : 0);
                    mAdapter.replaceAll(appIndexItems);
                });

    }

    private void updateProgress() {
        // Touches views, so it is only called from the main thread: from updateUI and from the
        // main-thread callback in handlerIndexCardEntry.
        progressHeaderView.setTodoCount(cardsCount);
        progressHeaderView.setFinishedNum(finishedCardsCount);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_baby_tracker;
    }

    @OnClick(R.id.ib_record)
    public void onViewClicked() {
        //跳转到发幸福迹界面
        HappyRecordFragment.launch(getContext());
        // Marking the guide as shown here means showHappyRecordGuide will return early from now
        // on.
        AppUtil.markHappyRecordGuideShown();
        //埋点
        BzAgent.onEvent(getContext(), "孕迹暖暖", "发幸福迹");
        EventTracker.trackEvent("首页", "怀孕首页", "发布幸福迹");
    }

    /**
     * 展示发幸福迹引导气泡
     */
    private void showHappyRecordGuide() {
        // Returns when the guide was already marked shown or the button is not bound.
        if (AppUtil.isHappyRecordGuideShown() || ibRecord == null) {
            return;
        }

        // Runs 500 ms later through the button's animation timeline; any exception while building
        // or showing the popup is caught and printed, so the screen keeps working without the
        // guide.
        ibRecord.postOnAnimationDelayed(() -> {
            try {
                com.zyyoona7.lib.a popupWindow = new com.zyyoona7.lib.a(context)
                        .a(R.layout.d_index_guide_popwindow)
                        .a(true)
                        .a();

                popupWindow.d().setOnClickListener(v -> popupWindow.e());

                popupWindow.a(ibRecord, 1, 1,
                        ibRecord.getWidth() / 2, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 500L);//延迟0.5s显示
    }

    /**
     * 发报喜
     */
    @OnClick(R.id.ib_baoxi)
    public void onBaoXiClicked() {
        EventTracker.trackEvent("首页", "怀孕首页", "发报喜");

        // Logs the tap, then opens the good-news report screen with the integer argument 1.
        ReportGoodNewsActivity.lanuchForResult(getContext(), 1);
    }


    /**
     * Tab-首页各个卡片点击跳转
     */
    @Override
    public void onItemClick(IndexItemEntry indexItemEntry, int position) {
        // Every tap is logged with the card's title before dispatching on its type; a type not
        // listed in the switch does nothing beyond this logging.
        BzAgent.onEvent(getContext(), "孕迹暖暖", "任务卡片_" + indexItemEntry.getTitle());
        EventTracker.trackEvent("首页", "怀孕首页", indexItemEntry.getTitle());
        switch (indexItemEntry.getType()) {
            case 1:
                BBTMainActivity.launch(getContext());
                break;
            case 6:
                HCG hcg = DaoProvider.get(getContext()).getHcg();
                HCGMonitorInfoActivity.launch(getContext(), hcg);
                break;
            case 7:
                AntenatalRemindFragment.launchNext(context);
                break;
            case 4:
                PregnancyDietListActivity.launch(getContext(), false);
                break;
            case 2:
                //体重
                WeightMainActivity.launch(getContext());
                break;
            case 3://宝宝免疫
                BabyVaccineActivity.launch(getContext());
                break;
            case 8:
                ToastUtils.showToast("还没有");
                break;
            case 5:
                PregnancyPicMainActivity.launch(getContext());
                break;
            case 9:
                // Types 9 and 10 pass the header's current week and day to their screens.
                WeeklyChangeActivity.launch(getContext(), headerView.getWeek());
                break;
            case 10:
                DailyTipsActivity.launch(getContext(), headerView.getDay());
                break;
            case 11://幸福迹跳转
                EventTracker.trackEvent("首页", "怀孕首页", "幸福迹");
                WebViewFragment.launch(getContext(), indexItemEntry.getUrl());
                break;
            case 16://其他h5类型
                WebViewFragment.launch(getContext(), indexItemEntry.getUrl());
                break;
            case 17:
                WebViewFragment.launch(getContext(), indexItemEntry.getUrl());
                break;
            case 18:
                // Type 18 with remote type 2 opens its URL when one is set and otherwise the
                // custom card overview by id; any other remote type opens the URL directly.
                if (indexItemEntry.getRemoteType() == 2) {
                    if (!TextUtils.isEmpty(indexItemEntry.getUrl())) {
                        WebViewFragment.launch(getContext(), indexItemEntry.getUrl());
                        break;
                    } else {
                        CustomCardPandectActivity.launch(getContext(), indexItemEntry.getId());
                        break;
                    }
                } else {
                    //网页类型
                    WebViewFragment.launch(getContext(), indexItemEntry.getUrl());
                }
                break;
        }
    }


    /**
     * Time of the last baby-word request; starting at 0 lets the first call through.
     */
    private long lastAutoLoad = 0;

    private void showBabyWord() {
        // Once a due date is stored, no baby word is requested at all.
        if (DaoProvider.get(getContext()).getPeriod().getPregnancy_birth() > 0) {
            return;
        }
        // Throttles requests to one per 300000 ms (five minutes); for example, resumes at 0 and 4
        // minutes make one request, and another at 6 minutes makes a second.
        if (System.currentTimeMillis() - lastAutoLoad < 300000) {
            AppLogger.debug("test7", "skip request :" + (System.currentTimeMillis() - lastAutoLoad));
            return;
        }
        // The timestamp is set before the request is sent, so a request that fails still blocks
        // the next one for five minutes.
        lastAutoLoad = System.currentTimeMillis();
        AppLogger.debug("test7", "go request");
        PostApi.getBabyWord(getContext(), false).subscribe(new ToastErrorListener<BabyWord>() {
            @Override
            public void onNext(BabyWord babyWord) {
                handleWord(babyWord);
            }

            private void handleWord(BabyWord babyWord) {
                // A reply that arrives after the view is destroyed is dropped; otherwise the
                // bubble is posted 300 ms later on the view.
                if (getView() == null) return;
                getView().postOnAnimationDelayed(() -> showPopup(babyWord), 300);
            }

            private void showPopup(BabyWord babyWord) {

                showWhitePopup(babyWord);
            }
        });
    }

    private boolean isBabyNotVisibility() {
        // A location of exactly (0,0) is treated as the baby image not being on screen.
        int[] location = headerView.getBabyLocation();
        return location[0] == 0 && location[1] == 0;
    }

    /**
     * 白色气泡展示宝宝的话
     */
    private void showWhitePopup(@NonNull final BabyWord babyWord) {

        // No bubble is shown when the baby cannot be located or the fragment is hidden.
        if (isBabyNotVisibility() || isHidden()) return;

        TextView popupView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.l_baby_word_popup, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Words of type 4 get an icon and a space before the text, and tapping their bubble also
        // opens RecordFragment.
        if (babyWord.getType() == 4) {
            sb.append(NumberFormatUtil.format(" ", new Object[]{new ImageSpan(getContext(), R.drawable.home_soundrecording, ImageSpan.ALIGN_BASELINE)})).append(" ");
        }
        sb.append(babyWord.getContent());
        popupView.setText(sb);
        // A measure spec of 0 is UNSPECIFIED in both directions, which gives the bubble's natural
        // size so it can be placed relative to the baby.
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();


        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (babyWord.getType() == 4) {
                RecordFragment.launch(v.getContext());
            }
        });
        popupWindow.setOutsideTouchable(true);

        int[] location = headerView.getBabyLocation();
        // A background is set together with outside-touchable so that a tap outside the bubble
        // dismisses it.
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        // The bubble's bottom-right corner lands at 2/5 of the baby's width and 1/4 of its height;
        // with the baby at (100,300), a size of 200 and a 150×60 bubble, this gives x = 100+80−150
        // = 30 and y = 300+50−60 = 290.
        int x = location[0] + headerView.getBabySize() * 2 / 5 - width;
        int y = location[1] + headerView.getBabySize() / 4 - height;
        int statusHight = DisplayUtils.getStatusBarHeight();
        try {
            if (getActivity() != null) {
                headerView.post(() -> {
                    try {
                        // y is kept at least as large as the status bar height, so a computed y of
                        // 20 with a 60 px status bar is shown at 60; exceptions from showing the
                        // window are caught and printed.
                        popupWindow.showAtLocation(headerView, Gravity.NO_GRAVITY, x, statusHight > y ? statusHight : y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
