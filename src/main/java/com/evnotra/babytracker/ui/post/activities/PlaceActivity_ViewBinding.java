/*
 * Wires the place picker's views into the activity. The header views (back image, title,
 * right-hand text and title bar) are bound as fields only. The four level views are bound both as
 * fields and as click sources that forward to onViewClicked through debouncing listeners. unbind
 * nulls every field, then detaches the four listeners through the view references held here and
 * drops them.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PlaceActivity_ViewBinding implements Unbinder {
  private PlaceActivity target;

  private View provinceView;

  private View cityView;

  private View countyView;

  private View villageView;

  @UiThread
  public PlaceActivity_ViewBinding(final PlaceActivity target, View source) {
    this.target = target;

    // No listener is set on the back image here; the activity attaches its own in initUI.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    View view;
    // Each level view is found once, cast for the field, and stored (for example in provinceView),
    // so unbind can reach it after the activity's field has been nulled.
    view = Utils.findRequiredView(source, R.id.tvProvince, "field 'tvProvince' and method 'onViewClicked'");
    target.tvProvince = Utils.castView(view, R.id.tvProvince, "field 'tvProvince'", TextView.class);
    provinceView = view;
    // The clicked view is forwarded so the activity's switch on its id chooses which level's
    // dialog to open. The debouncing listener suppresses closely repeated taps, which keeps one
    // tap from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCounty, "field 'tvCounty' and method 'onViewClicked'");
    target.tvCounty = Utils.castView(view, R.id.tvCounty, "field 'tvCounty'", TextView.class);
    countyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVillage, "field 'tvVillage' and method 'onViewClicked'");
    target.tvVillage = Utils.castView(view, R.id.tvVillage, "field 'tvVillage'", TextView.class);
    villageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvCounty = null;
    target.tvVillage = null;

    // Listeners are removed after the fields are cleared. That still works because these
    // references are separate from the activity's fields.
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    countyView.setOnClickListener(null);
    countyView = null;
    villageView.setOnClickListener(null);
    villageView = null;
  }
}
