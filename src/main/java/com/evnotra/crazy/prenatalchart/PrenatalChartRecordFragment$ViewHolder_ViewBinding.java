/*
 * Connects a PrenatalChartRecordFragment.ViewHolder to its layout. The constructor looks up the
 * record text field and the image selector by ID in the source view and stores them in the holder.
 * unbind clears both references and the target.
 */
package com.evnotra.crazy.prenatalchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.ImageSelectView;

public class PrenatalChartRecordFragment$ViewHolder_ViewBinding<T extends PrenatalChartRecordFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrenatalChartRecordFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the ID is missing from the source view or
    // the view found there has another type.
    target.etRecord = Utils.findRequiredViewAsType(source, R.id.et_record, "field 'etRecord'", EditText.class);
    target.isv = Utils.findRequiredViewAsType(source, R.id.isv, "field 'isv'", ImageSelectView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRecord = null;
    target.isv = null;

    this.target = null;
  }
}
