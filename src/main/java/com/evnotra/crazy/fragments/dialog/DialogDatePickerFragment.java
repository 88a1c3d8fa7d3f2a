/*
 * Shows a titled date picker and reports the chosen date through onDateSetListener. The setters
 * store the initial date, the year range and the day-picker visibility in fields. initUI applies
 * them once when the view is created, so they must be called before the dialog is shown. The title
 * is saved to the instance state so it survives recreation through the no-argument constructor.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.views.picker.DatePicker;

import hirondelle.date4j.DateTime;

import java.util.Calendar;

public class DialogDatePickerFragment extends StyledDialogFragment {

    private TextView tvTitle;
    private String title;
    private TextView tvConform;
    private TextView tvCancel;
    private Calendar initCal;
    private DatePicker datePicker;
    private onDateSetListener dateSetListener;

    private int dayPickerVisibility = View.VISIBLE;
    private int maxYear = 0;
    private int minYear = 0;

    private static final String STATE_TITLE = "title";

    public DialogDatePickerFragment() {
    }

    public DialogDatePickerFragment(String title) {
        this.title = title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_TITLE, title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment comes back through the empty constructor with a null title, so the
        // title is restored here from the saved state.
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString(STATE_TITLE);
        }
        View rootView = inflater.inflate(R.layout.dialog_date, container, false);

        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        datePicker = (DatePicker) rootView.findViewById(R.id.my_datepicker);
        datePicker.setDayPickerVisibility(dayPickerVisibility);
        if (initCal != null) {
            datePicker.setCalendar(initCal);
        }

        // Both fields default to 0, which means no range was set; in that case the picker keeps
        // its own range.
        if (maxYear > 0 && minYear > 0) {
            datePicker.setYearRange(maxYear, minYear);
        }

        tvConform = (TextView) rootView.findViewById(R.id.tv_config);
        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSetListener != null) {
                    // The listener receives getMonth() plus one, so a picker month of 0 arrives as
                    // 1. Confirm always dismisses the dialog, whether or not a listener is set.
                    dateSetListener.onDateSet(DialogDatePickerFragment.this, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDay());

                }
                dismiss();
            }
        });
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setInitDate(Calendar initCal) {
        this.initCal = initCal;
    }

    public void setInitDate(DateTime dateTime) {
        this.initCal = DateUtil.toCalendar(dateTime);
    }

    /**
     * Accepts the two bounds in either order and stores the larger one as maxYear:
     * setYearRange(1990, 2020) stores maxYear 2020 and minYear 1990.
     */
    public void setYearRange(int maxYear, int minYear) {
        this.maxYear = maxYear > minYear ? maxYear : minYear;
        this.minYear = maxYear >= minYear ? minYear : maxYear;

    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public DialogDatePickerFragment setOnDateSetListener(onDateSetListener l) {
        this.dateSetListener = l;
        return this;
    }

    /**
     * Takes a View visibility constant, which is applied to the day column when the view is built.
     */
    public void setDayPickerVisibility(int visibility) {
        this.dayPickerVisibility = visibility;
    }

    public interface onDateSetListener {
        public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
