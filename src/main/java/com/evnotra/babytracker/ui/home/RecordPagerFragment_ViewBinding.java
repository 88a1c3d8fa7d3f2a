/*
 * Binds RecordPagerFragment's four display views and attaches a click listener to the ll
 * container, which calls the fragment's no-argument onViewClicked. The container is not a fragment
 * field, so it is kept in viewLl for unbind to detach its listener. unbind also sets the
 * fragment's fields and this binding's target to null, and a second call throws.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.crazy.views.RatioImageView;

public class RecordPagerFragment_ViewBinding implements Unbinder {
  private RecordPagerFragment target;

  private View viewLl;

  @UiThread
  public RecordPagerFragment_ViewBinding(final RecordPagerFragment target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RatioImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll, "method 'onViewClicked'");
    viewLl = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // quick double tap opens the detail page once.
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
    RecordPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTitle = null;

    viewLl.setOnClickListener(null);
    viewLl = null;
  }
}
