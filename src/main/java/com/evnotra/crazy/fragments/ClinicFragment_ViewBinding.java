/*
 * Binds a ClinicFragment's views from an inflated layout and later undoes that binding. The
 * constructor looks up six views by id and stores them in the target's fields. It also attaches
 * debounced click listeners that call onClickMine, onClickError and onClickAsk. The three
 * clickable views are kept in this object so that unbind can detach their listeners, null the
 * target's fields and drop the target.
 */
package com.evnotra.crazy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

/**
 * Holds the target only between construction and unbind; after unbind the field is null, so a
 * second call throws.
 */
public class ClinicFragment_ViewBinding<T extends ClinicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener; llErrorView and ibAskView serve the
   * same purpose.
   */
  private View btnMineView;

  private View llErrorView;

  private View ibAskView;

  @UiThread
  public ClinicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The view is fetched once as a plain View, then cast for the field and reused for the
    // listener, so the listener sits on the same object the field points to.
    view = Utils.findRequiredView(source, R.id.btn_mine, "field 'btnMine' and method 'onClickMine'");
    target.btnMine = Utils.castView(view, R.id.btn_mine, "field 'btnMine'", Button.class);
    btnMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMine();
      }
    });
    target.lvClinic = Utils.findRequiredViewAsType(source, R.id.lv_clinic, "field 'lvClinic'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_error, "field 'llError' and method 'onClickError'");
    target.llError = Utils.castView(view, R.id.ll_error, "field 'llError'", LinearLayout.class);
    llErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickError();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_ask, "field 'ibAsk' and method 'onClickAsk'");
    target.ibAsk = Utils.castView(view, R.id.ib_ask, "field 'ibAsk'", ImageButton.class);
    ibAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAsk();
      }
    });
    target.llAsk = Utils.findRequiredViewAsType(source, R.id.ll_ask, "field 'llAsk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this check, a second call would reach btnMineView after it was set to null and fail
    // with a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.btnMine = null;
    target.lvClinic = null;
    target.llError = null;
    target.ibAsk = null;
    target.llAsk = null;

    btnMineView.setOnClickListener(null);
    btnMineView = null;
    llErrorView.setOnClickListener(null);
    llErrorView = null;
    ibAskView.setOnClickListener(null);
    ibAskView = null;

    this.target = null;
  }
}
