/*
 * Binds PunchClockSuccessDialogFragment to its layout: four views are looked up by id and assigned
 * to the fragment's fields, and both action views get debounced listeners that call the same
 * onClick, which tells them apart by view id. unbind reverses every step and may run only once.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CustomTextView;

public class PunchClockSuccessDialogFragment_ViewBinding implements Unbinder {
    private PunchClockSuccessDialogFragment target;

    private View completeButton;
    private View publishButton;

    @UiThread
    public PunchClockSuccessDialogFragment_ViewBinding(final PunchClockSuccessDialogFragment target, View source) {
        this.target = target;

        target.mTvClockString = Utils.findRequiredViewAsType(source, R.id.tv_clock_string, "field 'mTvClockString'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mTvTop = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'mTvTop'", CustomTextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);

        // The view passed to doClick is the clicked view itself, so the fragment's switch on getId
        // sees btn_complete here and rl_publish below.
        View islv_completeButton = Utils.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
        completeButton = islv_completeButton;
        islv_completeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View islv_publishButton = Utils.findRequiredView(source, R.id.rl_publish, "method 'onClick'");
        publishButton = islv_publishButton;
        islv_publishButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PunchClockSuccessDialogFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are nulled, so code running after the view is destroyed finds
        // null rather than stale views.
        target.mTvClockString = null;
        target.mRlContent = null;
        target.mTvTop = null;
        target.mIvRight = null;

        // Removing the listeners stops later clicks on these views from reaching the fragment
        // after its fields are nulled.
        completeButton.setOnClickListener(null);
        completeButton = null;
        publishButton.setOnClickListener(null);
        publishButton = null;
    }
}
