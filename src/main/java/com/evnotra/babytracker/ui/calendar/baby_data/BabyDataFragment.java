/*
 * Shows and edits one day's fetal measurements: heart rate plus three lengths stored as whole
 * tenths of a centimetre. On creation it reads a Unix-seconds day from the launch intent, loads
 * that day's State from RecordRepository (or builds an empty one), and fills the text views.
 * Tapping a row opens a bottom picker. Saving or cancelling writes the changed State back through
 * RecordRepository.saveSyncData and refreshes only that row. Choosing another date reloads State
 * for that day and redraws every row, so all edits act on whichever State was loaded last.
 */
package com.evnotra.babytracker.ui.calendar.baby_data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogNumPickerBottom;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

/**
 * String.format is called without a Locale, so the decimal separator in the shown lengths follows
 * the device locale.
 */
@SuppressLint("DefaultLocale")
public class BabyDataFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_fetus_heart_rate)
    TextView tvFetusHeartRate;
    @BindView(R.id.tv_fetus_biparietal_diameter)
    TextView tvBiparietalDiameter;
    @BindView(R.id.tv_femur)
    TextView tvFemur;
    @BindView(R.id.tv_crown_rump)
    TextView tvCrownRump;

    /**
     * Day being shown, in Unix seconds. It is replaced whenever a new date is picked.
     */
    private int timeSecond;
    /**
     * Record that every picker reads from and writes to. It is never null once onViewCreated has
     * run, because changeStateByTime substitutes a new State.
     */
    private State state;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("胎儿体征数据");

        // A missing extra gives 0, which loads or creates the record for Unix second 0.
        timeSecond = context.getIntent().getIntExtra("timeSecond", 0);
        changeStateByTime(timeSecond);
        updateState();
    }

    /**
     * The day travels as an int of Unix seconds under the "timeSecond" extra, the same key
     * onViewCreated reads back.
     */
    public static void launch(Context context, int timeSecond) {
        final Intent intent = new Intent();
        intent.putExtra("timeSecond", timeSecond);
        CommonActivity.launch(context, BabyDataFragment.class, intent);
    }

    /**
     * Each case opens a picker and also records an analytics event under the "fetus" category. Row
     * ids not listed here do nothing.
     */
    @OnClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showTimeSelect();
                EventTracker.trackEvent("fetus", "检查时间");
                break;
            case R.id.ll_fetus_heart_rate:
                showHeartRate();
                EventTracker.trackEvent("fetus", "胎心");
                break;
            case R.id.ll_fetus_biparietal_diameter:
                showBiparietalDiameterSelect();
                EventTracker.trackEvent("fetus", "双顶径");
                break;
            case R.id.ll_femur:
                showFemurSelect();
                EventTracker.trackEvent("fetus", "股骨长");
                break;
            case R.id.ll_crown_rump:
                showCrownrumpSelect();
                EventTracker.trackEvent("fetus", "顶臀长");
                break;
        }
    }

    /**
     * The picker starts at the current day, hides its day column count setting at 0, and cannot go
     * past today.
     */
    private void showTimeSelect() {
        final DialogDatePickerBottom listDialog = DialogDatePickerBottom.showBottomListDialog(context, timeSecond);
        listDialog.setVisibleDay(0);
        // 设置最大日期
        listDialog.setMaxDate(DateUtils2.today());

        listDialog.setOnCallbackListener((year, month, day) -> {
            // The lambda's timeSecond shadows the field, and changeStateByTime is what stores it
            // in the field.
            int timeSecond = DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day));
            changeStateByTime(timeSecond);
            updateState();
        });
    }

    /**
     * Heart rate is a whole number of beats per minute, picked from 50 to 200, with the right-hand
     * column starting at 0.
     */
    private void showHeartRate() {
        int data = state.getFetus_heart_rate();
        DialogNumPickerBottom.showBottomListDialog(context, data, 0)
                .setLeftMax(200)
                .setLeftMin(50)
                .setTitle("胎心 (次/分钟)")
                .setVisibleRightNum(8).setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
            @Override
            public void onSave(int leftNum, int rightNum) {
                // 保存一份数据到 State 中
                state.setFetus_heart_rate(leftNum);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);

                updateHeartRate();
            }

            // Cancelling is not a no-op: it sets the rate to 0 and saves, which blanks the row
            // because updateHeartRate hides values of 0 or less.
            @Override
            public void onCancel() {

                state.setFetus_heart_rate(0);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);

                updateHeartRate();
            }

        });
    }

    /**
     * The stored value is in tenths of a centimetre. The picker splits it into whole centimetres
     * (1 to 20) and one decimal digit (0 to 9). For example, 87 gives left 8, v = 8.7, and right
     * round(0.7 × 10) = 7.
     */
    private void showBiparietalDiameterSelect() {
        float data = state.getFetus_biparietal_diameter();
        float v = data / 10;
        // The cast binds before the division, so this is integer division of the truncated value.
        DialogNumPickerBottom.showBottomListDialog(context, (int) data / 10, Math.round((v - (int) v) * 10))
                .setLeftMax(20)
                .setLeftMin(1)
                .setRightMin(0)
                .setRightMax(9)
                .setTitle("双顶径 (CM)")
                .setVisibleRightNum(0).setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
            @Override
            public void onSave(int leftNum, int rightNum) {
                // 保存一份数据到 State 中
                state.setFetus_biparietal_diameter(leftNum * 10 + rightNum);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);

                updateBiparietalDiameter();
            }

            // Cancel stores 0 and saves, which clears the displayed length.
            @Override
            public void onCancel() {
                state.setFetus_biparietal_diameter(0);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);
                updateBiparietalDiameter();
            }
        });
    }

    /**
     * Femur length uses the same tenths-of-centimetre split and recombination as the biparietal
     * diameter, with the same 1–20 and 0–9 ranges.
     */
    private void showFemurSelect() {
        float data = state.getFetus_femur_length();
        float v = data / 10;
        DialogNumPickerBottom.showBottomListDialog(context, (int) data / 10, Math.round((v - (int) v) * 10))
                .setLeftMax(20)
                .setLeftMin(1)
                .setRightMin(0)
                .setRightMax(9)
                .setTitle("股骨长 (CM)")
                .setVisibleRightNum(0).setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
            // Saves leftNum × 10 + rightNum, then redraws only the femur row.
            @Override
            public void onSave(int leftNum, int rightNum) {
                // 保存一份数据到 State 中
                state.setFetus_femur_length(leftNum * 10 + rightNum);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);
                updateFemur();
            }

            @Override
            public void onCancel() {

                state.setFetus_femur_length(0);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);
                updateFemur();
            }
        });
    }

    /**
     * Crown-rump length follows the same tenths encoding. A stored 0 opens the picker at 0 and 0
     * even though the left minimum is 1.
     */
    private void showCrownrumpSelect() {
        float data = state.getFetus_crownrump_length();
        float v = data / 10;
        DialogNumPickerBottom.showBottomListDialog(context, (int) data / 10, Math.round((v - (int) v) * 10))
                .setLeftMax(20)
                .setLeftMin(1)
                .setRightMin(0)
                .setRightMax(9)
                .setTitle("顶臀长 (CM)")
                .setVisibleRightNum(0).setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
            @Override
            public void onSave(int leftNum, int rightNum) {
                // 保存一份数据到 State 中
                state.setFetus_crownrump_length(leftNum * 10 + rightNum);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);

                updateCrownrump();
            }

            @Override
            public void onCancel() {

                state.setFetus_crownrump_length(0);
                // 将这段数据保存到数据库中
                RecordRepository.saveSyncData(state);

                updateCrownrump();
            }

        });
    }

    /**
     * Loads the record for a day. If none exists, it creates a fresh State keyed to that day so
     * later saves have a date.
     */
    private void changeStateByTime(int timeSecond) {
        this.timeSecond = timeSecond;
        state = RecordRepository.getStateByDate(timeSecond);
        if (state == null) {
            state = new State();
            state.setDate_day(this.timeSecond);
        }
    }

    /**
     * Redraws the date and all four measurement rows from the current state. It must follow
     * changeStateByTime so the views match the newly loaded record.
     */
    private void updateState() {
        // date_day is in seconds, so it is scaled to milliseconds for formatting.
        tvTime.setText(DateUtils2.formatMillis((1000L * state.getDate_day()), "yyyy年MM月dd日"));

        updateHeartRate();
        updateBiparietalDiameter();
        updateFemur();
        updateCrownrump();
    }

    private void updateHeartRate() {
        final int fetus_heart_rate = state.getFetus_heart_rate();
        // Zero or negative means "not recorded" and shows an empty string.
        String text = fetus_heart_rate <= 0 ? "" : fetus_heart_rate + " 次/分钟";
        tvFetusHeartRate.setText(text);
    }

    @SuppressLint("SetTextI18n")
    private void updateBiparietalDiameter() {
        final float fetus_biparietal_diameter = state.getFetus_biparietal_diameter();
        // Divides tenths back to centimetres with one decimal: 87 shows as "8.7 cm". Values of 0
        // or less show nothing.
        String text = fetus_biparietal_diameter <= 0 ? "" : String.format("%.1f", fetus_biparietal_diameter / 10) + " cm";
        tvBiparietalDiameter.setText(text);
    }

    @SuppressLint("SetTextI18n")
    private void updateFemur() {
        final float fetus_femur_length = state.getFetus_femur_length();
        // Same tenths-to-centimetre formatting as the biparietal row.
        String text = fetus_femur_length <= 0 ? "" : String.format("%.1f", fetus_femur_length / 10) + " cm";
        tvFemur.setText(text);
    }

    @SuppressLint("SetTextI18n")
    private void updateCrownrump() {
        final float fetus_crownrump_length = state.getFetus_crownrump_length();
        // Same formatting, so 123 shows as "12.3 cm".
        String text = fetus_crownrump_length <= 0 ? "" : String.format("%.1f", fetus_crownrump_length / 10) + " cm";
        tvCrownRump.setText(text);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_baby_data;
    }
}
