/*
 * Connects a fragment to the views of its inflated layout using ButterKnife helpers, and sends
 * clicks on a set of those views to the fragment's single onClick method. The constructor looks up
 * each view by resource id under the given root, stores it in a fragment field, and for clickable
 * views also installs a debouncing listener and keeps the view in a private field here. The unbind
 * method reverses all of this. It must be called once, after construction, and a second call
 * throws. Fields assigned in the constructor and nulled in unbind must stay in step, or the
 * fragment keeps stale view references.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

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
import com.evnotra.babytracker.ui.post.detail.PostDetaiBottomShoppingView;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.lib.utilandview.view.PullZooInListView;

/**
 * Holds the bound fragment until unbind, plus every view that received a click listener, so that
 * unbind can later detach those listeners without searching the layout again.
 */
public class PostDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. Its null value is the only record that bindings
   * were already cleared.
   */
  private PostDetailFragment target;

  /**
   * This and the following View fields exist only so unbind can remove listeners. refreshBackView
   * and refreshTextView have no matching fragment field, so these fields are the only references
   * to them held here.
   */
  private View backClickView;

  private View followTitleView;

  private View shareView;

  private View avatarTitleView;

  private View lzNameTitleView;

  private View replyView;

  private View likeView;

  private View collectView;

  private View wechatView;

  private View addView;

  private View sendView;

  private View refreshLayoutView;

  private View refreshBackView;

  private View refreshTextView;

  /**
   * Must run on the UI thread with source being the inflated root that contains every listed id.
   * Any id that is missing makes the library's required-view lookup throw, so a layout change that
   * drops one of these views fails here and not later.
   */
  @UiThread
  public PostDetailFragment_ViewBinding(final PostDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and cast in one step. The quoted text only names the
    // field in the exception message if the view is absent or of the wrong class.
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullZooInListView.class);
    target.pullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    // Clickable views are looked up as plain View first, because the same object is needed three
    // times: cast into the fragment field, saved here for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    // castView checks the view against the requested class and throws if it is a different type,
    // so changing the widget type in the layout requires changing the class named here.
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    backClickView = view;
    // Every listener in this constructor forwards to the same target.onClick(v), so the fragment
    // must tell sources apart by the id of v. The anonymous class captures target, which means the
    // view holds a reference to the fragment until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_title, "field 'tvFollowTitle' and method 'onClick'");
    target.tvFollowTitle = Utils.castView(view, R.id.tv_follow_title, "field 'tvFollowTitle'", TextView.class);
    followTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
    target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar_title, "field 'ivAvatarTitle' and method 'onClick'");
    target.ivAvatarTitle = Utils.castView(view, R.id.iv_avatar_title, "field 'ivAvatarTitle'", ImageView.class);
    avatarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lz_name_title, "field 'tvLzNameTitle' and method 'onClick'");
    target.tvLzNameTitle = Utils.castView(view, R.id.tv_lz_name_title, "field 'tvLzNameTitle'", TextView.class);
    lzNameTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reply, "field 'llReply' and method 'onClick'");
    target.llReply = Utils.castView(view, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onClick'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.ivGuessYouLike = Utils.findRequiredViewAsType(source, R.id.iv_guess_you_like, "field 'ivGuessYouLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'llRefresh' and method 'onClick'");
    target.llRefresh = Utils.castView(view, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    // The field bottomShoppingView is bound to id pbsv_1. Renaming either the field or the id
    // requires updating this line.
    target.bottomShoppingView = Utils.findRequiredViewAsType(source, R.id.pbsv_1, "field 'bottomShoppingView'", PostDetaiBottomShoppingView.class);
    // Only a click listener is wanted for this id. The view is not stored on the fragment, and the
    // private field is its sole reference for cleanup.
    view = Utils.findRequiredView(source, R.id.refresh_back, "method 'onClick'");
    refreshBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as refresh_back. tv_refresh has a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    refreshTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields, then detaches and forgets every listener installed by the
   * constructor. Running it twice throws, because target is set to null on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment target = this.target;
    // Guards against double unbind. Without this check the second call would fail with a
    // NullPointerException on the listener fields instead of this clearer message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work below, so even if a later step throws, a retry still reports
    // that bindings were already cleared.
    this.target = null;

    // Nulls every view field assigned in the constructor, so the fragment stops referencing a view
    // hierarchy that may have been destroyed. A field bound above but left out here would remain
    // set after unbind.
    target.llUser = null;
    target.lv = null;
    target.pullRefreshView = null;
    target.ibBack = null;
    target.tvBack = null;
    target.tvFollowTitle = null;
    target.ivTitle = null;
    target.vBottomLine = null;
    target.ibShare = null;
    target.ivAvatarTitle = null;
    target.tvLzNameTitle = null;
    target.rlTitle = null;
    target.tvReplyNum = null;
    target.llReply = null;
    target.rlBottom = null;
    target.llBottom = null;
    target.ivLike = null;
    target.ivCollect = null;
    target.ivWechat = null;
    target.tvLikeNum = null;
    target.ivGuessYouLike = null;
    target.ivAdd = null;
    target.etReply = null;
    target.tvSend = null;
    target.llEdit = null;
    target.llRefresh = null;
    target.rvPics = null;
    target.bottomShoppingView = null;

    // Removing each listener breaks the reference from the view to the fragment through the
    // captured target. Then the saved view reference is dropped. Each clickable view saved in the
    // constructor needs a matching pair of lines here.
    backClickView.setOnClickListener(null);
    backClickView = null;
    followTitleView.setOnClickListener(null);
    followTitleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    avatarTitleView.setOnClickListener(null);
    avatarTitleView = null;
    lzNameTitleView.setOnClickListener(null);
    lzNameTitleView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    addView.setOnClickListener(null);
    addView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
    refreshBackView.setOnClickListener(null);
    refreshBackView = null;
    // Last listener installed in the constructor. After this line no reference from this binding
    // to the fragment or its views remains.
    refreshTextView.setOnClickListener(null);
    refreshTextView = null;
  }
}
