/*
 * Process-wide singleton that starts and binds MusicService and forwards playback commands from
 * the UI to the MusicController binder it receives. Binding completes asynchronously, so until
 * onServiceConnected runs, most commands do nothing and getters return 0 or null. Only one play
 * listener and one initPlayback request are held back and replayed on connection. The service is
 * both started and bound, so it keeps running after unbinding until stopMusicService also stops
 * it.
 */
package com.evnotra.babytracker.ui.mine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.Category;

import java.util.HashSet;
import java.util.List;

public class MusicServiceManager implements ServiceConnection {

    /**
     * Result of bindService; guards unbindService so it runs at most once per manager.
     */
    private boolean bound; // 服务绑定标记
    private MusicService.MusicController musicController; // 音乐播放控制器
    private static MusicServiceManager instance;
    /**
     * Requests made before the controller connects; -1 in the two int fields means no init is
     * pending, and a second registerPlayListener before connection replaces the first listener.
     */
    private MusicPlayListener pendingPlayListener;
    private int pendingRestorePlayMode = -1;
    private int pendingRestoreTimeMode = -1;

    private MusicServiceManager() {
        Intent intent = new Intent(TrackerApplication.getInstance(), MusicService.class);
        TrackerApplication.getInstance().startService(intent); //启动音乐服务
        bound = TrackerApplication.getInstance().bindService(intent, this, Context.BIND_AUTO_CREATE); //绑定音乐服务
    }

    /**
     * 创建音乐服务管理器实例
     *
     * @return 音乐服务管理器
     */
    public static MusicServiceManager getInstance() {
        // Double-checked locking so that concurrent first calls construct, start and bind only one
        // manager.
        if (instance == null) {
            synchronized (MusicServiceManager.class) {
                if (instance == null) {
                    instance = new MusicServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停止音乐服务
     */
    public void stopMusicService() {
        if (bound) {
            TrackerApplication.getInstance().unbindService(this);
            bound = false;
        }
        Intent intent = new Intent(TrackerApplication.getInstance(), MusicService.class);
        TrackerApplication.getInstance().stopService(intent);
    }

    /**
     * 清除服务管理器实例
     */
    public void clearInstance() {
        // Only the static reference is dropped; the next getInstance call starts and binds the
        // service again.
        instance = null;
    }

    /**
     * 注册播放进度监听器
     *
     * @param listener 播放进度监听器
     */
    public void registerPlayListener(MusicPlayListener listener) {
        if (musicController == null) {
            this.pendingPlayListener = listener;
        } else {
            musicController.registeOnPlayListener(listener);
        }
    }

    public void unregisterPlayListener(MusicPlayListener listener) {
        if(musicController != null) {
            musicController.unregisteOnPlayListener(listener);
        }
    }

    /**
     * 初始化当前音乐列表
     *
     * @param audioList   音乐列表
     * @param currentNode 当前点播音乐序号
     */
    public void initPlayback(int audioList, int currentNode) {
        // Before connection both ints are parked in the pending fields; if either is -1 the
        // request counts as nothing pending and is dropped on connect.
        if (musicController == null) {
            pendingRestorePlayMode = audioList;
            pendingRestoreTimeMode = currentNode;
        } else {
            musicController.init(audioList, currentNode);
        }
    }

    /**
     * Unlike initPlayback, this is not deferred and has no effect before the service connects.
     */
    public void setAudioCategory(Category category, int currentNode, @NonNull List<AudioListInfo.ListBean> audios, HashSet<Integer> loadPage) {
        if(musicController != null) {
            musicController.setCategory(category, currentNode, audios, loadPage);
        }
    }

    /**
     * Maps integer action codes to the commands below; codes outside 0 to 5 do nothing.
     */
    @Deprecated
    public void executeAction(Context context, int action) {
        switch (action) {
            case 0: // 点播
                play();
                break;
            case 1: // 暂停
                pause();
                break;
            case 2: // 停止
                stop();
                break;
            case 3: // 上一首
                prev();
                break;
            case 4: // 下一首
                next();
                break;
            case 5: // 退出，停止服务
                stopMusicService();
                break;
        }
    }

    /**
     * 播放音乐
     */
    public void play() {
        if (musicController != null)
            musicController.play();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (musicController != null)
            musicController.pause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (musicController != null)
            musicController.stop();
    }

    /**
     * 跳转至当前音乐位置
     * @param position 音乐位置
     */
    public void seekTo(int position) {
        if (musicController != null)
            musicController.seekTo(position);
    }

    /**
     * 点播下一首
     */
    public void next() {
        if (musicController != null)
            musicController.next();
    }

    /**
     * 点播上一首
     */
    public void prev() {
        if (musicController != null)
            musicController.prev();
    }

    public boolean isPlaying() {
        if(musicController != null)
            return musicController.isPlaying();
        return false;
    }

    public void setPlayMode(int playMode) {
        if(musicController != null)
            musicController.setPlayMode(playMode);
    }

    /**
     * 设置定时播放模式
     *
     * @param timeMode 定时
     */
    public void setTimeMode(int timeMode) {
        if (musicController != null)
            musicController.setTimeMode(timeMode);
    }

    /**
     * 获取定时模式
     */
    public int getTimeMode() {
        // Returns 0, the timer-off mode in SetCloseTimeActivity, while no controller is connected.
        return musicController == null ? 0 : musicController.getTimeMode();
    }

    public List<AudioListInfo.ListBean> getCurrentAudioList() {
        return musicController == null ? null : musicController.getCurrentAudioList();
    }

    public AudioListInfo.ListBean getCurrentAudio() {
        return musicController == null ? null : musicController.getCurrentAudio();
    }

    public HashSet<Integer> getLoadPageList() {
        return musicController == null ? null : musicController.getLoadPageList();
    }

    public Category getCategory() {
        return musicController == null ? null : musicController.getCategory();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast directly to MusicController, which works only because the service
        // runs in this process and hands out that object.
        musicController = (MusicService.MusicController) service;
        if(pendingPlayListener != null)
            musicController.registeOnPlayListener(pendingPlayListener);
        // The pending init is replayed once and then reset, while the pending listener is not
        // cleared and is registered again on every reconnection.
        if(-1 != pendingRestorePlayMode && -1 != pendingRestoreTimeMode) {
            musicController.init(pendingRestorePlayMode, pendingRestoreTimeMode);
            pendingRestoreTimeMode = -1;
            pendingRestorePlayMode = -1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The controller is dropped when the service connection is lost; commands are ignored
        // until onServiceConnected runs again.
        musicController = null;
    }

    public interface MusicPlayListener {
        void onPlayerControl(int playerControl, AudioListInfo.ListBean audio);

        void onPlayerProgress(int duration, int position);

        void onCacheProgress(int duration, int cacheProgress);
    }
}
