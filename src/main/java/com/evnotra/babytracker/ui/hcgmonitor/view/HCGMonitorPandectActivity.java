/*
 * Plan overview screen for HCG monitoring, built on BasePandectActivity. It fetches a summary page
 * through ApiFactory for alias "hcg" with the current phase and pregnancy day, hands it to the
 * adapter, then asks the presenter for HCG records, which come back through initHCGData. Records
 * are listed only when the summary's card is marked as joined. toJoin and cancelJoin send
 * getBabyDataRange with 1 or 2 and then reload the summary. Data reloads on every onResume and
 * onNewIntent.
 */
package com.evnotra.babytracker.ui.hcgmonitor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.ui.hcgmonitor.adapter.HCGMonitorPandectAapter;
import com.evnotra.babytracker.ui.hcgmonitor.contract.HCGMonitorPandectContract;
import com.evnotra.babytracker.ui.hcgmonitor.prestener.HCGMonitorPandectPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.bury.BzAgent;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class HCGMonitorPandectActivity extends BasePandectActivity<HCGMonitorPandectPrestener, HCGMonitorPandectAapter> implements BasePandectAdapter.JoinListener, HCGMonitorPandectContract.HCGMonitorPandectView {

    /**
     * Latest summary page, null until the first request succeeds; initHCGData, toJoin and
     * cancelJoin read card_info from it.
     */
    private SummaryPage mSummaryPage;

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this,"HCG监测计划总览");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenFooter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass any Context, not only an activity.
     */
    public static void launch(Context who) {
        BzAgent.enterPageWithExt(who,"HCG孕酮","计划总览");
        EventTracker.trackEvent("HCG孕酮","详情页","计划总览");
        Intent intent = new Intent(who,HCGMonitorPandectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        who.startActivity(intent);
    }



    @Override
    protected String getAlias() {
        return "hcg";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the front, so records changed on the edit
        // screen show up.
        requestData(mCurPage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestData(mCurPage);
    }

    @Override
    protected int getTvHead() {
        return R.string.hcg_monitor;
    }
    @Override
    protected int getTvContent() {
        return R.string.hcg_pandect_content;
    }

    @Override
    protected void requestData(int position) {
        querySummaryPage();
    }

    private void querySummaryPage() {
        // The phase sent is one more than getCurrentPhase. The pregnancy day is sent only while
        // that value is 2 or less; for example, a current phase of 1 gives phase 2 with the
        // pregnancy day, while a phase of 2 gives 3 and 0 days.
        int phase = CommonUtils.getCurrentPhase();
        phase = phase + 1;
        int cycleDays = phase > 2 ? 0 : CycleCalculator.getInstance().getPregnancyDay();
        ApiFactory.getSummaryPage(this, getCardId(), getAlias(),phase,cycleDays).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleSummaryPage((SummaryPage) o);
            }
            // The summary is stored before getHCGs is called, because initHCGData checks its join
            // flag when the records arrive.
            public void handleSummaryPage(SummaryPage summaryPage) {
                super.onNext(summaryPage);
                mSummaryPage = summaryPage;
                mAdapter.setSummaryPage(summaryPage);
                mPresenter.getHCGs(HCGMonitorPandectActivity.this);
            }
        });
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // Starts with an empty list; records are filled in later by initHCGData.
        HCGMonitorPandectAapter adapter = new HCGMonitorPandectAapter(this, new ArrayList<HCG>(),3);
        adapter.setToJoinListener(this);
        return adapter;
    }

    @Override
    public void initHCGData(List<HCG> hcgList) {
        // Without a summary, or when the card is not joined, the list is emptied instead of
        // showing records.
        if (mSummaryPage == null || mSummaryPage.card_info.is_join != 1) {
            mAdapter.removeAll();
            return;
        }
        mAdapter.replaceAll(hcgList);
    }

    @Override
    protected void onBottomFloatBtnClick() {
        HCGMonitorEditActivity.launch(HCGMonitorPandectActivity.this,null );
    }

    @Override
    public void toJoin() {
        // Sends 1 for the card in the current summary; on success the summary, and then the
        // records, are fetched again.
        ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleJoinResult((JsonElement) o);
            }

            public void handleJoinResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                querySummaryPage();
            }
        });
    }

    @Override
    public void cancelJoin() {
        // Same flow as toJoin but sends 2, so the refreshed summary and list reflect the
        // cancellation.
        ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleJoinResult((JsonElement) o);
            }
            public void handleJoinResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                querySummaryPage();
            }
        });
    }

    /**
     * Returns this activity for code that asks the view for a FragmentActivity.
     */
    public FragmentActivity getActivity() {
        return this;
    }

}
