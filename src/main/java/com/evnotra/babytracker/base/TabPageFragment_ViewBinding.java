/*
 * Butter Knife binding for TabPageFragment that finds tab and pager in the source view and assigns
 * them onto the fragment, then nulls both on unbind. The stored target is cleared on the first
 * unbind, so a second call throws.
 */
package com.evnotra.babytracker.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.tablayout.PagerSlidingTabStrip;

public class TabPageFragment_ViewBinding implements Unbinder {

    private TabPageFragment target;

    @UiThread
    public TabPageFragment_ViewBinding(TabPageFragment target, View source) {
        this.target = target;

        // Both ids must be present in the layout with matching types, or the lookup fails.
        target.tab = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.tab ,"field 'tab'", PagerSlidingTabStrip.class);
        target.pager = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.pager ,"field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab = null;
        target.pager = null;
    }
}
