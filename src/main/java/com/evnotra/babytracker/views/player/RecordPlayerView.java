/*
 * Shows playback controls and keeps them in step with the shared MusicServiceManager player. The
 * constructor registers this view as a play listener, and bindPlayer inflates and binds the layout
 * and starts playback setup for an id and type. Service callbacks then drive the play/pause icon,
 * seek bar, times, sort icon and cover layout, and taps go back to the manager as action codes or
 * play modes. release unregisters from the manager.
 */
package com.evnotra.babytracker.views.player;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.PlayerInfo;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.luck.picture.lib.tools.DateUtils;

import java.util.List;

/**
 * "播放控制"
 */
@SuppressLint("ViewConstructor")
public class RecordPlayerView extends LinearLayout implements MusicServiceManager.MusicPlayListener {

    /**
     * Filled by ButterKnife.bind in initViews; every bound field stays null until bindPlayer has
     * run.
     */
    @BindView(R.id.view_bullet_screen)
    BulletScreenView viewBulletScreen;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.rl_circle_cover)
    RelativeLayout rlCircleCover;
    @BindView(R.id.iv_big_cover)
    ImageView ivBigCover;
    @BindView(R.id.civ_circle_cover)
    CircleImageView civSmallCover;
    @BindView(R.id.rl_bottom_control)
    RelativeLayout rlBottomControl;
    @BindView(R.id.iv_small_cover)
    ImageView ivSmallCover;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    private Activity activity;
    private PlayerControlListener playerListener;

    /**
     * True while the user drags the seek bar, so onPlayerProgress leaves the thumb and time labels
     * alone.
     */
    private boolean seeking;

    /**
     * Registers with the manager here, while the bound views exist only once bindPlayer runs, so
     * bindPlayer is expected right after construction.
     */
    public RecordPlayerView(Activity context, PlayerControlListener listener) {
        super(context);
        this.activity = context;
        this.playerListener = listener;
        MusicServiceManager.getInstance().registerPlayListener(this);
    }

    /**
     * bindId and bindType go to initPlayback; sortMode is index 0, 1 or 2 for the 9, 7 and 8 play
     * modes.
     */
    private int bindId, bindType, sortMode;

    /**
     * Each call inflates the layout into this view again, so it is meant to be called once.
     */
    public void bindPlayer(int bindId, int bindType) {
        this.bindId = bindId;
        this.bindType = bindType;
        initViews();
    }

    private void initViews() {
        inflate(activity, R.layout.l_record_player, this);
        ButterKnife.bind(this);
        initControls();

        //设置顶部margin
        RelativeLayout.LayoutParams tvLockParams = new RelativeLayout.LayoutParams(tvLock.getLayoutParams());
        // On API 21 and above the status bar height is added to the top margin; below it the
        // margin is dpToPx(20) + dpToPx(48) alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvLockParams.setMargins(DisplayUtils.dpToPx(15), DisplayUtils.getStatusBarHeight() + DisplayUtils.dpToPx(20)
                    + DisplayUtils.dpToPx(48), 0, 0);
        } else {
            tvLockParams.setMargins(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(20)
                    + DisplayUtils.dpToPx(48), 0, 0);
        }
        tvLock.setLayoutParams(tvLockParams);

        //设置弹幕顶部margin
        RelativeLayout.LayoutParams viewDmParams = new RelativeLayout.LayoutParams(viewBulletScreen.getLayoutParams());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewDmParams.setMargins(0, DisplayUtils.getStatusBarHeight() + DisplayUtils.dpToPx(14)
                    + DisplayUtils.dpToPx(48), 0, 0);
        } else {
            viewDmParams.setMargins(0, DisplayUtils.dpToPx(14)
                    + DisplayUtils.dpToPx(48), 0, 0);
        }
        // Params copied from the base LayoutParams type carry width and height but no
        // RelativeLayout rules, so the right alignment has to be added again here.
        viewDmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewBulletScreen.setLayoutParams(viewDmParams);
    }

    private void initControls() {
        // Makes the big cover square to the screen width; setPlayerHeight later animates from this
        // height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBigCover.getLayoutParams();
        params.height = DisplayUtils.getScreenWidth();
        ivBigCover.setLayoutParams(params);

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the finger lifts, using the bar's own progress, which
                // shares units with the max set by onPlayerProgress.
                int progress = seekBar.getProgress();
                MusicServiceManager.getInstance().seekTo(progress);
                seeking = false;
            }
        });

        // The icon is taken from the manager's current state so it is right before any callback
        // arrives.
        if (MusicServiceManager.getInstance().isPlaying()) {
            ivPlayPause.setImageResource(R.drawable.ic_player_view_pause);
        } else {
            ivPlayPause.setImageResource(R.drawable.ic_player_view_play);
        }
        MusicServiceManager.getInstance().initPlayback(bindId, bindType);
        // The stored play mode goes through updateSortIcon so the icon and sortMode start in step
        // with it.
        updateSortIcon(PreferenceStore.getPlayMode());
    }

    /**
     * Animates the big cover's height from bc to fc over 500 ms: full-screen height (less the
     * status bar below API 21) for a full-screen track, screen width otherwise.
     */
    private void setPlayerHeight(AudioListInfo.ListBean bean) {
        //设置高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBigCover.getLayoutParams();
        int bc = params.height;
        boolean full = bean.isFullScreen();
        int fc;
        if (full) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fc = DisplayUtils.getScreenHeight();
            } else {
                fc = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight();
            }
            ImageLoader.with(civSmallCover)
                    .load(bean.getCover_pic())
                    .placeholder(R.drawable.play_page_bg_jzsb)
                    .into(civSmallCover);
        } else {
            fc = DisplayUtils.getScreenWidth();
            ImageLoader.with(ivSmallCover)
                    .load(bean.getCover_pic())
                    .placeholder(R.drawable.play_page_bg_jzsb)
                    .into(ivSmallCover);
        }
        // Skipping equal heights also keeps finalFc - bc from being zero in the fraction below.
        if (bc != fc) {
            int finalFc = fc;
            ValueAnimator animator = ValueAnimator.ofInt(bc, fc);
            animator.addUpdateListener(animation -> {
                params.height = (int) animation.getAnimatedValue();
                ivBigCover.setLayoutParams(params);

                float zs = (int) animation.getAnimatedValue();
                // cc measures progress toward the full-screen look: growing 1080→1920, at zs=1500
                // cc = 420/840 = 0.5; shrinking 1920→1080, (1080-zs)/(1080-1920) runs from 1 down
                // to 0.
                float cc;
                if (full) {
                    cc = (zs - bc) * 1.0f / (finalFc - bc);
                } else {
                    cc = (finalFc - zs) * 1.0f / (finalFc - bc);
                }
                // The small cover fades opposite to the big cover, so it is fully opaque when cc is 0.
                ivSmallCover.setAlpha(1 - cc);
                ivBigCover.setAlpha((cc));
                rlCircleCover.setAlpha(cc);
                // The bottom controls gain up to 45dp of bottom padding as the full-screen look is
                // reached.
                rlBottomControl.setPadding(0, 0, 0, (int) (DisplayUtils.dpToPx(45) * cc));
            });
            animator.setDuration(500).start();
        }
    }

    /**
     * 更新播放顺序图标
     */
    private void updateSortIcon(int playMode) {
        // 0 and any value other than 9, 7 or 8 leave the icon and sortMode unchanged.
        if (playMode == 0) return;
        switch (playMode) {
            case 9: // sequential
                ivSort.setImageResource(R.drawable.ic_player_view_sort_order);
                sortMode = 0;
                break;
            case 7: // random
                ivSort.setImageResource(R.drawable.ic_player_view_sort_random);
                sortMode = 1;
                break;
            case 8: // repeat one
                ivSort.setImageResource(R.drawable.ic_player_view_sort_cycle);
                sortMode = 2;
                break;
        }
    }

    /**
     * Disabled while a new track loads (code 1) and re-enabled on play or pause; stop leaves them
     * as they are.
     */
    private void setControlEnable(boolean enable) {
        ivPlayPause.setEnabled(enable);
        ivSort.setEnabled(enable);
        ivPrev.setEnabled(enable);
        ivNext.setEnabled(enable);
        ivList.setEnabled(enable);
    }

    /**
     * Replaces the bullet-screen data and shows it only when the preference is on and the list is
     * non-empty; unlike setDynamic(boolean) it does not start auto scroll.
     */
    public void setDynamic(List<PlayerInfo.DynamicBean> dynamics) {
        viewBulletScreen.setData(dynamics);
        viewBulletScreen.setVisibility(PreferenceStore.isDynamic() && dynamics != null && !dynamics.isEmpty() ? VISIBLE : GONE);
    }

    /**
     * After prepending, the preference decides visibility again, so one new item can reveal an
     * empty bullet screen and start it scrolling.
     */
    public void addDynamic(PlayerInfo.DynamicBean dynamicBean) {
        viewBulletScreen.prependDynamic(dynamicBean);
        setDynamic(PreferenceStore.isDynamic());
    }

    public void setDynamic(boolean dynamic) {
        if (dynamic && viewBulletScreen.getDynamicList() != null && !viewBulletScreen.getDynamicList().isEmpty()) {
            viewBulletScreen.setVisibility(VISIBLE);
            viewBulletScreen.startAutoScroll();
        } else {
            viewBulletScreen.stopAutoScroll();
            viewBulletScreen.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerControl(int code, AudioListInfo.ListBean bean) {

        // Codes 2, 3, 4, 10 and 1 are playback states, and 9, 7, 8 echo play-mode changes; other
        // codes are ignored.
        switch (code) {
            case 2: // playing
                ivPlayPause.setImageResource(R.drawable.ic_player_view_pause);
                if (!activity.isDestroyed()) setControlEnable(true);
                break;
            case 3: // stopped
                ivPlayPause.setImageResource(R.drawable.ic_player_view_play);
                break;
            case 4: // paused
                ivPlayPause.setImageResource(R.drawable.ic_player_view_play);
                if (!activity.isDestroyed()) setControlEnable(true);
                break;
            case 10: // current track refreshed
                if (playerListener != null) {
                    playerListener.onPlayerControl(bean);
                }
                setPlayerHeight(bean);
                ImageLoader.with(civSmallCover).load(bean.getCover_pic()).placeholder(R.drawable.play_page_bg_jzsb).into(civSmallCover);
                ImageLoader.with(ivSmallCover).load(bean.getCover_pic()).placeholder(R.drawable.play_page_bg_jzsb).into(ivSmallCover);
                String time = DateUtils.timeParse(bean.getDuration());
                tvTotalTime.setText(time);
                if (MusicServiceManager.getInstance().isPlaying()) {
                    ivPlayPause.setImageResource(R.drawable.ic_player_view_pause);
                } else {
                    ivPlayPause.setImageResource(R.drawable.ic_player_view_play);
                }

                // A full-screen track never shows the lock text and also hides the bullet screen;
                // otherwise the lock text follows the track's isShowLock flag.
                if (!bean.isFullScreen()) {
                    tvLock.setVisibility(bean.isShowLock() ? VISIBLE : GONE);
                } else {
                    tvLock.setVisibility(GONE);
                    setDynamic(false);
                }
                break;
            case 1: // new track loading, controls disabled until it plays
                tvTotalTime.setText(DateUtils.timeParse(bean.getDuration()));
                ivPlayPause.setImageResource(R.drawable.ic_player_view_play);
                setDynamic(false);
                if (playerListener != null) {
                    playerListener.onPlayerControl(bean);
                }
                setPlayerHeight(bean);
                if (!activity.isDestroyed()) setControlEnable(false);

                if (!bean.isFullScreen()) {
                    tvLock.setVisibility(bean.isShowLock() ? VISIBLE : GONE);
                } else {
                    tvLock.setVisibility(GONE);
                    setDynamic(false);
                }
                break;
            case 9:
            case 7:
            case 8:
                updateSortIcon(code);
                break;
        }
    }

    @Override
    public void onPlayerProgress(int max, int progress) {
        // While dragging, max, progress and both time labels are frozen; otherwise the total time
        // is rewritten from max on every tick.
        if (!seeking) {
            sbProgress.setMax(max);
            sbProgress.setProgress(progress);
            String total = DateUtils.timeParse(max);
            tvTotalTime.setText(total);
            String diff = DateUtils.timeParse(progress);
            tvPlayTime.setText(diff);
        }
    }

    @Override
    public void onCacheProgress(int max, int progress) {
        // Buffering updates are not gated by seeking, so the secondary bar keeps moving during a
        // drag; max is set here too.
        sbProgress.setMax(max);
        sbProgress.setSecondaryProgress(progress);
    }

    @OnClick({R.id.iv_play_pause, R.id.iv_sort, R.id.iv_prev, R.id.iv_next, R.id.iv_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_pause:
                // 1 pauses, 0 plays
                if (MusicServiceManager.getInstance().isPlaying()) {
                    MusicServiceManager.getInstance().executeAction(activity, 1);
                } else {
                    MusicServiceManager.getInstance().executeAction(activity, 0);
                }
                break;
            case R.id.iv_sort:
                // Pre-increment then modulo picks the next mode: 0→1 random (7), 1→2 repeat one
                // (8), 2→3%3=0 sequential (9).
                switch (++sortMode % 3) {
                    case 0:
                        MusicServiceManager.getInstance().setPlayMode(9);
                        ToastUtils.showToast("顺序播放");
                        EventTracker.trackEvent("音频播放器", "基本操作", "顺序播放");
                        break;
                    case 1:
                        MusicServiceManager.getInstance().setPlayMode(7);
                        ToastUtils.showToast("随机播放");
                        EventTracker.trackEvent("音频播放器", "基本操作", "随机播放");
                        break;
                    case 2:
                        MusicServiceManager.getInstance().setPlayMode(8);
                        ToastUtils.showToast("单曲循环");
                        EventTracker.trackEvent("音频播放器", "基本操作", "单曲循环");
                        break;
                }
                break;
            case R.id.iv_prev:
                MusicServiceManager.getInstance().executeAction(activity, 3);
                break;
            case R.id.iv_next:
                MusicServiceManager.getInstance().executeAction(activity, 4);
                break;
            case R.id.iv_list:
                PlayListDialog.showBottomListDialog(activity);
                break;
        }
    }

    public interface PlayerControlListener {
        void onPlayerControl(AudioListInfo.ListBean bean);
    }

    /**
     * Stops manager callbacks and bullet-screen scrolling and drops the caller's listener; the
     * bound views stay bound.
     */
    public void release() {
        MusicServiceManager.getInstance().unregisterPlayListener(this);
        viewBulletScreen.stopAutoScroll();
        playerListener = null;
    }

}
