/*
 * Looks up the introduction editor's text box and counter by id and assigns them to the fragment's
 * fields; unbind clears them again. Neither view gets a listener here, because the fragment adds
 * its own text watcher.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class EditIntroductionFragment_ViewBinding implements Unbinder {
  private EditIntroductionFragment target;

  @UiThread
  public EditIntroductionFragment_ViewBinding(EditIntroductionFragment target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tvContentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntroductionFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvContentNum = null;
  }
}
