/*
 * Fills the ViewHolder's three view fields from the inflated item view and clears them again on
 * unbind. The constructor must run once before unbind, and unbind may be called only once per
 * instance.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class RecordRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {

    private RecordRecommendAdapter.ViewHolder target;

    @UiThread
    public RecordRecommendAdapter$ViewHolder_ViewBinding(RecordRecommendAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not the given type;
        // the quoted text names the field in that error.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordRecommendAdapter.ViewHolder target = this.target;
        // A second unbind throws rather than nulling fields twice, because target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
        target.ivAvatar = null;
        target.tvName = null;
    }
}
