/*
 * Cycles a single-line text view through a list of ads. setData loads the list and starts a
 * 3-second timer; each tick advances the index and redraws with a slide. Taps on the given target
 * report the index shown. The timer is stopped on detach and restarted on attach, so it runs only
 * while the view is in a window.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evnotra.crazy.entity.FeedFlowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字轮播广告: shows the text ads one after another (every 3 s, sliding up), each in its colour;
 * a tap reports the ad shown.
 */
public class FlipTextView extends TextView implements View.OnClickListener {

    public interface ItemDataListener {
        void onItemClick(int position);
    }

    private static final long FLIP_INTERVAL_MS = 3000;

    private final List<FeedFlowEntity.FlipText> items = new ArrayList<FeedFlowEntity.FlipText>();
    private ItemDataListener listener;
    /**
     * Index into items of the ad on screen; setData resets it to 0.
     */
    private int current;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps round: with three ads the index goes 0, 1, 2, 0.
                current = (current + 1) % items.size();
                show(true);
            }
            // Reposts whatever the count, so the timer keeps running while the view is attached.
            postDelayed(this, FLIP_INTERVAL_MS);
        }
    };

    public FlipTextView(Context context) {
        super(context);
    }

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ads to show and who hears the taps; clickTarget is the view taps are taken on.
     */
    public void setData(List<FeedFlowEntity.FlipText> data, ItemDataListener listener, View clickTarget) {
        items.clear();
        items.addAll(data);
        this.listener = listener;
        current = 0;
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        clickTarget.setOnClickListener(this);
        show(false);
        // Removing first keeps a repeated setData from running two timers at double speed.
        removeCallbacks(flip);
        postDelayed(flip, FLIP_INTERVAL_MS);
    }

    private void show(boolean animate) {
        if (items.isEmpty()) {
            return;
        }
        FeedFlowEntity.FlipText item = items.get(current);
        setText(item.ad_text);
        try {
            // An ad without a colour keeps the previous ad's colour.
            if (!TextUtils.isEmpty(item.ad_color)) {
                setTextColor(Color.parseColor(item.ad_color));
            }
        } catch (IllegalArgumentException ignored) {
            // A colour the server wrote wrong leaves the text in its current colour.
        }
        if (animate) {
            // Slides the new text up from one height below into place over 300 ms.
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            startAnimation(in);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !items.isEmpty()) {
            listener.onItemClick(current);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!items.isEmpty()) {
            removeCallbacks(flip);
            postDelayed(flip, FLIP_INTERVAL_MS);
        }
    }
}
