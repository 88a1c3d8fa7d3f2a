/*
 * Connects HomeEnterView's twelve annotated fields to the views inside an inflated layout, and
 * later releases them. The constructor looks up each id in source and assigns the cast view
 * straight into the target's package-private fields. unbind reverses this by nulling every field
 * and dropping the target reference, after which a second unbind call fails.
 */
package com.evnotra.crazy.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class HomeEnterView_ViewBinding<T extends HomeEnterView> implements Unbinder {
    protected T target;

    @UiThread
    public HomeEnterView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class. The quoted field description is used in that error message.
        target.rl_shiguan = Utils.findRequiredViewAsType(source, R.id.rl_shiguan, "field 'rl_shiguan'", RelativeLayout.class);
        target.rl_expert = Utils.findRequiredViewAsType(source, R.id.rl_expert, "field 'rl_expert'", RelativeLayout.class);
        target.rl_birth_exam = Utils.findRequiredViewAsType(source, R.id.rl_birth_exam, "field 'rl_birth_exam'", RelativeLayout.class);
        target.rl_store = Utils.findRequiredViewAsType(source, R.id.rl_store, "field 'rl_store'", RelativeLayout.class);
        target.iv_shiguan = Utils.findRequiredViewAsType(source, R.id.iv_shiguan, "field 'iv_shiguan'", ImageView.class);
        target.tv_shiguan = Utils.findRequiredViewAsType(source, R.id.tv_shiguan, "field 'tv_shiguan'", TextView.class);
        target.iv_expert = Utils.findRequiredViewAsType(source, R.id.iv_expert, "field 'iv_expert'", ImageView.class);
        target.tv_expert = Utils.findRequiredViewAsType(source, R.id.tv_expert, "field 'tv_expert'", TextView.class);
        target.iv_birth_exam = Utils.findRequiredViewAsType(source, R.id.iv_birth_exam, "field 'iv_birth_exam'", ImageView.class);
        target.tv_birth_exam = Utils.findRequiredViewAsType(source, R.id.tv_birth_exam, "field 'tv_birth_exam'", TextView.class);
        target.iv_store = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'iv_store'", ImageView.class);
        target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, so a second unbind throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_shiguan = null;
        target.rl_expert = null;
        target.rl_birth_exam = null;
        target.rl_store = null;
        target.iv_shiguan = null;
        target.tv_shiguan = null;
        target.iv_expert = null;
        target.tv_expert = null;
        target.iv_birth_exam = null;
        target.tv_birth_exam = null;
        target.iv_store = null;
        target.tv_store = null;

        // Clearing the reference last means this binder no longer holds the view, and it arms the
        // double-unbind check above.
        this.target = null;
    }
}
