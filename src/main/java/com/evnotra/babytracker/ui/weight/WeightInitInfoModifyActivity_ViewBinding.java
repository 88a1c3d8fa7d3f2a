/*
 * Connects a WeightInitInfoModifyActivity to its inflated layout. The constructor looks up each
 * required view under the given source, stores the four text views into the activity's fields, and
 * attaches debounced click listeners that call the activity's handlers. Views that carry a
 * listener are also kept in this object's own fields, because unbind needs them to detach those
 * listeners after the activity's fields have been cleared. The constructor must run once on the UI
 * thread before any handler can fire, and unbind may run only once afterwards.
 */
package com.evnotra.babytracker.ui.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class WeightInitInfoModifyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private WeightInitInfoModifyActivity target;

    /**
     * These references are held only so unbind can remove the listeners. tv_back and btn_save have
     * no activity field, so these are their only references here.
     */
    private View viewTvHeight;
    private View viewTvWeight;
    private View viewTvNumOfBaby;
    private View viewTvBack;
    private View viewBtnSave;

    @UiThread
    public WeightInitInfoModifyActivity_ViewBinding(WeightInitInfoModifyActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'showHeightInputDialog'");
        target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", TextView.class);
        viewTvHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showHeightInputDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'showWeightInputDialog'");
        target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        viewTvWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWeightInputDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_of_baby, "field 'tvNumOfBaby' and method 'onTvNumOfBabyClicked'");
        target.tvNumOfBaby = Utils.castView(view, R.id.tv_num_of_baby, "field 'tvNumOfBaby'", TextView.class);
        viewTvNumOfBaby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvNumOfBabyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onTvBackClicked'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveInitWeightInfo'");
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveInitWeightInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightInitInfoModifyActivity target = this.target;
        // A second unbind call fails here instead of reaching the already-null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvHeight = null;
        target.tvWeight = null;
        target.tvNumOfBaby = null;

        // Removing each listener drops the anonymous listener that captured the target activity.
        viewTvHeight.setOnClickListener(null);
        viewTvHeight = null;
        viewTvWeight.setOnClickListener(null);
        viewTvWeight = null;
        viewTvNumOfBaby.setOnClickListener(null);
        viewTvNumOfBaby = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
    }
}
