/*
 * Looks up each view of a normal post row by resource id and stores it, cast to its widget type,
 * in the matching field of a PostDetailAdapter.NormalViewHolder. The constructor fills every field
 * as soon as it is called with the row's root view, so the holder can be used right away. A
 * missing id or a view of the wrong type makes the lookup fail at construction, and the message
 * names the field. unbind nulls the same fields again and may run only once per binding.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PostDetailAdapter$NormalViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled. It is set to null by unbind, and that null is how a second unbind is
     * detected.
     */
    private PostDetailAdapter.NormalViewHolder target;

    @UiThread
    public PostDetailAdapter$NormalViewHolder_ViewBinding(PostDetailAdapter.NormalViewHolder target,
                                                          View source) {
        this.target = target;
        // Each lookup takes the view with that id under source. An id such as tv_name or iv_head
        // therefore has to be unique within one row layout for the right widget to land in the
        // field.
        target.tvReplyType = Utils.findRequiredViewAsType(source, R.id.tv_reply_type, "field 'tvReplyType'",
                TextView.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.ivLz = Utils.findRequiredViewAsType(source, R.id.iv_lz, "field 'ivLz'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvQuote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tvQuote'", TextView.class);
        target.tvHideTip = Utils.findRequiredViewAsType(source, R.id.tv_hide_tip, "field 'tvHideTip'", TextView.class);
        target.llPostMain = Utils.findRequiredViewAsType(source, R.id.ll_post_main, "field 'llPostMain'",
                LinearLayout.class);
        target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvHideStatus = Utils.findRequiredViewAsType(source, R.id.tv_hide_status, "field 'tvHideStatus'",
                TextView.class);
        target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        // vBottomLine, vLine, vTop and vLeft are declared as plain View, so findRequiredView does
        // no type cast for them.
        target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
        target.tvFooterMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_more, "field 'tvFooterMore'",
                TextView.class);
        target.llFooterMore = Utils.findRequiredViewAsType(source, R.id.ll_footer_more, "field 'llFooterMore'",
                LinearLayout.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.tvRewardFloor = Utils.findRequiredViewAsType(source, R.id.tv_reward_floor, "field 'tvRewardFloor'",
                TextView.class);
        target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
        // The field name llAllReply and the id ll_footer_all_reply differ. Renaming either one
        // must keep this pairing intact.
        target.llAllReply = Utils.findRequiredViewAsType(source, R.id.ll_footer_all_reply, "field 'llAllReply'",
                LinearLayout.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
        target.vLeft = Utils.findRequiredView(source, R.id.v_left, "field 'vLeft'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The stored target is read and cleared before any field is touched. A repeated call then
        // finds null and throws IllegalStateException instead of working on a holder that was
        // already released.
        PostDetailAdapter.NormalViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the holder keeps no
        // references to the row's views. A field added to the constructor needs a matching line in
        // this list.
        target.tvReplyType = null;
        target.tvSort = null;
        target.llHead = null;
        target.ivHead = null;
        target.ivLz = null;
        target.tvName = null;
        target.rvMedal = null;
        target.tvLevel = null;
        target.tvFloor = null;
        target.tvQuote = null;
        target.tvHideTip = null;
        target.llPostMain = null;
        target.rvPic = null;
        target.tvTime = null;
        target.tvHideStatus = null;
        target.ivComment = null;
        target.ivLike = null;
        target.tvLikeNum = null;
        target.tvEdit = null;
        target.vBottomLine = null;
        target.tvFooterMore = null;
        target.llFooterMore = null;
        target.llAll = null;
        target.tvRewardFloor = null;
        target.llReply = null;
        target.llAllReply = null;
        target.vLine = null;
        target.vTop = null;
        target.vLeft = null;
    }
}
