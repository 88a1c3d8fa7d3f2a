/*
 * Connects PrenatalChartAdapter to a row layout in the ButterKnife style. The constructor looks up
 * eight views in the source by id and stores them in the adapter's fields, failing if any view is
 * missing or of the wrong type. No click listeners are set. unbind clears the fields and can run
 * only once. Because the adapter binds again for every row, each binding overwrites the fields set
 * by the last one.
 */
package com.evnotra.crazy.prenatalchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class PrenatalChartAdapter_ViewBinding<T extends PrenatalChartAdapter> implements Unbinder {
    protected T target;

    @UiThread
    public PrenatalChartAdapter_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the description names the field in that message.
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.tvPregnancyWeek = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_week, "field 'tvPregnancyWeek'", TextView.class);
        target.ivHasPic = Utils.findRequiredViewAsType(source, R.id.iv_has_pic, "field 'ivHasPic'", ImageView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the bindings were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOrder = null;
        target.tvStatus = null;
        target.tvNext = null;
        target.tvPregnancyWeek = null;
        target.ivHasPic = null;
        target.tvPoint = null;
        target.tvDate = null;
        target.tvRecord = null;

        // Clearing the target here is what makes any later unbind call fail the guard above.
        this.target = null;
    }
}
