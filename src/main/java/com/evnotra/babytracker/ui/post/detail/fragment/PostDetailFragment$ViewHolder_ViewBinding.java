/*
 * Connects each view field of PostDetailFragment.ViewHolder to the view with the matching id
 * inside source, and releases them again. The constructor performs 44 lookups in one pass, and
 * every one must succeed, because each is a required lookup; unbind then nulls the same 44 fields
 * in the same order. The two methods share only the target reference, which unbind clears first so
 * that a second call is detected. No listeners are attached, so binding only assigns fields.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PostDetailFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind recognises and rejects a repeat
   * call.
   */
  private PostDetailFragment.ViewHolder target;

  /**
   * Marked to run on the UI thread, after source has been inflated from a layout that contains
   * every id looked up below; the first absent or mistyped id throws and leaves the later fields
   * unassigned.
   */
  @UiThread
  public PostDetailFragment$ViewHolder_ViewBinding(PostDetailFragment.ViewHolder target, View source) {
    this.target = target;

    // Each call checks both presence and class, so changing a view's type in the layout needs the
    // matching class here and in the holder field.
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderDes = Utils.findRequiredViewAsType(source, R.id.tv_header_des, "field 'tvHeaderDes'", TextView.class);
    target.ivSolved = Utils.findRequiredViewAsType(source, R.id.iv_solved, "field 'ivSolved'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.rlDigest = Utils.findRequiredViewAsType(source, R.id.rl_digest, "field 'rlDigest'", RelativeLayout.class);
    target.tvDigest = Utils.findRequiredViewAsType(source, R.id.tv_digest, "field 'tvDigest'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivLz = Utils.findRequiredViewAsType(source, R.id.iv_lz, "field 'ivLz'", ImageView.class);
    target.tvLzName = Utils.findRequiredViewAsType(source, R.id.tv_lz_name, "field 'tvLzName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvLzViews = Utils.findRequiredViewAsType(source, R.id.tv_lz_views, "field 'tvLzViews'", TextView.class);
    target.rlFollow = Utils.findRequiredViewAsType(source, R.id.rl_follow, "field 'rlFollow'", RelativeLayout.class);
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    target.tvHideTip = Utils.findRequiredViewAsType(source, R.id.tv_hide_tip, "field 'tvHideTip'", TextView.class);
    target.tvHideStatus = Utils.findRequiredViewAsType(source, R.id.tv_hide_status, "field 'tvHideStatus'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.btnActivity = Utils.findRequiredViewAsType(source, R.id.btn_activity, "field 'btnActivity'", Button.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.llVote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'llVote'", LinearLayout.class);
    target.llPostMain = Utils.findRequiredViewAsType(source, R.id.ll_post_main, "field 'llPostMain'", LinearLayout.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    // rvTopic uses the same R.id.rv_topic name as EditPostFragment's topic list; lookups are
    // scoped to source, so the two do not collide.
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBrownNum = Utils.findRequiredViewAsType(source, R.id.tv_brown_num, "field 'tvBrownNum'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvBbName = Utils.findRequiredViewAsType(source, R.id.tv_bb_name, "field 'tvBbName'", TextView.class);
    target.tvBbDes = Utils.findRequiredViewAsType(source, R.id.tv_bb_des, "field 'tvBbDes'", TextView.class);
    target.tvBbWord = Utils.findRequiredViewAsType(source, R.id.tv_bb_word, "field 'tvBbWord'", TextView.class);
    target.ivBbAvatar = Utils.findRequiredViewAsType(source, R.id.iv_bb_avatar, "field 'ivBbAvatar'", ImageView.class);
    target.rlBb = Utils.findRequiredViewAsType(source, R.id.rl_bb, "field 'rlBb'", RelativeLayout.class);
    target.rvDairy = Utils.findRequiredViewAsType(source, R.id.rv_dairy, "field 'rvDairy'", RecyclerView.class);
    target.tvRewardDetail = Utils.findRequiredViewAsType(source, R.id.tv_reward_detail, "field 'tvRewardDetail'", TextView.class);
    target.llHeadContainer = Utils.findRequiredViewAsType(source, R.id.ll_head_container, "field 'llHeadContainer'", LinearLayout.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    // vAdLine and vLineSofa use findRequiredView with no class check, so any View type at these
    // ids is accepted.
    target.vAdLine = Utils.findRequiredView(source, R.id.v_ad_line, "field 'vAdLine'");
    target.vLineSofa = Utils.findRequiredView(source, R.id.v_line_sofa, "field 'vLineSofa'");
    target.ivSofa = Utils.findRequiredViewAsType(source, R.id.iv_sofa, "field 'ivSofa'", ImageView.class);
    target.tvSofa = Utils.findRequiredViewAsType(source, R.id.tv_sofa, "field 'tvSofa'", TextView.class);
    target.flGuessYoulikeSpace = Utils.findRequiredViewAsType(source, R.id.fl_guess_youlike_space, "field 'flGuessYoulikeSpace'", FrameLayout.class);
    // ll is the last lookup; if any earlier id is missing, this field is never assigned.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding stops pointing at the holder
    // while the fields are reset through the local copy.
    this.target = null;

    // Nulling the fields lets the views be released even if the holder object itself is still
    // referenced.
    target.ivHeadBg = null;
    target.tvHeaderTitle = null;
    target.tvHeaderDes = null;
    target.ivSolved = null;
    target.rlTop = null;
    target.rlDigest = null;
    target.tvDigest = null;
    target.ivAvatar = null;
    target.ivLz = null;
    target.tvLzName = null;
    target.tvLevel = null;
    target.tvFollow = null;
    target.tvLzViews = null;
    target.rlFollow = null;
    target.rvMedal = null;
    target.tvHideTip = null;
    target.tvHideStatus = null;
    target.tvSubject = null;
    target.tvActivity = null;
    target.btnActivity = null;
    target.llActivity = null;
    target.llVote = null;
    target.llPostMain = null;
    target.rvSign = null;
    target.rvImage = null;
    target.rvTopic = null;
    target.tvTime = null;
    target.tvBrownNum = null;
    target.tvEdit = null;
    target.tvBbName = null;
    target.tvBbDes = null;
    target.tvBbWord = null;
    target.ivBbAvatar = null;
    target.rlBb = null;
    target.rvDairy = null;
    target.tvRewardDetail = null;
    target.llHeadContainer = null;
    target.tvReward = null;
    target.vAdLine = null;
    target.vLineSofa = null;
    target.ivSofa = null;
    target.tvSofa = null;
    target.flGuessYoulikeSpace = null;
    // After this, any use of a holder field throws NullPointerException until a new binding is
    // created.
    target.ll = null;
  }
}
