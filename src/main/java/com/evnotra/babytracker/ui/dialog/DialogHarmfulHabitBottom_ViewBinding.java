/*
 * Connects DialogHarmfulHabitBottom to its inflated layout. The constructor fills the two
 * check-box fields and routes clicks on the cancel and save views to the dialog's onClick, and
 * unbind undoes all of it.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DialogHarmfulHabitBottom_ViewBinding implements Unbinder {
    private DialogHarmfulHabitBottom target;

    private View cancelView;
    private View saveView;

    @UiThread
    public DialogHarmfulHabitBottom_ViewBinding(final DialogHarmfulHabitBottom target, View source) {
        this.target = target;

        target.cbSmoke = Utils.findRequiredViewAsType(source, R.id.cb_smoke, "field 'cbSmoke'", CheckBox.class);
        target.cbDrink = Utils.findRequiredViewAsType(source, R.id.cb_drink, "field 'cbDrink'", CheckBox.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        // The debouncing listener ignores a further click that arrives before it re-enables
        // itself, so a quick double tap does not reach onClick twice.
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
        DialogHarmfulHabitBottom target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSmoke = null;
        target.cbDrink = null;

        // Clearing the click listeners stops the views from holding the dialog once its view is
        // destroyed.
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
