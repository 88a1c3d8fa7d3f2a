/*
 * Connects BabyEditBirthdayFragment to its layout. The constructor looks up the two text views and
 * the two clickable views by id, stores the text views on the fragment and routes both clicks to
 * onViewClicked; unbind reverses all of this.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyEditBirthdayFragment_ViewBinding implements Unbinder {
    private BabyEditBirthdayFragment target;

    /**
     * Kept so unbind can detach the click listeners set here.
     */
    private View babyBirthView;
    private View confirmView;

    @UiThread
    public BabyEditBirthdayFragment_ViewBinding(final BabyEditBirthdayFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or of another type, naming the field
        // in its message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_baby_birth, "method 'onViewClicked'");
        babyBirthView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyEditBirthdayFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;

        babyBirthView.setOnClickListener(null);
        babyBirthView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
