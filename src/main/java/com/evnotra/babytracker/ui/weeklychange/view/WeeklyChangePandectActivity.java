/*
 * Shows the pregnancy-week change plan overview. It fills the shared pandect layout with its own
 * title, content text, alias and adapter. On each resume it asks the API for the summary page card
 * and asks the presenter for the current page of plan items. Both results come back asynchronously
 * and are written into the shared mAdapter, one through initPandectData and one through the
 * summary callback. The bottom floating button opens the weekly detail screen at the current
 * pregnancy week.
 */
package com.evnotra.babytracker.ui.weeklychange.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.entity.WeeklyChangePandect;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangePandectAdapter;
import com.evnotra.babytracker.ui.weeklychange.contract.WeeklyChangePandectContract;
import com.evnotra.babytracker.ui.weeklychange.prestener.WeeklyChangePandectPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * 孕周妈宝变化-计划总览页
 */
public class WeeklyChangePandectActivity extends BasePandectActivity<WeeklyChangePandectPrestener,
        WeeklyChangePandectAdapter>
        implements WeeklyChangePandectContract.WeeklyChangePandectView {

    public static void launch(Context context) {
        // Reports the page entry through BzAgent before starting the screen.
        BzAgent.enterPageWithExt(context,"孕周妈宝变化","计划总览页");
        Intent starter = new Intent(context, WeeklyChangePandectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so the summary card and the current page are
        // fetched again each time. The footer is hidden right after the request is issued.
        super.onResume();
        querySummaryPage();
        setBottomFloatBtnText(R.string.to_read);
        requestData(mCurPage);
        hiddenFooter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this,"孕周妈宝变化计划总览");
    }

    @Override
    protected int getTvContent() {
        return R.string.weekly_change_pandect_content;
    }

    @Override
    protected int getTvHead() {
        return R.string.title_weekly_change;
    }

    @Override
    protected String getAlias() {
        return "weekly_change";
    }

    @Override
    protected void requestData(int curpage) {
        // The current week is what CommonUtils.getWeeksBetween returns for the latest period's
        // pregnancy start and today, both in Unix seconds. It is sent with the page number and a
        // fixed page size of 10.
        RecordRepository recordRepository = RecordRepository.getInstance(this);
        DateTime pegStart = DateUtils2.fromSeconds(recordRepository.getLatestPeriod().getPregStartDate());
        int CurrentYunqi = CommonUtils.getWeeksBetween(DateUtils2.toUnixSeconds(pegStart), DateUtils2.toUnixSeconds(DateUtils2.today()));
        mPresenter.getWeeklyChangePandect(this,CurrentYunqi,curpage,10);
    }



    @Override
    public void initPandectData(WeeklyChangePandect data) {
        // The whole pandect object replaces the adapter's content, then notifyDataSetChanged
        // redraws the list.
        mAdapter.setWeeklyChangePandect(data);
        notifyDataSetChanged();
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // The adapter starts with an empty list, and plan data arrives later through
        // initPandectData.
        return new WeeklyChangePandectAdapter(this, new ArrayList<>(), 1);
    }

    @Override
    protected void onBottomFloatBtnClick() {
        // Opens the detail screen at the pregnancy week computed from the current time in seconds.
        int startWeek = CommonUtils.getPregnancyWeeksFromTime(DateUtils2.currentTimeSeconds());
        WeeklyChangeActivity.launch(this, startWeek);
    }

    private void querySummaryPage() {
        // The phase is sent one-based. A current phase of 2 or more is sent as 3 or more and
        // forces status 0. For example, phase 1 is sent as 2, and its status comes from
        // CycleCalculator.
        final int CURRENT_PHASE = CommonUtils.getCurrentPhase();
        int status;
        if (CURRENT_PHASE + 1 > 2) {
            status = 0;
        } else {
            status = CycleCalculator.getInstance().getCurrentStatus();
        }
        ApiFactory.getSummaryPage(
                this,
                getCardId(),
                getAlias(), CURRENT_PHASE + 1, status).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object object) {
                handleSummaryPage((SummaryPage) object);
            }

            // Inside this anonymous listener, super is ToastErrorListener's onNext, and it runs
            // before the page is handed to the adapter.
            public void handleSummaryPage(SummaryPage page) {
                super.onNext(page);
                mAdapter.setSummaryPage(page);
            }

        });
    }


    /**
     * Returns the activity itself to callers that need a FragmentActivity.
     */
    public FragmentActivity getActivity() {
        return this;
    }
}
