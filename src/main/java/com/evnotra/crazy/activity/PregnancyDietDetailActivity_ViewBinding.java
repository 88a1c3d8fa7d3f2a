/*
 * Wires PregnancyDietDetailActivity's bound fields to views in a layout. The constructor looks up
 * each id in source and assigns the view to the target, and unbind sets those fields back to null.
 * A missing id or a view of the wrong type makes findRequiredView or findRequiredViewAsType throw,
 * naming the field. unbind clears target, so a second call throws.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.lib.utilandview.view.PullZooInListView;

public class PregnancyDietDetailActivity_ViewBinding<T extends PregnancyDietDetailActivity> implements Unbinder {
  /**
   * Null after unbind. This is the marker the next unbind call checks.
   */
  protected T target;

  @UiThread
  public PregnancyDietDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.vBottomLine = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'vBottomLine'");
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.rlTitleReal = Utils.findRequiredViewAsType(source, R.id.rl_title_real, "field 'rlTitleReal'", RelativeLayout.class);
    target.pzilDiet = Utils.findRequiredViewAsType(source, R.id.pzil_diet, "field 'pzilDiet'", PullZooInListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitle = null;
    target.vBottomLine = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.btnTitleRight = null;
    target.rlTitleReal = null;
    target.pzilDiet = null;

    this.target = null;
  }
}
