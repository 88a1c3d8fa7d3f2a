/*
 * Binds CommunityPostReportActivity's list and title fields to views in its layout and routes taps
 * on the back and submit views to the activity's onClick. The constructor does every lookup and
 * listener wiring; unbind undoes them and may run only once.
 */
package com.evnotra.babytracker.ui.dailytips.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class CommunityPostReportActivity_ViewBinding implements Unbinder {

    private CommunityPostReportActivity target;

    private View viewBack;
    private View viewRight;

    @UiThread
    public CommunityPostReportActivity_ViewBinding(CommunityPostReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing or the
        // view has another type, so a layout change shows up at bind time.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewBack = view;
        // Debounced so a quick burst of taps reaches onClick once instead of submitting
        // repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        viewRight = view;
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
        CommunityPostReportActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mListView = null;
        target.mTvTitle = null;

        // Listeners are detached too so the views no longer point back at the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
