/*
 * Queues chat lines as text and shows them one at a time. startDanMu posts a task that reposts
 * itself, and each run moves the head of the queue into a new TextView at the bottom. stopDanMu
 * ends the chain. Ordinary lines join the tail of the queue, while likes jump to its head.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 直播弹幕：DanMuLayout 每隔一段时间从队列里取出一条弹幕显示在最下面，最多显示 MAX_LINES 条。
 */
public class DanMu {

    /**
     * 一条弹幕
     */
    public interface DanMuInfo {
        String getText();

        String getType();

        String getUserName();
    }

    public static class DanMuLayout extends LinearLayout {

        private static final int MAX_LINES = 6;
        private static final long INTERVAL = 800;

        /**
         * Lines waiting to be shown, already formatted as the name followed by the text.
         */
        private final LinkedList<CharSequence> pending = new LinkedList<>();
        private boolean running = false;

        private final Runnable showNext = new Runnable() {
            @Override
            public void run() {
                // A run after stopDanMu does nothing and does not repost.
                if (!running) {
                    return;
                }
                CharSequence text = pending.poll();
                if (text != null) {
                    TextView tv = new TextView(getContext());
                    tv.setText(text);
                    tv.setTextColor(Color.WHITE);
                    tv.setShadowLayer(2, 1, 1, Color.BLACK);
                    addView(tv);
                    // Drops the oldest lines from the top so that at most six stay visible.
                    while (getChildCount() > MAX_LINES) {
                        removeViewAt(0);
                    }
                }
                // Reposts even when the queue is empty, so lines added later still appear within
                // 800 ms.
                postDelayed(this, INTERVAL);
            }
        };

        public DanMuLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public DanMuLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        public void addDanMu(DanMuInfo info) {
            pending.add(info.getUserName() + "：" + info.getText());
        }

        /**
         * The list comes newest first; the oldest is shown first.
         */
        public void addAllDanMu(List<? extends DanMuInfo> infos) {
            for (int i = infos.size() - 1; i >= 0; i--) {
                addDanMu(infos.get(i));
            }
        }

        public void addDanMuLike(String userName) {
            // Goes to the front of the queue, so a like shows before lines already waiting.
            pending.addFirst(userName + " 点了赞");
        }

        public void startDanMu() {
            // The flag keeps a second start from posting a second chain that would double the
            // pace.
            if (!running) {
                running = true;
                post(showNext);
            }
        }

        public void stopDanMu() {
            running = false;
            removeCallbacks(showNext);
        }
    }
}
