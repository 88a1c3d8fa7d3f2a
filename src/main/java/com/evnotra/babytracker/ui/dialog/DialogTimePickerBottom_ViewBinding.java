/*
 * Connects DialogTimePickerBottom to its inflated layout. The constructor fills the time-picker
 * field and sends clicks on the clear and save views to the dialog's onClick, and unbind clears
 * the field and both listeners.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.TimePickerBottom;

public class DialogTimePickerBottom_ViewBinding implements Unbinder {
    private DialogTimePickerBottom target;

    private View clearView;
    private View saveView;

    @UiThread
    public DialogTimePickerBottom_ViewBinding(final DialogTimePickerBottom target, View source) {
        this.target = target;

        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePickerBottom.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        clearView = view;
        // The debouncing listener ignores a click that comes before it re-enables itself, so a
        // quick double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTimePickerBottom target = this.target;
        // Unbinding twice throws, so the dialog must call unbind once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timePicker = null;

        // Dropping the listeners stops the clear and save views from holding the dialog after
        // onDestroyView.
        clearView.setOnClickListener(null);
        clearView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
