/*
 * Sets the two BasePlayerActivity view fields from a source view tree and clears them on unbind.
 * Subclass bindings call this constructor first, and ButterKnife's findRequiredViewAsType throws
 * if an id is absent or its view has another type.
 */
package com.evnotra.crazy.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.ProgressWheel;

public class BasePlayerActivity_ViewBinding<T extends BasePlayerActivity> implements Unbinder{

    protected T target;

    @UiThread
    public BasePlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rl_video_view, "field 'rlVideoView'", RelativeLayout.class);
        target.pwLoading = Utils.findRequiredViewAsType(source, R.id.pw_loading, "field 'pwLoading'", ProgressWheel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws. this.target is cleared last, so a subclass that reads it before
        // calling super.unbind still gets the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlVideoView = null;
        target.pwLoading = null;

        this.target = null;
    }
}
