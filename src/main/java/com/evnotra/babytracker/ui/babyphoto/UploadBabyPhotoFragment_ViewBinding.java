/*
 * Connects the fragment's annotated fields and click handlers to views inside a given root view,
 * and later releases them. The constructor looks up each required view by id and assigns it to the
 * target's field. For the five clickable views it keeps a reference and installs a debouncing
 * listener that forwards to the matching fragment method. unbind must be called only once: it
 * clears the target, nulls every field and removes every listener, and a second call throws.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class UploadBabyPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the guard against a second unbind.
   */
  private UploadBabyPhotoFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View backView;
  private View delView;
  private View rightView;
  private View dateView;

  @UiThread
  public UploadBabyPhotoFragment_ViewBinding(final UploadBabyPhotoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the description
    // string is used in that error message.
    target.tvPreWeek = Utils.findRequiredViewAsType(source, R.id.tv_pre_week, "field 'tvPreWeek'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The view is looked up once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'doDel'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    delView = view;
    // The debouncing listener suppresses rapid repeat clicks, so doDel is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDel();
      }
    });
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.ivEditImgPreview = Utils.findRequiredViewAsType(source, R.id.iv_edit_img_preview, "field 'ivEditImgPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'doBack'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'doPublish'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPublish();
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tvContentNum'", TextView.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    // No field is bound here, only the click handler.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'showDatePicerDialog'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicerDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'doClearEdit'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClearEdit();
      }
    });
  }

  /**
   * Holds the clear button for unbind, in the same way as the other click views.
   */
  private View clearView;

  @Override
  @CallSuper
  public void unbind() {
    UploadBabyPhotoFragment target = this.target;
    // Binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreWeek = null;
    target.tvDate = null;
    target.btnDel = null;
    target.rlEdit = null;
    target.ivEditImgPreview = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.etContent = null;
    target.tvContentNum = null;
    target.rvPics = null;

    // Removing the listeners stops the views from holding references to this binding and to the
    // fragment.
    delView.setOnClickListener(null);
    delView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
