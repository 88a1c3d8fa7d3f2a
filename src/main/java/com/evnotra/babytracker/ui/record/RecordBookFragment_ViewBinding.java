/*
 * Binds RecordBookFragment's views from the inflated layout and wires its share button, on top of
 * the base binding, which binds its own fields first and releases them last. The constructor looks
 * up each view by id and writes it straight into the fragment's package-visible fields; unbind
 * undoes this in the same order. A binding can be released once only, because unbind clears target
 * and throws on a second call.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class RecordBookFragment_ViewBinding extends BaseRecordFragment_ViewBinding {
    private RecordBookFragment target;

    private View shareView;

    @UiThread
    public RecordBookFragment_ViewBinding(final RecordBookFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the inflated layout or the view
        // has a different type, so every listed view must be present.
        target.tvPicTitle = Utils.findRequiredViewAsType(source, R.id.tv_pic_title, "field 'tvPicTitle'", TextView.class);
        target.ivStoryCover = Utils.findRequiredViewAsType(source, R.id.iv_story_cover, "field 'ivStoryCover'", ImageView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", RecyclerViewPager.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        target.flBook = Utils.findRequiredViewAsType(source, R.id.fl_book, "field 'flBook'", FrameLayout.class);
        target.ivRock = Utils.findRequiredViewAsType(source, R.id.iv_rock, "field 'ivRock'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);

        View view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        shareView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind fails at the check above instead
        // of touching released views.
        this.target = null;

        target.tvPicTitle = null;
        target.ivStoryCover = null;
        target.vp = null;
        target.tvPage = null;
        target.flBook = null;
        target.ivRock = null;
        target.tvTips = null;
        target.llTips = null;
        target.rlShare = null;

        // The listener holds the fragment, so removing it stops the share view from keeping the
        // fragment reachable after unbind.
        shareView.setOnClickListener(null);
        shareView = null;

        super.unbind();
    }
}
