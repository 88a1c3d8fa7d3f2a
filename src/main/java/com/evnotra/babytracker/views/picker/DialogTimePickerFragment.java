/*
 * A dialog hosting a TimePicker with confirm and cancel buttons. setInitTime stores a starting
 * time that initUI applies when the view is created, so it must be called before the dialog's view
 * exists. Confirm reports the picker's hour of day and minute to the OnTimeSetListener, if one is
 * set, and then dismisses, while cancel only dismisses.
 */
package com.evnotra.babytracker.views.picker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.dialog.StyledDialogFragment;

public class DialogTimePickerFragment extends StyledDialogFragment {
    private TextView tvConform;
    private TextView tvCancel;
    private OnTimeSetListener timeSetListener;
    private TimePicker timePicker;
    private int initHour;
    private int initMin;
    /**
     * Guards setTime so the picker keeps its own current time when no initial time was given.
     */
    private boolean hasInitValueSeted =false;


    @Override
    protected int getLayoutId() {
        return R.layout.babytracker_dialog_time;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    private void initUI(View view) {
        tvConform = (TextView) view.findViewById(R.id.tv_config);
        timePicker = (TimePicker) view.findViewById(R.id.my_timepicker);
        // Read only here, during view creation; a later setInitTime does not move the wheels.
        if(hasInitValueSeted) {
            timePicker.setTime(initHour, initMin);
        }
        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSetListener != null) {
                    // The hour is the picker's hour of day, which outside 24-hour mode depends on
                    // its am/pm state.
                    timeSetListener.onTimeSet(timePicker.getHourOfDay(), timePicker.getMinute());
                }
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


    public void setOnTimeSetListener(OnTimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }

    public void setInitTime(int preHour,int preMin) {
        initHour=preHour;
        initMin=preMin;
        hasInitValueSeted=true;
    }

    public interface OnTimeSetListener{
        void onTimeSet(int hour,int min);
    }


}
