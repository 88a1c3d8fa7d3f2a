/*
 * Butter Knife binding for QrCodeActivity. The constructor finds each required view in the source
 * hierarchy, casts it to the field type and assigns it into the activity. It also attaches click
 * listeners that all forward to the one onClick method, which switches on the view id. Views that
 * only carry a listener are kept in fields so that unbind can detach them. unbind nulls the
 * activity's view fields, clears every listener and may run only once per binding.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class QrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private QrCodeActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View viewTvBack;

  private View viewTvQq;

  private View viewIvRight;

  private View viewTvWechat;

  private View viewTvMoments;

  private View viewTvSina;

  private View viewTvQzone;

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // iv_right is both a bound field and a click source, so a single lookup serves both. If the id
    // is missing from the layout, findRequiredView throws with this description in its message.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    // DebouncingOnClickListener drops rapid repeat clicks across all its instances, so a quick
    // double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'tvInfos'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'llQrCode'", LinearLayout.class);
    // tv_back and the share buttons have no field in the activity; only their listeners are bound
    // here.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClick'");
    viewTvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_moments, "method 'onClick'");
    viewTvMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sina, "method 'onClick'");
    viewTvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
    viewTvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'onClick'");
    viewTvQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version. A second call throws
   * IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.tvTitle = null;
    target.civAvatar = null;
    target.tvInfos = null;
    target.tvUserName = null;
    target.ivQrCode = null;
    target.llQrCode = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvWechat.setOnClickListener(null);
    viewTvWechat = null;
    viewTvMoments.setOnClickListener(null);
    viewTvMoments = null;
    viewTvSina.setOnClickListener(null);
    viewTvSina = null;
    viewTvQq.setOnClickListener(null);
    viewTvQq = null;
    viewTvQzone.setOnClickListener(null);
    viewTvQzone = null;
  }
}
