/*
 * Wires four album-type images in a new-album fragment's layout to the fragment's click handlers,
 * so each tap calls one matching method on the fragment. The constructor looks up each view by id,
 * keeps it, and attaches a debouncing click listener. unbind() later drops the fragment and
 * detaches every listener. unbind() must be called once, after construction; a second call throws.
 */
package com.evnotra.babytracker.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class NewAlbumTypeFragment_ViewBinding implements Unbinder {
    private NewAlbumTypeFragment target;

    /**
     * Each view is kept only so unbind() can clear its listener and drop the reference.
     */
    private View parentingAlbumView;

    private View pregnancyAlbumView;

    private View anniversaryAlbumView;

    private View nomalAlbumView;

    /**
     * Utils.findRequiredView throws if the id is absent from the layout, and the quoted method
     * name appears in that error. Each listener captures the constructor's target parameter, not
     * the field.
     */
    @UiThread
    public NewAlbumTypeFragment_ViewBinding(final NewAlbumTypeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_parenting_album, "method 'onIvParentingAlbumClicked'");
        parentingAlbumView = view;
        // The debouncing listener drops rapid repeat clicks, so a fast double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvParentingAlbumClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pregnancy_album, "method 'onIvPregnancyAlbumClicked'");
        pregnancyAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvPregnancyAlbumClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_anniversary_album, "method 'onIvAnniversaryAlbumClicked'");
        anniversaryAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvAnniversaryAlbumClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nomal_album, "method 'onIvNomalAlbumClicked'");
        nomalAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvNomalAlbumClicked();
            }
        });
    }

    /**
     * Nulling target alone would not free the fragment, because the listeners still capture it;
     * clearing them removes those references.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        this.parentingAlbumView.setOnClickListener(null);
        this.parentingAlbumView = null;

        this.pregnancyAlbumView.setOnClickListener(null);
        this.pregnancyAlbumView = null;
        this.anniversaryAlbumView.setOnClickListener(null);
        this.anniversaryAlbumView = null;
        this.nomalAlbumView.setOnClickListener(null);
        this.nomalAlbumView = null;
    }
}
