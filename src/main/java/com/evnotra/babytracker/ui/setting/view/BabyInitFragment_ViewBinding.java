/*
 * Binds BabyInitFragment's name field and birth text to their views, and routes clicks on the
 * birth text and the go button to onViewClicked. Each click goes through a debouncing listener, so
 * rapid repeat taps do not run twice. unbind nulls the fragment fields and removes both listeners.
 * The views are kept as fields because the listeners must be cleared again there. unbind can run
 * only once per instance.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyInitFragment_ViewBinding implements Unbinder {

    private BabyInitFragment target;

    private View tvBabyBirthView;
    private View goButton;

    @UiThread
    public BabyInitFragment_ViewBinding(final BabyInitFragment target, View source) {
        this.target = target;

        target.etBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etBabyName'", EditText.class);

        // The birth view is both a field and a click target, so the error text for a missing id
        // names both.
        View
                tvBabyBirth = Utils.findRequiredView(source, R.id.tv_baby_birth, "field 'tvBabyBirth' and method 'onViewClicked'");
        target.tvBabyBirth = Utils.castView(tvBabyBirth, R.id.tv_baby_birth,
                                  "field 'tvBabyBirth'",
                                  TextView.class);
        tvBabyBirthView = tvBabyBirth;
        // DebouncingOnClickListener passes a click to doClick only when it is not a rapid repeat
        // of another click.
        tvBabyBirth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View gButton;
        // btn_go has no field in the fragment; it is kept here only so its listener can be removed
        // in unbind.
        goButton = gButton = Utils.findRequiredView(source, R.id.btn_go, "method 'onViewClicked'");
        gButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyInitFragment target = this.target;
        // The first unbind clears target, so calling it again throws instead of touching views
        // that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etBabyName = null;
        target.tvBabyBirth = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it.
        tvBabyBirthView.setOnClickListener(null);
        tvBabyBirthView = null;
        goButton.setOnClickListener(null);
        goButton = null;
    }
}
