/*
 * Shows the pregnancy-calendar detail panel for one selected day, nested under a
 * CalendarMainFragment parent. The parent is expected to call setSelectTime with the day's
 * timestamp in seconds. That call stores currentTimestamp, fills the mother and baby vital rows
 * from the day's State record, shows week-specific reference rows read from a bundled JSON asset
 * for weeks 6 to 40, and refreshes the temperature row. Clicks on the rows open other screens or a
 * temperature input dialog, all keyed by the same stored timestamp. onResume and onActivityResult
 * redo the refreshes when the user comes back from those screens.
 */
package com.evnotra.babytracker.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.antenatal.AntenatalPandectActivity;
import com.evnotra.babytracker.ui.bbt.BBTInputDialogFragment;
import com.evnotra.babytracker.ui.bbt.BBTMainActivity;
import com.evnotra.babytracker.ui.calendar.baby_data.BabyDataFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.ChecklistPublishFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryListFragment;
import com.evnotra.babytracker.ui.calendar.mother_data.MotherDataFragment;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorEditActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorPandectActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AntenatalFragment extends BaseFragment {

    @BindView(R.id.ll_root) LinearLayout llRoot;
    @BindView(R.id.ll_test) LinearLayout llTest;
    @BindView(R.id.tv_bbt) TextView tvBbt;
    @BindView(R.id.tv_HCG_monitor) TextView tvHCGMonitor;
    @BindView(R.id.tv_mom_vital) TextView tvMomVital;
    @BindView(R.id.tv_baby_vital) TextView tvBabyVital;
    @BindView(R.id.ll_week_data) LinearLayout llWeekData;
    @BindView(R.id.ll_content) LinearLayout llContent;
    @BindView(R.id.rl_more_data) RelativeLayout rlMoreData;

    /**
     * Request code passed when launching the temperature screen; onActivityResult compares against
     * it to decide whether to refresh the temperature row.
     */
    private static final int BBT_REQUESTCODE = 2;
    /**
     * Parent fragment, cast in onViewCreated; most launches use its activity, so this fragment
     * must be nested in a CalendarMainFragment or the cast throws.
     */
    private CalendarMainFragment fragment;
    /**
     * Selected day in seconds, read by every launch and query; it stays 0 until setSelectTime
     * runs.
     */
    private int currentTimestamp;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_antenatal;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = ((CalendarMainFragment) getParentFragment());
        //阶段为0或1时，把llTest移到倒数第二个位置
        if (1 == CommonUtils.getCurrentPhase() || CommonUtils.getCurrentPhase() == 0) {
            // Removing first and then inserting at childCount - 1 places the view just before the
            // last child: with five children, removal leaves four and insertion at index 3 makes
            // it fourth of five.
            llRoot.removeView(llTest);
            llRoot.addView(llTest, llRoot.getChildCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The zero check skips the refresh on the first resume, before the parent has supplied a
        // date, so no record is queried for timestamp 0; later resumes reload rows that other
        // screens may have edited.
        if (currentTimestamp > 0) {
            updateData();
        }
    }

    @OnClick({
            R.id.tv_HCG_monitor,
            R.id.rl_bbt,
            R.id.rl_lhtest,
            R.id.rl_bctest,
            R.id.rl_HCG_monitor,
            R.id.ll_antenatal,
            R.id.ll_mom_vital,
            R.id.ll_baby_vital,
            R.id.rl_report,
            R.id.tv_checklist})
    public void onClick(View view) {
        // The binding class attaches a listener for every id in the annotation and routes each
        // click here; each id has its own case.
        switch (view.getId()) {
            case R.id.rl_bbt:
                // Launched for a result on the parent's activity; when request code 2 comes back,
                // onActivityResult refreshes the temperature row.
                BBTMainActivity.launchActivityForResult(fragment.getActivity(), BBT_REQUESTCODE);
                EventTracker.trackEvent("bbt", "点击通栏");
                break;
            case R.id.rl_lhtest:
                WebViewFragment.launch(context, ServerUrls.lhTestListUrl);
                break;
            case R.id.rl_bctest:
                WebViewFragment.launch(context, ServerUrls.bcTestListUrl);
                break;
            case R.id.rl_HCG_monitor:
                HCGMonitorPandectActivity.launch(fragment.getActivity());
                EventTracker.trackEvent("hcg", "点击通栏");
                break;
            case R.id.ll_antenatal:
                AntenatalPandectActivity.launch(fragment.getActivity());
                EventTracker.trackEvent("birthsseized", "点击通栏");
                break;
            case R.id.ll_mom_vital:
                // The vital-data screens receive the selected day so they work on that day's
                // record, which updateData reads again on resume.
                MotherDataFragment.launch(fragment.getActivity(), currentTimestamp);
                break;
            case R.id.ll_baby_vital:
                BabyDataFragment.launch(fragment.getActivity(), currentTimestamp);
                break;
            case R.id.rl_report:
                DiaryListFragment.launchChecklist(context);
                EventTracker.trackEvent("reports", "点击通栏");
                break;
            case R.id.tv_HCG_monitor:
                HCGMonitorEditActivity.launch(fragment.getActivity(), null, currentTimestamp, true);
                EventTracker.trackEvent("hcg", "点击录入");
                break;
            case R.id.tv_checklist:
                //所选日期加上当前时刻在当天已过的秒数
                long now = System.currentTimeMillis() / 1000;
                // Example: if now is 52200 seconds past the start of day that dayStartSeconds
                // reports, stamp is 52200 and the entry is dated currentTimestamp + 52200.
                long stamp = now - DateUtils2.dayStartSeconds(now);
                ChecklistPublishFragment.launch(context, 0, currentTimestamp + stamp);
                EventTracker.trackEvent("reports", "日历页记录");
                break;
        }
    }

    /**
     * Fills both vital rows from the State stored for currentTimestamp. A non-empty string is
     * shown in the highlight color. A missing record or an empty field falls back to the
     * placeholder list of measurements in the placeholder color, so each row is reset rather than
     * left showing another day's values.
     */
    private void updateData() {
        //日历页详情
        State state = RecordRepository.getStateByDate(currentTimestamp);
        if (state != null) {
            String motherData = state.getMotherData();
            if (TextUtils.isEmpty(motherData)) {
                tvMomVital.setTextColor(Color.parseColor("#888888"));
                tvMomVital.setText("宫高、腹围、心率、收缩压、舒张压");
            } else {
                tvMomVital.setTextColor(Color.parseColor("#9A9AE9"));
                tvMomVital.setText(motherData);
            }
            String babyData = state.getBabyData();
            if (TextUtils.isEmpty(babyData)) {
                tvBabyVital.setTextColor(Color.parseColor("#888888"));
                tvBabyVital.setText("胎心、双顶径、股骨长、顶臀长");
            } else {
                tvBabyVital.setTextColor(Color.parseColor("#9A9AE9"));
                tvBabyVital.setText(babyData);
            }
        } else {
            tvMomVital.setTextColor(Color.parseColor("#888888"));
            tvMomVital.setText("宫高、腹围、心率、收缩压、舒张压");
            tvBabyVital.setTextColor(Color.parseColor("#888888"));
            tvBabyVital.setText("胎心、双顶径、股骨长、顶臀长");
        }
    }

    /**
     * Entry point for the parent when a day is selected; it is also the only place
     * currentTimestamp is set, which enables the refresh in onResume.
     */
    public void setSelectTime(int time) {
        this.currentTimestamp = time;
        //刷新页面
        updateData();

        int pregnancyDays = CommonUtils.getPregnancyDays((long) time);
        // Integer division truncates: 45 days gives week 6 and shows the panel, 41 days gives week
        // 5 and hides it; 286 days gives 40 and is still shown, 287 gives 41.
        int weeks = pregnancyDays / 7;
        //6~40周显示更多数据
        if (weeks >= 6 && weeks <= 40) {
            llWeekData.setVisibility(View.VISIBLE);
            updateMoreData(weeks);

            // The listener is replaced on each selection so the page it opens ends in the current
            // week number, for example ultrasonographyUrl + 12 for week 12.
            rlMoreData.setOnClickListener(view -> WebViewFragment.launch(context, ServerUrls.ultrasonographyUrl + weeks));
        } else {
            llWeekData.setVisibility(View.GONE);
        }
        updateBBT();
    }

    //从assets读取该周数据并逐项显示
    private void updateMoreData(int weeks) {
        // Reading and parsing run on a new thread; the result is delivered on the main thread,
        // where the views are changed.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            String json = getJson(context, "antenatal_week_data.json");
            JSONObject jsonObject = new JSONObject(json);
            // A missing "week" key, malformed JSON or an empty result from getJson throws here.
            // Because the emitter lambda may throw, RxJava sends the exception to the observer's
            // error path instead of onNext, and the previous rows stay on screen.
            JSONObject week = jsonObject.getJSONObject("week" + weeks);
            emitter.onNext(week);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver() {
            @Override
            public void onNext(Object t) {
                showWeekItems((JSONObject) t);
            }

            public void showWeekItems(JSONObject object) {
                super.onNext(object);
                // Clearing first makes each selection replace the previous week's rows rather than
                // add to them.
                llContent.removeAllViews();
                Iterator<String> keys = object.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A failure while reading a value stops the loop and leaves the rows added
                        // so far on screen.
                        String value = object.getString(key);
                        View itemView = View.inflate(context, R.layout.calendar_antenatal_more_data_item, null);
                        TextView tvKey = itemView.findViewById(R.id.tv_key);
                        TextView tvValue = itemView.findViewById(R.id.tv_value);
                        tvKey.setText(key);
                        tvValue.setText(value);
                        llContent.addView(itemView);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Concatenates every line of the asset with the line breaks dropped, which JSON tolerates
     * between tokens. On an IOException it returns whatever was read before the failure, possibly
     * nothing.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @OnClick(R.id.tv_bbt)
    public void onTvBbtClicked() {
        // Opens a dialog for the selected day's temperature, titled with that date. It is
        // prefilled with the stored value when one exists (a value above 0) and is empty
        // otherwise.
        BBTInputDialogFragment inputDialogFragment = new BBTInputDialogFragment();
        inputDialogFragment.setTitle(DateUtils2.formatDate2(DateUtils2.toDateOnlyFromSeconds(currentTimestamp)));
        int tempkelvin = RecordRepository.getInstance(fragment.getActivity()).getBbtValueAt(currentTimestamp);
        inputDialogFragment.setInitContent(tempkelvin > 0 ? TextHelper.formatFixed2(tempkelvin) : "");
        inputDialogFragment.setOnTempValueSetListener((dialog, kelvin) -> {
            // Only integers from 3100 to 4200 inclusive are saved, in the same integer units that
            // formatFixed2 turns into display text. For example, 3650 is stored and the row is
            // refreshed at once, while 4300 only shows a toast naming both limits.
            if (kelvin >= 3100 && kelvin <= 4200) {
                RecordRepository.getInstance(fragment.getActivity()).saveBbt((long) currentTimestamp, kelvin);
                updateBBT();
            } else {
                ToastUtils.showToast("体温必须在" + TextHelper.formatFixed2(3100)
                        + "℃和" + TextHelper.formatFixed2(4200) + "℃之间!");
            }
        });
        // Shown through the parent's child fragment manager; the same parent's activity supplies
        // the repository.
        inputDialogFragment.show(fragment.getChildFragmentManager(), "bbtinput");
        EventTracker.trackEvent("bbt", "点击录入");
    }

    /**
     * With a stored value above 0, shows it formatted with a degree sign at size 16, with no
     * background and zero padding. Otherwise it shows the input prompt at size 14 on the input
     * background.
     */
    @SuppressLint("SetTextI18n")
    private void updateBBT() {
        int kelvin = RecordRepository.getInstance(fragment.getActivity()).getBbtValueAt(currentTimestamp);
        if (kelvin > 0) {
            tvBbt.setTextSize(16);
            tvBbt.setBackgroundResource(0);
            tvBbt.setPadding(0, 0, 0, 0);
            tvBbt.setText(TextHelper.formatFixed2(kelvin) + "℃");
        } else {
            tvBbt.setTextSize(14);
            tvBbt.setBackgroundResource(R.drawable.bg_calendar_input);
            tvBbt.setText("点击录入");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored: any return with request code 2 re-reads the stored
        // temperature, whether or not it changed.
        if (requestCode == BBT_REQUESTCODE) {
            updateBBT();
        }
    }
}
