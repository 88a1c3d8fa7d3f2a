/*
 * Shows a dialog with an hour-and-minute TimePicker. setInitTime stores a starting time that
 * initUI applies when the view is created, so it must be called first. Confirm reads the hour of
 * day and minute and passes them to onTimeSetListener when one is set. Both confirm and cancel
 * dismiss the dialog.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.picker.TimePicker;

public class DialogTimePickerFragment extends StyledDialogFragment {

    private TextView         tvConform;
    private TextView         tvCancel;
    private onTimeSetListener timeSetListener;
    private TimePicker        timePicker;
    private int               initHour;
    private int               initMin;
    /**
     * Stays false until setInitTime runs, so the picker keeps its own default time otherwise.
     */
    private boolean           hasInitValueSeted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time, parent, false);

        initUI(view);
        return view;
    }

    private void initUI(View view) {
        tvConform = (TextView) view.findViewById(R.id.tv_config);
        timePicker = (TimePicker) view.findViewById(R.id.my_timepicker);
        if (hasInitValueSeted) {
            timePicker.setInitTime(initHour, initMin);
        }
        tvConform.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != timeSetListener) {
                    int hour = timePicker.getHourOfDay();
                    int min = timePicker.getMinute();
                    timeSetListener.onTimeSet(hour, min);
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnTimeSetListener(onTimeSetListener l) {
        this.timeSetListener = l;
    }

    public void setInitTime(int hour, int min) {
        this.initHour = hour;
        this.initMin = min;
        hasInitValueSeted = true;
    }

    public interface onTimeSetListener {
        void onTimeSet(int hour, int min);
    }
}
