/*
 * Connects IndexListHeaderView to its layout. It looks up the required child views by id, assigns
 * them to the header's fields, and routes clicks on the avatar, search and sign views to the
 * header's handler methods. It keeps the clicked views so that unbind can remove their listeners
 * and clear the header's fields; unbind can run only once.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.main.view.BabyAnimationView;

public class IndexListHeaderView_ViewBinding implements Unbinder {
    private IndexListHeaderView target;

    private View avatarView;
    private View searchView;
    private View signView;

    @UiThread
    public IndexListHeaderView_ViewBinding(IndexListHeaderView target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup fail; the quoted text names the
        // field in that error.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'tvDayNum'", TextView.class);
        target.ivBabyStage = Utils.findRequiredViewAsType(source, R.id.iv_baby_stage, "field 'ivBabyStage'", ImageView.class);
        target.babyAnimationView = Utils.findRequiredViewAsType(source, R.id.frag_baby, "field 'babyAnimationView'", BabyAnimationView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onivAvatarClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        // The view is kept so unbind can detach its listener later.
        avatarView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling the header's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onivAvatarClicked();
            }
        });

        // The search and sign views are not stored on the header; only their click handlers are
        // bound.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onTvSearchClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvSearchClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_sign, "method 'onIbSignClicked'");
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIbSignClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexListHeaderView target = this.target;
        // target is cleared before anything else, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvDayNum = null;
        target.ivBabyStage = null;
        target.babyAnimationView = null;
        target.ivAvatar = null;

        // Removing listeners stops the views from holding callbacks that reach the header after
        // unbinding.
        avatarView.setOnClickListener(null);
        avatarView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        signView.setOnClickListener(null);
        signView = null;
    }
}
