/*
 * A composite view that shows one large photo with its title above a horizontal strip of
 * thumbnails. Selecting a thumbnail, by tapping it or through autoplay, goes through the adapter's
 * listener into showPhoto. The action button toggles autoplay, which advances the selection once
 * per second by posting a runnable on the RecyclerView. Autoplay stops at the last photo and then
 * notifies StopCallback. The button's "playing" tag and the paused flag together hold the play
 * state.
 */
package com.evnotra.babytracker.views.babyphoto;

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
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.utils.EventTracker;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Contains the big photo side and the list display side.<p/>
 * The play button scrolls through the list automatically, one photo per second.
 */
public class BabyPhotoViewer extends RelativeLayout {
    @BindView(R.id.iv_display)
    ImageView ivDisplay;
    @BindView(R.id.tv_img_title)
    TextView tvImgTitle;
    @BindView(R.id.rl_imgs)
    RecyclerView rlImgs;
    @BindView(R.id.ib_action)
    ImageButton ibAction;

    private BabyPhotoViewerAdapter adapter;
    /**
     * Checked by the runnable on each tick, so a tick already posted when the user pauses stops
     * playback instead of advancing it.
     */
    private boolean paused = true;
    /**
     * Invoked from stopAutoScroll, so it fires on every pause, whether the user paused or the end
     * of the list was reached.
     */
    private StopCallback stopCallback;

    public interface StopCallback {
        void onStoped(BabyPhotoViewer displayView);
    }

    public BabyPhotoViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The layout is inflated into this view first; ButterKnife can only find the bound views
        // once they exist in the hierarchy.
        LayoutInflater.from(context).inflate(R.layout.l_photo_album_viewer, this, true);
        ButterKnife.bind(this);
        adapter = new BabyPhotoViewerAdapter(context);
        // Registered before any listener added through setOnItemClickListener, so the large
        // display is updated before outside listeners run.
        adapter.addOnItemClick((photo, fromUser) -> showPhoto(context, photo, fromUser));
        rlImgs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration itemDecoration = createDecoration(context);
        rlImgs.addItemDecoration(itemDecoration);
        rlImgs.setAdapter(adapter);
    }

    private void showPhoto(@NonNull Context context, BabyPhoto photo, boolean fromUser) {
        // A positive resource id means a bundled image; otherwise the photo is loaded from its
        // URL.
        if (photo.getImgRes() > 0) {
            Glide.with(context).load(photo.getImgRes()).into(ivDisplay);
        } else {
            Glide.with(context).load(photo.getPic_url()).into(ivDisplay);
        }

        tvImgTitle.setText(photo.getPic_name());
        // Only a tap on a thumbnail stops autoplay; selections made by autoplay pass false and
        // leave it running.
        if (fromUser) {
            stopPlay();
        }

    }

    @NonNull
    private DividerItemDecoration createDecoration(@NonNull Context context) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        PaintDrawable drawable = new PaintDrawable(Color.WHITE);
        drawable.setIntrinsicWidth(dpToPx(2));
        itemDecoration.setDrawable(drawable);
        return itemDecoration;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2dp at density 2.625 gives
     * 5.25 + 0.5 = 5.75, so 5px.
     */
    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @OnClick(R.id.ib_action)
    protected void onViewClicked(View view) {
        // The tag is the toggle state: "playing" switches to paused and clears the tag, anything
        // else starts playback and sets it.
        if ("playing".equals(view.getTag())) {
            EventTracker.trackEvent("宝宝每日一拍", "功能页", "暂停");
            paused = true;
            stopAutoScroll();
            view.setTag(null);
        } else {
            EventTracker.trackEvent("宝宝每日一拍", "功能页", "播放");
            paused = false;
            startAutoScroll();
            view.setTag("playing");
        }
        ((ImageButton) view).setImageResource("playing".equals(view.getTag()) ? R.drawable.pregnancy_picture_suspend
            : R.drawable.pregnancy_pictures_play);
    }

    private void stopAutoScroll() {
        rlImgs.removeCallbacks(autoScrollRunnable);
        if (stopCallback != null) stopCallback.onStoped(this);
    }

    /**
     * If the selection is already last, playback restarts from the first photo, e.g. with 5 photos
     * and selection 4, next is 5 >= 5, so it resets to 0. With an empty list,
     * setCurrentSelectPosition(0) is ignored and the first tick stops playback.
     */
    private void startAutoScroll() {
        int nextSelection = adapter.getCurrentSelectPosition() + 1;
        if (nextSelection >= adapter.getItemCount()) {
            adapter.setCurrentSelectPosition(0);
            rlImgs.smoothScrollToPosition(0);
        }
        rlImgs.postOnAnimationDelayed(autoScrollRunnable, 1000);
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that runs after the bindings have been cleared.
            if (rlImgs == null) {
                return;
            }
            int nextSelection = adapter.getCurrentSelectPosition() + 1;
            if (paused || nextSelection >= adapter.getItemCount()) {
                // Goes through stopPlay, so reaching the end resets the button and icon and fires
                // the stop callback as a manual pause would.
                stopPlay();
            } else {
                rlImgs.smoothScrollToPosition(nextSelection);
                // Selecting fires the adapter listeners with fromUser false, which shows the photo
                // without stopping playback.
                adapter.setCurrentSelectPosition(nextSelection);
                rlImgs.postOnAnimationDelayed(this, 1000);
            }
        }
    };

    public void setPhotos(List<BabyPhoto> photos, boolean cleanfirst) {
        if (cleanfirst) {
            // Either way the adapter posts a reselection afterwards, so the display shows the
            // current photo once the data has changed.
            adapter.replaceAll(photos);
        } else {
            adapter.addAll(photos);
        }
    }

    /**
     * Runs performClick so the same toggle path runs, including the event, the icon and the state;
     * it does nothing if already playing.
     */
    public void startPlay() {
        if (!"playing".equals(ibAction.getTag())) {
            ibAction.performClick();
        }
    }

    public void stopPlay() {
        if ("playing".equals(ibAction.getTag())) {
            ibAction.performClick();
        }
    }

    /**
     * Appends to the adapter's listener list, so earlier listeners stay registered and every one
     * is called.
     */
    public void setOnItemClickListener(BabyPhotoViewerAdapter.OnItemClickListener listener) {
        adapter.addOnItemClick(listener);
    }

    public void setOnStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }
}
