/*
 * Binds UploadHeadIconActivity's views for Butter Knife: the constructor finds the name field and
 * the avatar image in the source view and sends taps on the avatar and on the next-step button to
 * the activity's onClick. unbind clears both fields and both listeners, and throws if it is called
 * a second time.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.view;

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

  private View headIconView;

  private View nextStepView;

  @UiThread
  public UploadHeadIconActivity_ViewBinding(final UploadHeadIconActivity target, View source) {
    this.target = target;

    View view;
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    // The avatar view is looked up once and serves both as the mCivHeadIcon field, through
    // castView, and as a click target.
    view = Utils.findRequiredView(source, R.id.civ_head_icon, "field 'mCivHeadIcon' and method 'onClick'");
    target.mCivHeadIcon = Utils.castView(view, R.id.civ_head_icon, "field 'mCivHeadIcon'", CircleImageView.class);
    headIconView = view;
    // Each tap passes through a debouncing listener, so rapid repeats reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The next-step button is bound only for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onClick'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadHeadIconActivity target = this.target;
    // target is set to null right after this check, so a repeat call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mCivHeadIcon = null;

    // Removing both listeners drops their references to the activity.
    headIconView.setOnClickListener(null);
    headIconView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
