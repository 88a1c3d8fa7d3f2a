/*
 * Looks up EditPostFragment's topic list and topic icon under source after the base publish
 * bindings are made, and clears them again in unbind.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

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

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so the
    // layout must contain both ids.
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditPostFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopic = null;
    target.ivTopic = null;

    // This class clears its own fields before the base class clears its fields.
    super.unbind();
  }
}
