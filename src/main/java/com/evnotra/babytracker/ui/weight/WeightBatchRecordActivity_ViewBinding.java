/*
 * Attaches WeightBatchRecordActivity's back button, list, layout and month navigator to its
 * fields, and sends debounced back clicks to onViewClicked. The back button is also held here, so
 * unbind can remove its listener after clearing the activity's fields. A second unbind throws.
 */
package com.evnotra.babytracker.ui.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.MonthNaviView;

public class WeightBatchRecordActivity_ViewBinding implements Unbinder {
  private WeightBatchRecordActivity target;

  private View viewBtnBack;

  @UiThread
  public WeightBatchRecordActivity_ViewBinding(final WeightBatchRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so it is found once, cast to ImageButton
    // for the field, and reused for the listener. A view of the wrong type fails at the cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // These lookups fail at bind time if the id is missing or the view is not of the named type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", LinearLayout.class);
    target.monthNaviView = Utils.findRequiredViewAsType(source, R.id.mnv_1, "field 'monthNaviView'", MonthNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightBatchRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the null check and throws.
    this.target = null;

    target.btnBack = null;
    target.mListView = null;
    target.frameLayout = null;
    target.monthNaviView = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
