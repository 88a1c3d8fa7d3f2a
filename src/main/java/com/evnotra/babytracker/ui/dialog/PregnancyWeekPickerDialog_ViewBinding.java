/*
 * Connects a PregnancyWeekPickerDialog to its inflated layout: the constructor assigns np1 and
 * hooks both buttons to the dialog's click methods, and unbind later undoes that. The two button
 * views are kept here only so unbind can detach their listeners.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class PregnancyWeekPickerDialog_ViewBinding implements Unbinder {
    private PregnancyWeekPickerDialog target;

    private View leftButton;
    private View rightButton;

    @UiThread
    public PregnancyWeekPickerDialog_ViewBinding(final PregnancyWeekPickerDialog target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is absent or the view has another type;
        // the quoted text names the field in that error.
        target.np1 = Utils.findRequiredViewAsType(source, R.id.np_1, "field 'np1'", NumberPicker.class);

        View islv_leftButton = Utils.findRequiredView(source, R.id.btn_left, "method 'onBtnLeftClicked'");
        leftButton = islv_leftButton;
        islv_leftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLeftClicked();
            }
        });

        View islv_rightButton = Utils.findRequiredView(source, R.id.btn_right, "method 'onBtnRightClicked'");
        rightButton = islv_rightButton;
        islv_rightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRightClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PregnancyWeekPickerDialog target = this.target;
        // A second unbind fails fast here, because target is cleared on the first call and every
        // field below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.np1 = null;

        leftButton.setOnClickListener(null);
        leftButton = null;
        rightButton.setOnClickListener(null);
        rightButton = null;
    }
}
