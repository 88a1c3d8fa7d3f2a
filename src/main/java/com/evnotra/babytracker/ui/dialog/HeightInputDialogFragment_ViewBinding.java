/*
 * Binds the height dialog's edit field and sends clicks on its cancel and confirm views to the
 * dialog's single onClick, which tells them apart by view id. Both click views are kept in fields
 * because unbind has to remove their listeners. unbind also clears the edit field and the target,
 * and a second call throws.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class HeightInputDialogFragment_ViewBinding implements Unbinder {
    private HeightInputDialogFragment target;

    /**
     * Kept only so unbind can detach the listener set in the constructor.
     */
    private View cancelView;

    private View confirmView;

    @UiThread
    public HeightInputDialogFragment_ViewBinding(final HeightInputDialogFragment heightInputDialogFragment, View
            source) {
        this.target = heightInputDialogFragment;

        heightInputDialogFragment.mEtHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'mEtHeight'", EditText
                .class);


        View cancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        this.cancelView = cancel;
        // The debouncing listener ignores clicks that follow too quickly after one it handled, so
        // a double tap runs onClick once.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                heightInputDialogFragment.onClick(v);
            }
        });


        View confirm = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        this.confirmView = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                heightInputDialogFragment.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HeightInputDialogFragment heightInputDialogFragment = this.target;
        // Thrown when unbind runs twice, because the first call cleared target.
        if (heightInputDialogFragment == null) throw new IllegalStateException("Bindings already " +
                "cleared.");
        this.target = null;

        heightInputDialogFragment.mEtHeight = null;

        // Removing the listeners drops the views' references back to the dialog.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;


    }
}
