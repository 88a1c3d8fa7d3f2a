/*
 * Shows the antenatal plan overview. On create it loads the summary page for the current card,
 * which says whether the user has joined the plan. Its callback then loads the local checkup
 * schedule on a background thread and fills the adapter. Joining or cancelling through the
 * adapter's listener calls the server and re-queries the summary, which reloads the list. An OK
 * result from a child screen also reloads the list. toJoin and cancelJoin read the card id from
 * mSummaryPage, so the summary must have loaded first.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.bury.BzAgent;
import com.google.gson.JsonElement;

import java.util.List;

public class AntenatalPandectActivity extends BasePandectActivity implements BasePandectAdapter.JoinListener {

    /**
     * Typed reference created in getAdapter; fetchData uses it for the schedule-specific setters.
     */
    private AntenatalPandectAdapter adapter;
    private SummaryPage mSummaryPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        querySummaryPage();
        hiddenFooter();
    }

    private void querySummaryPage() {
        // The phase sent is the current phase plus one. cycle_length is the pregnancy day only
        // when that value is 1 or 2: current phase 1 sends 2 with the pregnancy day, current phase
        // 2 sends 3 with 0.
        int phase = CommonUtils.getCurrentPhase() + 1;
        int cycle_length = phase > 2 ? 0 : CycleCalculator.getInstance().getPregnancyDay();
        ApiFactory.getSummaryPage(this, getCardId(), getAlias(), phase, cycle_length)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleSummaryPage((SummaryPage) o);
                    }

                    public void handleSummaryPage(SummaryPage summaryPage) {
                        // Stored before fetchData runs, because handleAntenatals reads is_join
                        // from it.
                        mSummaryPage = summaryPage;
                        super.onNext(summaryPage);
                        mAdapter.setSummaryPage(summaryPage);
                        fetchData();
                    }
                });

    }

    private void fetchData() {
        // Reads the schedule on a new thread and delivers the list on the main thread. The next
        // date and entity table are set before the list is emitted, since row binding needs both.
        io.reactivex.Observable.create(emitter -> {
            Antenatal currentAntenatal = AntenatalSchedule.getCurrentAntenatal();
            // With no current checkup the next date is 0, so only a record whose default date is 0
            // would be marked upcoming.
            adapter.setNextAntenatalDate(currentAntenatal == null ? 0 : currentAntenatal.getDefaultDate());
            adapter.setAntenatalEntitys(AntenatalSchedule.loadEntities());
            emitter.onNext(AntenatalSchedule.getAntenatals());
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorListener() {

                    @Override
                    public void onNext(Object o) {
                        handleAntenatals((List<Antenatal>) o);
                    }

                    public void handleAntenatals(List<Antenatal> antenatals) {
                        super.onNext(antenatals);
                        // Rows are shown only when is_join is 1; otherwise the list is emptied.
                        if (mSummaryPage != null && mSummaryPage.card_info.is_join == 1) {
                            adapter.replaceAll(antenatals);
                        } else {
                            adapter.removeAll();
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "产检计划计划总览");
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // Starts with a null list and chart type 2; rows arrive later through replaceAll.
        adapter = new AntenatalPandectAdapter(this, null, 2);
        adapter.setToJoinListener(this);
        return adapter;
    }

    @Override
    protected String getAlias() {
        return "antenatal";
    }

    @Override
    protected int getTvContent() {
        return R.string.antenatal_head;
    }

    @Override
    protected int getTvHead() {
        return R.string.antenatal;
    }

    public static void launch(Activity activity) {
        // Request code 0 opens the overview for a result, which onActivityResult here passes on
        // with setResult.
        activity.startActivityForResult(new Intent(activity, AntenatalPandectActivity.class), 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes OK on to this screen's own caller, then reloads the schedule so edits made in the
        // child screen appear.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            fetchData();
        }
    }

    /**
     * Left empty; loading goes through querySummaryPage and fetchData instead.
     */
    @Override
    protected void requestData(int cardId) {

    }

    @Override
    public void toJoin() {
        // Sends 1 here and 2 in cancelJoin, with the card id from the loaded summary. On success
        // the summary is re-queried, which in turn refreshes the list.
        ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleResult((JsonElement) o);
            }

            public void handleResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                querySummaryPage();

            }
        });
    }

    @Override
    public void cancelJoin() {
        ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleResult((JsonElement) o);
            }

            public void handleResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                querySummaryPage();
            }
        });
    }
}
