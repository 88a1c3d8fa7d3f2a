/*
 * Butterknife binding for UploadHeadIconActivity: it looks up the name field and avatar view by id
 * and routes clicks on the avatar and the next-step button to the activity's onClick through
 * debouncing listeners. The clicked views are kept so that unbind can detach their listeners.
 * unbind clears everything and may run only once.
 */
package com.evnotra.babytracker.ui.initialdata.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class UploadHeadIconActivity_ViewBinding implements Unbinder {
  private UploadHeadIconActivity target;

  private View viewCivHeadIcon;

  private View viewBtnNextStep;

  @UiThread
  public UploadHeadIconActivity_ViewBinding(final UploadHeadIconActivity target, View source) {
    this.target = target;

    View view;
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    // The avatar view is both a bound field and a click source, so it is looked up once, cast, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.civ_head_icon, "field 'mCivHeadIcon' and method 'onClick'");
    target.mCivHeadIcon = Utils.castView(view, R.id.civ_head_icon, "field 'mCivHeadIcon'", CircleImageView.class);
    viewCivHeadIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next-step button has no field in the activity and is held only here, so its listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onClick'");
    viewBtnNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadHeadIconActivity target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind throws instead of
    // failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mCivHeadIcon = null;

    viewCivHeadIcon.setOnClickListener(null);
    viewCivHeadIcon = null;
    viewBtnNextStep.setOnClickListener(null);
    viewBtnNextStep = null;
  }
}
