/*
 * Connects DialogMorningSicknessBottom to its inflated layout. The constructor fills the
 * radio-group field and sends clicks on the cancel and save views to the dialog's onClick, and
 * unbind clears both the field and the listeners.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DialogMorningSicknessBottom_ViewBinding implements Unbinder {
    private DialogMorningSicknessBottom target;

    private View cancelView;
    private View saveView;

    @UiThread
    public DialogMorningSicknessBottom_ViewBinding(final DialogMorningSicknessBottom target, View source) {
        this.target = target;

        target.rgMorningSickness = Utils.findRequiredViewAsType(source, R.id.rg_morning_sickness, "field 'rgMorningSickness'", RadioGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        // The debouncing wrapper ignores a click that arrives before it re-enables itself, so a
        // fast double tap does not save twice.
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
        DialogMorningSicknessBottom target = this.target;
        // Unbinding twice throws, so the owning dialog must call unbind exactly once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgMorningSickness = null;

        // Dropping the listeners stops the views from keeping the dialog reachable after
        // onDestroyView.
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
