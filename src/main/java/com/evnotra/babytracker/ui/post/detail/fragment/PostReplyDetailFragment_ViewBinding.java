/*
 * Binds the fragment's view fields to the views in its layout and sends clicks from six of them to
 * the fragment's single onClick. The constructor looks up each required view by id, casts it and
 * assigns it to the fragment field; the clickable ones are also kept in private fields so that
 * unbind can detach their listeners. unbind reverses everything and may be called only once per
 * binding.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class PostReplyDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses a null target as the sign that the bindings are already
   * cleared.
   */
  private PostReplyDetailFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewIbBack;

  private View viewTvPostDetail;

  private View viewIvMore;

  private View viewIvAdd;

  private View viewTvSend;

  private View viewLlReply;

  @UiThread
  public PostReplyDetailFragment_ViewBinding(final PostReplyDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, with a message naming the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    // ButterKnife's debouncing listener drops a rapid repeat click; each listener forwards to
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_post_detail, "field 'tvPostDetail' and method 'onClick'");
    target.tvPostDetail = Utils.castView(view, R.id.tv_post_detail, "field 'tvPostDetail'", TextView.class);
    viewTvPostDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.pullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reply, "field 'llReply' and method 'onClick'");
    target.llReply = Utils.castView(view, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    viewLlReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostReplyDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the fragment no longer holds the views after unbinding.
    target.ibBack = null;
    target.tvTitle = null;
    target.tvPostDetail = null;
    target.ivMore = null;
    target.lv = null;
    target.pullRefreshView = null;
    target.ivAdd = null;
    target.etReply = null;
    target.tvSend = null;
    target.llEdit = null;
    target.tvReplyNum = null;
    target.llReply = null;
    target.llBottom = null;
    target.rlReply = null;
    target.rvPics = null;
    target.llAll = null;

    // Detaches each listener so the views no longer point back at the fragment.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTvPostDetail.setOnClickListener(null);
    viewTvPostDetail = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewLlReply.setOnClickListener(null);
    viewLlReply = null;
  }
}
