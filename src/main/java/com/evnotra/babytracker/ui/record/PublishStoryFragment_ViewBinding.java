/*
 * Connects PublishStoryFragment's annotated fields to views in its layout and routes tv_right
 * clicks to onViewClicked. The constructor does all lookups at once, and unbind reverses them so
 * the fragment holds no views afterwards.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PublishStoryFragment_ViewBinding implements Unbinder {
  private PublishStoryFragment target;

  private View tvRightView;

  @UiThread
  public PublishStoryFragment_ViewBinding(final PublishStoryFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or has the wrong type; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener drops repeated taps that come very quickly, which helps avoid
    // submitting the story twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTitleNum = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'tvTitleNum'", TextView.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tvContentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishStoryFragment target = this.target;
    // Each binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvTitleNum = null;
    target.tvContentNum = null;

    // The click listener is removed too, so the view no longer refers to the fragment.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
