/*
 * Shows a pregnancy weight-management overview screen: a summary card (join offer or current
 * weight, suggested range and gain status) above a list of every recorded weight. Each resume
 * fetches the summary page from the server and hands it to the adapter. The success callback then
 * runs addData, which computes summary figures on an IO thread and maps stored weights into
 * display rows. Joining or leaving the plan from the card calls the server, then fetches the
 * summary page again, so the whole chain repeats.
 */
package com.evnotra.babytracker.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.entity.WeightPandectEntry;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.BbtLevelUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WeightPandectActivity extends BasePandectActivity implements BasePandectAdapter.JoinListener {

    private WeightPandectAdapter mAdapter;
    private SummaryPage mSummaryPage;
    private Handler handler;

    /**
     * Records the page entry before starting the screen.
     */
    public static void launch(Context context) {
        BzAgent.enterPageWithExt(context, "体重管理", "计划总览页");
        Intent intent = new Intent(context, WeightPandectActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBottomFloatBtnText(R.string.go_to_chart);
        // addData computes on an IO thread, so adapter refreshes are posted through this
        // main-looper handler.
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means weights added on the chart screen show up
        // when the user comes back.
        querySummaryPage();
    }

    private void querySummaryPage() {
        // The current phase is shifted by one for the request, and a cycle length is sent only for
        // request phases 1 and 2. For example, getCurrentPhase() returning 1 sends phase 2 with
        // the pregnancy day, while returning 2 sends phase 3 with 0.
        int phase = CommonUtils.getCurrentPhase() + 1;
        int cycleLength = (phase > 2) ? 0 : CycleCalculator.getInstance().getPregnancyDay();
        ApiFactory.getSummaryPage(this, getCardId(), getAlias(), phase,
                cycleLength)
                .subscribe(new ToastErrorListener<SummaryPage>() {
                    @Override
                    public void onNext(SummaryPage page) {
                        super.onNext(page);
                        // The page must reach the adapter before addData, because the summary card
                        // binds only when the adapter holds a page.
                        mAdapter.setSummaryPage(page);
                        mSummaryPage = page;

                        addData();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "体重管理计划总览");
    }


    /**
     * Runs two independent jobs: a background summary computation and a subscription that rebuilds
     * the row list from stored weights.
     */
    private void addData() {

        Completable.fromAction(() -> {
            //此处annotationProcessor 可能Null
            if (mRlContent == null) {
                return;
            }
            Period period = RecordRepository.getLatestPeriod();
            // Weeks since the pregnancy start date of the latest period, measured to now in
            // seconds. Both the expected gain and the gain status use it.
            int week = CommonUtils.getWeeksBetween(period.getPregStartDate(), DateUtils2.currentTimeSeconds());
            int addStandrdLevel = BbtLevelUtils.getExpectedGainByWeek(week,
                    period.getHeight(), period.getWeight_before(), period.getBaby_count() == 2);
            RecordRepository repo = RecordRepository.getInstance(getBaseContext());
            int todayWeight = repo.getTodayWeightValue();
            // With no weight recorded today, status stays 0 and speed stays -1. The adapter
            // renders -1 as an empty line.
            int statusLevel = 0, speedLevel = -1;
            if (todayWeight > 0) {
                statusLevel = BbtLevelUtils.getGainStatus(todayWeight, week,
                        period.getHeight(), period.getWeight_before(), period.getBaby_count() == 2);
                speedLevel = getWeekChangeSpeedLevel(period.getBaby_count() == 2);
            }

            // While the list scrolls or lays out, the whole update is dropped, and the card keeps
            // its old figures until the next resume.
            if (!(mRlContent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !mRlContent.isComputingLayout())) {
                return;
            }
            // Suggested weight is pre-pregnancy weight plus expected gain for this week, in the
            // same integer units the adapter later divides by 100.
            int standardWeight = addStandrdLevel + period.getWeight_before();
            mAdapter.setSummaryData(todayWeight, standardWeight, statusLevel, speedLevel);
            // The adapter data was written on the IO thread, but RecyclerView must be notified on
            // the main thread.
            handler.post(() -> mAdapter.notifyDataSetChanged());
        }).subscribeOn(Schedulers.io()).subscribe();

        // Each emission of stored weights is mapped, against the latest period, into display
        // entries, which are then delivered on the main thread.
        RecordRepository.getInstance(this)
                .observeWeights(false)
                .map(weights -> {
                    List<WeightPandectEntry> array = new ArrayList<>();

                    Period period = RecordRepository.getLatestPeriod();

                    for (Weight weight : weights) {
                        array.add(weight2Pandect(weight, period));
                    }
                    return array;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorListener<List<WeightPandectEntry>>() {

                    @Override
                    public void onNext(List<WeightPandectEntry> weights) {
                        super.onNext(weights);
                        // The entries replace the list's rows, as each resume maps all weights
                        // again. Only an empty first page hides the footer.
                        mAdapter.replaceAll(weights);
                        if (mCurPage == 1 && (weights == null || weights.size() == 0)) {
                            hiddenFooter();
                        }
                    }
                });
    }

    /**
     * Builds one row: the day-count date label, and the weight with a status suffix in parentheses
     * when a status label applies.
     */
    private WeightPandectEntry weight2Pandect(Weight weight, @NonNull Period period) {
        int alarmType = 0;
        String alarmText = "";
        // Status is computed only for a baby count of 1 or 2. Any other count leaves the row as
        // weight plus "kg" with no suffix.
        if (period.getBaby_count() == 1 || period.getBaby_count() == 2) {

            int week = CommonUtils.getWeeksBetween(period.getPregStartDate(), weight.getDate_day());
            alarmType = BbtLevelUtils.getGainStatus(weight.getWeight(), week, period.getHeight(), period.getWeight_before(), period.getBaby_count() == 2);
            // Codes 0, 1 and 2 have labels. Any other code leaves the text empty, so no
            // parentheses are added.
            switch (alarmType) {
                case 0:
                    alarmText = "正常";
                    break;
                case 1:
                    alarmText = "偏高";
                    break;
                case 2:
                    alarmText = "偏低";
                    break;
            }
        }

        WeightPandectEntry entry = new WeightPandectEntry();
        entry.dateStr = getDateStr(period.getPregStartDate(), weight.getDate_day());

        if (!TextUtils.isEmpty(alarmText)) {
            alarmText = "(" + alarmText + ")";
        }
        entry.resultStr = TextHelper.formatOneDecimal(weight.getWeight()) + "kg" + alarmText;

        return entry;
    }

    /**
     * Joins the days-between text from the pregnancy start to the record date with that date's
     * Chinese month-day form. Both arguments are in seconds.
     */
    protected String getDateStr(long pregTime, long date) {
        DateTime start = DateUtils2.fromSeconds(date);

        return CommonUtils.formatDaysBetween(pregTime, date)
                + " " + DateUtils2.formatChineseMonthDay(start);
    }

    @Override
    protected void requestData(int page) {

    }


    @Override
    protected void onBottomFloatBtnClick() {
        WeightChartActivity.launch(this);
    }

    /**
     * Created lazily and reused, so every later call gets the same adapter instance, with this
     * activity as its join listener.
     */
    @Override
    public BasePandectAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new WeightPandectAdapter(this, null);
            mAdapter.setToJoinListener(this);
        }
        return mAdapter;
    }

    @Override
    protected String getAlias() {
        return "weight";
    }

    @Override
    protected int getTvContent() {
        return R.string.weight_pandect_content;
    }

    @Override
    protected int getTvHead() {
        return R.string.weight_manager;
    }

    /**
     * Reached only from the card's join button, which the adapter binds only when it holds a
     * summary page, so mSummaryPage is set by then. Sends action code 1 and refreshes the page on
     * success.
     */
    @Override
    public void toJoin() {
        ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id)
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        querySummaryPage();
                    }
                });
    }

    @Override
    public void cancelJoin() {
        // Same request as toJoin but with action code 2. A successful reply also reloads the
        // summary page.
        ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id)
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        querySummaryPage();
                    }
                });
    }

    private int getWeekChangeSpeedLevel(boolean mIsDoubleAddWeight) {
        return -1;
    }
}
