/*
 * Connects a PhotoAlbumViewer to its inflated children. The constructor looks up the four required
 * child views under the given root and stores them in the viewer's fields, then routes the action
 * button's clicks to onViewClicked through a debouncing listener. unbind reverses this: it clears
 * the fields and the click listener, and it may run only once.
 */
package com.evnotra.babytracker.views.photoalbum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PhotoAlbumViewer_ViewBinding implements Unbinder {
    private PhotoAlbumViewer target;

    private View clickView;

    @UiThread
    public PhotoAlbumViewer_ViewBinding(PhotoAlbumViewer target, View view) {
        this.target = target;
        // A missing id or wrong view type throws, and the quoted text names the field in that
        // error.
        target.ivDisplay = Utils.findRequiredViewAsType(view, R.id.iv_display, "field 'ivDisplay'", ImageView.class);
        target.tvImgTitle = Utils.findRequiredViewAsType(view, R.id.tv_img_title, "field 'tvImgTitle'", TextView.class);
        target.rlImgs = Utils.findRequiredViewAsType(view, R.id.rl_imgs, "field 'rlImgs'", RecyclerView.class);
        View action = Utils.findRequiredView(view, R.id.ib_action, "field 'ibAction' and method 'onViewClicked'");
        target.ibAction = Utils.castView(action, R.id.ib_action, "field 'ibAction'", ImageButton.class);
        // Kept so unbind can detach the listener it set.
        this.clickView = action;
        action.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAlbumViewer target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivDisplay = null;
        target.tvImgTitle = null;
        // Clearing rlImgs lets the viewer's autoScroll null check skip runs posted before
        // unbinding.
        target.rlImgs = null;
        target.ibAction = null;

        // Detaching the listener stops later taps from reaching onViewClicked on an unbound
        // viewer.
        clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
