/*
 * Plays the video whose address arrives in the hosting activity's intent and closes that activity
 * when playback ends. launch puts the url into the intent as an extra. onViewCreated reads it
 * back, gives it to the video view and connects the bound media controller.
 */
package com.evnotra.babytracker.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * Purpose: 播放视频
 */

public class VideoPlayerFragment extends BaseFragment {
    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;

    /**
     * The url travels under the "url" extra key, and onViewCreated reads it back from the
     * activity's intent, so both keys must stay the same.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        CommonActivity.launch(context, VideoPlayerFragment.class, intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_player;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getActivity().getIntent().getStringExtra("url");
        videoView.setVideoPath(url);
        videoView.a();
        // When playback completes, context is finished, so the screen closes by itself after the
        // video ends.
        videoView.setOnCompletionListener(player -> context.finish());
        videoView.setMediaController(mediaController);
        mediaController.a();
        mediaController.f();
    }
}
