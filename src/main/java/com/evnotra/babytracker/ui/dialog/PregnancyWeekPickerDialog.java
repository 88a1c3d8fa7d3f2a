/*
 * Shows a single number picker in a dialog and reports the chosen value when the right button is
 * pressed. Callers set the range, starting value and listener through the setters before the view
 * is created, because onViewCreated reads those fields once to set up the picker; later changes
 * don't reach a picker already shown.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class PregnancyWeekPickerDialog extends StyledDialogFragment {
    @BindView(R.id.np_1)
    NumberPicker np1;
    private int minValue = 0;
    private int maxValue = 40;
    private int initValue;
    private NumberPicker.OnValueChangeListener onValueChangeListener;

    public PregnancyWeekPickerDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pregnancy_week;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        np1.setMaxValue(maxValue);
        np1.setMinValue(minValue);
        // An initValue outside [minValue, maxValue], such as the default 0 when minValue is set to
        // 1, is skipped, and the picker keeps its own starting value.
        if (initValue >= minValue && initValue <= maxValue) {
            np1.setValue(initValue);
        }
    }

    @OnClick
    public void onBtnLeftClicked() {
        dismiss();
    }

    @OnClick
    public void onBtnRightClicked() {
        dismiss();
        if (onValueChangeListener != null)
            onValueChangeListener.onValueChange(np1, 0, np1.getValue());
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setInitValue(int initValue) {
        this.initValue = initValue;
    }

    public void setOnValueChangeListener(NumberPicker.OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
