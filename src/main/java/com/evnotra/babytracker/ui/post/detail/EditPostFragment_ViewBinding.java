/*
 * Binds EditPostFragment's topic RecyclerView and topic ImageView from the inflated view after the
 * base publish bindings, and in unbind clears them before the base unbind runs.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment_ViewBinding;

public class EditPostFragment_ViewBinding extends BasePublishFragment_ViewBinding {
  private EditPostFragment target;

  @UiThread
  public EditPostFragment_ViewBinding(EditPostFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditPostFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopic = null;
    target.ivTopic = null;

    super.unbind();
  }
}
