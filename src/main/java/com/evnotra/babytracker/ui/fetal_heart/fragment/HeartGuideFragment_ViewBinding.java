/*
 * Binds the title TextView into HeartGuideFragment after the parent bindings, and clears it on
 * unbind.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.TabPageFragment_ViewBinding;

public class HeartGuideFragment_ViewBinding extends TabPageFragment_ViewBinding {

    private HeartGuideFragment target;

    @UiThread
    public HeartGuideFragment_ViewBinding(HeartGuideFragment target, View source) {
        super(target, source);
        this.target = target;

        // Fails at bind time if the layout has no tv_title view.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HeartGuideFragment target = this.target;
        // A second unbind throws. Clearing the target first makes any later call detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        super.unbind();
    }
}
