/*
 * Binds the six views the week-and-date dialog uses and sends taps on btn_confirm to its
 * onViewClicked. The constructor looks up each view by id and casts it to the field's type. The
 * quoted names are used only in Butter Knife's error for a view that is missing or of the wrong
 * type. unbind clears the target, nulls all six fields and detaches the confirm listener, and a
 * second call throws.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.DatePicker;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class PregnancyWeekAndDatePickerDialog_ViewBinding implements Unbinder {
    private PregnancyWeekAndDatePickerDialog target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View confirmView;

    @UiThread
    public PregnancyWeekAndDatePickerDialog_ViewBinding(final PregnancyWeekAndDatePickerDialog
            pregnancyWeekAndDatePickerDialog, View source) {
        this.target = pregnancyWeekAndDatePickerDialog;

        pregnancyWeekAndDatePickerDialog.myDatepicker = Utils.findRequiredViewAsType(source, R.id.my_datepicker, "field " +
                "'myDatepicker'", DatePicker.class);
        pregnancyWeekAndDatePickerDialog.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'",
                LinearLayout.class);
        pregnancyWeekAndDatePickerDialog.npWeek = Utils.findRequiredViewAsType(source, R.id.np_week, "field 'npWeek'",
                NumberPicker.class);
        pregnancyWeekAndDatePickerDialog.npDay = Utils.findRequiredViewAsType(source, R.id.np_day, "field 'npDay'",
                NumberPicker.class);
        pregnancyWeekAndDatePickerDialog.llPregnancy = Utils.findRequiredViewAsType(source, R.id.ll_pregnancy, "field " +
                "'llPregnancy'", LinearLayout.class);
        pregnancyWeekAndDatePickerDialog.rgDateWeek = Utils.findRequiredViewAsType(source, R.id.rg_date_week2, "field " +
                "'rgDateWeek'", RadioGroup.class);
        View confirm = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        this.confirmView = confirm;
        // The debouncing listener ignores clicks that follow too quickly after one it handled, so
        // a double tap calls onViewClicked, and the date listener behind it, only once. The
        // clicked view is not passed on, because onViewClicked takes no arguments.
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pregnancyWeekAndDatePickerDialog.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PregnancyWeekAndDatePickerDialog pregnancyWeekAndDatePickerDialog = this.target;
        // Thrown when unbind runs twice, because the first call cleared target.
        if (pregnancyWeekAndDatePickerDialog == null) throw new IllegalStateException("Bindings " +
                "already cleared.");
        this.target = null;

        pregnancyWeekAndDatePickerDialog.myDatepicker = null;
        pregnancyWeekAndDatePickerDialog.llDate = null;
        pregnancyWeekAndDatePickerDialog.npWeek = null;
        pregnancyWeekAndDatePickerDialog.npDay = null;
        pregnancyWeekAndDatePickerDialog.llPregnancy = null;
        pregnancyWeekAndDatePickerDialog.rgDateWeek = null;

        // Clearing the listener drops the confirm view's reference back to the dialog.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
