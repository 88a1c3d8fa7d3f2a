/*
 * Connects DialogNumPickerBottom to its inflated layout. The constructor fills the title, button,
 * point and two picker fields and sends clicks on the cancel and save views to the dialog's
 * onClick. unbind nulls every field and removes both click listeners.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class DialogNumPickerBottom_ViewBinding implements Unbinder {
    private DialogNumPickerBottom target;

    private View cancelView;
    private View saveView;

    @UiThread
    public DialogNumPickerBottom_ViewBinding(final DialogNumPickerBottom target, View source) {
        this.target = target;

        View view;
        // tv_cancel is both a field and a click target. It is looked up once, cast for the field,
        // and kept in cancelView so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        // castView throws if the view is not a TextView, so a layout that changes the type fails
        // at bind time.
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself, which
        // keeps a double tap from calling onSave twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_save is handled the same way as tv_cancel: one lookup serves both the field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pickerInt = Utils.findRequiredViewAsType(source, R.id.np_int, "field 'pickerInt'", NumberPicker.class);
        // The point view is used only for its visibility, so it stays a plain View with no cast.
        target.vPoint = Utils.findRequiredView(source, R.id.v_point, "field 'vPoint'");
        target.pickerDecimal = Utils.findRequiredViewAsType(source, R.id.np_decimal, "field 'pickerDecimal'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogNumPickerBottom target = this.target;
        // A second unbind throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.pickerInt = null;
        target.vPoint = null;
        target.pickerDecimal = null;

        // Removing the listeners stops the views from keeping the dialog alive after its view is
        // destroyed.
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
