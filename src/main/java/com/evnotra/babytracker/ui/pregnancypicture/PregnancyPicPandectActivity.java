/*
 * Shows the overview screen of the moving bump-photo plan, on top of a base pandect activity that
 * owns mAdapter and the paging state. Each time the screen resumes, querySummaryPage fetches the
 * plan summary from the server and hands it to the adapter. Only after that does it call
 * requestData, which loads the stored albums for the cycle and shows them when the summary says
 * the user has joined. Joining or cancelling through the adapter's listener calls the server and
 * then reruns the same summary-then-albums chain. The cycle field is assigned inside getAdapter,
 * so requestData depends on the base class having asked for the adapter first.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.bury.BzAgent;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 功能描述： 会动的孕肚照 计划总览页面
 */

public class PregnancyPicPandectActivity extends BasePandectActivity implements BasePandectAdapter.JoinListener {
    private static final String CYCLE = "cycle";
    private SummaryPage mSummaryPage;//总结页数据

    private int cycle;

    /**
     * Without an explicit cycle, the page opens on the cycle RecordRepository reports as current.
     */
    public static void launch(Context context) {
        launch(context, RecordRepository.getCurrentCycle());
    }

    public static void launch(Context context, int cycle) {
        EventTracker.trackEvent("会动的孕肚照", "功能页", "计划总览");
        Intent intent = new Intent(context, PregnancyPicPandectActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(CYCLE, cycle);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "会动的孕肚照计划总览");
    }

    @Override
    protected String getAlias() {
        return "album";
    }

    @Override
    protected int getTvHead() {
        return R.string.pregnancy_pic;
    }

    @Override
    protected int getTvContent() {
        return R.string.pregnancy_pic_desc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        hiddenFooter();
    }

    private void initView() {
        setBottomFloatBtnVisible(View.VISIBLE);
        setBottomFloatBtnText("轮播\n孕肚照");
    }

    private void querySummaryPage() {
        // The phase sent is one above CommonUtils.getCurrentPhase(). For example, a result of 1
        // gives phase 2 and sends the pregnancy day, while a result of 2 gives phase 3 and sends
        // 0.
        int phase = CommonUtils.getCurrentPhase() + 1;
        int sourceCycle = (phase > 2) ? 0 : CycleCalculator.getInstance().getPregnancyDay();
        ApiFactory.getSummaryPage(this, getCardId(), getAlias(), phase, sourceCycle)
                .subscribe(new ToastErrorListener<SummaryPage>() {
                    @Override
                    public void onNext(SummaryPage summaryPage) {
                        super.onNext(summaryPage);
                        mSummaryPage = summaryPage;
                        mAdapter.setSummaryPage(summaryPage);
                        // Albums are requested only after the summary arrives, so the is_join
                        // check in requestData sees the fresh summary.
                        requestData(mCurPage);
                    }
                });
    }

    @Override
    protected void onBottomFloatBtnClick() {
        PregnancyPicMainActivity.launch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the join state and the photos after returning from
        // the upload or carousel pages.
        querySummaryPage();
    }


    @Override
    protected void requestData(int curPage) {
        RecordRepository.getInstance(this).observeAlbums(true, cycle)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorListener<List<Album>>() {
                    @Override
                    public void onNext(List<Album> albumList) {
                        super.onNext(albumList);
                        // A missing summary or any is_join other than 1 clears the grid instead of
                        // showing stored albums.
                        if (mSummaryPage != null && mSummaryPage.card_info.is_join == 1) {
                            mAdapter.replaceAll(albumList);
                        } else {
                            mAdapter.removeAll();
                        }
                    }
                });
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // The cycle extra defaults to 0 when it is missing.
        cycle = getIntent().getIntExtra(CYCLE, 0);
        PregnancyPicPandectAdapter adapter = new PregnancyPicPandectAdapter(this, 4, cycle);
        adapter.setToJoinListener(this);
        return adapter;
    }

    /**
     * 加入计划 Listener
     */
    @Override
    public void toJoin() {
        // The adapter wires its join button only once it holds a summary page, which comes from
        // mSummaryPage, so this dereference follows a loaded summary. The argument 1 here and 2 in
        // cancelJoin are the only difference between the two calls.
        ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id)
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        querySummaryPage();
                    }
                });
    }

    /**
     * 取消加入 Listener
     */
    @Override
    public void cancelJoin() {
        ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id)
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        querySummaryPage();
                    }
                });
    }

}
