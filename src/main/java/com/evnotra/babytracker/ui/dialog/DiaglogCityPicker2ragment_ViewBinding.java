/*
 * Butter Knife view binding for DiaglogCityPicker2ragment. The constructor, run through
 * ButterKnife.bind in onCreateView, fills the fragment's five view fields from the inflated
 * layout. unbind, called from onDestroyView, nulls those fields again.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class DiaglogCityPicker2ragment_ViewBinding implements Unbinder {
  private DiaglogCityPicker2ragment target;

  @UiThread
  public DiaglogCityPicker2ragment_ViewBinding(DiaglogCityPicker2ragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.provincePicker = Utils.findRequiredViewAsType(source, R.id.provincePicker, "field 'provincePicker'", NumberPicker.class);
    target.cityPicker = Utils.findRequiredViewAsType(source, R.id.cityPicker, "field 'cityPicker'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaglogCityPicker2ragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.provincePicker = null;
    target.cityPicker = null;
  }
}
