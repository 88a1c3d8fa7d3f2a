/*
 * Binds PostDetailFragment to its layout. The constructor looks up each required view by id and
 * stores it in the fragment's field, and on eleven of these views it installs a click listener
 * that forwards to fragment.onClick. Every listener calls the same onClick, so that method has to
 * tell the clicks apart by the view it receives. The views that carry a listener are also kept in
 * private fields here, because unbind needs them to remove the listeners after it has nulled the
 * fragment's fields. Construction must happen on the main thread, and unbind may run only once.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.lib.utilandview.view.PullZooInListView;

/**
 * Implements Butter Knife's Unbinder, so the fragment releases every view field and click listener
 * through one unbind call.
 */
public class PostDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is null only after unbind, which uses that state to detect a second
   * call.
   */
  private PostDetailFragment fragment;

  /**
   * The click-target views are kept only so unbind can detach their listeners. Views that have no
   * listener are not kept in this class.
   */
  private View ibBackView;

  private View ibShareView;

  private View llReplyView;

  private View ivLikeView;

  private View ivCollectView;

  private View ivWechatView;

  private View ivAddView;

  private View tvSendView;

  private View llRefreshView;

  private View refreshBackView;

  private View tvRefreshView;

  /**
   * A missing id or a view of the wrong type throws IllegalStateException with the quoted
   * description, so the fragment's layout must contain every id used below. The fragment parameter
   * is final because each anonymous listener captures it.
   */
  @UiThread
  public PostDetailFragment_ViewBinding(final PostDetailFragment fragment, View view) {
    this.fragment = fragment;

    fragment.lv = Utils.findRequiredViewAsType(view, R.id.lv, "field 'lv'", PullZooInListView.class);
    fragment.pullRefreshView = Utils.findRequiredViewAsType(view, R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    // A view that is both a field and a click target is found once as a plain View. It is then
    // cast for the fragment field, and that same object receives the listener and is kept in
    // ibBackView. The same pattern repeats for the other clickable views.
    View view1 = Utils.findRequiredView(view, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    fragment.ibBack = Utils.castView(view1, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    this.ibBackView = view1;
    // DebouncingOnClickListener suppresses a rapid repeat click. doClick only passes the clicked
    // view on, and the fragment does the actual handling.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.ivTitle = Utils.findRequiredViewAsType(view, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    fragment.vBottomLine = Utils.findRequiredView(view, R.id.v_bottom_line, "field 'vBottomLine'");
    View view2 = Utils.findRequiredView(view, R.id.ib_share, "field 'ibShare' and method 'onClick'");
    fragment.ibShare = Utils.castView(view2, R.id.ib_share, "field 'ibShare'", ImageView.class);
    this.ibShareView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    fragment.tvReplyNum = Utils.findRequiredViewAsType(view, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    View view3 = Utils.findRequiredView(view, R.id.ll_reply, "field 'llReply' and method 'onClick'");
    fragment.llReply = Utils.castView(view3, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    this.llReplyView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    fragment.llBottom = Utils.findRequiredViewAsType(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view4 = Utils.findRequiredView(view, R.id.iv_like, "field 'ivLike' and method 'onClick'");
    fragment.ivLike = Utils.castView(view4, R.id.iv_like, "field 'ivLike'", ImageView.class);
    this.ivLikeView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    fragment.ivCollect = Utils.castView(view5, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    this.ivCollectView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    View view6 = Utils.findRequiredView(view, R.id.iv_wechat, "field 'ivWechat' and method 'onClick'");
    fragment.ivWechat = Utils.castView(view6, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    this.ivWechatView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tvLikeNum = Utils.findRequiredViewAsType(view, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    fragment.ivGuessYouLike = Utils.findRequiredViewAsType(view, R.id.iv_guess_you_like, "field 'ivGuessYouLike'", ImageView.class);
    View view7 = Utils.findRequiredView(view, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    fragment.ivAdd = Utils.castView(view7, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    this.ivAddView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.etReply = Utils.findRequiredViewAsType(view, R.id.et_reply, "field 'etReply'", EditText.class);
    View view8 = Utils.findRequiredView(view, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    fragment.tvSend = Utils.castView(view8, R.id.tv_send, "field 'tvSend'", TextView.class);
    this.tvSendView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.llEdit = Utils.findRequiredViewAsType(view, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    View view9 = Utils.findRequiredView(view, R.id.ll_refresh, "field 'llRefresh' and method 'onClick'");
    fragment.llRefresh = Utils.castView(view9, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    this.llRefreshView = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rvPics = Utils.findRequiredViewAsType(view, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    // refresh_back and tv_refresh have no fragment field, only a click handler. Their description
    // therefore names just the method, and no cast is done.
    View view10 = Utils.findRequiredView(view, R.id.refresh_back, "method 'onClick'");
    this.refreshBackView = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    View view11 = Utils.findRequiredView(view, R.id.tv_refresh, "method 'onClick'");
    this.tvRefreshView = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so a repeated call fails the null check before anything else
    // is touched.
    this.fragment = null;

    // Nulls each fragment field that the constructor set. refresh_back and tv_refresh have no
    // field, so they appear only in the listener removal below.
    fragment.lv = null;
    fragment.pullRefreshView = null;
    fragment.ibBack = null;
    fragment.tvBack = null;
    fragment.tvTitle = null;
    fragment.ivTitle = null;
    fragment.vBottomLine = null;
    fragment.ibShare = null;
    fragment.rlTitle = null;
    fragment.tvReplyNum = null;
    fragment.llReply = null;
    fragment.rlBottom = null;
    fragment.llBottom = null;
    fragment.ivLike = null;
    fragment.ivCollect = null;
    fragment.ivWechat = null;
    fragment.tvLikeNum = null;
    fragment.ivGuessYouLike = null;
    fragment.ivAdd = null;
    fragment.etReply = null;
    fragment.tvSend = null;
    fragment.llEdit = null;
    fragment.llRefresh = null;
    fragment.rvPics = null;

    // Removes each listener, because the anonymous listeners capture the fragment. If they stayed
    // on the views, the fragment would remain reachable through its old view hierarchy after
    // unbind.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibShareView.setOnClickListener(null);
    ibShareView = null;
    llReplyView.setOnClickListener(null);
    llReplyView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llRefreshView.setOnClickListener(null);
    llRefreshView = null;
    refreshBackView.setOnClickListener(null);
    refreshBackView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
