/*
 * Connects EtBottomDialog's annotated fields to the views in its inflated layout, and sends clicks
 * on the add and send views to onViewClicked. The constructor looks up each id in the source view
 * and throws, naming the field or method, when a required view is missing or has the wrong type.
 * unbind undoes this once: it nulls the five fields, removes the two click listeners, and throws
 * if called a second time.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class EtBottomDialog_ViewBinding implements Unbinder {
  private EtBottomDialog target;
  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewIvAdd;
  private View viewTvSend;

  @UiThread
  public EtBottomDialog_ViewBinding(EtBottomDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EtBottomDialog target = this.target;
    // target is nulled just after this check, which makes any second unbind fail here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.etReply = null;
    target.tvSend = null;
    target.rvPics = null;
    target.llEdit = null;

    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
