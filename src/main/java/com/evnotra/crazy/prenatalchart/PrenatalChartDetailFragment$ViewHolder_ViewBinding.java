/*
 * Binds the fifteen view fields of the detail screen's ViewHolder from a source view and clears
 * them again. The constructor looks up each required id under the source, casts it to the field's
 * type and stores it on the target. unbind() nulls every field and then the target reference
 * itself, so a binding can be cleared only once.
 */
package com.evnotra.crazy.prenatalchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class PrenatalChartDetailFragment$ViewHolder_ViewBinding<T extends PrenatalChartDetailFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrenatalChartDetailFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws at bind time, with the quoted field name in the
    // message, if the id is absent from source or the view is not of the given class. A layout
    // change therefore fails here, not later in the fragment.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.llSuggest = Utils.findRequiredViewAsType(source, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.ivServiceA = Utils.findRequiredViewAsType(source, R.id.iv_service_a, "field 'ivServiceA'", ImageView.class);
    target.ivServiceB = Utils.findRequiredViewAsType(source, R.id.iv_service_b, "field 'ivServiceB'", ImageView.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.tvPregnancyWeek = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_week, "field 'tvPregnancyWeek'", TextView.class);
    target.tvPregnancyDate = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_date, "field 'tvPregnancyDate'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran. A second call stops here with
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.llTime = null;
    target.llSuggest = null;
    target.tvSuggest = null;
    target.ivChart = null;
    target.llRecord = null;
    target.tvProject = null;
    target.tvTips = null;
    target.tvRecord = null;
    target.ivServiceA = null;
    target.ivServiceB = null;
    target.llSave = null;
    target.tvPregnancyWeek = null;
    target.tvPregnancyDate = null;
    target.llHeader = null;

    // Dropping the reference releases the holder and arms the guard above for any repeated unbind.
    this.target = null;
  }
}
