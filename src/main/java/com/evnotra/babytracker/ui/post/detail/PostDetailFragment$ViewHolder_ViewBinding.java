/*
 * Looks up the views of one item layout on the post detail screen and stores them in the fields of
 * a PostDetailFragment.ViewHolder, then clears those fields on unbind. The constructor does every
 * lookup against the given root view, so the holder is fully filled once it returns. unbind undoes
 * that and may run only once. No click listeners are attached here, so unbinding only has to drop
 * view references. The holder belongs to the caller; this object keeps it only to know which
 * fields to clear later.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Implements Butter Knife's Unbinder so the owner can release all of the holder's views through a
 * single unbind call.
 */
public class PostDetailFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. It is non-null from construction until the first unbind, and
   * its null value is what marks the binding as cleared.
   */
  private PostDetailFragment.ViewHolder viewHolder;

  /**
   * Must run on the main thread. Each lookup searches the hierarchy under view by id. A missing id
   * throws IllegalStateException naming the quoted field, and a view of the wrong class fails the
   * cast the same way. The layout must therefore contain all 46 ids, or the holder cannot be built
   * at all.
   */
  @UiThread
  public PostDetailFragment$ViewHolder_ViewBinding(PostDetailFragment.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    viewHolder.ivHeadBg = Utils.findRequiredViewAsType(view, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    viewHolder.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    viewHolder.tvHeaderDes = Utils.findRequiredViewAsType(view, R.id.tv_header_des, "field 'tvHeaderDes'", TextView.class);
    viewHolder.ivSolved = Utils.findRequiredViewAsType(view, R.id.iv_solved, "field 'ivSolved'", ImageView.class);
    viewHolder.rlTop = Utils.findRequiredViewAsType(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    viewHolder.rlDigest = Utils.findRequiredViewAsType(view, R.id.rl_digest, "field 'rlDigest'", RelativeLayout.class);
    viewHolder.tvDigest = Utils.findRequiredViewAsType(view, R.id.tv_digest, "field 'tvDigest'", TextView.class);
    viewHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewHolder.ivLz = Utils.findRequiredViewAsType(view, R.id.iv_lz, "field 'ivLz'", ImageView.class);
    viewHolder.tvLzName = Utils.findRequiredViewAsType(view, R.id.tv_lz_name, "field 'tvLzName'", TextView.class);
    viewHolder.tvLevel = Utils.findRequiredViewAsType(view, R.id.tv_level, "field 'tvLevel'", TextView.class);
    viewHolder.tvFollow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewHolder.tvLzViews = Utils.findRequiredViewAsType(view, R.id.tv_lz_views, "field 'tvLzViews'", TextView.class);
    viewHolder.rlFollow = Utils.findRequiredViewAsType(view, R.id.rl_follow, "field 'rlFollow'", RelativeLayout.class);
    viewHolder.rvMedal = Utils.findRequiredViewAsType(view, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    viewHolder.tvHideTip = Utils.findRequiredViewAsType(view, R.id.tv_hide_tip, "field 'tvHideTip'", TextView.class);
    viewHolder.tvHideStatus = Utils.findRequiredViewAsType(view, R.id.tv_hide_status, "field 'tvHideStatus'", TextView.class);
    viewHolder.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
    viewHolder.cpi = Utils.findRequiredViewAsType(view, R.id.cpi, "field 'cpi'", CircleIndicator.class);
    viewHolder.llPager = Utils.findRequiredViewAsType(view, R.id.ll_pager, "field 'llPager'", LinearLayout.class);
    viewHolder.tvSubject = Utils.findRequiredViewAsType(view, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    viewHolder.tvActivity = Utils.findRequiredViewAsType(view, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    viewHolder.btnActivity = Utils.findRequiredViewAsType(view, R.id.btn_activity, "field 'btnActivity'", Button.class);
    viewHolder.llActivity = Utils.findRequiredViewAsType(view, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    viewHolder.llVote = Utils.findRequiredViewAsType(view, R.id.ll_vote, "field 'llVote'", LinearLayout.class);
    viewHolder.llPostMain = Utils.findRequiredViewAsType(view, R.id.ll_post_main, "field 'llPostMain'", LinearLayout.class);
    viewHolder.rvSign = Utils.findRequiredViewAsType(view, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    viewHolder.rvTopic = Utils.findRequiredViewAsType(view, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    viewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewHolder.tvBrownNum = Utils.findRequiredViewAsType(view, R.id.tv_brown_num, "field 'tvBrownNum'", TextView.class);
    viewHolder.tvEdit = Utils.findRequiredViewAsType(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewHolder.tvBbName = Utils.findRequiredViewAsType(view, R.id.tv_bb_name, "field 'tvBbName'", TextView.class);
    viewHolder.tvBbDes = Utils.findRequiredViewAsType(view, R.id.tv_bb_des, "field 'tvBbDes'", TextView.class);
    viewHolder.tvBbWord = Utils.findRequiredViewAsType(view, R.id.tv_bb_word, "field 'tvBbWord'", TextView.class);
    viewHolder.ivBbAvatar = Utils.findRequiredViewAsType(view, R.id.iv_bb_avatar, "field 'ivBbAvatar'", ImageView.class);
    viewHolder.rlBb = Utils.findRequiredViewAsType(view, R.id.rl_bb, "field 'rlBb'", RelativeLayout.class);
    viewHolder.rvDairy = Utils.findRequiredViewAsType(view, R.id.rv_dairy, "field 'rvDairy'", RecyclerView.class);
    viewHolder.tvRewardDetail = Utils.findRequiredViewAsType(view, R.id.tv_reward_detail, "field 'tvRewardDetail'", TextView.class);
    viewHolder.llHeadContainer = Utils.findRequiredViewAsType(view, R.id.ll_head_container, "field 'llHeadContainer'", LinearLayout.class);
    viewHolder.tvReward = Utils.findRequiredViewAsType(view, R.id.tv_reward, "field 'tvReward'", TextView.class);
    // vAdLine and vLineSofa are plain View fields, so they use the lookup without a type cast; any
    // view class found under these ids is accepted.
    viewHolder.vAdLine = Utils.findRequiredView(view, R.id.v_ad_line, "field 'vAdLine'");
    viewHolder.vLineSofa = Utils.findRequiredView(view, R.id.v_line_sofa, "field 'vLineSofa'");
    viewHolder.ivSofa = Utils.findRequiredViewAsType(view, R.id.iv_sofa, "field 'ivSofa'", ImageView.class);
    viewHolder.tvSofa = Utils.findRequiredViewAsType(view, R.id.tv_sofa, "field 'tvSofa'", TextView.class);
    viewHolder.flGuessYoulikeSpace = Utils.findRequiredViewAsType(view, R.id.fl_guess_youlike_space, "field 'flGuessYoulikeSpace'", FrameLayout.class);
    viewHolder.ll = Utils.findRequiredViewAsType(view, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the holder fields are touched, so a repeated call fails the
    // null check at once instead of running the clearing again.
    this.viewHolder = null;

    // Each field set in the constructor is nulled here, so the holder no longer references the
    // item's views. Code that uses any of these fields after unbind gets null, for example a
    // NullPointerException on a setText call.
    viewHolder.ivHeadBg = null;
    viewHolder.tvHeaderTitle = null;
    viewHolder.tvHeaderDes = null;
    viewHolder.ivSolved = null;
    viewHolder.rlTop = null;
    viewHolder.rlDigest = null;
    viewHolder.tvDigest = null;
    viewHolder.ivAvatar = null;
    viewHolder.ivLz = null;
    viewHolder.tvLzName = null;
    viewHolder.tvLevel = null;
    viewHolder.tvFollow = null;
    viewHolder.tvLzViews = null;
    viewHolder.rlFollow = null;
    viewHolder.rvMedal = null;
    viewHolder.tvHideTip = null;
    viewHolder.tvHideStatus = null;
    viewHolder.vp = null;
    viewHolder.cpi = null;
    viewHolder.llPager = null;
    viewHolder.tvSubject = null;
    viewHolder.tvActivity = null;
    viewHolder.btnActivity = null;
    viewHolder.llActivity = null;
    viewHolder.llVote = null;
    viewHolder.llPostMain = null;
    viewHolder.rvSign = null;
    viewHolder.rvTopic = null;
    viewHolder.tvTime = null;
    viewHolder.tvBrownNum = null;
    viewHolder.tvEdit = null;
    viewHolder.tvBbName = null;
    viewHolder.tvBbDes = null;
    viewHolder.tvBbWord = null;
    viewHolder.ivBbAvatar = null;
    viewHolder.rlBb = null;
    viewHolder.rvDairy = null;
    viewHolder.tvRewardDetail = null;
    viewHolder.llHeadContainer = null;
    viewHolder.tvReward = null;
    viewHolder.vAdLine = null;
    viewHolder.vLineSofa = null;
    viewHolder.ivSofa = null;
    viewHolder.tvSofa = null;
    viewHolder.flGuessYoulikeSpace = null;
    viewHolder.ll = null;
  }
}
