/*
 * Connects GiveNuanDouBottomDialog's annotated fields to its layout's views, and sends clicks on
 * the earn-more link and on the custom and commit buttons to onClick. Each lookup throws, naming
 * the field or method, when a required view is missing or has the wrong type. unbind clears the
 * six fields and the three click listeners once, and throws if called again.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class GiveNuanDouBottomDialog_ViewBinding implements Unbinder {
  private GiveNuanDouBottomDialog target;
  private View viewTvGetNuanDou;
  /**
   * btn_custom and btn_commit have no fields on the target; these references exist only so unbind
   * can remove their listeners.
   */
  private View viewBtnCustom;
  private View viewBtnCommit;

  @UiThread
  public GiveNuanDouBottomDialog_ViewBinding(GiveNuanDouBottomDialog target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvNuanDouNum = Utils.findRequiredViewAsType(source, R.id.tv_nuan_dou_num, "field 'tvNuanDouNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_nuan_dou, "field 'tvGetNuanDou' and method 'onClick'");
    target.tvGetNuanDou = Utils.castView(view, R.id.tv_get_nuan_dou, "field 'tvGetNuanDou'", TextView.class);
    viewTvGetNuanDou = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on a confirm button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the field is set here; the dialog attaches its own checked-change listener to this
    // group in onCreateView.
    target.rgNuanDou = Utils.findRequiredViewAsType(source, R.id.rg_nuan_dou, "field 'rgNuanDou'", MultiLineRadioGroup.class);
    target.llCustom = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'llCustom'", LinearLayout.class);
    target.etCustom = Utils.findRequiredViewAsType(source, R.id.et_custom, "field 'etCustom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onClick'");
    viewBtnCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    viewBtnCommit = view;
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
    GiveNuanDouBottomDialog target = this.target;
    // target is nulled just after this check, so a second unbind fails here instead of clearing
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvNuanDouNum = null;
    target.tvGetNuanDou = null;
    target.rgNuanDou = null;
    target.llCustom = null;
    target.etCustom = null;

    viewTvGetNuanDou.setOnClickListener(null);
    viewTvGetNuanDou = null;
    viewBtnCustom.setOnClickListener(null);
    viewBtnCustom = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
