/*
 * Butter Knife binding for PanFragment: it binds the image and title views into the fragment's
 * fields and wires no clicks. unbind clears both fields, and a second call throws because target
 * is already null.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PanFragment_ViewBinding implements Unbinder {
    private PanFragment target;

    @UiThread
    public PanFragment_ViewBinding(PanFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing from source or the view has another type.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.iv = null;
            target.tvTitle = null;
        }
    }
}
