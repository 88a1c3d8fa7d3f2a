/*
 * Binds ReportGoodNewsDialog's single image view, which is both the mIvReportGoodNews field and
 * the onClick trigger, and clears both in unbind, which may run only once.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ReportGoodNewsDialog_ViewBinding implements Unbinder {
    private ReportGoodNewsDialog target;

    private View imageView;

    @UiThread
    public ReportGoodNewsDialog_ViewBinding(final ReportGoodNewsDialog target, View source) {
        this.target = target;

        // The view is looked up once and then cast with Utils.castView, so one lookup feeds both
        // the field and the click listener; a missing id or a wrong type throws with the quoted
        // description.
        View islv_imageView = Utils.findRequiredView(source, R.id.iv_report_good_news, "field 'mIvReportGoodNews' and method 'onClick'");
        target.mIvReportGoodNews = Utils.castView(islv_imageView, R.id.iv_report_good_news, "field 'mIvReportGoodNews'", ImageView.class);
        imageView = islv_imageView;
        islv_imageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportGoodNewsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvReportGoodNews = null;

        imageView.setOnClickListener(null);
        imageView = null;
    }
}
