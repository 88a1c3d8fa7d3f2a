/*
 * Binds AlbumPermissionActivity's two radio groups by id and routes clicks on the back view to
 * onTvBackClicked. unbind clears both fields, detaches that listener and throws if it is called
 * twice.
 */
package com.evnotra.babytracker.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class AlbumPermissionActivity_ViewBinding implements Unbinder {
    private AlbumPermissionActivity target;

    /**
     * The back view has no field on the activity, so this reference is the only way unbind can
     * remove its listener.
     */
    private View tvBackView;

    @UiThread
    public AlbumPermissionActivity_ViewBinding(final AlbumPermissionActivity target, View source) {
        this.target = target;

        // Throws if either group is absent from the layout or is not a RadioGroup; the activity's
        // onCreate dereferences both fields when setting listeners.
        target.rgUploadPermission = Utils.findRequiredViewAsType(source, R.id.rg_upload_permission, "field 'rgUploadPermission'", RadioGroup.class);
        target.rgVisitPermission = Utils.findRequiredViewAsType(source, R.id.rg_visit_permission, "field 'rgVisitPermission'", RadioGroup.class);

        View tvBackView = Utils.findRequiredView(source, R.id.tv_back, "method 'onTvBackClicked'");
        this.tvBackView = tvBackView;
        // Debounced, so rapid repeat taps call onTvBackClicked, and therefore finish, once.
        tvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rgUploadPermission = null;
            target.rgVisitPermission = null;

            tvBackView.setOnClickListener(null);
            tvBackView = null;
        }
    }
}
