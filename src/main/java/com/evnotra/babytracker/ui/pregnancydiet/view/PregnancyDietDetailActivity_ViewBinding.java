/*
 * Binds the activity's views: the constructor looks up each required view by id in source, checks
 * its type and stores it in the activity's fields. The back and title-right views get listeners
 * that forward to the activity's onClick, and both are kept here so unbind can detach them. unbind
 * may run only once; it clears every field and both listeners.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.PullZooInListView;

public class PregnancyDietDetailActivity_ViewBinding implements Unbinder {
  private PregnancyDietDetailActivity target;

  private View btnBackView;

  private View btnTitleRightView;

  @UiThread
  public PregnancyDietDetailActivity_ViewBinding(final PregnancyDietDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from source; the
    // description names the field and method it serves.
    target.rlTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.vBottomLine = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'vBottomLine'");
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'ibBack' and method 'onClick'");
    // castView checks that the found view is of the field's type before assigning it.
    target.ibBack = Utils.castView(view, R.id.btn_back, "field 'ibBack'", AppCompatImageView.class);
    btnBackView = view;
    // The debouncing listener suppresses a rapid repeat click, then delegates to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onClick'");
    target.btnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTitleReal = Utils.findRequiredViewAsType(source, R.id.rl_title_real, "field 'rlTitleReal'", RelativeLayout.class);
    target.pzilDiet = Utils.findRequiredViewAsType(source, R.id.pzil_diet, "field 'pzilDiet'", PullZooInListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyDietDetailActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.vBottomLine = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.btnTitleRight = null;
    target.rlTitleReal = null;
    target.pzilDiet = null;

    // Removing the listeners drops their references to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
