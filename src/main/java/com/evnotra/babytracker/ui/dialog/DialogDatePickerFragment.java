/*
 * Dialog with a date picker whose start date, year range, title and optional min/max dates are set
 * through plain setters before it is shown. onActivityCreated applies that state to the picker and
 * installs a change listener that snaps out-of-range dates back to the nearest bound. Confirm
 * reads the picker's date, dismisses, and reports year, month and day together with the dialog
 * itself. The bound views must exist by onActivityCreated, since they are used there without null
 * checks.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.DatePicker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

public class DialogDatePickerFragment extends StyledDialogFragment {
    @BindView(R.id.my_datepicker)
    DatePicker mMyDatepicker;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Zero means "no year range", because the range is applied only when both values are positive.
     */
    private int maxYear = 0;
    private int minYear = 0;
    private DateTime initDate;
    private DateTime mMaxDate, mMinDate;
    private String mTitle;
    private OnDateSetListener dateSetListener;

    public void setMaxDate(DateTime mMaxDate) {
        this.mMaxDate = mMaxDate;
    }

    public void setMinDate(DateTime mMinDate) {
        this.mMinDate = mMinDate;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Layout resource that holds the ids my_datepicker, tv_title, tv_cancel and tv_confirm.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.babytracker_dialog_date;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (initDate != null) {
            mMyDatepicker.setDate(initDate);
        }
        if (maxYear > 0 && minYear > 0) {
            mMyDatepicker.setYearRange(maxYear, minYear);
        }
        // mTitle is passed as is, so an unset title shows an empty TextView.
        mTvTitle.setText(mTitle);
        mMyDatepicker.setOnValueChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
                if (mMinDate != null && mMaxDate != null) {
                    int curUnixSeconds = DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year
                            + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd"));
                    int minUnixSecond = DateUtils2.toUnixSeconds(mMinDate);
                    int maxUnixSecond = DateUtils2.toUnixSeconds(mMaxDate);

                    // Inverted bounds disable clamping entirely.
                    if (minUnixSecond > maxUnixSecond) {
                        return; // 边界错误
                    }
                    // Snapping works by setting the picker back to the exceeded bound; the bound
                    // DateTime is passed as is.
                    if (curUnixSeconds < minUnixSecond) {
                        mMyDatepicker.setDate(mMinDate);
                    }
                    if (curUnixSeconds > maxUnixSecond) {
                        mMyDatepicker.setDate(mMaxDate);
                    }
                }
                if (mMinDate == null && mMaxDate != null) {
                    if (DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth,
                            "yyyy-MM-dd")) > DateUtils2.toUnixSeconds(mMaxDate)) {
                        mMyDatepicker.setDate(mMaxDate);
                    }
                }
                if (mMinDate != null && mMaxDate == null) {
                    if (DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth,
                            "yyyy-MM-dd")) < DateUtils2.toUnixSeconds(mMinDate)) {
                        mMyDatepicker.setDate(mMinDate);
                    }
                }
            }
        });
    }

    public void setInitDate(DateTime date) {
        this.initDate = date;
    }

    /**
     * Accepts the two years in either order: setYearRange(2010, 2020) stores maxYear 2020 and
     * minYear 2010, and equal values store the same year in both.
     */
    public void setYearRange(int maxYear, int minYear) {
        this.maxYear = maxYear > minYear ? maxYear : minYear;
        this.minYear = maxYear >= minYear ? minYear : maxYear;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The date is read before dismiss, while the picker view is still attached.
                DateTime realDate = mMyDatepicker.getRealDate();
                dismiss();
                if (dateSetListener != null) {
                    // date4j months are 1-based, so the listener receives 1 to 12.
                    dateSetListener.onDateSet(DialogDatePickerFragment.this, realDate.getYear(), realDate.getMonth(), realDate.getDay());
                }
                break;
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DialogFragment dialogFragment, int year, int month, int day);
    }

    /**
     * Chainable, unlike the other setters, which return void.
     */
    public DialogDatePickerFragment setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
        return this;
    }

}
