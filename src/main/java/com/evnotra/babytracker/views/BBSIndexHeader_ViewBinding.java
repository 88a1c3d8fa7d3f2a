/*
 * Fills BBSIndexHeader's two view fields by looking up their ids in the source view, with
 * ButterKnife throwing when a view is missing or of the wrong type; unbind clears them again.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BBSIndexHeader_ViewBinding implements Unbinder {
    private BBSIndexHeader target;

    @UiThread
    public BBSIndexHeader_ViewBinding(BBSIndexHeader target, View source) {
        this.target = target;

        target.adDisplayer = Utils.findRequiredViewAsType(source, R.id.ad_displayer, "field 'adDisplayer'",
                AutoScrollADDisplayer.class);
        target.htbOrgin = Utils.findRequiredViewAsType(source, R.id.htb_orgin, "field 'htbOrgin'",
                HorizontalTabBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BBSIndexHeader target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adDisplayer = null;
        target.htbOrgin = null;
    }
}
