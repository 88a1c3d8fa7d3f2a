/*
 * Screen listing the four album kinds. Each click records an event under one category with a label
 * for that kind, then opens NewAlbumActivity for that kind.
 */
package com.evnotra.babytracker.ui.album;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.EventTracker;

public class NewAlbumTypeFragment extends BaseFragment {

    /**
     * Shown inside CommonActivity rather than as an activity of its own.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, NewAlbumTypeFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.album_new_album_type_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick
    public void onIvParentingAlbumClicked() {
        // The event is tracked before launching, so it is recorded even if the form is left
        // without saving.
        EventTracker.trackEvent("newAlbum", "亲子相册");
        // context is inherited rather than declared here, and launch adds NEW_TASK only when it is
        // not an Activity.
        NewAlbumActivity.launch(context, NewAlbumActivity.TYPE_PARENTING_ALBUM);
    }

    @OnClick
    public void onIvPregnancyAlbumClicked() {
        EventTracker.trackEvent("newAlbum", "孕期纪实");
        NewAlbumActivity.launch(context, NewAlbumActivity.TYPE_PREGNANCY_ALBUM);
    }

    @OnClick
    public void onIvAnniversaryAlbumClicked() {
        EventTracker.trackEvent("newAlbum", "纪念日");
        NewAlbumActivity.launch(context, NewAlbumActivity.TYPE_ANNIVERSARY_ALBUM);
    }

    @OnClick
    public void onIvNomalAlbumClicked() {
        EventTracker.trackEvent("newAlbum", "普通相册");
        NewAlbumActivity.launch(context, NewAlbumActivity.TYPE_NOMAL_ALBUM);
    }
}
