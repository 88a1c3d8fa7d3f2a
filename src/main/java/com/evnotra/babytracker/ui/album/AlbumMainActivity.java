/*
 * Shows the user's own albums and a banner that counts new messages. Both are reloaded from the
 * server on every onResume, so changes made in the screens opened from here appear on return.
 * showSpace keeps the last loaded space, and onIvUploadPhotoClicked uses it to choose where adding
 * photos goes: with no album the user creates one, with a single album AddDescFragment opens
 * directly, and with several a picker opens.
 */
package com.evnotra.babytracker.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The user's albums (the space): the news of the albums in a tips row, the albums, and the button
 * that adds photos to one of them (or makes the first album).
 */
public class AlbumMainActivity extends BaseActivity {

    LRecyclerView lrv1;
    ImageView ivTipsLeft;
    TextView tvTipsContent;
    ImageView ivTipsRight;
    RelativeLayout rlTips;

    /**
     * Lists the albums of the space inside an LRecyclerView whose pull-to-refresh is turned off.
     */
    private SelectUploadAlbumAdapter adapter;
    /**
     * Last space loaded; it is null until the first response, and a tap on upload before then goes
     * to album creation.
     */
    private MemedaSpace space;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AlbumMainActivity.class);
        // NEW_TASK is added only when the context is not an Activity, since starting an activity
        // from such a context requires it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_album_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SelectUploadAlbumAdapter(this);
        lrv1.setLayoutManager(new LinearLayoutManager(this));
        lrv1.setAdapter(new LRecyclerViewAdapter(adapter));
        lrv1.setPullRefreshEnabled(false);
        // Hidden until showSpace finds new messages.
        rlTips.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded in onResume rather than onCreate, so albums created or changed in the screens
        // opened from here show on return.
        ApiFactory.getMemedaSpace(this).subscribe(new ToastErrorListener<MemedaSpace>() {
            @Override
            public void onNext(MemedaSpace memedaSpace) {
                showSpace(memedaSpace);
            }
        });
    }

    private void showSpace(MemedaSpace memedaSpace) {
        space = memedaSpace;
        // The whole list is replaced by the albums in the response.
        adapter.replaceAll(memedaSpace.getMine());
        MemedaSpace.MsgflowBean news = memedaSpace.getMsgflow();
        // With a total of 3 the banner reads "3条新消息"; a missing msgflow or a total of 0 hides it.
        if (news != null && news.getTotal() > 0) {
            rlTips.setVisibility(View.VISIBLE);
            tvTipsContent.setText(news.getTotal() + "条新消息");
        } else {
            rlTips.setVisibility(View.GONE);
        }
    }

    void onRlTipsClicked() {
        // Only hides the banner; the next load in onResume shows it again if the total is still
        // above 0.
        rlTips.setVisibility(View.GONE);
    }

    void onIvUploadPhotoClicked() {
        // A null space covers a tap made before the first load finishes.
        if (space == null || space.getMine() == null || space.getMine().isEmpty()) {
            NewAlbumActivity.launch(this, NewAlbumActivity.TYPE_NOMAL_ALBUM);
        } else if (space.getMine().size() == 1) {
            AddDescFragment.launch(this, space.getMine().get(0));
        } else {
            // The albums are copied into an ArrayList for the picker screen.
            SelectUploadAlbumFragment.launch(this, new ArrayList<>(space.getMine()));
        }
    }
}
