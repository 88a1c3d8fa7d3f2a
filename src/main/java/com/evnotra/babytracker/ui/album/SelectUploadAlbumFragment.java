/*
 * Screen where the user picks which album to upload into. launch() puts the album list into the
 * Intent under "data" and opens this fragment inside CommonActivity. onViewCreated reads the list
 * back from the host activity's intent and shows it in a single-column list.
 */
package com.evnotra.babytracker.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 选择相册
 */
public class SelectUploadAlbumFragment extends BaseFragment {
    @BindView(R.id.lrv_1)
    LRecyclerView lrv1;

    @Override
    protected int getLayoutResource() {
        return R.layout.album_select_upload_album_fragment;
    }

    /**
     * The key "data" must match the one read in onViewCreated.
     */
    public static void launch(Context context, ArrayList<MemedaSpace.MineBean> parcelableList) {
        Intent intent = new Intent();
        intent.putExtra("data", parcelableList);
        CommonActivity.launch(context, SelectUploadAlbumFragment.class, intent);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();

        // The list is read from the host activity's intent rather than from fragment arguments,
        // because launch() sets it on the activity intent.
        ArrayList<MemedaSpace.MineBean> parcelableArrayListExtra = intent.getParcelableArrayListExtra("data");
        lrv1.setLayoutManager(new LinearLayoutManager(context));
        SelectUploadAlbumAdapter adapter = new SelectUploadAlbumAdapter(context);
        adapter.addAll(parcelableArrayListExtra);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv1.setAdapter(lRecyclerViewAdapter);
        // The albums are all passed in up front, so pull-to-refresh is off. No-more is set at
        // once, so the footer shows the end state and never asks for another page.
        lrv1.setPullRefreshEnabled( false);
        lrv1.setLoadMoreEnabled(true);
        lrv1.setNoMore(true);
    }
}
