/*
 * Shows the daily-tips overview screen: a paged list of tips plus a header summary fetched from
 * the API. On each resume it loads the summary into the adapter and reloads the current list page.
 * The list request is keyed on the day offset from the latest recorded period's pregnancy start
 * date to today. initPandectData, the View2 callback, hands a loaded DailyTipsPandect to the
 * adapter and refreshes the list. The floating bottom button opens the single-day tips screen for
 * today's pregnancy day.
 */
package com.evnotra.babytracker.ui.dailytips.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.DailyTipsPandect;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.ui.dailytips.adapter.DailyTipsPandectAdapter;
import com.evnotra.babytracker.ui.dailytips.contract.DailyTipsPandectContract;
import com.evnotra.babytracker.ui.dailytips.prestener.DailyTipsPandectPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * 每日小贴士总览页面
 */
public class DailyTipsPandectActivity extends BasePandectActivity<DailyTipsPandectPrestener, DailyTipsPandectAdapter>
        implements DailyTipsPandectContract.View2 {

    public static void launch(Context context) {
        Intent intent = new Intent(context, DailyTipsPandectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "每日小贴士计划总览");
    }

    @Override
    public void initPandectData(DailyTipsPandect dailyTipsPandect) {
        mAdapter.setDailyTipsPandect(dailyTipsPandect);
        notifyDataSetChanged();
    }

    @Override
    protected void requestData(int page) {
        // Called only for its side effect before the static getLatestPeriod call below; the
        // returned instance is discarded.
        RecordRepository.getInstance(this);
        DateTime fromSeconds = DateUtils2.fromSeconds(RecordRepository.getLatestPeriod().getPregStartDate());
        DateTime today = DateUtils2.today();
        // Both dates go to getDaysBetween as Unix seconds, so the offset is counted from the
        // period's pregnancy start date up to today.
        int currentPreg = CommonUtils.getDaysBetween(DateUtils2.toUnixSeconds(fromSeconds), DateUtils2.toUnixSeconds(today));
        // The page size is fixed at 10 items per request.
        mPresenter.getDailyTipsPandect(currentPreg, page, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        querySummaryPage();
        // Every resume reloads whichever page mCurPage points at, so data changed on another
        // screen shows up when the user returns.
        requestData(mCurPage);
        hiddenFooter();
    }

    /**
     * 获取总览头部数据并交给适配器
     */
    private void querySummaryPage() {
        // The API gets a phase one above getCurrentPhase. A current phase of 1 becomes 2 and still
        // sends the pregnancy day, while a current phase of 2 becomes 3 and sends 0 instead.
        int phase = CommonUtils.getCurrentPhase() + 1;
        int dateCycle = (phase <= 2 ? CycleCalculator.getInstance().getPregnancyDay() : 0);
        ApiFactory.getSummaryPage(this, getCardId(), getAlias(), phase, dateCycle).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                // The stream delivers an untyped Object; it is cast here, so any other type would
                // fail with ClassCastException.
                onSummaryPageLoaded((SummaryPage) o);
            }

            public void onSummaryPageLoaded(SummaryPage summaryPage) {
                // The base listener's onNext runs first, then the header data is handed to the
                // adapter.
                super.onNext(summaryPage);
                mAdapter.setSummaryPage(summaryPage);
            }
        });
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // Starts with an empty list and 0; rows arrive later through requestData and
        // initPandectData.
        return new DailyTipsPandectAdapter(this, new ArrayList<>(), 0);
    }

    @Override
    protected void onBottomFloatBtnClick() {
        // The day count comes from the current time in seconds, not from the period date used by
        // requestData.
        int days = CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds());
        DailyTipsActivity.launch(this, days);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected String getAlias() {
        return "daily_tips";
    }


    @Override
    protected int getTvContent() {
        return R.string.daily_tips_pandect_content;
    }


    @Override
    protected int getTvHead() {
        return R.string.title_daily_tips;
    }

}
