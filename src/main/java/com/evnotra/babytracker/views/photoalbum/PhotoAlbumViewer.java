/*
 * Shows one large album image with its title above a horizontal strip of thumbnails, with a button
 * that plays or pauses an automatic walk through the strip. The selected index lives in the
 * adapter. Every selection change, whether from a tap or from auto-play, reaches showAlbum through
 * the listener registered in initView. Play state is kept both in paused and in the button's
 * "playing" tag. play() and pause() go through performClick so that the flag, tag, icon and event
 * tracking change together. While playing, autoScroll reposts itself every 1000 ms and advances
 * one item until it is paused or reaches the last item.
 */
package com.evnotra.babytracker.views.photoalbum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.utils.EventTracker;
import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoAlbumViewer extends RelativeLayout {

    @BindView(R.id.iv_display)
    ImageView ivDisplay;
    @BindView(R.id.tv_img_title)
    TextView tvImgTitle;
    @BindView(R.id.rl_imgs)
    RecyclerView rlImgs;
    @BindView(R.id.ib_action)
    ImageButton ibAction;

    /**
     * autoScroll reads this, so a run already posted stops advancing once it is set; it starts
     * true to match the untagged button.
     */
    private boolean paused = true;
    private OnStopListener stopCallback;
    private PhotoAlbumViewerAdapter adapter;

    public PhotoAlbumViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.l_photo_album_viewer, this, true);
        ButterKnife.bind(this);
        adapter = new PhotoAlbumViewerAdapter(context);
        // Registered before any listener from setOnItemClickListener, so it is called first, since
        // listeners run in list order.
        adapter.addOnItemClick((album, click) -> PhotoAlbumViewer.this.showAlbum(context, album, click));
        rlImgs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rlImgs.addItemDecoration(createItemDecoration(context));
        rlImgs.setAdapter(adapter);
    }

    /**
     * @param context 上下文对象
     * @param click   是否是通过点击打开此album
     */
    private void showAlbum(@NonNull Context context, Album album, boolean click) {
        // A positive resource id means a bundled image; otherwise the album's URL is loaded.
        if (album.getImgRes() > 0) {
            Glide.with(context)
                    .load(album.getImgRes())
                    .into(ivDisplay);
        } else {
            Glide.with(context)
                    .load(album.getPic_url())
                    .into(ivDisplay);
        }
        tvImgTitle.setText(album.getPic_name());
        // Only user taps pass click true and pause playback; auto-advance selections pass false
        // and leave it running.
        if (click) pause();
    }

    @NonNull
    private DividerItemDecoration createItemDecoration(@NonNull Context context) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        PaintDrawable paintDrawable = new PaintDrawable(Color.WHITE);
        // With density 3.0, dpToPx(2) gives 2 * 3 + 0.5 = 6.5, truncated to 6 px.
        paintDrawable.setIntrinsicWidth(dpToPx(2)); // 2dp wide divider between items
        itemDecoration.setDrawable(paintDrawable);
        return itemDecoration;
    }

    public int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest, e.g. 1.5 dp at
        // density 1.5 gives 2.25 + 0.5 = 2.75, so 2 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @OnClick(R.id.ib_action)
    protected void onViewClicked(View view) {
        // The tag is toggled on each tap: a tagged button stops playback and clears the tag, an
        // untagged one starts it and sets the tag.
        if ("playing".equals(view.getTag())) {
            EventTracker.trackEvent("会动的孕肚照", "功能页", "暂停");
            paused = true;
            stopAutoPlay();
            view.setTag(null);
        } else {
            EventTracker.trackEvent("会动的孕肚照", "功能页", "播放");
            paused = false;
            startAutoPlay();
            view.setTag("playing");
        }
        ((ImageButton) view).setImageResource("playing".equals(view.getTag()) ? R.drawable.pregnancy_picture_suspend
                : R.drawable.pregnancy_pictures_play);
    }

    private Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // rlImgs is null after the binding is cleared, so a run still posted then does
            // nothing.
            if (rlImgs == null) return;
            int next = adapter.getCurrentSelectPosition() + 1;
            // Past the last item, pause() clicks the button only if it is tagged playing, so the
            // end of the list stops playback and fires stopCallback.
            if (paused || next >= adapter.getItemCount()) {
                pause();
            } else {
                // With item 3 of 5 selected, this scrolls to and selects 4, which makes listeners
                // show it with click false; the next run sees 5 >= 5 and stops.
                rlImgs.smoothScrollToPosition(next);
                adapter.setCurrentSelectPosition(next);
                rlImgs.postOnAnimationDelayed(this, 1000L);
            }
        }
    };

    private void stopAutoPlay() {
        // Runs on every stop, whether from a tap, pause() or the end of the list, so stopCallback
        // hears all of them.
        rlImgs.removeCallbacks(autoScroll);
        if (stopCallback != null)
            stopCallback.onStoped(this);
    }

    private void startAutoPlay() {
        // 来到最后，从第一个开始重播
        if (adapter.getCurrentSelectPosition() + 1 >= adapter.getItemCount()) {
            adapter.setCurrentSelectPosition(0);
            rlImgs.smoothScrollToPosition(0);
        }
        // The first advance waits one second, so the current image stays on screen for that long.
        rlImgs.postOnAnimationDelayed(autoScroll, 1000L);
    }

    public void setAlbums(List<Album> albums, boolean reset) {
        // reset replaces the items and selects the first; otherwise the items are appended and the
        // selection is kept.
        if (reset)
            adapter.replaceAll(albums);
        else
            adapter.addAll(albums);
    }

    public void play() {
        // performClick goes through onViewClicked, so state, icon and tracking stay in step with a
        // real tap.
        if (!"playing".equals(ibAction.getTag())) {
            ibAction.performClick();
        }
    }

    public void pause() {
        if ("playing".equals(ibAction.getTag())) {
            ibAction.performClick();
        }
    }

    public void setOnItemClickListener(PhotoAlbumViewerAdapter.OnItemClickListener listener) {
        // Each call adds another listener and does not replace earlier ones.
        adapter.addOnItemClick(listener);
    }

    public void setOnStopCallback(OnStopListener callback) {
        // Only one stop callback is kept; a new call replaces the old one.
        this.stopCallback = callback;
    }

    public interface OnStopListener {
        void onStoped(PhotoAlbumViewer viewer);
    }

}
