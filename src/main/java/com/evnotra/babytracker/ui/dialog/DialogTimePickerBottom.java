/*
 * Shows a bottom sheet time picker that edits a duration given as total minutes and returns it as
 * hours and minutes. The factory stores the total in the arguments, and onCreateView splits it.
 * onViewCreated registers a change listener that mirrors the picker into the hours and minutes
 * fields, then sets the picker's starting time. The clear and save buttons both pass the current
 * fields to TimePickerListener and then dismiss.
 */
package com.evnotra.babytracker.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.picker.TimePickerBottom;

/**
 * 时间选择弹窗
 */

public class DialogTimePickerBottom extends BaseBottomDialogFragment {

    @BindView(R.id.time_picker)
    TimePickerBottom timePicker;
    private Unbinder unbinder;
    private TimePickerListener listener;
    /**
     * Kept in step with the picker by the change listener; these are the values the buttons
     * report.
     */
    private int minutes;
    private int hours;

    public static DialogTimePickerBottom showBottomListDialog(Activity activity, int minutes) {
        DialogTimePickerBottom dialog = new DialogTimePickerBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("minutes", minutes);
        dialog.setArguments(bundle);
        // Shown under the tag "DialogTimePickerBottom". The listener is registered afterwards
        // through setOnCallbackListener.
        CommonUtils.showDialogFragmentWithManager((((BaseActivity) activity).getSupportFragmentManager()), dialog, "DialogTimePickerBottom");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_picker_bottom, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int time = bundle.getInt("minutes", 0);
            // Splits the total: 135 gives hours 2 and minutes 15, and a missing key gives 0 and 0.
            hours = time / 60;
            minutes = time % 60;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before setTime, so any change the picker reports while applying the start
        // time also reaches the fields.
        timePicker.setOnValueChangeListener((hours, minutes) -> {
            this.hours = hours;
            this.minutes = minutes;
        });

        timePicker.setTime(hours, minutes);
    }

    @OnClick({R.id.tv_clear, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                // The listener is not restored after recreation, so it may be null here.
                if (listener != null) {
                    // Clear still passes the current hours and minutes; what to do with them is
                    // left to the listener.
                    listener.onClear(hours, minutes);
                }
                dismiss();
                break;
            case R.id.tv_save:
                if (listener != null) {
                    listener.onSave(hours, minutes);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setOnCallbackListener(TimePickerListener listener) {
        this.listener = listener;
    }

    public interface TimePickerListener {
        void onClear(int hours, int minutes);

        void onSave(int hours, int minutes);
    }
}
