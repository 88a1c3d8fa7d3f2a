/*
 * Bottom dialog for picking a date either on a calendar picker or as a pregnancy week and day
 * counted from a start date, switched by a radio group. Switching modes carries the current choice
 * across: week mode computes the week and day from the calendar date, and date mode computes the
 * date from the week and day. setPregnancyStartDate must be called before the view is created,
 * because the picker setup reads it. setInitDate is optional and defaults to today. Confirm
 * reports the date from whichever mode is checked through
 * DialogDatePickerFragment.OnDateSetListener.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.picker.DatePicker;
import com.evnotra.babytracker.views.picker.NumberPicker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

public class PregnancyWeekAndDatePickerDialog extends BaseBottomDialogFragment {
    @BindView(R.id.my_datepicker)
    DatePicker myDatepicker;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.np_week)
    NumberPicker npWeek;
    @BindView(R.id.np_day)
    NumberPicker npDay;
    @BindView(R.id.ll_pregnancy)
    LinearLayout llPregnancy;
    @BindView(R.id.rg_date_week2)
    RadioGroup rgDateWeek;
    private Unbinder unbinder;
    private DateTime initDate;//默认日期
    private DateTime pregnancyStartDate;//孕周的起点
    private DialogDatePickerFragment.OnDateSetListener onDateSetListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pregnancy_week_and_date, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        setupWeekDayPicker();
        setupDatePicker();

        // Switching to week mode converts the date into week and day; switching to date mode
        // converts back.
        rgDateWeek.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            boolean isWeek = checkedId == R.id.rb_week;
            if (isWeek) {
                updataPregnancyPicker();
            } else {
                updataDatePicker();
            }
            // INVISIBLE rather than GONE keeps the hidden panel's space, so the dialog's height
            // does not change when switching.
            llDate.setVisibility(isWeek ? View.INVISIBLE : View.VISIBLE);
            llPregnancy.setVisibility(isWeek ? View.VISIBLE : View.INVISIBLE);
        });
        // Date mode is selected after the listener is attached, so any change this causes goes
        // through the same conversion.
        rgDateWeek.check(R.id.rb_date);

        // The date is set last so it overrides anything the listener wrote, and the calendar opens
        // on the initial date or on today.
        initDate = initDate == null ? DateUtils2.today() : initDate;

        myDatepicker.setDate(initDate);
    }

    public void setInitDate(@Nullable DateTime mDateTime) {
        // Null values, or values without a full year, month and day, are ignored and leave any
        // earlier date in place. Otherwise the time part is dropped.
        if (mDateTime == null || !mDateTime.hasYearMonthDay())
            return;
        this.initDate = DateTime.forDateOnly(mDateTime.getYear(), mDateTime.getMonth(), mDateTime.getDay());
    }

    public void setPregnancyStartDate(@NonNull DateTime mDateTime) {
        this.pregnancyStartDate = DateTime.forDateOnly(mDateTime.getYear(), mDateTime.getMonth(), mDateTime.getDay());
    }

    private void setupDatePicker() {
        int startYear = pregnancyStartDate.getYear();
        // 294 days is 42 whole weeks, the top value of the week picker, so calendar mode and week
        // mode cover the same span.
        DateTime dueDate = pregnancyStartDate.plusDays(294);
        int endYear = dueDate.getYear();
        myDatepicker.setYearRange(endYear, startYear);
        // The callback runs for each message posted to this handler, which the picker is given,
        // and snaps the date back into range. Example: a date 300 days after the start becomes
        // start plus 294, and a date one day before the start becomes the start. Returning false
        // lets the Handler's own handleMessage run as well.
        myDatepicker.setCallBackHandler(new Handler(msg -> {
            DateTime checkDate = myDatepicker.getRealDate();
            if (checkDate.gt(dueDate)) {
                myDatepicker.setDate(dueDate);
            } else if (checkDate.lt(pregnancyStartDate)) {
                myDatepicker.setDate(pregnancyStartDate);
            }
            return false;
        }));
    }

    private void setupWeekDayPicker() {
        // Week runs from 0 to 42 and day from 0 to 6. The two listeners keep the pair between week
        // 0 day 1 and week 42 day 0, which is 1 to 294 days. Example: moving the week to 42 while
        // the day shows 3 resets the day to 0.
        npWeek.setMaxValue(42);
        npWeek.setMinValue(0);
        // The formatter wraps each number in fixed text for display; the picker's value stays the
        // plain number.
        npWeek.setFormatter(value -> "孕" + value + "周");
        npWeek.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (newVal == 42) {
                npDay.setValue(0);
            }
            if (newVal == 0 && npDay.getValue() == 0) {
                npDay.setValue(1);
            }

        });

        npDay.setMaxValue(6);
        npDay.setMinValue(0);
        npDay.setFormatter(value -> value + "天");
        npDay.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The same checks are repeated on the day picker, because either wheel can move into a
            // pair that is not allowed.
            if (npWeek.getValue() == 42) {
                picker.setValue(0);
            }
            if (npWeek.getValue() == 0 && newVal == 0) {
                picker.setValue(1);
            }
        });
    }

    private void updataDatePicker() {
        DateTime weekDayDate = getWeekDayDate();
        myDatepicker.setDate(weekDayDate);
    }

    private DateTime getWeekDayDate() {
        int week = npWeek.getValue();
        int day = npDay.getValue();
        // Passes the start of the start date's day, together with the week and day, to
        // CommonUtils.getTimestampOfWeek, then turns the returned Unix seconds back into a
        // date-only value.
        return DateUtils2.toDateOnlyFromSeconds(CommonUtils.getTimestampOfWeek(DateUtils2.dayStartOf(pregnancyStartDate), week, day));
    }


    private void updataPregnancyPicker() {
        DateTime realDate = myDatepicker.getRealDate();
        // A calendar date before the start has no week value, so the week and day pickers keep
        // what they showed before.
        if (pregnancyStartDate.numDaysFrom(realDate) < 0)
            return;
        //设置周数
        int week = CommonUtils.getWeeksBetween(DateUtils2.toUnixSeconds(pregnancyStartDate), DateUtils2.toUnixSeconds(realDate));
        npWeek.setValue(week);
        //设置天数
        int day = CommonUtils.getRemainingDaysBetween(DateUtils2.toUnixSeconds(pregnancyStartDate), DateUtils2.toUnixSeconds(realDate));
        npDay.setValue(day);

    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked() {
        dismiss();
        if (onDateSetListener != null) {
            // The checked mode is read at click time, so the result matches the visible panel. The
            // listener receives date4j's year, month from 1 to 12, and day.
            DateTime realDate = rgDateWeek.getCheckedRadioButtonId() == R.id.rb_week ? getWeekDayDate() : myDatepicker.getRealDate();
            onDateSetListener.onDateSet(PregnancyWeekAndDatePickerDialog.this, realDate.getYear(),
                    realDate.getMonth(),
                    realDate.getDay());
        }
    }

    public void setOnDateSetListener(DialogDatePickerFragment.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder was set in onCreateView, which runs before this.
        unbinder.unbind();
    }
}
