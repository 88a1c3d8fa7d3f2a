/*
 * Binds the bump-photo fragment's views and taps after the base publish binding has bound its own.
 * The constructor fills four required view fields on the fragment. It then hooks five clickable
 * views to one debounced listener per view, which routes each tap by view id to a fragment method.
 * unbind undoes this in reverse: it clears this level's fields and listeners, then calls
 * super.unbind. It may run only once per binding.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment_ViewBinding;

/**
 * Binds the bump-photo views and taps on top of the base publish binding.
 */
public class UploadPregnancyPicFragment_ViewBinding extends BasePublishFragment_ViewBinding {
  /**
   * The bound fragment; it is set to null by unbind, which is how a second unbind is detected.
   */
  private UploadPregnancyPicFragment target;

  /**
   * Kept so unbind can detach the same views' listeners.
   */
  private View[] clickViews;

  @UiThread
  public UploadPregnancyPicFragment_ViewBinding(final UploadPregnancyPicFragment target, View source) {
    // The base binding runs first, so the fields it owns are ready before this level binds its
    // own.
    super(target, source);

    this.target = target;

    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", Button.class);
    target.ivEditImgPreview = Utils.findRequiredViewAsType(source, R.id.iv_edit_img_preview, "field 'ivEditImgPreview'", ImageView.class);
    target.tvPreWeek = Utils.findRequiredViewAsType(source, R.id.tv_pre_week, "field 'tvPreWeek'", TextView.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    // Each lookup's description string names the handler the view is wanted for.
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.tv_back, "method 'doBack'"),
        Utils.findRequiredView(source, R.id.btn_del, "method 'doDel'"),
        Utils.findRequiredView(source, R.id.rl_edit_week, "method 'showWeekPicerDialog'"),
        Utils.findRequiredView(source, R.id.tv_right, "method 'doPublish'"),
        Utils.findRequiredView(source, R.id.btn_clear_edit, "method 'doClearEdit'")};
    for (View view : clickViews) {
      // A debouncing listener, so rapid repeat taps do not run a handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          switch (p0.getId()) {
            case R.id.tv_back: target.doBack(); break;
            case R.id.btn_del: target.doDel(); break;
            case R.id.rl_edit_week: target.showWeekPicerDialog(); break;
            case R.id.tv_right: target.doPublish(); break;
            // The default case catches btn_clear_edit and any other id. A new clickable view
            // therefore needs its own case, or its taps will clear the edit.
            default: target.doClearEdit(); break;
          }
        }
      });
    }
  }

  @Override
  public void unbind() {
    UploadPregnancyPicFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDel = null;
    target.ivEditImgPreview = null;
    target.tvPreWeek = null;
    target.rlEdit = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // Called last, after this subclass has released its own fields.
    super.unbind();
  }
}
