/*
 * Connects the views of a TopBarSearchWidget layout to that widget's fields and click methods, in
 * the form ButterKnife expects of an Unbinder. The constructor looks up each required view by id
 * and casts it into the target field. For four of these views it also installs a debouncing click
 * listener that forwards to the matching doClick method. unbind() undoes all of this and may run
 * only once, because it clears the target reference before anything else.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class TopBarSearchWidget_ViewBinding implements Unbinder {
    private TopBarSearchWidget target;
    /**
     * Views that received click listeners are kept here so unbind() can detach those listeners
     * after the target's fields are nulled.
     */
    private View frontView;
    private View backView;
    private View cleanView;
    private View searchView;

    @UiThread
    public TopBarSearchWidget_ViewBinding(final TopBarSearchWidget target, View source) {
        this.target = target;

        // The description string appears in ButterKnife's exception when the id is missing or the
        // view has the wrong type, so binding fails at once instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.tv_front, "field 'tvFront' and method 'doClickFront'");
        target.tvFront = Utils.castView(view, R.id.tv_front, "field 'tvFront'", TextView.class);
        frontView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its re-enable
        // task has run on the main thread, so a fast double tap calls doClickFront only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickFront();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'doClickBack'");
        target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickBack();
            }
        });
        // The search field and the content layout get no listener, so they are not kept for
        // unbind().
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ib_clean, "field 'ibClean' and method 'doClickClean'");
        target.ibClean = Utils.castView(view, R.id.ib_clean, "field 'ibClean'", ImageButton.class);
        cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickClean();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'doClickSearch'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickSearch();
            }
        });
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopBarSearchWidget target = this.target;
        // Checking and clearing target first makes a second unbind() throw instead of touching
        // views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFront = null;
        target.ibBack = null;
        target.etSearch = null;
        target.ibClean = null;
        target.btnSearch = null;
        target.llContent = null;

        // Removing the listeners drops the views' references to the widget, which the anonymous
        // listener classes hold.
        frontView.setOnClickListener(null);
        frontView = null;
        backView.setOnClickListener(null);
        backView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
