/*
 * Builds the home tab: a collapsible header with a cover image, a status line whose content
 * depends on the phase from CommonUtils, recordings, story categories, to-do cards and a knowledge
 * panel, all above a four-page pager of feeds set up by TabPageFragment. onViewCreated wires the
 * scroll header and floating background, then calls load, which fetches a HomeEntity, stores it in
 * the home field and fills the record, knowledge and to-do sections before possibly showing praise
 * and ad dialogs. onResume rebuilds the status line, polls a throttled baby-word popup in phase 0,
 * and reloads only when the phase, pregnancy due value or baby birth time differ from the stored
 * snapshot. onBackPress, the back-to-top button and the scroll listener all collapse or expand the
 * header through setTopExpand. The fragment registers with MusicServiceManager in onViewCreated
 * and unregisters in onDestroyView, so the player animation follows playback.
 */
package com.evnotra.babytracker.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.evnotra.babytracker.BuildConfig;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BackPressListener;
import com.evnotra.babytracker.base.TabPageFragment;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.BabyWord;
import com.evnotra.babytracker.entity.Category;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.entity.IndexCardEntry;
import com.evnotra.babytracker.entity.PeriodInfo;
import com.evnotra.babytracker.entity.PoMenses;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.ui.dialog.AdDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.dialog.CalendarGuideDialogFragment;
import com.evnotra.babytracker.ui.dialog.PariseDialogFragment;
import com.evnotra.babytracker.ui.main.view.BabyWordManager;
import com.evnotra.babytracker.ui.main.view.HomeStudyView;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.mytracker.view.MyTrackerActivity;
import com.evnotra.babytracker.ui.post.detail.LoadCallback;
import com.evnotra.babytracker.ui.record.PendingRecordUploader;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.AdManager;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.GridSpacingItemDecoration;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.LoginHelper;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;
import com.evnotra.babytracker.views.FeedFlowFlipTextView;
import com.evnotra.babytracker.views.RefreshLayout;
import com.evnotra.babytracker.views.viewpager.LoopViewPager;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.dean.library.FloatBackground;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HomeFragment extends TabPageFragment implements BackPressListener, MusicServiceManager.MusicPlayListener {
    /**
     * Tab titles passed to setTitle and returned by getTitles. Index i here must match position i
     * in getFragment and the event names in onPageSelected, so reordering one without the others
     * mislabels tabs.
     */
    private static final String[] HOME_TAG_TITLE = new String[]{"热帖推荐", "好声音", "孕肚照广场", "宝宝每日拍"};
    @BindView(R.id.iv_baby)
    ImageView ivBaby;
    @BindView(R.id.view_home_study)
    HomeStudyView viewHomeStudy;
    @BindView(R.id.fl_baby)
    FrameLayout flBaby;
    @BindView(R.id.baby_view)
    BabyView babyView;
    @BindView(R.id.tv_before_pre)
    FeedFlowFlipTextView tvBeforePre;
    @BindView(R.id.tv_pregnancy)
    TextView tvPregnancy;
    @BindView(R.id.rl_baby)
    RelativeLayout rlBaby;
    @BindView(R.id.floatView)
    FloatBackground floatView;
    @BindView(R.id.player_anima)
    LottieAnimationView playerAnima;
    @BindView(R.id.vp_record)
    LoopViewPager vpRecord;
    @BindView(R.id.rv_story_type)
    RecyclerView rvStoryType;
    @BindView(R.id.rv_to_do)
    RecyclerView rvToDo;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.adDisplayer)
    AutoScrollADDisplayer adDisplayer;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.scrollable_layout)
    HeaderVP scrollableLayout;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.tv_todo)
    TextView tvTodo;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.iv_rock)
    ImageView ivRock;
    @BindView(R.id.pw)
    View pw;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.ll_back_top)
    LinearLayout llBackTop;
    @BindView(R.id.tv_back_top)
    Button tvBackTop;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.iv_nuandou)
    ImageView ivNuandou;
    @BindView(R.id.ll_to_do)
    LinearLayout llToDo;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    /**
     * Latest HomeEntity from load. initRecord, initKnowledge and initTodo read it, so they may
     * only run after the load handler has assigned it.
     */
    HomeEntity home;

    /**
     * The phase is captured when the fragment is constructed, and the due value and birth time in
     * onViewCreated. onResume compares fresh values against these, stores the new ones and calls
     * load only when at least one differs.
     */
    private int currentPhase = CommonUtils.getCurrentPhase();
    private int currentPregnancyDue = 0;
    private int currentPregnancyBirth = 0;

    /**
     * Holds the single baby-word popup. showWhitePopup dismisses the old one before creating a new
     * one, and onBackPress also dismisses it.
     */
    private PopupWindow babyPW;
    /**
     * Epoch milliseconds of the last baby-word request. Because it starts at 0, the first call to
     * showBabyWord is never throttled.
     */
    private long lastAutoLoad = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters here. The due and birth snapshot must exist before onResume compares against
     * it, and initScrollHeader needs the pager, tab and fragments prepared by the superclass. The
     * music listener registered at the end is paired with the unregister in onDestroyView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(rvToDo);
        currentPregnancyDue = RecordRepository.getLatestPeriod().getPregnancy_due();
        currentPregnancyBirth = (int) BabyInfoStore.getBabyBirthTime();

        // The four-column spacing matches the four-span GridLayoutManager that initRecord
        // installs. The decoration is added once here because decorations accumulate, so adding it
        // on each reload would stack the spacing.
        rvStoryType.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtils.dpToPx(7), false));
        initScrollHeader();
        addBgAnimation();
        initHeader();
        load();
        MusicServiceManager.getInstance().registerPlayListener(this);

        // Phase 0 uses the gray animation and every other phase the white one. Afterwards
        // setTopExpand swaps between the two only for phases other than 0.
        if (CommonUtils.getCurrentPhase() == 0) {
            playerAnima.setAnimation(R.raw.player_anima_gray);
        } else {
            playerAnima.setAnimation(R.raw.player_anima_white);
        }
        refreshLayout.setEnabled(false);
        refreshLayout.setChid(adDisplayer);
        setTitle(HOME_TAG_TITLE);
    }

    /**
     * When the header is not collapsed, it is expanded back to the top and true is returned so the
     * back press is consumed. Otherwise false lets the host handle it. An open baby-word popup is
     * dismissed in both cases.
     */
    @Override
    public boolean onBackPress() {
        if (babyPW != null)
            babyPW.dismiss();
        if (!scrollableLayout.isCollapsed()) {
            setTopExpand(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Phases 0 and 1 share one default cover, and every other phase value gets the second one. It
     * serves as the placeholder while the remote cover loads and as the image after the user
     * resets the cover to default.
     */
    @DrawableRes
    final int getHomeDefaultBgRes() {
        switch (CommonUtils.getCurrentPhase()) {
            case 0:
            case 1:
                return R.drawable.homepage_parenting_default_bg;


            default:
                return R.drawable.menstruation_homepage_bg;
        }
    }

    /**
     * Requests the home data. On success the handler stores the entity and fills each section in
     * turn. An exception inside the handler is printed and swallowed, so a failure in an early
     * section skips the later ones, including both dialogs, for that load without crashing.
     */
    private void load() {
        ApiFactory.getHomeData(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleHome((HomeEntity) o);
            }

            public void handleHome(HomeEntity home) {
                super.onNext(home);
                try {
                    HomeFragment.this.home = home;
                    ImageLoader.with((Activity) context).load(home.getCover()).placeholder(getHomeDefaultBgRes()).into(ivBaby);
                    // True only for phases 2 and 3. It hides the whole to-do section and sends
                    // initKnowledge to the non-baby variant.
                    boolean notShowKinowledgeOnline = CommonUtils.getCurrentPhase() == 3 ||
                            CommonUtils.getCurrentPhase() == 2 ? true : false;
                    initRecord();
                    initKnowledge(notShowKinowledgeOnline);
                    initTodo(notShowKinowledgeOnline);
                    showPraiseDialog(home);
                    showAdDialog(home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shown only when the haoping block exists and its is_open is 1. Each button opens its own URL
     * in a web view and records its own event, and dismissing the dialog records a close event.
     * The early return avoids using the child fragment manager once the fragment has no activity
     * or is detached.
     */
    private void showPraiseDialog(HomeEntity home) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        IndexCardEntry.HaopingBean data = home.getHaoping();
        if (data != null && data.getIs_open() == 1) {
            PariseDialogFragment.newInstance()
                    .setLeftButtonText(data.getLeft_button().getName())
                    .setRightButtonText(data.getRight_button().getName())
                    .setOnDismissListener(dialog -> EventTracker.trackEvent("others", "五星好评关闭弹窗"))
                    .setOnDialogButtonClickListener((dialog, left) -> {
                        if (left) {
                            EventTracker.trackEvent("others", "五星好评我要吐槽");
                            WebViewFragment.launch(context, data.getLeft_button().getUrl());
                        } else {
                            EventTracker.trackEvent("others", "五星好评鼓励一下");
                            WebViewFragment.launch(context, data.getRight_button().getUrl());
                        }
                    })
                    .show(getChildFragmentManager(), "baby");
        }
    }

    /**
     * Needs the ad box to be open and to carry a picture URL. Close dismisses the dialog and
     * records an event.
     */
    private void showAdDialog(HomeEntity home) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        HomeEntity.AdBoxBean data = home.getAd_box();
        if (data != null && data.isOpen() && !TextUtils.isEmpty(data.getPic())) {
            AdDialogFragment.newInstance()
                    .setPicUrl(data.getPic())
                    .setOnClickListener(new AdDialogFragment.OnAdDialogClickListener() {
                        @Override
                        public void onClose(AdDialogFragment dialog) {
                            dialog.dismiss();
                            EventTracker.trackEvent("others", "关闭新用户弹窗");
                        }

                        @Override
                        public void onPicClick(AdDialogFragment dialog) {
                            // A tap on the picture dismisses only when a target URL exists. With
                            // an empty URL the tap is recorded and the dialog stays open.
                            if (!TextUtils.isEmpty(data.getUrl())) {
                                WebViewFragment.launch(context, data.getUrl());
                                dialog.dismiss();
                            }
                            EventTracker.trackEvent("others", "打开新用户弹窗");
                        }
                    })
                    .show(getChildFragmentManager(), "showAdDialog");
        }

    }

    /**
     * In phases 2 and 3 all three views are hidden. Otherwise a non-empty card list shows a
     * horizontal list that snaps to items, titled with the finish and total counts (finish 2 of
     * total 5 gives "待办(2/5)"). A null or empty list hides the list but still shows the title with
     * 0/0.
     */
    private void initTodo(boolean notShowKinowledgeOnline) {
        if (notShowKinowledgeOnline) {
            rvToDo.setVisibility(View.GONE);
            llToDo.setVisibility(View.GONE);
            tvTodo.setVisibility(View.GONE);
        } else {
            if (home.getCard().getList() != null && home.getCard().getList().size() != 0) {
                llToDo.setVisibility(View.VISIBLE);
                rvToDo.setVisibility(View.VISIBLE);
                tvTodo.setVisibility(View.VISIBLE);
                tvTodo.setText("待办(" + home.getCard().getFinish_count() + "/" + home.getCard().getTotal_count() + ")");
                rvToDo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvToDo.setAdapter(new ToDoAdapter(context, home.getCard().getList()));
            } else {
                rvToDo.setVisibility(View.GONE);
                llToDo.setVisibility(View.GONE);
                tvTodo.setVisibility(View.VISIBLE);
                tvTodo.setText("代办(0/0)");
            }
        }
    }

    /**
     * The panel is hidden only when the tip content and the knowledge list are both empty. Phases
     * 0, 2 and 3 fill it at once through initOtherKnowledge. Any other phase first loads the
     * current baby info on the main thread, and there an empty baby description is also required
     * before the panel is hidden.
     */
    private void initKnowledge(boolean notShowKinowledgeOnline) {
        HomeEntity.TipInfoBean tipInfoBean = home.getTip_info();
        boolean tipIllegal = tipInfoBean == null || TextUtils.isEmpty(tipInfoBean.getContent());
        boolean knowledgeIllegal = home.getKnowledge_list().isEmpty();
        boolean illegal = tipIllegal && knowledgeIllegal;
        if (notShowKinowledgeOnline || CommonUtils.getCurrentPhase() == 0) {
            viewHomeStudy.setVisibility(illegal ? View.GONE : View.VISIBLE);
            viewHomeStudy.initOtherKnowledge(home);
        } else {
            BabyInfoStore.getCurrentBabyInfo(context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            handleBabyInfo((BabyInfo) o);
                        }

                        public void handleBabyInfo(BabyInfo babyInfo) {
                            super.onNext(babyInfo);
                            boolean babyIllegal = tipIllegal && TextUtils.isEmpty(babyInfo.getDescription());
                            babyIllegal = babyIllegal && knowledgeIllegal;
                            viewHomeStudy.setVisibility(babyIllegal ? View.GONE : View.VISIBLE);
                            viewHomeStudy.initBabyKnowledge(home, babyInfo);
                        }
                    });
        }
    }

    /**
     * Binds the home_header ad slot and, for non-zero phases, shows the default cover until load
     * replaces it. It then builds the status area.
     */
    private void initHeader() {
        AdManager.getInstance().bindAdvertise(adDisplayer, "home_header", 0);
        if (CommonUtils.getCurrentPhase() != 0) {
            ivBaby.setImageResource(getHomeDefaultBgRes());
        }
        initBaby();
    }

    /**
     * Runs on every resume. When pending recordings exist, the banner is shown and a tap switches
     * it to an uploading state: progress visible, icon hidden, taps disabled. The upload then
     * starts; onStart hides the banner, and onError restores the clickable banner with its
     * original text and icon.
     */
    private void setUpLoadRecord() {
        if (PendingRecordUploader.hasPendingRecords()) {
            llUpload.setVisibility(View.VISIBLE);
            llUpload.setOnClickListener(v -> {
                tvUpload.setText("音频正在上传");
                llUpload.setClickable(false);
                ivRock.setVisibility(View.GONE);
                pw.setVisibility(View.VISIBLE);
                PendingRecordUploader.uploadPending(context, new LoadCallback() {
                    @Override
                    public void onStart() {
                        llUpload.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        llUpload.setClickable(true);
                        ivRock.setVisibility(View.VISIBLE);
                        pw.setVisibility(View.GONE);
                        tvUpload.setText("有未上传音频作品");
                    }

                });
            });
        } else {
            llUpload.setVisibility(View.GONE);
        }
    }

    /**
     * showTape is true when the tape list is null or empty, and in that case the pager is hidden
     * and gets no new adapter. The same variable is then reused for the story list, whose adapter
     * is set even when the list is empty and then hidden.
     */
    private void initRecord() {
        boolean showTape = home.getTape_list() == null || home.getTape_list().isEmpty();
        if (!showTape) {
            vpRecord.setAdapter(new RecordPagerAdapter(context, home.getTape_list()));
        }
        vpRecord.setVisibility(showTape ? View.GONE : View.VISIBLE);

        GridLayoutManager storyLayoutMaggager = new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false);
        rvStoryType.setLayoutManager(storyLayoutMaggager);
        rvStoryType.setAdapter(new StoryAdapter(context, home.getStory_list()));
        showTape = home.getStory_list() == null || home.getStory_list().size() == 0;
        rvStoryType.setVisibility(showTape ? View.GONE : View.VISIBLE);
    }

    /**
     * Phase 0 builds the animated baby view, and any other phase builds the text status row. Both
     * paths then reset tab emphasis to the first tab. This runs from initHeader and again on each
     * onResume, so the texts refresh whenever the fragment comes back.
     */
    private void initBaby() {
        if (CommonUtils.getCurrentPhase() == 0) {
            initPregnance();
        } else {
            initBorn();
        }
        setSelectText(0);
    }

    /**
     * Hides the baby animation and shows the text row. The cycle day is computed from the current
     * epoch seconds, and CycleCalculator's day type picks the label prefix that phases 2 and 3
     * use. Phase 1 replaces the cycle text with the baby age and fetches the baby info
     * asynchronously for the second line. The click listeners set at the end replace earlier ones,
     * so repeated resumes do not stack them.
     */
    private void initBorn() {
        flBaby.setVisibility(View.GONE);
        rlBaby.setVisibility(View.VISIBLE);
        floatView.endFloat();
        floatView.setVisibility(View.GONE);
        PoMenses poMensesInfo = PeriodManager.getInstance().getMenses(true);
        tvBeforePre.stopFlipping();
        int menstruationS = PeriodManager.getInstance().getCycleDay((int) (System.currentTimeMillis() / 1000));
        tvPregnancy.setText(String.valueOf("周期第" + (menstruationS) + "天"));
        int phase = CommonUtils.getCurrentPhase();
        String phaseName = "月经期";
        // Day types 6 and 7 get their own labels, while 5 and any unlisted value fall to the
        // default label.
        switch (CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000)) {
            default:
            case 5:
                phaseName = "月经期";
                break;
            case 6:
                phaseName = "排卵期";
                break;
            case 7:
                phaseName = "安全期";
                break;
        }

        switch (phase) {
            case 1:
                tvPregnancy.setText(CommonUtils.getBabyAgeText(BabyInfoStore.getCurrentDayIndex()));
                BabyInfoStore.getCurrentBabyInfo(getContext())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorListener() {
                            @Override
                            public void onNext(Object o) {
                                handleBabyInfo((BabyInfo) o);
                            }

                            public void handleBabyInfo(BabyInfo babyInfo) {
                                super.onNext(babyInfo);
                                tvBeforePre.setCurrentText(babyInfo.getPeriod());
                            }
                        });
                break;
            case 2:
                // A cycle day of 0 is treated as nothing recorded and shows a prompt instead of a
                // countdown. A null menses result leaves the second line empty.
                if (menstruationS == 0) {
                    tvPregnancy.setText("未记录月经");
                    tvBeforePre.setCurrentText("点击进入日历即可记录月经");
                } else {
                    if (poMensesInfo == null) {
                        tvBeforePre.setCurrentText("");
                    } else {
                        // A mensesDelay of 1 shows the expected-today text, and a value above 1
                        // shows the delay count (3 gives a 3-day text). Zero or less falls through
                        // to the countdown.
                        if (1 == poMensesInfo.mensesDelay) {
                            tvBeforePre.setCurrentText(phaseName + "·推测今天来大姨妈");
                        } else if (poMensesInfo.mensesDelay > 1) {
                            tvBeforePre.setCurrentText(phaseName + "·大姨妈已推迟" + poMensesInfo.mensesDelay + "天");
                        } else {
                            PeriodInfo periodInfo = PeriodManager.getInstance().getPeriodInfo((int) (System.currentTimeMillis() / 1000));
                            // numDaysFrom counts from today to the period end date, and one is
                            // added before display. An end date 4 days ahead therefore shows 5
                            // days.
                            int days = DateTime.today(TimeZone.getDefault()).numDaysFrom(periodInfo.endDate);
                            tvBeforePre.setCurrentText(phaseName + "·距下次大姨妈" + (days + 1) + "天");
                        }
                    }
                }
                break;
            case 3:
                if (menstruationS == 0) {
                    tvPregnancy.setText("未记录月经");
                    tvBeforePre.setCurrentText("点击进入日历即可记录月经");
                } else {
                    if (poMensesInfo == null) {
                        tvBeforePre.setCurrentText("");
                    } else {
                        if (1 == poMensesInfo.mensesDelay) {
                            tvBeforePre.setCurrentText(phaseName + "·推测今天来大姨妈");
                        } else if (poMensesInfo.mensesDelay > 1) {
                            tvBeforePre.setCurrentText(phaseName + "·大姨妈已推迟" + poMensesInfo.mensesDelay + "天");
                        } else {
                            PeriodInfo periodInfo = PeriodManager.getInstance().getPeriodInfo((int) (System.currentTimeMillis() / 1000));
                            // Counting from the ovulation date to today makes the value positive
                            // after ovulation. Ovulation 2 days ago gives 2 and the days-since
                            // text, today gives 0, and 3 days ahead gives -3, shown as 3 through
                            // Math.abs.
                            int days = periodInfo.ovalute.numDaysFrom(DateTime.today(TimeZone.getDefault()));
                            if (days > 0) {
                                tvBeforePre.setCurrentText(phaseName + "·排卵日已过" + days + "天");
                            } else if (days == 0) {
                                tvBeforePre.setCurrentText(phaseName + " ·今天是排卵日");
                            } else {
                                tvBeforePre.setCurrentText(phaseName + "·距排卵日" + Math.abs(days) + "天");
                            }

                        }
                    }
                }
                break;
        }
        // Each tap records a phase-specific event for phases 1, 2 and 3, then offers two choices.
        // The default choice sends getDataByType with type 2 and an empty URL, and resets the
        // local image only after that succeeds. The album choice goes through photo. A null item
        // returns before the dialog is dismissed; either choice dismisses it.
        ivPhoto.setOnClickListener(v -> {
            switch (CommonUtils.getCurrentPhase()) {
                case 1:
                    EventTracker.trackEvent("cover", "修改封面_育儿");
                    break;
                case 3:
                    EventTracker.trackEvent("cover", "修改封面_备孕");
                    break;
                case 2:
                    EventTracker.trackEvent("cover", "修改封面_经期");
                    break;
            }
            List<String> source = new ArrayList<>();
            source.add("默认图片");
            source.add("相册选择");
            BottomListDialogFragment.showBottomListDialog(getChildFragmentManager(), "", source, 0, (dialog, view, item) -> {
                if (item == null)
                    return;
                if (item.equals("默认图片")) {
                    ApiFactory.getDataByType(context, 2, 0, "")
                            .compose(DialogRequest.newInstance(context))
                            .subscribe(new ToastErrorListener() {
                                @Override
                                public void onNext(Object o) {
                                    handleJson((JsonElement) o);
                                }

                                public void handleJson(JsonElement json) {
                                    super.onNext(json);
                                    ivBaby.setImageResource(getHomeDefaultBgRes());
                                }
                            });
                } else if (item.equals("相册选择")) {
                    photo();
                }
                dialog.dismiss();
            });
        });

        // A tap on the cover only records a phase-specific event.
        ivBaby.setOnClickListener(v -> {
            switch (CommonUtils.getCurrentPhase()) {
                case 1:
                    EventTracker.trackEvent("cover", "点击封面_育儿");
                    break;
                case 3:
                    EventTracker.trackEvent("cover", "点击封面_备孕");
                    break;
                case 2:
                    EventTracker.trackEvent("cover", "点击封面_经期");
                    break;
            }
        });


    }

    /**
     * Picks and crops one image, uploads it, then registers the returned URL through getDataByType
     * with type 2. Each step runs behind a progress dialog, and the cover switches to the new URL
     * only after both requests succeed. Only the first selected entry is read.
     */
    private void photo() {
        ImagePicker.create(context)
                .setEnableCrop(true)
                .setSingleChoice(true)
                .setOnImageSelectCallBack(data -> {
                    ApiFactory.uploadImage(context, new File(data.get(0).getPath()), "yunji/tape")
                            .compose(DialogRequest.newInstance(context))
                            .subscribe(new ToastErrorListener() {
                                @Override
                                public void onNext(Object o) {
                                    handleUploadFile((UploadFile) o);
                                }

                                public void handleUploadFile(UploadFile uploadFile) {
                                    super.onNext(uploadFile);
                                    ApiFactory.getDataByType(context, 2, 0, uploadFile.getUrl())
                                            .compose(DialogRequest.newInstance(context))
                                            .subscribe(new ToastErrorListener() {
                                                @Override
                                                public void onNext(Object o) {
                                                    handleJson((JsonElement) o);
                                                }

                                                public void handleJson(JsonElement json) {
                                                    super.onNext(json);
                                                    ImageLoader.with((Activity) context).load(uploadFile.getUrl()).centerCrop().into(ivBaby);

                                                }
                                            });
                                }
                            });
                })
                .openGallery2();
    }

    /**
     * Sets the age text and subscribes to the status observable, which rebuilds the flipping
     * lines. It then starts the baby view pulse and the floating background. Tapping the baby
     * scrolls the header to the top before launching SpotlightActivity, which onHiddenChanged
     * finishes when the tab is hidden.
     */
    private void initPregnance() {
        tvPregnancy.setText(CommonUtils.getPregnancyAgeText());
        CycleCalculator.getInstance()
                .getStatusObservable()
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleDays((Integer) o);
                    }

                    public void handleDays(Integer integer) {
                        super.onNext(integer);
                        // Pregnancy day 270 gives 10 and the countdown text. Day 290 gives -10,
                        // which is shown as 10 with the other prefix through Math.abs. The emitted
                        // integer is not used; only the calculator's current state is.
                        int daysToBabyborn = 280 - CycleCalculator.getInstance().getPregnancyDay();
                        String daysToBabyBornTV = (daysToBabyborn < 0) ? ("留级" + Math.abs(daysToBabyborn) + "天") : ("距离预产期" + daysToBabyborn + "天");
                        int week = CommonUtils.getPregnancyWeeksFromTime(DateUtils2.currentTimeSeconds());
                        tvBeforePre.stopFlipping();

                        List<FeedFlowFlipTextView.TextAd.Content> content = new ArrayList<>();
                        // From week 36 an extra prompt with its icon is placed before the
                        // countdown, so the list has two entries instead of one.
                        if (week >= 36)
                            content.add(new FeedFlowFlipTextView.TextAd.Content("宝宝已经出生?", 1, R.drawable.currency_icon_dwbx));
                        content.add(new FeedFlowFlipTextView.TextAd.Content(daysToBabyBornTV, 1, 0));
                        tvBeforePre.setData(content);
                    }
                });
        babyView.startPulseAnimation();
        babyView.setOnClickListener(v -> {
            EventTracker.trackEvent("fetus", "戳宝宝");
            scrollableLayout.scrollToTop();
            SpotlightActivity.launch(context);
        });
        flBaby.setVisibility(View.VISIBLE);
        rlBaby.setVisibility(View.GONE);
        floatView.startFloat();
        floatView.setVisibility(View.VISIBLE);

    }

    /**
     * A floating background item that draws one fixed bitmap at the coordinates the library
     * supplies. The x and y passed in, such as 0.2 and 0.8, go unchanged to the FloatObject
     * constructor.
     */
    private class FloatBitmapItem extends com.dean.library.FloatObject {
        Context context;
        Bitmap bitmap;

        FloatBitmapItem(Context context, float x, float y, @DrawableRes int drawableRes) {
            super(x, y);
            this.context = context;
            setColor(Color.WHITE);
            // The resource must resolve to a BitmapDrawable, or this cast throws. The bitmap is
            // fetched once and reused on every draw without a paint.
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, drawableRes)).getBitmap();
        }

        @Override
        public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
            canvas.drawBitmap(bitmap, x, y, null);
        }

        @Override
        public void drawFloatItem(Canvas canvas) {
            // Items are drawn only when the build type name, lowercased, contains "release". Every
            // other build type skips drawing.
            if (BuildConfig.BUILD_TYPE.toLowerCase().contains("release")) {
                super.drawFloatItem(canvas);
            }
        }
    }

    /**
     * setUpLoadRecord and initBaby run on every resume. The baby-word request runs only in phase 0
     * and is throttled inside showBabyWord. The last call brings the player animation in line with
     * the current playback state.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpLoadRecord();

        if (CommonUtils.getCurrentPhase() == 0) {
            showBabyWord();
        }
        initBaby();
        Period latestPeriod = RecordRepository.getLatestPeriod();
        int currentBabyBron = (int) BabyInfoStore.getBabyBirthTime();
        // Example: if the birth time in BabyInfoStore changed since the snapshot, all three stored
        // values are refreshed and load runs once. When nothing changed, the home data already
        // shown stays.
        if (currentPhase != CommonUtils.getCurrentPhase() ||
                currentPregnancyDue != latestPeriod.getPregnancy_due() ||
                currentPregnancyBirth != currentBabyBron) {
            currentPhase = CommonUtils.getCurrentPhase();
            currentPregnancyDue = latestPeriod.getPregnancy_due();
            currentPregnancyBirth = currentBabyBron;
            load();
        }
        updatePlayAnimation(MusicServiceManager.getInstance().isPlaying());
    }

    /**
     * onPlayerControl turns the play status into this flag. The method only plays or pauses the
     * Lottie view.
     */
    private void updatePlayAnimation(boolean playing) {
        if (playing)
            playerAnima.playAnimation();
        else
            playerAnima.pauseAnimation();
    }

    /**
     * Phase 0 polls baby words on every visibility change. When the tab is hidden, a live
     * SpotlightActivity found by name in ActivityTracker is finished. When it is shown, the status
     * bar colour is reapplied with the fixed colour value.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (CommonUtils.getCurrentPhase() == 0) {
            showBabyWord();
        }
        if (hidden) {
            ActivityTracker instance = ActivityTracker.getInstance();
            Activity spotlightActivity = instance.findActivity("SpotlightActivity");
            if (instance.isActivityAlive(spotlightActivity)) {
                spotlightActivity.finish();
            }
        }
        if (!hidden) {
            StatusBarUtils.applyStatusBarColor(context, Color.parseColor("#FFFEFB"), R.color.black, true);
        }
    }

    /**
     * Returns early once the latest period records a pregnancy birth value.
     */
    private void showBabyWord() {
        if (RecordRepository.getLatestPeriod().getPregnancy_birth() > 0)
            return;
        //处于宝诞但是未出生状态下才能调用
        if (System.currentTimeMillis() - lastAutoLoad < 5 * 60 * 1000) {
            LogUtil.debug("test7", "skip request :" + (System.currentTimeMillis() - lastAutoLoad));
            return;
        }
        // The timestamp is set before the request, so a failed request also blocks retries for the
        // whole window. The window is 5 * 60 * 1000 = 300000 ms: a call 120000 ms after the last
        // one is skipped and logged, and one 301000 ms later goes through.
        lastAutoLoad = System.currentTimeMillis();
        ApiFactory.getBabyWord(getContext(), false).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleBabyWord((BabyWord) o);
            }

            public void handleBabyWord(BabyWord babyWord) {
                super.onNext(babyWord);
                // The view may already be gone when the response arrives, and this return keeps
                // the popup from being built against a destroyed layout.
                if (getView() == null)
                    return;
                try {
                    // The words are loaded into BabyWordManager before the activity check. They
                    // therefore update even when MainActivity is not alive and no popup is shown.
                    BabyWordManager.getInstance().loadWords(babyWord.getHuodong());
                    //如果此时MainActivity不在前台，则不进行弹出
                    ActivityTracker activityTracker = ActivityTracker.getInstance();
                    Activity activity = activityTracker.findActivity("MainActivity");
                    if (!activityTracker.isActivityAlive(activity))
                        return;
                    showWhitePopup(babyWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A screen location of exactly (0, 0) is taken to mean the baby view is not placed on screen.
     * Any other position counts as visible.
     */
    private boolean isBabyNotVisibility() {
        int[] loc = new int[2];
        babyView.getLocationOnScreen(loc);
        return loc[0] == 0 && loc[1] == 0;
    }

    /**
     * Skipped when the baby view counts as off screen or the fragment is hidden. Type 4 words get
     * a recording icon and open RecordFragment on tap. Other types open their URL when one is
     * present. A tap on the content outside the text only dismisses the popup.
     */
    private void showWhitePopup(@NonNull BabyWord babyWord) {
        if (isBabyNotVisibility() || isHidden())
            return;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.l_baby_word_popup, null);
        TextView tvContent = contentView.findViewById(R.id.tv);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (babyWord.getType() == 4) {
            //表示为录音
            tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_soundrecording, 0, 0, 0);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        sb.append(babyWord.getContent());
        tvContent.setText(sb);
        tvContent.measure(0, 0);
        // The old popup is dismissed first because the field is about to be overwritten. Without
        // that, the earlier popup would stay on screen with no reference left to dismiss it.
        if (babyPW != null)
            babyPW.dismiss();
        babyPW = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        babyPW.setWidth(DisplayUtils.getScreenWidth());
        tvContent.setOnClickListener(v -> {
            babyPW.dismiss();
            if (babyWord.getType() == 4) {
                EventTracker.trackEvent("fetus", "录音气泡");
                RecordFragment.launch(v.getContext());
            } else if (!TextUtils.isEmpty(babyWord.getUrl())) {
                WebViewFragment.launch(context, babyWord.getUrl());
            }
        });
        contentView.setOnClickListener(v -> babyPW.dismiss());
        babyPW.setOutsideTouchable(true);
        // PaintDrawable with colour 0 gives a transparent background, set together with outside
        // touch so taps outside the popup reach the window.
        babyPW.setBackgroundDrawable(new PaintDrawable(0));
        try {
            // Posting to the baby view delays the work until the view is laid out, so its width
            // and height are real values when the offsets are computed. The try only covers
            // scheduling; exceptions inside the posted block are not caught here.
            babyView.post(() -> {
                int offsetX, offsetY;
                int gravity = Gravity.START;
                babyPW.getContentView().measure(makeDropDownMeasureSpec(babyPW.getWidth()),
                        makeDropDownMeasureSpec(babyPW.getHeight()));
                // offsetX is the absolute half-difference of the two widths, so a 1080 px popup
                // over a 200 px view gives 440. offsetY lifts the popup by its own height plus the
                // view height, so it sits above the baby view instead of dropping below it.
                int offset = (babyPW.getContentView().getMeasuredWidth() - babyView.getWidth()) / 2;
                offsetX = Math.abs(gravity == 1 ? offset : -offset);
                offsetY = -(babyPW.getContentView().getMeasuredHeight() + babyView.getHeight());
                PopupWindowCompat.showAsDropDown(babyPW, babyView, offsetX, offsetY, gravity | Gravity.START);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCalendarGuideView() {
        CalendarGuideDialogFragment calendarGuide = new CalendarGuideDialogFragment();
        calendarGuide.show(getFragmentManager(), "CalendarGuideDialogFragment");
    }

    /**
     * Turns a PopupWindow width or height into a MeasureSpec. WRAP_CONTENT becomes UNSPECIFIED and
     * any other value becomes EXACTLY, with the size taken from getSize of the same value. A
     * screen width of 1080 yields EXACTLY 1080.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Places four copies of the same icon at the four combinations of 0.2 and 0.8. Floating starts
     * 500 ms later on the animation timeline, and the field is checked again because it may no
     * longer be set when the delayed action runs.
     */
    private void addBgAnimation() {
        floatView.addFloatView(new FloatBitmapItem(getContext(), 0.2f, 0.8f, R.drawable.homepage_icon_little));
        floatView.addFloatView(new FloatBitmapItem(getContext(), 0.2f, 0.2f, R.drawable.homepage_icon_little));
        floatView.addFloatView(new FloatBitmapItem(getContext(), 0.8f, 0.8f, R.drawable.homepage_icon_little));
        floatView.addFloatView(new FloatBitmapItem(getContext(), 0.8f, 0.2f, R.drawable.homepage_icon_little));
        floatView.postOnAnimationDelayed(() -> {
            if (floatView != null)
                floatView.startFloat();
        }, 500);
    }

    /**
     * Stops the floating animation and unregisters the music listener before the superclass tears
     * down the view, mirroring the setup in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        floatView.endFloat();
        MusicServiceManager.getInstance().unregisterPlayListener(this);
        super.onDestroyView();
    }

    /**
     * Position 0 and any position outside 1 to 3 return a PostFragment. Positions 1 to 3 return
     * web pages under ServerUrls.mobileUrl with a shadow. setTopExpand casts page 0 to
     * PostFragment, so that position must keep returning one.
     */
    @Override
    protected Fragment getFragment(int position) {
        switch (position) {
            case 0:
                return new PostFragment();
            case 1:
                WebViewFragment webViewFragment = WebViewFragment.newInstance(ServerUrls.mobileUrl + "app/yunji/record", "", true, true);
                webViewFragment.setShowShadow(true);
                return webViewFragment;
            case 2:
                webViewFragment = WebViewFragment.newInstance(ServerUrls.mobileUrl + "app/yunji/photo/1", "", true, true);
                webViewFragment.setShowShadow(true);
                return webViewFragment;
            case 3:
                webViewFragment = WebViewFragment.newInstance(ServerUrls.mobileUrl + "app/yunji/photo/#/photo/2", "", true, true);
                webViewFragment.setShowShadow(true);
                return webViewFragment;

        }
        return new PostFragment();
    }

    @Override
    public String[] getTitles() {
        return HOME_TAG_TITLE;
    }

    /**
     * Dispatches the ButterKnife-bound clicks by view id. The tv_todo case only records an event
     * and opens nothing.
     */
    @OnClick({R.id.iv_nuandou, R.id.tv_record, R.id.view_animation, R.id.tv_add_todo, R.id.tv_todo})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_nuandou:
                EventTracker.trackEvent("others", "暖豆");
                WebViewFragment.launch(context, ServerUrls.yunjiTaskIndexUrl);
                break;
            case R.id.tv_add_todo:
                EventTracker.trackEvent("task", "定制我的待办");
                MyTrackerActivity.launch(context);
                break;
            case R.id.tv_record:
                EventTracker.trackEvent("recording", "说给宝宝听");
                RecordFragment.launch(context);
                break;
            case R.id.tv_todo:
                EventTracker.trackEvent("task", "待办标题");
                break;
            case R.id.view_animation:
                EventTracker.trackEvent("others", "音频播放器");
                // Prefers the audio and category currently held by MusicServiceManager. If either
                // is null, it falls back to the tape and category ids saved in PreferenceStore.
                AudioListInfo.ListBean listBean = MusicServiceManager.getInstance().getCurrentAudio();
                Category category = MusicServiceManager.getInstance().getCategory();
                if (listBean != null && category != null) {
                    RecordPlayerFragment.launch(context, listBean.getTape_id(), category.getCategory_id());
                } else {
                    RecordPlayerFragment.launch(context, PreferenceStore.getTapeId(), PreferenceStore.getCategoryId());
                }
                break;
        }
    }

    /**
     * Records tab selections and points the scrollable header at the selected page's fragment so
     * nested scrolling follows that page. It also reacts to header scroll offsets. It relies on
     * pager, tab and fragments from the superclass, and every fragment must implement
     * ScrollableContainer or the casts throw.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollHeader() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        EventTracker.trackEvent("tab", "热帖");
                        break;
                    case 1:
                        EventTracker.trackEvent("tab", "好声音");
                        break;
                    case 2:
                        EventTracker.trackEvent("tab", "孕肚照广场");
                        break;
                    case 3:
                        EventTracker.trackEvent("tab", "宝宝每日拍");
                        break;
                }
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                setSelectText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setSelectText(0);
        scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        scrollableLayout.setOnScrollListener((y, maxY) -> {
            boolean llBackTopInvisible = llBackTop.getVisibility() == View.GONE;
            // Above 258 dp (774 px at density 3) the back-to-top row is hidden. At or below that
            // offset it reappears, and slides in only if it was hidden, so the animation does not
            // restart on every scroll event.
            if (y > DisplayUtils.dpToPx(258)) {
                llBackTop.setVisibility(View.GONE);
            } else {
                if (llBackTopInvisible) {
                    llBackTop.setVisibility(View.VISIBLE);
                    LoginHelper.animateSlide(llBackTop, 1);
                }
            }
            // Above 48 dp the upload banner is hidden. It comes back only while pending recordings
            // remain.
            if (y > DisplayUtils.dpToPx(48)) {
                llUpload.setVisibility(View.GONE);
            } else {
                if (llUpload.getVisibility() == View.GONE) {
                    llUpload.setVisibility(PendingRecordUploader.hasPendingRecords() ? View.VISIBLE : View.GONE);
                }
            }
            // Reaching maxY while the layout reports collapsed switches to the non-expanded state
            // and slides the back-to-top row in. Any smaller offset makes the top background
            // transparent.
            if (y >= maxY) {
                if (scrollableLayout.isCollapsed()) {
                    setTopExpand(false);
                    LoginHelper.animateSlide(llBackTop, 1);
                }
            } else {
                ivTopBg.setAlpha(0.f);
            }
        });
        tvBackTop.setOnClickListener(v -> {
            EventTracker.trackEvent("others", "回到顶部");
            setTopExpand(true);
        });
    }

    /**
     * Every child of the tab container must contain a view tagged "textview". The tab at position
     * gets bold text and is re-laid out, while the others get normal weight.
     */
    private void setSelectText(int position) {
        LinearLayout llTabContain = tab.getTabContain();
        for (int i = 0; i < llTabContain.getChildCount(); i++) {
            View child = llTabContain.getChildAt(i);
            TextView tabTv = child.findViewWithTag("textview");
            if (position == i) {
                tabTv.setTextSize(16);
                tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTv.requestLayout();
            } else {
                tabTv.setTextSize(16);
                tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * With expand true: the upload banner shows when uploads are pending, header scrolling is
     * enabled, the back button is hidden, the icon shows and the top background is transparent.
     * The layout then returns to the top, selects page 0 and scrolls its PostFragment up. With
     * expand false, these views flip the other way and no scrolling happens.
     */
    private void setTopExpand(boolean expand) {
        llUpload.setVisibility(PendingRecordUploader.hasPendingRecords() && expand ? View.VISIBLE : View.GONE);
        scrollableLayout.setCanScroll(expand);
        tvBackTop.setVisibility(expand ? View.GONE : View.VISIBLE);
        ivNuandou.setVisibility(expand ? View.VISIBLE : View.GONE);
        ivTopBg.setAlpha(expand ? 0.f : 1.f);
        if (expand) {
            scrollableLayout.scrollToTop();
            pager.setCurrentItem(0);
            PostFragment hot = (PostFragment) fragments.get(0);
            hot.scrollTop();
        }
        // For phases other than 0, the animation asset switches between white and gray. Playback
        // is restarted only while music is playing, so a paused player keeps its static frame.
        if (CommonUtils.getCurrentPhase() != 0) {
            if (expand)
                playerAnima.setAnimation(R.raw.player_anima_white);
            else
                playerAnima.setAnimation(R.raw.player_anima_gray);

            if (MusicServiceManager.getInstance().isPlaying()) {
                playerAnima.playAnimation();
            }
        }
    }

    /**
     * Status 2 plays the animation, and any other status pauses it.
     */
    @Override
    public void onPlayerControl(int playStatus, AudioListInfo.ListBean audio) {
        updatePlayAnimation(playStatus == 2);
    }

    /**
     * The playback and cache progress callbacks are left empty because this screen shows no
     * progress.
     */
    @Override
    public void onPlayerProgress(int current, int total) {

    }

    @Override
    public void onCacheProgress(int current, int total) {

    }
}
