/*
 * Switches between two inflated copies of a four-image row with a bottom-to-top animation. When
 * setEmotions gets recorded emotions, it stops cycling and shows up to four of them in the current
 * view, hiding unused slots. When it gets an empty list, it starts a handler loop that every two
 * seconds binds the next of four pages of three emotion icons, ids 1 to 12, into the hidden view
 * and switches to it. Clicks report either the tapped emotion or the icon id through the callback
 * listener, which must be set before the views are bound.
 */
package com.evnotra.babytracker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evnotra.babytracker.ImageLoader;
import com.bumptech.glide.RequestManager;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.ui.calendar.emotion.EmotionResources;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 心情选择控件
 */
public class BulletCalendarEmotionView extends ViewSwitcher {
    /**
     * Page to bind next; values above 3 wrap to 0, so pages 0 to 3 are cycled.
     */
    private int pageIndex;
    /**
     * Holds the view through a weak reference, so a queued message does not keep a discarded view
     * reachable.
     */
    private RefreshHandler handler;
    private OnCallbackListener callbackListener;

    public interface OnCallbackListener {
        void onPageClick(int emotionId);
        void onEmotionClick(Emotion emotion);
    }

    public BulletCalendarEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        handler = new RefreshHandler(this);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast));
        // ViewSwitcher calls the factory to create its two child views, one shown and one to
        // switch to.
        setFactory(() -> createView());
    }

    private View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_bullet_calendar_emotion, null);
    }

    public void setEmotions(List<Emotion> emotions) {
        // Must not be null. An empty list restarts the icon cycle and leaves the current view as
        // it is; a non-empty one stops the cycle first, so a queued page switch cannot replace the
        // emotions.
        if (emotions.isEmpty()) {
            startAutoSwitch();
            return;
        } else {
            stopAutoSwitch();
        }

        // Only the visible child is filled; the other child keeps whatever was last bound into it.
        View view = getCurrentView();
        int size = emotions.size();

        ImageView iv_emotion1 = (ImageView) view.findViewById(R.id.iv_emotion1);
        ImageView iv_emotion2 = (ImageView) view.findViewById(R.id.iv_emotion2);
        ImageView iv_emotion3 = (ImageView) view.findViewById(R.id.iv_emotion3);
        ImageView iv_emotion4 = (ImageView) view.findViewById(R.id.iv_emotion4);
        RequestManager imageRequestBuilder;

        // Slot n is shown when there are at least n emotions, and any emotions after the fourth
        // are not shown; two emotions show slots one and two and hide three and four.
        if (size >= 1) {
            iv_emotion1.setVisibility(VISIBLE);
            imageRequestBuilder = ImageLoader.with(iv_emotion1);
            imageRequestBuilder.load(EmotionResources.getImageUrl(emotions.get(0).getEmotion()))
                    .placeholder(R.drawable.ic_calendar_emotion_default)
                    .into(iv_emotion1);

            // Listeners are only attached when a callback is already set.
            if (callbackListener != null) {
                iv_emotion1.setOnClickListener(v -> {
                    callbackListener.onEmotionClick(emotions.get(0));
                });
            }
        } else {
            iv_emotion1.setVisibility(GONE);
        }
        if (size >= 2) {
            iv_emotion2.setVisibility(VISIBLE);
            imageRequestBuilder = ImageLoader.with(iv_emotion2);
            imageRequestBuilder.load(EmotionResources.getImageUrl(emotions.get(1).getEmotion()))
                    .placeholder(R.drawable.ic_calendar_emotion_default)
                    .into(iv_emotion2);

            if (callbackListener != null) {
                iv_emotion2.setOnClickListener(v -> {
                    callbackListener.onEmotionClick(emotions.get(1));
                });
            }
        } else {
            iv_emotion2.setVisibility(GONE);
        }
        if (size >= 3) {
            iv_emotion3.setVisibility(VISIBLE);
            imageRequestBuilder = ImageLoader.with(iv_emotion3);
            imageRequestBuilder.load(EmotionResources.getImageUrl(emotions.get(2).getEmotion()))
                    .placeholder(R.drawable.ic_calendar_emotion_default)
                    .into(iv_emotion3);

            if (callbackListener != null) {
                iv_emotion3.setOnClickListener(v -> {
                    callbackListener.onEmotionClick(emotions.get(2));
                });
            }
        } else {
            iv_emotion3.setVisibility(GONE);
        }
        if (size >= 4) {
            iv_emotion4.setVisibility(VISIBLE);
            imageRequestBuilder = ImageLoader.with(iv_emotion4);
            imageRequestBuilder.load(EmotionResources.getImageUrl(emotions.get(3).getEmotion()))
                    .placeholder(R.drawable.ic_calendar_emotion_default)
                    .into(iv_emotion4);

            if (callbackListener != null) {
                iv_emotion4.setOnClickListener(v -> {
                    callbackListener.onEmotionClick(emotions.get(3));
                });
            }
        } else {
            iv_emotion4.setVisibility(GONE);
        }
    }

    private void startAutoSwitch() {
        // Clearing first keeps repeated calls from running two loops; the first page is shown
        // right away, later ones every 2000 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void stopAutoSwitch() {
        handler.removeMessages(0);
    }

    private void showNextPage() {
        // Wrap before binding: after page 3 comes page 0.
        if (pageIndex > 3) {
            pageIndex = 0;
        }
        // The hidden view is bound before showNext animates it in, so it never appears with the
        // previous page's icons.
        bindPage(pageIndex, getNextView());
        pageIndex++;
        showNext();
    }

    /**
     * Page p shows icon ids 3p+1 to 3p+3 and hides the fourth slot; page 2 shows 7, 8 and 9. The
     * lambdas capture this parameter, not the field, so clicks report the ids of the page that was
     * bound.
     */
    private void bindPage(int pageIndex, View view) {
        ImageView iv_emotion1 = (ImageView) view.findViewById(R.id.iv_emotion1);
        iv_emotion1.setVisibility(VISIBLE);
        RequestManager imageRequestBuilder = ImageLoader.with(iv_emotion1);
        imageRequestBuilder.load(EmotionResources.getIconUrl(pageIndex * 3 + 1))
                .placeholder(R.drawable.ic_calendar_emotion_default).into(iv_emotion1);

        ImageView iv_emotion2 = (ImageView) view.findViewById(R.id.iv_emotion2);
        iv_emotion2.setVisibility(VISIBLE);
        imageRequestBuilder = ImageLoader.with(iv_emotion2);
        imageRequestBuilder.load(EmotionResources.getIconUrl(pageIndex * 3 + 2))
                .placeholder(R.drawable.ic_calendar_emotion_default).into(iv_emotion2);

        ImageView iv_emotion3 = (ImageView) view.findViewById(R.id.iv_emotion3);
        iv_emotion3.setVisibility(VISIBLE);
        imageRequestBuilder = ImageLoader.with(iv_emotion3);
        imageRequestBuilder.load(EmotionResources.getIconUrl(pageIndex * 3 + 3))
                .placeholder(R.drawable.ic_calendar_emotion_default).into(iv_emotion3);

        ImageView iv_emotion4 = (ImageView) view.findViewById(R.id.iv_emotion4);
        iv_emotion4.setVisibility(GONE);

        if (callbackListener != null) {
            iv_emotion1.setOnClickListener(v -> callbackListener.onPageClick(pageIndex * 3 + 1));
            iv_emotion2.setOnClickListener(v -> callbackListener.onPageClick(pageIndex * 3 + 2));
            iv_emotion3.setOnClickListener(v -> callbackListener.onPageClick(pageIndex * 3 + 3));
        }
    }

    public void setOnCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    private static class RefreshHandler extends Handler {
        private WeakReference<BulletCalendarEmotionView> viewRef;

        RefreshHandler(BulletCalendarEmotionView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BulletCalendarEmotionView view = viewRef.get();
            // 控件已被回收时停止切换
            if (view == null) {
                return;
            }
            // Each page schedules the next after 2000 ms, so the loop runs until stopAutoSwitch
            // removes the pending message or the view is collected.
            view.showNextPage();
            sendEmptyMessageDelayed(0, 2000);
        }
    }
}
