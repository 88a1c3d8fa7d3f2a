// Stand-in for UniversalVideoView (com.universalvideoview, not served): a VideoView with a small controller bar
// (play/pause, seek bar, time).
// a() = show, f() = hideLoading (the callers' names).
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class UniversalMediaController extends FrameLayout {
    private MediaController.MediaPlayerControl player;
    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final ProgressBar loading;
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            if (isShown()) postDelayed(this, 500);
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setBackground(null);
        playButton.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause(); else player.start();
            update();
        });
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo((int) ((long) player.getDuration() * progress / 1000));
            }

            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { }
        });
        timeText = new TextView(context);
        timeText.setTextColor(0xffffffff);
        bar.addView(playButton);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(timeText);
        bar.setBackgroundColor(0x99000000);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        update();
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        update();
    }

    /**
     * Stays visible until something hides it, and the updater refreshes every 500 ms while it is
     * shown; the library's controller hides itself again after a default timeout.
     */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(updater);
        post(updater);
    }

    public void a() {
        show();
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    public void f() {
        hideLoading();
    }

    private static String time(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void update() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (player == null) return;
        int duration = player.getDuration(), position = player.getCurrentPosition();
        if (duration > 0) seekBar.setProgress((int) (1000L * position / duration));
        timeText.setText(time(position) + "/" + time(duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
