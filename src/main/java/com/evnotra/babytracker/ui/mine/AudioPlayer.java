/*
 * Plays one audio track at a time through an ExoPlayer instance and reports state and cache
 * progress to a single PlaybackListener. Remote URLs go through an HttpProxyCacheServer, so audio
 * is written to a disk cache while it streams; paths without "http" are played straight from the
 * file. play() prepares the source, then either reports full progress at once for a cached track
 * or registers cacheListener to relay cache percentages. onPlayerStateChanged maps player states
 * to integer codes, and playAndPrefetch also warms the cache for a second URL with a background
 * OkHttp request through the proxy.
 */
package com.evnotra.babytracker.ui.mine;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音频播放器
 */
public class AudioPlayer extends Player.DefaultEventListener {

    private Context context;
    private SimpleExoPlayer player;
    private HttpProxyCacheServer proxyCache;
    /**
     * Replaced on every play() call and read by both the cache callback and the player state
     * callback, which skip reporting while it is null.
     */
    private PlaybackListener listener;
    /**
     * The last prefetch request, kept so the next playAndPrefetch can cancel it.
     */
    private Call prefetchCall;

    /**
     * State codes sent by this class: 0 when a source has just been prepared, 1 playing, 2 paused,
     * 3 idle, 4 ended; progress values are on the player's millisecond scale.
     */
    public interface PlaybackListener {
        void onProgress(int duration, int progress);

        void onStateChanged(int status);
    }

    public AudioPlayer(Context context) {
        this.context = context;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), trackSelector, loadControl);
        // Registering this object routes ExoPlayer state changes into onPlayerStateChanged below.
        player.addListener(this);
        proxyCache = createProxyCache();
    }

    /**
     * 创建播放器代理缓存
     */
    private HttpProxyCacheServer createProxyCache() {
        // The cache is capped at 1024 * 1024 * 1024 bytes (1 GiB) in a babytracker folder under
        // the app's external "music" directory; each URL's cache file name comes from fileNameOf.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024)
                .cacheDirectory(getCacheFile(context))
                .fileNameGenerator(url -> fileNameOf(url))
                .build();
    }

    private static String fileNameOf(String url) {
        return url.substring(url.lastIndexOf("/") - 1);
    }

    private File getCacheFile(Context context) {
        File externalFilesDir = context.getExternalFilesDir("music");
        return new File(externalFilesDir, "babytracker");
    }

    /**
     * 播放音频文件
     *
     * @param filePath 文件地址
     */
    public void play(String filePath, PlaybackListener listener) {
        this.listener = listener;
        // The proxy URL is computed even for local paths; with true, the proxy hands back a local
        // file URI for a fully cached track and a localhost proxy address otherwise.
        Uri uri = Uri.parse(proxyCache.getProxyUrl(filePath, true));
        // Any path that does not contain "http" is treated as a local file and bypasses the proxy
        // entirely.
        if (!filePath.contains("http")) {
            uri = Uri.fromFile(new File(filePath));
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "TrackerApplication"));
        ExtractorMediaSource source = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        // Preparing loads the source but does not start sound; startPlayback sets playWhenReady
        // for that.
        player.prepare(source);
        // Detach the cache listener left over from the previous track so its percentages are not
        // reported against this one.
        proxyCache.unregisterCacheListener(cacheListener);
        if (listener != null) {
            listener.onStateChanged(0);
            // A fully cached track reports progress equal to duration at once; otherwise progress
            // arrives through cacheListener as the proxy downloads.
            if(isCached(filePath)) {
                listener.onProgress(getDuration(), getDuration());
            } else {
                proxyCache.registerCacheListener(cacheListener, filePath);
            }
        }
    }

    /**
     * Cancels the earlier prefetch first, then starts playback, and prefetches the second path
     * only when it differs from the one now playing.
     */
    public void playAndPrefetch(String filePath, String prefetchFilePath, PlaybackListener listener) {
        cancelPrefetch();
        play(filePath, listener);
        if(!filePath.equals(prefetchFilePath)) {
            prefetch(prefetchFilePath);
        }
    }

    /**
     * Requesting the proxy URL is what makes the proxy fetch and cache the file; both callbacks
     * are empty, so the outcome is never observed. Empty paths and already cached files are
     * skipped.
     */
    private void prefetch(String prefetchFilePath) {
        if(!TextUtils.isEmpty(prefetchFilePath) && !proxyCache.isCached(prefetchFilePath)) {
            OkHttpClient client = new OkHttpClient();
            String url = proxyCache.getProxyUrl(prefetchFilePath, true);
            prefetchCall = client.newCall(new Request.Builder().url(url).build());
            prefetchCall.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                }
            });
        }
    }

    /**
     * Only a call that has already been enqueued is cancelled and cleared.
     */
    private void cancelPrefetch() {
        if(prefetchCall != null && prefetchCall.isExecuted()) {
            prefetchCall.cancel();
            prefetchCall = null;
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        if (null != player)
            player.setPlayWhenReady(true);
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (null != player)
            player.setPlayWhenReady(false);
    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        if (null != player)
            player.stop();
    }

    /**
     * 释放播放器
     */
    public void release() {
        if (null != player) {
            player.release();
            player.removeListener(this);
        }
        if (null != proxyCache) {
            proxyCache.shutdown();
            // Nulling the proxy makes isCached return false after release.
            proxyCache = null;
        }
    }

    /**
     * 是否正在播放
     *
     * @return 是／否
     */
    public boolean isPlaying() {
        // True only while playWhenReady is set and the player is READY; buffering, paused, idle or
        // ended all give false.
        return null != player && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * 查看当前播放音乐是否被缓存
     *
     * @param playUrl 音乐播放地址
     */
    public boolean isCached(String playUrl) {
        return null != proxyCache && proxyCache.isCached(playUrl);
    }

    /**
     * 设置播放模式
     *
     * @param repeat 是／否
     */
    public void setRepeatMode(boolean repeat) {
        if (null != player) {
            // With one prepared source, REPEAT_MODE_ALL loops that single track.
            player.setRepeatMode(repeat ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * 获取播放时间
     *
     * @return 播放时间
     */
    public int getDuration() {
        // ExoPlayer returns long milliseconds, narrowed to int here.
        return player != null ? (int) player.getDuration() : 0;
    }

    /**
     * 获取当前播放时间
     *
     * @return 当前播放时间
     */
    public int getPosition() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * 前进至指定位置
     *
     * @param position 指定位置
     */
    public void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    /**
     * Turns the cache percentage into a position on the duration's scale: at 40 percent of a
     * 180000 ms track, 0.4 * 180000 = 72000. It unregisters itself at 100 percent, so that is the
     * last report for the file.
     */
    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            if(listener != null) {
                listener.onProgress(getDuration(), (int) (percentsAvailable / 100f * getDuration()));
            }
            if(100 == percentsAvailable) {
                proxyCache.unregisterCacheListener(cacheListener);
            }
        }
    };

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);
        if(listener != null) {
            // Only READY, IDLE and ENDED produce callbacks; BUFFERING is not reported.
            switch (playbackState) {
                case Player.STATE_READY:
                    if(playWhenReady) {
                        listener.onStateChanged(1); // 播放
                    }else {
                        listener.onStateChanged(2); // 暂停
                    }
                    break;
                case Player.STATE_IDLE:
                    listener.onStateChanged(3);
                    break;
                case Player.STATE_ENDED: // 结束
                    listener.onStateChanged(4);
                    break;
            }
        }
    }
}
