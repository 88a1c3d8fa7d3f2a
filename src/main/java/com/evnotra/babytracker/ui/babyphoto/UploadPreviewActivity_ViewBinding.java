/*
 * Binds the activity's single grid field to the lrv_1 view in the root view and clears it again on
 * unbind; a second unbind throws.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class UploadPreviewActivity_ViewBinding implements Unbinder {
  private UploadPreviewActivity target;

  @UiThread
  public UploadPreviewActivity_ViewBinding(UploadPreviewActivity target, View source) {
    this.target = target;

    // Throws if lrv_1 is missing from the layout or is not a RecyclerView.
    target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPreviewActivity target = this.target;
    // Binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv1 = null;
  }
}
