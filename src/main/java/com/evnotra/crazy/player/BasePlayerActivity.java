/*
 * Abstract base for a video-playing activity. onCreate sets the window format and keep-screen-on
 * flag, lets the superclass build the screen, and then asks the subclass for its video view. That
 * view is added to fill rlVideoView and gets a shared listener. The listener turns player events
 * into a toast or into showing or hiding the pwLoading spinner, and it picks a rate key by its
 * display name.
 */
package com.evnotra.crazy.player;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SimpleBaseActivity;
import com.evnotra.crazy.views.ProgressWheel;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * Description: 视频播放Activity基类
 */
public abstract class BasePlayerActivity<T extends BaseVideoView> extends
        SimpleBaseActivity {

    @BindView(R.id.rl_video_view)
    RelativeLayout rlVideoView;
    @BindView(R.id.pw_loading)
    ProgressWheel  pwLoading;

    protected T    videoView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window format and flags are set before super.onCreate, so they apply from the start of
        // the superclass setup.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Must stay after super.onCreate because initVideoView dereferences rlVideoView, a bound
        // field. A subclass's getVideoViewInstance also runs here, before any code the subclass
        // puts after its own super.onCreate call.
        initVideoView();
    }

    /**
     * 
     * <p>
     * Description: 初始化VideoView，并绑定播放器监听器
     */
    private void initVideoView() {
        videoView = getVideoViewInstance();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the video fill the container.
        rlVideoView.addView(videoView, layoutParams);

        videoView.setVideoViewListener(videoViewListener);
    }

    /**
     * 
     * <p>
     * Description: 获取点播或者直播的VideoView实例
     * 
     * @return T extends BaseVideoView
     */
    protected abstract T getVideoViewInstance();

    // 播放器相关监听器的默认实现
    VideoViewListener videoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int event, Bundle bundle) {
            // Event 205 shows an error toast. Event 206 reads status_code from the bundle and
            // shows or hides the spinner, and any other status code leaves the spinner as it is.
            // Event 208 resumes the view and hides the spinner. All other events are ignored.
            switch (event) {
            case 205:
                showToast("播放出错");
                break;
            case 206:
                // 获取状态码
                int statusCode = bundle.getInt("status_code");
                if (statusCode == 500004) {
                    showLoading(0);
                } else if (statusCode == 600006) {
                    // 获取当前缓冲百分比
                    showLoading(bundle.getInt("bufferpercent", 0));
                } else if (statusCode == 500005) {
                    hideLoading();
                }

                break;
            case 208:
                // Guards against an event arriving when videoView is not set.
                if (videoView != null) {
                    videoView.onStart();
                    hideLoading();
                }
                break;
            default:
                break;
            }
        }

        // Walks the map in insertion order and returns the key of the first entry whose name is
        // 标清. If no entry matches, it returns an empty string.
        @Override
        public String onGetVideoRateList(
                LinkedHashMap<String, String> rateList) {
            // 取出清晰度列表,切换标清显示
            for (Map.Entry<String, String> rates : rateList.entrySet()) {
                if (rates.getValue().equals("标清")) {
                    return rates.getKey();
                }
            }
            return "";
        }

    };

    protected void hideLoading() {
        pwLoading.setVisibility(View.INVISIBLE);
    }

    protected void showLoading(int percent) {
        // The value percent is not used. Only the visibility of the spinner changes.
        pwLoading.setVisibility(View.VISIBLE);
    }

}
