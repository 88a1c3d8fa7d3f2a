/*
 * Connects an AlbumMainActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's fields and wires two click handlers, and unbind later
 * reverses every step. The binding keeps the clicked views itself, so it can detach their
 * listeners even after the activity's fields are cleared. unbind may run only once per instance.
 */
package com.evnotra.babytracker.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class AlbumMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its marker that the
     * bindings are gone.
     */
    private AlbumMainActivity target;

    /**
     * Held only so unbind can remove the listener; the same view is reachable through
     * target.rlTips, but unbind clears that field before detaching.
     */
    private View rlTipsView;
    private View uploadPhotoView;

    @UiThread
    public AlbumMainActivity_ViewBinding(final AlbumMainActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from source or the view has another type;
        // the string only names the field in that error.
        target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
        target.ivTipsLeft = Utils.findRequiredViewAsType(source, R.id.iv_tips_left, "field 'ivTipsLeft'", ImageView.class);
        target.tvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvTipsContent'", TextView.class);
        target.ivTipsRight = Utils.findRequiredViewAsType(source, R.id.iv_tips_right, "field 'ivTipsRight'", ImageView.class);

        // Looked up once as a plain View and then cast, because the same view serves both a field
        // and a click method.
        View view = Utils.findRequiredView(source, R.id.rl_tips, "field 'rlTips' and method 'onRlTipsClicked'");
        target.rlTips = Utils.castView(view, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
        this.rlTipsView = view;
        // The debouncing listener drops clicks that arrive too soon after one already handled, so
        // a double tap calls onRlTipsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRlTipsClicked();
            }
        });

        // The activity has no field for this view; only the binding keeps a reference to it.
        View uploadPhotoView = Utils.findRequiredView(source, R.id.iv_upload_photo, "method 'onIvUploadPhotoClicked'");
        this.uploadPhotoView = uploadPhotoView;
        uploadPhotoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvUploadPhotoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumMainActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so any later call sees the bindings as gone.
            this.target = null;
            target.lrv1 = null;
            target.ivTipsLeft = null;
            target.tvTipsContent = null;
            target.ivTipsRight = null;
            target.rlTips = null;

            // Removing the listeners drops the anonymous classes' captured reference to the
            // activity.
            rlTipsView.setOnClickListener(null);
            rlTipsView = null;
            uploadPhotoView.setOnClickListener(null);
            uploadPhotoView = null;
        }
    }
}
