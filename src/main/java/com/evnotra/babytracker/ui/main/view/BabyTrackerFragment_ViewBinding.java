/*
 * Binds BabyTrackerFragment's list and two buttons from the inflated layout into its fields and
 * routes clicks on the buttons to its two handler methods. The constructor does all lookups and
 * listener wiring. unbind reverses them and works only once.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class BabyTrackerFragment_ViewBinding implements Unbinder {
    private BabyTrackerFragment target;

    /**
     * Kept so unbind can remove the click listeners it set.
     */
    private View recordView;
    private View baoXiView;

    @UiThread
    public BabyTrackerFragment_ViewBinding(final BabyTrackerFragment target, View source) {
        this.target = target;

        // A missing or wrongly typed view throws, with the quoted field description in the error
        // message.
        target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.ib_record, "field 'ibRecord' and method 'onViewClicked'");
        target.ibRecord = Utils.castView(view, R.id.ib_record, "field 'ibRecord'", ImageButton.class);
        recordView = view;
        // ButterKnife's debouncing listener ignores a second click posted while the first is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.ib_baoxi, "field 'ibBaoXi' and method 'onBaoXiClicked'");
        target.ibBaoXi = Utils.castView(view1, R.id.ib_baoxi, "field 'ibBaoXi'", ImageButton.class);
        baoXiView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBaoXiClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        BabyTrackerFragment target = this.target;
        // target is cleared first, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lrv1 = null;
        target.ibRecord = null;
        target.ibBaoXi = null;

        recordView.setOnClickListener(null);
        recordView = null;
        baoXiView.setOnClickListener(null);
        baoXiView = null;
    }
}
