/*
 * Runs background audio playback for a category's tape list, loading tracks from the server a page
 * at a time and telling registered listeners about control changes, progress and buffering.
 * Clients bind to get a MusicController, whose methods each forward to one private method of the
 * service; unbinding stops the player and clears all state. audioList, loadedPages, currentIndex
 * and nextIndex are shared by navigation and by the asynchronous page loads, so a load callback
 * may grow or reorder the list and move both indices before playback starts. While a track plays,
 * a worker thread posts a message each second to ProgressHandler, which reports duration and
 * position; a sleep timer posted on the same handler pauses playback later.
 */
package com.evnotra.babytracker.ui.mine;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.Category;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MusicService extends Service {
    /**
     * Tracks per server page; totalPages is the total count divided by this and rounded up, so 45
     * tracks give 3 pages.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Read from PreferenceStore at each playCategoryTape call and sent as the second argument of
     * every list request.
     */
    private int requestType; // 分类音频类型

    /**
     * Sleep timer choice: 0 means none, and 1 to 4 select 10, 20, 30 or 60 minutes in
     * applyTimeMode; it returns to 0 when the timer fires.
     */
    private int timeMode = 0;

    /**
     * 7 selects random order and 8 single-track repeat; pickNextIndex treats any other value as
     * sequential with wrap-around.
     */
    private int playMode = 9; // 播放模式

    /**
     * Holds only the pages loaded so far; prepending a page shifts every existing index.
     */
    private List<AudioListInfo.ListBean> audioList; // 音频列表

    private Category currentCategory; // 当前音频分类

    private HashSet<MusicServiceManager.MusicPlayListener> listeners;

    /**
     * Page numbers start at 1; decides whether a random or sequential target is already in memory
     * and which page to request next.
     */
    private HashSet<Integer> loadedPages; // 已成功加载的页面

    /**
     * Both indices are positions in audioList, not tape ids. nextIndex is computed ahead so its
     * URL can be prefetched in startPlayer, and pickNextUrl promotes it to currentIndex.
     */
    private int currentIndex; // 当前播放音频索引
    private int nextIndex; //下一首音频索引

    /**
     * Server-reported count for the whole category; comparing it with audioList.size() tells
     * whether the list is only partly loaded.
     */
    private int totalCount; // 音频列表总容量

    private int totalPages; // 音频列表总页数

    /**
     * Set by state 3 and cleared by 2 or 4 in notifyPlayerControl; resumePlayback resumes the
     * existing player only while this is true.
     */
    private boolean paused; // 是否暂停中

    /**
     * -1 until a category is chosen; playCategoryTape treats -1 as nothing loaded.
     */
    private int categoryId = -1; // 分类Id

    /**
     * Created on the start state, and stopped and dropped on pause, end and release.
     */
    private ProgressThread progressThread; // 进度线程

    private ProgressHandler progressHandler; // 进度更新

    /**
     * Created lazily in startPlayer and set to null after the end state, so every use checks for
     * null.
     */
    private AudioPlayer player;

    /**
     * Kept as one instance so applyTimeMode can remove the pending timer before posting another.
     */
    private Runnable timerTask = this::onTimerExpired;

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before any bind because every controller method reads these.
        audioList = new ArrayList<>();
        listeners = new HashSet<>();
        loadedPages = new HashSet<>();
        progressHandler = new ProgressHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new controller, but all of them act on this one service instance.
        return new MusicController();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding tears down playback and state, so a later bind starts with an empty list and
        // no listeners.
        release();
        return super.onUnbind(intent);
    }

    /**
     * Each method forwards straight to a private method of the service, so every controller shares
     * the service's list, indices and player.
     */
    public class MusicController extends Binder {
        public void registeOnPlayListener(MusicServiceManager.MusicPlayListener listener) {
            addListener(listener);
        }

        public void unregisteOnPlayListener(MusicServiceManager.MusicPlayListener listener) {
            removeListener(listener);
        }

        /**
         * tapeId 0 means load the first page rather than a particular track.
         */
        public void init(int categoryId, int tapeId) {
            playCategoryTape(categoryId, tapeId);
        }

        /**
         * Replaces the playlist with one the caller already loaded and only moves the indices; no
         * playback call is made.
         */
        public void setCategory(Category category, int index, @NonNull List<AudioListInfo.ListBean> audioList, HashSet<Integer> loadedPage) {
            applyCategory(category, index, audioList, loadedPage);
        }

        public void play() {
            resumePlayback();
        }

        public void pause() {
            pausePlayback();
        }

        public void stop() {
            stopPlayback();
        }

        public void seekTo(int msec) {
            seekPlayer(msec);
        }

        public void next() {
            playNext();
        }

        public void prev() {
            playPrevious();
        }

        public boolean isPlaying() {
            return isPlayerPlaying();
        }

        public void setPlayMode(int mode) {
            applyPlayMode(mode);
        }

        public void setTimeMode(int timeMode) {
            applyTimeMode(timeMode);
        }

        public int getTimeMode() {
            return currentTimeMode();
        }

        /**
         * Returns the service's own list, as getLoadPageList returns its own page set, so changes
         * made by the caller alter playback state.
         */
        public List<AudioListInfo.ListBean> getCurrentAudioList() {
            return getAudioList();
        }

        public AudioListInfo.ListBean getCurrentAudio(){
            return currentAudio();
        }

        public HashSet<Integer> getLoadPageList() {
            return getLoadedPages();
        }

        public Category getCategory() {
            return getCurrentCategory();
        }
    }

    private void addListener(MusicServiceManager.MusicPlayListener listener) {
        listeners.add(listener);
    }

    private void removeListener(MusicServiceManager.MusicPlayListener listener) {
        listeners.remove(listener);
    }

    /**
     * 播放分类音频
     */
    private void playCategoryTape(int categoryId, int tapeId) {
        // Read before any request is sent, since loadPage and loadAroundTape pass it.
        requestType = PreferenceStore.getTapeCategoryId(); // 选中分类

        // A new list is built when none is loaded, no category was chosen, or a different category
        // is asked for; otherwise the loaded list is searched for the tape.
        if (currentCategory == null || -1 == this.categoryId || this.categoryId != categoryId) {
            // 1. 未播放分类，则重置列表
            resetPlaylist();

            this.categoryId = categoryId;

            if (tapeId == 0) {
                // Category 0 is mapped to 3 and its first page is loaded with isAutoPlayer true,
                // so the list only fills and listeners are notified; other categories start
                // playing the first track once page 1 arrives.
                if (categoryId == 0) {
                    this.categoryId = 3;
                    loadPage(findNextUnloadedPage(), true, true);
                } else {
                    // 2.1 加载第一页列表
                    loadPage(findNextUnloadedPage(), true, false);
                }
            } else {
                // 2.2 根据音频id加载列表
                loadAroundTape(tapeId);
            }
        } else {
            // 3. 已播放分类 且当前分类等于跳转分类
            this.categoryId = categoryId;

            // 4. 获取当前播放音频
            AudioListInfo.ListBean audio = currentAudio();

            // A null audio, meaning the index is outside the list, falls into the else branch and
            // only re-notifies listeners.
            if (audio != null && tapeId != audio.getTape_id()) {
                // 5.1 切换音频，则停止当前播放
                stopPlayback();

                // 查询跳转音频
                boolean found = false;
                // Linear search by tape id over the loaded pages; a hit plays at once, a miss asks
                // the server for the page around that tape.
                for (int i = 0; i < audioList.size(); i++) {
                    if (audioList.get(i).getTape_id() == tapeId) {
                        found = true;
                        currentIndex = i;
                        // Recomputed after currentIndex changes because pickNextIndex depends on
                        // it.
                        nextIndex = pickNextIndex();
                        // 设置当前音频为正在播放音频
                        audioList.get(i).setNow(0);

                        //根据音频id查找音频成功后播放
                        startPlayer(currentUrl());
                        break;
                    }
                }

                if (!found) {
                    // 根据音频id加载音频
                    loadAroundTape(tapeId);
                }
            } else {
                // 5.2 未切换音频，则通知继续播放
                notifyPlayerControl(10);

                // Pushes the current position right away so a newly attached screen need not wait
                // for the next one-second tick.
                if (player != null) {
                    notifyProgress(player.getDuration(), player.getPosition());
                }
            }
        }
        // A saved nonzero mode is reapplied after every call, which also re-notifies listeners and
        // resets the player's repeat flag.
        int playMode = PreferenceStore.getPlayMode();
        if (playMode != 0) {
            applyPlayMode(playMode);
        }
    }

    /**
     * 应用音频分类
     */
    private void applyCategory(Category category, int index, @NonNull List<AudioListInfo.ListBean> list, HashSet<Integer> page) {
        this.totalCount = category.getCount();
        // Example: a category count of 45 gives ceil(2.25) = 3 pages.
        this.totalPages = (int) (Math.ceil(totalCount * 1.0 / PAGE_SIZE));
        this.currentCategory = category;
        this.categoryId = category.getCategory_id();

        //清除已缓存数据，设置新的数据
        audioList.clear();
        // Copies into the existing list object rather than keeping the caller's, so references
        // handed out by getCurrentAudioList stay valid.
        audioList.addAll(list);

        loadedPages.clear();
        loadedPages.addAll(page);

        //仅更新当前索引和下一首索引
        this.currentIndex = index;
        // Only the indices change; the track playing continues until the next navigation.
        this.nextIndex = pickNextIndex();
    }


    /**
     * 播放当前音频
     */
    private void resumePlayback() {
        // Only a paused existing player resumes in place; otherwise the current index's URL starts
        // from the beginning, which also covers a player released after the end state.
        if (player != null && paused) {
            player.startPlayback();
        } else {
            startPlayer(currentUrl());
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        if (player != null) {
            player.stopPlayer();
        }
    }

    /**
     * 退出服务
     */
    private void release() {
        if (player != null) player.stopPlayer();

        // Stopping the ticker and then removing all handler callbacks with a null token also
        // cancels a pending sleep timer, since timerTask is posted on the same handler.
        if (progressThread != null) {
            progressThread.requestStop();
            progressThread = null;
        }

        audioList.clear();
        listeners.clear();
        loadedPages.clear();

        //移除所有异步 Handler
        progressHandler.removeCallbacksAndMessages(null);
        MusicServiceManager.getInstance().clearInstance();
    }

    /**
     * 跳到指定位置播放
     *
     * @param msec 播放位置
     */
    private void seekPlayer(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * 设置播放模式
     */
    private void applyPlayMode(int playMode) {
        // 0 is ignored so an unset preference never overrides the current mode.
        if (playMode == 0) return;

        // The next index is recomputed only on a real change; listeners, the stored preference and
        // the player's repeat flag are updated on every call.
        if (this.playMode != playMode) {
            this.playMode = playMode;

            // 切换播放模式则更新下一首音频索引
            nextIndex = pickNextIndex();
        }

        notifyPlayerControl(playMode);

        PreferenceStore.setPlayMode(playMode);

        // Repeat is on only in mode 8; startPlayer also turns it on for a one-track list.
        if (player != null) {
            // 8: 单曲循环
            player.setRepeatMode(this.playMode == 8);
        }
    }


    private void applyTimeMode(int timeMode) {
        int delay = 0;
        this.timeMode = timeMode;

        // Each call cancels the previous timer first, so only one countdown is pending; case 0
        // only cancels. Example: mode 2 posts onTimerExpired 20 * 60 * 1000 = 1,200,000 ms later.
        switch (this.timeMode) {
            case 0:
                //移除所有异步 Runnable
                progressHandler.removeCallbacks(timerTask);
                return;
            case 1:
                delay = 10 * 60 * 1000;
                break;
            case 2:
                delay = 20 * 60 * 1000;
                break;
            case 3:
                delay = 30 * 60 * 1000;
                break;
            case 4:
                delay = 60 * 60 * 1000;
                break;
        }

        //移除所有异步 Runnable
        progressHandler.removeCallbacks(timerTask);
        progressHandler.postDelayed(timerTask, delay);
    }

    private int currentTimeMode() {
        return timeMode;
    }

    /**
     * 获取音频列表
     */
    private List<AudioListInfo.ListBean> getAudioList() {
        return audioList;
    }

    /**
     * 获取当前音频
     */
    private AudioListInfo.ListBean currentAudio() {
        // Returns null for an empty list or an index outside it instead of throwing.
        if (currentIndex < audioList.size() && currentIndex >= 0) {
            return audioList.get(currentIndex);
        } else {
            return null;
        }
    }

    private HashSet<Integer> getLoadedPages() {
        return loadedPages;
    }

    private Category getCurrentCategory() {
        return currentCategory;
    }


    /**
     * 通知监听者播放器控制状态改变
     */
    private void notifyPlayerControl(int controlState) {
        // Only states 2, 3 and 4 change the paused flag; every state is still forwarded.
        switch (controlState) {
            case 2: // 开始
            case 4: // 结束
                paused = false;
                break;
            case 3: // 暂停
                paused = true;
                break;
        }
        for (MusicServiceManager.MusicPlayListener listener : listeners) {
            //保证音频列表获取正确时进行回调
            if (audioList != null && audioList.size() > currentIndex && currentIndex >= 0) {
                listener.onPlayerControl(controlState, audioList.get(currentIndex));
            }
        }
    }

    /**
     * 通知监听者播放进度改变
     */
    private void notifyProgress(int duration, int position) {
        for (MusicServiceManager.MusicPlayListener listener : listeners) {
            listener.onPlayerProgress(duration, position);
        }
    }

    /**
     * 通知监听者缓存进度改变
     */
    private void notifyCacheProgress(int duration, int position) {
        // Receives the percent and buffered percent values from the player's onProgress under
        // these parameter names.
        for (MusicServiceManager.MusicPlayListener listener : listeners) {
            listener.onCacheProgress(duration, position);
        }
    }


    /**
     * Static with a weak reference so queued messages do not hold the service; created in
     * onCreate, it handles messages on the main thread, and every message triggers one progress
     * report.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<MusicService> serviceRef;

        ProgressHandler(MusicService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            serviceRef.get().reportProgress();
        }
    }

    /**
     * 进度线程
     */
    private class ProgressThread extends Thread {
        /**
         * Polled once per loop, so the thread may post one more tick after a stop request.
         */
        private boolean requestStop;

        @Override
        public void run() {
            while (!requestStop) {
                try {
                    // Sleep comes before the post, so the first report arrives one second after
                    // playback starts; an interrupt is logged and the loop goes on.
                    sleep(1000);
                    progressHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void requestStop() {
            requestStop = true;
        }
    }

    /**
     * 播放下一首音频
     */
    private void playNext() {
        // An empty URL means either no track or that pickNextUrl started a page request, whose
        // callback starts playback once the page arrives.
        String pickNextUrl = pickNextUrl();
        if (!TextUtils.isEmpty(pickNextUrl)) {
            startPlayer(pickNextUrl);
            // 5 here and 6 in playPrevious are only forwarded to listeners after the player starts
            // preparing.
            notifyPlayerControl(5);
        } else {
            stopPlayback();
        }
    }

    /**
     * 播放上一首音频
     */
    private void playPrevious() {
        String pickPreviousUrl = pickPreviousUrl();
        if (!TextUtils.isEmpty(pickPreviousUrl)) {
            startPlayer(pickPreviousUrl);
            notifyPlayerControl(6);
        } else {
            stopPlayback();
        }
    }

    private boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    private String pickNextUrl() {
        // The precomputed next index becomes current first; the rest picks the index after it.
        currentIndex = nextIndex;
        if (playMode == 7) { // 随机播放
            // Random mode draws over the whole category, not just loaded tracks. Example: with 45
            // tracks a draw of 27 maps to page ceil(27 / 20) = 2; a draw of 0 maps to page 1.
            int tapePid = (int) (Math.random() * totalCount);
            int tapePage = (tapePid == 0) ? 1 : (int) (Math.ceil(tapePid * 1.0 / PAGE_SIZE));
            if (!isPageLoaded(tapePage)) {
                //若未加载，nextIndex 在索引之后，不影响当前索引播放
                nextIndex = audioList.size();
                loadPage(tapePage, true);
                return null;
            } else {
                // A loaded index other than the track about to play is drawn, so the same track is
                // not queued twice in a row.
                nextIndex = pickNextIndex();
            }
        } else {
            // Sequential mode: past the loaded end of a partly loaded list, a page is fetched and
            // appended; a fully loaded list wraps to 0.
            nextIndex++;
            if (audioList.size() < totalCount) {
                //若部分加载，则判断当前索引是否在加载的列表内
                if (nextIndex >= audioList.size()) {
                    //下一页未加载
                    int tapePage = loadedPages.isEmpty() ? findNextUnloadedPage() : Collections.max(loadedPages) + 1;
                    if (tapePage > totalPages) {
                        tapePage = findNextUnloadedPage();
                    }
                    loadPage(tapePage, true);
                    return null;
                }
            } else {
                //若全部加载，则判断当前索引是否在加载的列表内
                if (nextIndex >= audioList.size()) {
                    nextIndex = 0;
                }
            }
        }
        return currentUrl();
    }

    /**
     * 获取当前音频播放地址
     */
    private String currentUrl() {
        // Clamps an out-of-range index into the list and writes it back, so later reads of
        // currentIndex see the clamped value; an empty list yields null.
        if (audioList.size() == 0) return null;

        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= audioList.size()) {
            currentIndex = audioList.size() - 1;
        }
        if (currentIndex < 0) return null;
        return audioList.get(currentIndex).getTape_url();
    }

    private String pickPreviousUrl() {
        // The current track becomes the next one, so in sequential mode going back then forward
        // returns to it.
        nextIndex = currentIndex;
        if (playMode == 7) { // 随机播放
            int tapePid = (int) (Math.random() * totalCount);
            int tapePage = (int) (Math.ceil(tapePid * 1.0 / PAGE_SIZE));
            if (!isPageLoaded(tapePage)) {
                //若未加载，中断当前索引播放
                currentIndex = tapePid;
                loadPage(tapePage, false);
                return null;
            } else {
                // As in pickNextUrl, a loaded index other than the current track is drawn.
                currentIndex = pickNextIndex();
            }
        } else {
            // Before the first loaded track of a partly loaded list, the highest unloaded page is
            // requested and prepended; a fully loaded list wraps to its last entry.
            currentIndex--;
            if (audioList.size() < totalCount) {
                if (currentIndex < 0) {
                    //若上一页未加载，则更新当前索引，不影响当前索引播放
                    currentIndex = totalCount - 1;
                    int tapePage = findPrevUnloadedPage();
                    loadPage(tapePage, false);
                    return null;
                }
            } else if (currentIndex < 0) {
                currentIndex = audioList.size() - 1;
            }
        }
        return currentUrl();
    }


    private void startPlayer(String url) {
        // An empty URL shows a toast and leaves the player and preferences untouched.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("录音已失效");
            return;
        }

        String nextUrl = null;
        // The next track's URL is passed for prefetching only when nextIndex is inside the list.
        if (nextIndex < audioList.size() && nextIndex >= 0) {
            nextUrl = audioList.get(nextIndex).getTape_url();
        }

        Log.i("MusicService", currentIndex + "=" + url + " --- " + nextIndex + "=" + nextUrl);

        if (player == null) {
            player = new AudioPlayer(TrackerApplication.getInstance());
        }

        // 保存音频分类、专辑、类别Id
        PreferenceStore.setTapeId(audioList.get(currentIndex).getTape_id());
        PreferenceStore.setCategoryId(categoryId);
        PreferenceStore.setTapeCategoryId(audioList.get(currentIndex).getCategory_id());

        // Callbacks drive the chain: prepared starts playback, start spawns the ticker, pause and
        // end stop it, and completion advances unless single-track repeat is on.
        player.playAndPrefetch(url, nextUrl, new AudioPlayer.PlaybackListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 0: // 准备完成
                        notifyPlayerControl(1);
                        player.startPlayback(); // 准备播放
                        break;
                    case 1: // 开始
                        notifyPlayerControl(2);
                        // A new ticker is made on each start; resuming after a pause relies on
                        // state 2 having dropped the old one.
                        progressThread = new ProgressThread();
                        progressThread.start();
                        break;
                    case 2: // 暂停
                        notifyPlayerControl(3);
                        if (progressThread != null) {
                            progressThread.requestStop();
                            progressThread = null;
                        }
                        break;
                    case 3: // 结束
                        // On end the position is reported as 0 and the player is released and
                        // nulled, so the next play builds a new one.
                        notifyPlayerControl(4);
                        // 重置进度
                        notifyProgress(player.getDuration(), 0);
                        if (progressThread != null) {
                            progressThread.requestStop();
                            progressThread = null;
                        }
                        // 释放内存，再次播放会重新创建
                        player.release();
                        player = null;
                        break;
                    case 4: // 播放完成
                        // In mode 8 the player's repeat flag replays the track, so nothing is done
                        // here.
                        if (playMode != 8) {
                            playNext();
                        }
                        break;
                }
            }

            @Override
            public void onProgress(int percent, int bufferedPercent) {
                notifyCacheProgress(percent, bufferedPercent);
            }
        });
        // Repeat is also forced for a one-track list, so finishing it replays instead of calling
        // playNext.
        player.setRepeatMode(playMode == 8 || 1 == getAudioList().size());
    }

    private boolean isPageLoaded(int page) {
        return loadedPages.contains(page);
    }

    /**
     * Returns the lowest page not yet loaded; loaded {1, 2, 4} gives 3.
     */
    private int findNextUnloadedPage() {
        int page = 1;
        while (isPageLoaded(page)) {
            page++;
        }
        return page;
    }

    /**
     * Scans down from the last page; with page 3 of 3 loaded it returns 2, and the result is
     * floored at 1.
     */
    private int findPrevUnloadedPage() {
        int page = totalPages;
        while (isPageLoaded(page)) {
            page--;
        }
        return (page <= 0) ? 1 : page;
    }

    /**
     * 加载指定音频所在的页面
     */
    private void loadAroundTape(int tapeId) {
        // Sends the tape id with page 0; onListLoaded then plays the entry the reply flags through
        // isNow.
        ApiFactory.getAudioList(categoryId, requestType, tapeId, 0, 20)
                .subscribe(new ToastErrorListener<AudioListInfo>() {
                    @Override
                    public void onNext(AudioListInfo audioListInfo) {
                        super.onNext(audioListInfo);
                        onListLoaded(audioListInfo, true, tapeId, true);
                    }
                });
    }

    /**
     * 加载指定页
     *
     * @param append 是否追加到列表尾部（否则插入到头部）
     */
    private void loadPage(int page, boolean append) {
        loadPage(page, append, false);
    }

    /**
     * 加载指定页
     *
     * @param append       是否追加到列表尾部（否则插入到头部）
     * @param isAutoPlayer 为 true 时仅更新下一首索引并通知列表改变，否则播放当前音频
     */
    private void loadPage(int page, boolean append, boolean isAutoPlayer) {
        // Page 0 is never requested here for a tape; the literal 20 matches PAGE_SIZE.
        ApiFactory.getAudioList(categoryId, requestType, 0, page, 20)
                .subscribe(new ToastErrorListener<AudioListInfo>() {
                    @Override
                    public void onNext(AudioListInfo audioListInfo) {
                        super.onNext(audioListInfo);
                        onListLoaded(audioListInfo, isAutoPlayer, 0, append);
                    }
                });
    }

    /**
     * 列表加载完成
     */
    private void onListLoaded(AudioListInfo ret, boolean autoPlay, int tapeId, boolean append) {
        List<AudioListInfo.ListBean> list = ret.getList();
        // A reply without a list changes nothing, and its page is not marked loaded.
        if (list == null) return;

        Category category = ret.getCategory();
        categoryId = category.getCategory_id();

        // 分类更换，清空当前列表
        if (currentCategory == null || (category.getCategory_id() != currentCategory.getCategory_id())) {
            resetPlaylist();
        }

        this.totalCount = ret.getCount();
        this.totalPages = (int) (Math.ceil(totalCount * 1.0 / PAGE_SIZE));
        if (append) {
            audioList.addAll(list);
        } else {
            // Prepending shifts indices by the page size, so nextIndex moves with it and
            // currentIndex becomes the last new entry. Example: prepending 20 tracks turns
            // nextIndex 5 into 25 and sets currentIndex to 19.
            audioList.addAll(0, list);
            nextIndex += list.size();
            currentIndex = list.size() - 1;
        }
        this.currentCategory = ret.getCategory();

        // Tape-id loads play the entry flagged isNow and clear the flag, so a later search does
        // not match it again.
        if (tapeId != 0) {
            // 根据音频id播放
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).isNow()) {
                    // 重置当前音频播放索引
                    this.currentIndex = i;
                    this.nextIndex = pickNextIndex();
                    // 设置当前音频为正在播放音频
                    audioList.get(i).setNow(0);
                    //根据音频id查找音频成功后播放
                    startPlayer(currentUrl());
                    break;
                }
            }
        } else if (autoPlay) {
            // 仅更新下一首索引并通知列表改变
            nextIndex = pickNextIndex(); // 根据播放模式自动更新下一首音频索引
            notifyPlayerControl(10);
        } else {
            // 直接播放当前音频
            startPlayer(currentUrl());
        }

        // The page is recorded only after the list is updated and any playback has started.
        loadedPages.add(ret.getPage());
    }

    private int pickNextIndex() {
        int newTapeIndex; // 仅更新下一首音频索引
        // Random mode redraws until it differs from currentIndex, and with one track repeats it;
        // sequential mode wraps, so with 5 tracks index 4 gives 0.
        if (playMode == 7) { // 随机播放
            if (audioList.size() > 1) {
                do {
                    newTapeIndex = (int) (Math.random() * audioList.size());
                } while (newTapeIndex == currentIndex);
            } else {
                newTapeIndex = currentIndex;
            }
        } else {
            if (currentIndex < audioList.size() - 1) {
                newTapeIndex = currentIndex + 1;
            } else {
                newTapeIndex = 0;
            }
        }
        return newTapeIndex;
    }

    /**
     * 重置当前分类
     */
    private void resetPlaylist() {
        //切换分类必须停止音频
        stopPlayback();

        // 切换分类则清空原有列表
        audioList.clear();
        loadedPages.clear();
        totalCount = 0;
        totalPages = 0;
        currentIndex = 0;
        // A null category makes playCategoryTape rebuild the list on its next call; nextIndex and
        // categoryId are left for the caller to set.
        currentCategory = null;
    }

    /**
     * 获取当前播放位置和时长
     */
    private void reportProgress() {
        // Runs for each tick on the handler's thread; a tick after the player is released reports
        // nothing.
        if (player != null) {
            notifyProgress(player.getDuration(), player.getPosition());
        }
    }

    /**
     * 定时关闭
     */
    private void onTimerExpired() {
        // Pausing keeps the player so play resumes in place; timeMode returns to 0 so getTimeMode
        // shows no timer.
        pausePlayback();
        timeMode = 0;
    }
}
