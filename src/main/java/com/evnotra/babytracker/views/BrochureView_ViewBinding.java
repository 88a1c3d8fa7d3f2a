/*
 * Wires BrochureView's two text fields and its animated layout, and routes clicks on the btn_fold
 * view to foldJNTips; unbind reverses both.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BrochureView_ViewBinding implements Unbinder {
    private BrochureView target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View foldButton;

    @UiThread
    public BrochureView_ViewBinding(BrochureView target, View source) {
        this.target = target;

        target.tvJnTips1 = Utils.findRequiredViewAsType(source, R.id.tv_jn_tips1, "field 'tvJnTips1'",
                TextView.class);
        target.tvJnTips2 = Utils.findRequiredViewAsType(source, R.id.tv_jn_tips2, "field 'tvJnTips2'",
                TextView.class);
        target.llJnTipsAnim = Utils.findRequiredViewAsType(source, R.id.ll_jn_tips_anim,
                "field 'llJnTipsAnim'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_fold, "method 'foldJNTips'");
        foldButton = view;
        // ButterKnife's debouncing listener filters out rapid repeated clicks before calling
        // foldJNTips.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.foldJNTips();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BrochureView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvJnTips1 = null;
        target.tvJnTips2 = null;
        target.llJnTipsAnim = null;

        // The anonymous listener captures target, so removing it stops the button from holding the
        // view.
        foldButton.setOnClickListener(null);
        foldButton = null;
    }
}
