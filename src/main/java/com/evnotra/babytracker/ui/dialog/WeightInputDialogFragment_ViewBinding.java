/*
 * Connects the weight dialog's fields to views in its layout by id, and routes clicks on the
 * cancel, confirm and batch-record views to the dialog's handler methods. Each required lookup
 * throws if the id is missing or the view has the wrong type, and the description string names the
 * field or method in the error. The listeners are debouncing wrappers that drop rapid repeated
 * clicks. unbind may run once: it nulls the fields and detaches the listeners, and a second call
 * throws.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class WeightInputDialogFragment_ViewBinding implements Unbinder {
  private WeightInputDialogFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; the dialog's own
   * fields are already nulled by then.
   */
  private View cancelView;

  private View confirmView;

  private View batchRecordView;

  @UiThread
  public WeightInputDialogFragment_ViewBinding(final WeightInputDialogFragment target, View source) {
    this.target = target;

    target.mEtWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mEtWeight'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onTvConfirmClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvConfirmClicked();
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // The batch-record view gets a click handler but no field on the dialog, so only this binding
    // holds it.
    view = Utils.findRequiredView(source, R.id.tv_batch_record, "method 'gotoBatchRecord'");
    batchRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoBatchRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightInputDialogFragment target = this.target;
    // The target is cleared before anything else, so a repeated unbind fails here instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtWeight = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.tvUnit = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    batchRecordView.setOnClickListener(null);
    batchRecordView = null;
  }
}
