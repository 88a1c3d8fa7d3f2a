/*
 * Connects SpotlightActivity to its layout. The constructor finds the root frame and the baby view
 * by id in source and assigns them to the activity's fields, and it fails if either is missing or
 * of the wrong type. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SpotlightActivity_ViewBinding implements Unbinder {
    private SpotlightActivity target;

    @UiThread
    public SpotlightActivity_ViewBinding(SpotlightActivity target, View source) {
        this.target = target;

        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        target.babyView = Utils.findRequiredViewAsType(source, R.id.view_baby, "field 'babyView'", BabyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpotlightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flRoot = null;
        target.babyView = null;
    }
}
