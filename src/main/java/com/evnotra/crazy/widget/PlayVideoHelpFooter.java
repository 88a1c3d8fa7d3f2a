/*
 * A white footer bar, inflated from a layout, opens a help video page when tapped and briefly
 * pulses its play icon. The pulse runs once, 100 ms after construction. Taps use the URL passed to
 * setVideoUrl and do nothing until one is set.
 */
package com.evnotra.crazy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.IntentUtil;

/**
 * Description:视频帮助
 */
public class PlayVideoHelpFooter extends RelativeLayout implements View.OnClickListener {

    private String videoUrl;
    /**
     * Kept from init for the click handler, which passes it to IntentUtil to open the page.
     */
    private Context context;

    public PlayVideoHelpFooter(Context context) {
        super(context);
        init(context);
    }

    public PlayVideoHelpFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayVideoHelpFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayVideoHelpFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        setBackgroundColor(Color.WHITE);
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.l_help_video_footer, this, true);
        ((LinearLayout) findViewById(R.id.ll_play_video)).setOnClickListener(this);

        final ImageView ivPlayVideo = (ImageView) findViewById(R.id.iv_play_video);
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // Scales the icon from 0.8 to 1.5 about its centre over 600 ms; since no
                // fill-after is set, the icon returns to its normal size when the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        0.8f, 1.5f, 0.8f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                );
                scaleAnimation.setDuration(600);
                ivPlayVideo.startAnimation(scaleAnimation);
            }
        }, 100);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    @Override
    public void onClick(View v) {
        // An empty or null URL makes the tap do nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            IntentUtil.openWebPage(context, "视频帮助", videoUrl);
        }
    }
}
