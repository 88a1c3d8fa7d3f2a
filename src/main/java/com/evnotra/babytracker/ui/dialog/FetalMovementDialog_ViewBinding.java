/*
 * Links the dialog's three view fields to views in the inflated layout and later releases them.
 * The constructor looks up each view by id and casts it to the field's type. The quoted field
 * names are used only in the error Butter Knife raises when a required view is missing or has
 * another type. unbind clears the fields so the dialog stops holding views that have been
 * destroyed.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class FetalMovementDialog_ViewBinding implements Unbinder {
    private FetalMovementDialog target;

    @UiThread
    public FetalMovementDialog_ViewBinding(FetalMovementDialog fetalMovementDialog, View
            source) {
        this.target = fetalMovementDialog;
        fetalMovementDialog.tvDayDndTimes = Utils.findRequiredViewAsType(source, R.id.tv_day_and_times, "field " +
                "'tvDayDndTimes'", TextView.class);
        fetalMovementDialog.ivTanhao = Utils.findRequiredViewAsType(source, R.id.iv_tanhao, "field 'ivTanhao'", ImageView
                .class);
        fetalMovementDialog.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FetalMovementDialog fetalMovementDialog = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (fetalMovementDialog == null) throw new IllegalStateException("Bindings already " +
                "cleared.");
        this.target = null;

        fetalMovementDialog.tvDayDndTimes = null;
        fetalMovementDialog.ivTanhao = null;
        fetalMovementDialog.tvContent = null;
    }
}
