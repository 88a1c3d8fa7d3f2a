/*
 * Binds the single fl_content FrameLayout into ScanQrCodeActivity and clears it again on unbind.
 * The other controls are found and wired by the activity itself after it inflates the scanner
 * overlay. A second unbind call throws IllegalStateException.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ScanQrCodeActivity_ViewBinding implements Unbinder {
  private ScanQrCodeActivity target;

  @UiThread
  public ScanQrCodeActivity_ViewBinding(ScanQrCodeActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
