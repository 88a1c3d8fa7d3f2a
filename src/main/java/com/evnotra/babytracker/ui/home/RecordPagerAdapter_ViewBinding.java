/*
 * Looks up the five views a record page shows and stores them on RecordPagerAdapter, throwing if
 * the source view lacks any of the ids or holds the wrong class. unbind sets them back to null and
 * can run only once. No listeners are set here, so there are none to remove.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RecordPagerAdapter_ViewBinding implements Unbinder {
  private RecordPagerAdapter target;

  @UiThread
  public RecordPagerAdapter_ViewBinding(RecordPagerAdapter target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RoundedImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTitle = null;
    target.ll = null;
  }
}
