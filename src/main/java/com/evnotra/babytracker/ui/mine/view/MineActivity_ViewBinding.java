/*
 * Assigns MineActivity's setting field from a view hierarchy and clears it again on unbind.
 * Unbinding works only once: it nulls target first, so a second call finds null and throws
 * IllegalStateException.
 */
package com.evnotra.babytracker.ui.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  /**
   * Looks up the setting view in source; the lookup is done by Utils.findRequiredViewAsType.
   */
  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source holds no TextView with id setting, so the layout must
    // contain it.
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting = null;
  }
}
