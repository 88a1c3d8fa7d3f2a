/*
 * Shows and edits one day's maternal measurements: examination date, fundal height, waistline,
 * heart rate, systolic pressure and diastolic pressure. The day arrives as Unix seconds in the
 * "timeSecond" intent extra. changeStateByTime loads that day's State record, or makes a new one,
 * and updateState copies each field into its row. Tapping a row opens a bottom number picker
 * seeded from state; saving writes the picked value, clearing writes 0, and either way the record
 * is saved through RecordRepository and only that row is redrawn. Picking another date swaps state
 * for that day's record and redraws every row.
 */
package com.evnotra.babytracker.ui.calendar.mother_data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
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
 * 记录母亲体征数据
 */
@SuppressLint("DefaultLocale")
public class MotherDataFragment extends BaseFragment {

    private String date;
    /**
     * Record for the day being shown. Every picker reads from and writes to this one object, and
     * it is replaced whenever the day changes.
     */
    private State state;
    /**
     * Selected day as Unix seconds; 0 when the launching intent carries no extra.
     */
    private int timeSecond;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_fundal_height)
    TextView tvFundalHeight;
    @BindView(R.id.ll_fundal_height)
    LinearLayout llFundalHeight;
    @BindView(R.id.tv_waistline)
    TextView tvWaistline;
    @BindView(R.id.ll_waistline)
    LinearLayout llWaistline;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.ll_heart_rate)
    LinearLayout llHeartRate;
    @BindView(R.id.tv_systolic_pressure)
    TextView tvSystolicPressure;
    @BindView(R.id.ll_systolic_pressure)
    LinearLayout llSystolicPressure;
    @BindView(R.id.tv_diastolic_pressure)
    TextView tvDiastolicPressure;
    @BindView(R.id.ll_diastolic_pressure)
    LinearLayout llDiastolicPressure;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mother_data;
    }

    /**
     * One handler for all six rows: it opens the matching picker and logs an analytics event in
     * the "mom" category, labelled with the row's name.
     */
    @OnClick({R.id.ll_time, R.id.ll_fundal_height, R.id.ll_waistline, R.id.ll_heart_rate,
            R.id.ll_systolic_pressure, R.id.ll_diastolic_pressure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                showTimeSelect();
                EventTracker.trackEvent("mom", "检查时间");
                break;
            case R.id.ll_fundal_height:
                showHeightSelect();
                EventTracker.trackEvent("mom", "宫高");
                break;
            case R.id.ll_waistline:
                showWaistlineSelect();
                EventTracker.trackEvent("mom", "腹围");
                break;
            case R.id.ll_heart_rate:
                showHeartRateSelect();
                EventTracker.trackEvent("mom", "心率");
                break;
            case R.id.ll_systolic_pressure:
                showSPSelect();
                EventTracker.trackEvent("mom", "收缩压");
                break;
            case R.id.ll_diastolic_pressure:
                showDPSelect();
                EventTracker.trackEvent("mom", "舒张压");
                break;
        }
    }

    /**
     * 舒张压选择
     */
    private void showDPSelect() {
        // The saved value seeds the left wheel; the right wheel starts at 0 and onSave ignores it.
        // The left range is 30 to 110.
        int spValue = state.getDiastolic_pressure();//保存的值
        DialogNumPickerBottom.showBottomListDialog(context, spValue, 0)
                .setLeftMax(110)
                .setLeftMin(30)
                .setTitle("舒张压")
                .setVisibleRightNum(8)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int leftNum, int rightNum) {
                        state.setDiastolic_pressure(leftNum);
                        // Each change is saved as soon as the picker reports it, not when the
                        // screen closes.
                        RecordRepository.saveSyncData(state);
                        updateDP();
                    }

                    @Override
                    public void onCancel() {
                        state.setDiastolic_pressure(0);//清除时置0
                        // A cleared reading is saved as 0 rather than removed, and updateDP shows
                        // 0 as a blank row.
                        RecordRepository.saveSyncData(state);
                        updateDP();
                    }
                });
    }

    /**
     * 收缩压选择
     */
    private void showSPSelect() {
        // Same flow as diastolic pressure, with a left range of 60 to 180.
        int spValue = state.getSystolic_pressure();//保存的值
        DialogNumPickerBottom.showBottomListDialog(context, spValue, 0)
                .setLeftMax(180)
                .setLeftMin(60)
                .setTitle("收缩压")
                .setVisibleRightNum(8)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int leftNum, int rightNum) {
                        state.setSystolic_pressure(leftNum);
                        RecordRepository.saveSyncData(state);
                        updateSP();
                    }

                    @Override
                    public void onCancel() {
                        state.setSystolic_pressure(0);//清除时置0
                        RecordRepository.saveSyncData(state);
                        updateSP();
                    }
                });
    }

    /**
     * 心率选择
     */
    private void showHeartRateSelect() {
        // Same flow again, with a range of 30 to 180; updateHeartRate adds the unit to the row
        // text.
        int spValue = state.getHeart_rate();//保存的值
        DialogNumPickerBottom.showBottomListDialog(context, spValue, 0)
                .setLeftMax(180)
                .setLeftMin(30)
                .setTitle("心率 (次/分钟)")
                .setVisibleRightNum(8)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int leftNum, int rightNum) {
                        state.setHeart_rate(leftNum);
                        RecordRepository.saveSyncData(state);
                        updateHeartRate();
                    }

                    @Override
                    public void onCancel() {
                        state.setHeart_rate(0);//清除时置0
                        RecordRepository.saveSyncData(state);
                        updateHeartRate();
                    }
                });
    }

    /**
     * 腹围选择
     */
    private void showWaistlineSelect() {
        // Waistline is stored in tenths of a centimetre and split over two wheels: whole
        // centimetres on the left (1 to 999) and the tenth on the right (0 to 9). The cast applies
        // before the division, so a stored 325.0 gives left 32 and right 5.
        float spValue = state.getWaistline();//保存的值
        DialogNumPickerBottom.showBottomListDialog(context, (int) spValue / 10, Math.round(spValue) % 10)
                .setLeftMax(999)
                .setRightMax(9)
                .setLeftMin(1)
                .setTitle("腹围 (CM)")
                .setVisibleRightNum(0)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int leftNum, int rightNum) {
                        // Joins the wheels back into tenths: 32 and 5 are stored as 325, which
                        // updateWaistline shows as "32.5 cm".
                        state.setWaistline(leftNum * 10 + rightNum);
                        RecordRepository.saveSyncData(state);
                        updateWaistline();
                    }

                    @Override
                    public void onCancel() {
                        state.setWaistline(0);//清除时置0
                        RecordRepository.saveSyncData(state);
                        updateWaistline();
                    }
                });
    }

    /**
     * 宫高选择
     */
    private void showHeightSelect() {
        // Fundal height uses the same tenths encoding as waistline, with whole centimetres limited
        // to 1 to 46.
        float spValue = state.getFundal_height();//保存的值
        DialogNumPickerBottom.showBottomListDialog(context, (int) spValue / 10, Math.round(spValue) % 10)
                .setLeftMax(46)
                .setRightMax(9)
                .setLeftMin(1)
                .setTitle("宫高 (CM)")
                .setVisibleRightNum(0)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int leftNum, int rightNum) {
                        // For example, 30 and 2 are stored as 302 and shown as "30.2 cm".
                        state.setFundal_height(leftNum * 10 + rightNum);
                        RecordRepository.saveSyncData(state);
                        updateHeight();
                    }

                    @Override
                    public void onCancel() {
                        state.setFundal_height(0);//清除时置0
                        RecordRepository.saveSyncData(state);
                        updateHeight();
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("妈妈体征数据");
        // Reads the day chosen by the caller; launch stores it under the same key.
        timeSecond = context.getIntent().getIntExtra("timeSecond", 0);
        // state must be loaded before updateState runs, because updateState reads it for every
        // row.
        changeStateByTime(timeSecond);
        updateState();
    }

    //改变state的时间
    private void changeStateByTime(int timeSecond) {
        this.timeSecond = timeSecond;
        state = RecordRepository.getStateByDate(timeSecond);
        if (state == null) {
            state = new State();
            state.setDate_day(this.timeSecond);
        }
    }

    private void updateState() {
        // date_day holds seconds; the long multiplier keeps the conversion to milliseconds from
        // overflowing int.
        tvTime.setText(DateUtils2.formatMillis(state.getDate_day() * 1000L, "yyyy年MM月dd日"));
        updateHeight();
        updateWaistline();
        updateHeartRate();
        updateSP();
        updateDP();
    }

    /**
     * Zero or negative means no reading and leaves the row blank, so a cleared value shows nothing
     * rather than 0.
     */
    private void updateDP() {
        int dpValue = state.getDiastolic_pressure();
        String dpStr;
        if (dpValue <= 0) {
            dpStr = "";
        } else {
            dpStr = "" + dpValue;
        }
        tvDiastolicPressure.setText(dpStr);
    }

    private void updateSP() {
        int spValue = state.getSystolic_pressure();
        String spStr;
        if (spValue <= 0) {
            spStr = "";
        } else {
            spStr = "" + spValue;
        }
        tvSystolicPressure.setText(spStr);
    }

    private void updateHeartRate() {
        int heartRate = state.getHeart_rate();
        String heartRateStr;
        if (heartRate <= 0) {
            heartRateStr = "";
        } else {
            heartRateStr = heartRate + " 次/分钟";
        }
        tvHeartRate.setText(heartRateStr);
    }

    /**
     * Divides the stored tenths by 10 and shows one decimal, so 325 becomes "32.5 cm". The number
     * is formatted with the default locale.
     */
    private void updateWaistline() {
        float waistline = state.getWaistline();
        String waistlineStr;
        if (waistline <= 0) {
            waistlineStr = "";
        } else {
            waistlineStr = String.format("%.1f", waistline / 10) + " cm";
        }
        tvWaistline.setText(waistlineStr);
    }

    private void updateHeight() {
        float height = state.getFundal_height();
        String heightStr;
        if (height <= 0) {
            heightStr = "";
        } else {
            heightStr = String.format("%.1f", height / 10) + " cm";
        }
        tvFundalHeight.setText(heightStr);
    }

    /**
     * The date picker opens on the current day and cannot go past today. The chosen date is
     * converted to Unix seconds, that day's record is loaded and every row is redrawn.
     */
    private void showTimeSelect() {
        DialogDatePickerBottom datePicker = DialogDatePickerBottom.showBottomListDialog(context, timeSecond);
        datePicker.setVisibleDay(0);
        datePicker.setMaxDate(DateUtils2.today());
        datePicker.setOnCallbackListener((year, month, day) -> {
            changeStateByTime(DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day)));
            updateState();
        });
    }

    /**
     * Opens the screen for a given day by passing its Unix seconds as the "timeSecond" extra to
     * CommonActivity, which hosts this fragment class.
     */
    public static void launch(Context context, int timeSecond) {
        Intent intent = new Intent();
        intent.putExtra("timeSecond", timeSecond);
        CommonActivity.launch(context, MotherDataFragment.class, intent);
    }
}
