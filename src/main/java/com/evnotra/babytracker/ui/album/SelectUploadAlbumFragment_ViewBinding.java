/*
 * Binds the fragment's lrv1 field to the R.id.lrv_1 view and clears it again on unbind(). A second
 * unbind() throws.
 */
package com.evnotra.babytracker.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class SelectUploadAlbumFragment_ViewBinding implements Unbinder {
  private SelectUploadAlbumFragment target;

  @UiThread
  public SelectUploadAlbumFragment_ViewBinding(SelectUploadAlbumFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or is not an LRecyclerView.
    target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUploadAlbumFragment target = this.target;
    // The target is read into a local first so the field can be nulled before the view field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv1 = null;
  }
}
