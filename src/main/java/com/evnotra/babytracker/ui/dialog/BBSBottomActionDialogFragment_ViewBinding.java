/*
 * Wires the dialog fragment's view fields and its cancel button to a given root view, in the class
 * form that ButterKnife.bind finds by name. The constructor assigns each bound field and attaches
 * a debounced click handler; unbind nulls those fields, detaches the handler and clears target, so
 * a second call throws. A view field added to the fragment needs a matching lookup here and a
 * matching reset in unbind.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

/**
 * ClassName: BBSBottomActionDialogFragment_ViewBinding
 * Description: BBSBottomActionDialogFragment的ButterKnife绑定
 */
public class BBSBottomActionDialogFragment_ViewBinding implements Unbinder {
    private BBSBottomActionDialogFragment target;

    private View cancelButton;

    @UiThread
    public BBSBottomActionDialogFragment_ViewBinding(final BBSBottomActionDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing from the layout
        // or the view has a different type.
        target.llShareBox = Utils.findRequiredViewAsType(source, R.id.ll_share_box, "field 'llShareBox'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.llAction1Box = Utils.findRequiredViewAsType(source, R.id.ll_action1_box, "field 'llAction1Box'", LinearLayout.class);
        target.hslAction1 = Utils.findRequiredViewAsType(source,R.id.hsl_action1, "field 'hslAction1'", HorizontalScrollView.class);
        target.llAction2Box = Utils.findRequiredViewAsType(source, R.id.ll_action2_box, "field 'llAction2Box'", LinearLayout.class);
        target.hslAction2 = Utils.findRequiredViewAsType(source,R.id.hsl_action2, "field 'hslAction2'", HorizontalScrollView.class);

        View cancelView = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doClickCancel'");
        this.cancelButton = cancelView;
        // DebouncingOnClickListener ignores a click arriving right after another, so rapid taps
        // call doClickCancel only once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BBSBottomActionDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llShareBox = null;
        target.llShare = null;
        target.llAction1Box = null;
        target.hslAction1 = null;
        target.llAction2Box = null;
        target.hslAction2 = null;

        // Detaches the handler so the cancel view no longer reaches the fragment through it.
        cancelButton.setOnClickListener(null);
        this.cancelButton = null;
    }
}
