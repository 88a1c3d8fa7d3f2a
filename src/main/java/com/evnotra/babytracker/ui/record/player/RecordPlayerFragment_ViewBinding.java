/*
 * Connects a RecordPlayerFragment to its inflated layout: the constructor looks up fifteen views
 * by id in the source view, stores each in the matching fragment field, and routes clicks on five
 * of them to the fragment's onViewClicked. Those five clickable views are also held here, so
 * unbind can detach their listeners later without looking them up again. The target reference
 * doubles as the bound flag: it is non-null from construction until the first unbind, and a second
 * unbind is rejected.
 */
package com.evnotra.babytracker.ui.record.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.PullToRefreshView;

public class RecordPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private RecordPlayerFragment target;

  /**
   * The five clickable views, kept so unbind can remove the click listeners installed below.
   */
  private View backView;
  private View controlView;
  private View replyView;
  private View wechatView;
  private View recordView;

  /**
   * Must run on the main thread because it reads views and sets listeners. Each required lookup
   * throws if the id is absent from source or the view has the wrong type, with the quoted field
   * description in the message, so a layout change fails here rather than as a null later.
   */
  @UiThread
  public RecordPlayerFragment_ViewBinding(final RecordPlayerFragment target, View source) {
    this.target = target;

    View view;
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // A clickable view is found once, then cast and stored both in the fragment field and in a
    // local field used for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    // The debouncing listener drops further clicks until the main thread has handled its queued
    // work, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // All five clickable views share this one handler, so the fragment must tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    view = Utils.findRequiredView(source, R.id.iv_control, "field 'ivControl' and method 'onViewClicked'");
    target.ivControl = Utils.castView(view, R.id.iv_control, "field 'ivControl'", ImageView.class);
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.pullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reply, "field 'llReply' and method 'onViewClicked'");
    target.llReply = Utils.castView(view, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPlayerFragment target = this.target;
    // Reading and clearing target first makes any second call fail with this exception instead of
    // touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds references to the layout after
    // unbinding.
    target.cardView = null;
    target.view = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.vBottomLine = null;
    target.ivControl = null;
    target.rlTitle = null;
    target.lv = null;
    target.pullRefreshView = null;
    target.tvReplyNum = null;
    target.llReply = null;
    target.ivWechat = null;
    target.ivRecord = null;
    target.llBottom = null;
    target.rlBottom = null;

    // Each listener refers back to the fragment, so removing it breaks the link from the view to
    // the fragment.
    backView.setOnClickListener(null);
    backView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
