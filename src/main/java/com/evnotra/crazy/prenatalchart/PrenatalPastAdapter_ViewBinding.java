/*
 * Binds the seven row views of PrenatalPastAdapter's item layout into fields of the adapter
 * instance itself. Because the target is the adapter, each new binding overwrites those fields
 * with the latest row's views, and unbind clears only those references. findRequiredViewAsType
 * fails if an ID is missing from the source view or the view found there has another type.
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

public class PrenatalPastAdapter_ViewBinding<T extends PrenatalPastAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public PrenatalPastAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvPregnancyWeek = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_week, "field 'tvPregnancyWeek'", TextView.class);
    target.ivHasPic = Utils.findRequiredViewAsType(source, R.id.iv_has_pic, "field 'ivHasPic'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbind works only once: after it nulls target, a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrder = null;
    target.tvStatus = null;
    target.tvPregnancyWeek = null;
    target.ivHasPic = null;
    target.tvPoint = null;
    target.tvDate = null;
    target.tvRecord = null;

    this.target = null;
  }
}
