/*
 * Binds SyncActivity's sync-time text view and its sync-button click to the activity. unbind
 * clears both and may run only once per binding.
 */
package com.evnotra.babytracker.sync.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SyncActivity_ViewBinding implements Unbinder {
  private SyncActivity target;

  private View btnSyncView;

  @UiThread
  public SyncActivity_ViewBinding(final SyncActivity target, View source) {
    this.target = target;

    View view;
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_sync_time, "field 'tvSyncTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onViewClicked'");
    btnSyncView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // two syncs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSyncTime = null;

    btnSyncView.setOnClickListener(null);
    btnSyncView = null;
  }
}
