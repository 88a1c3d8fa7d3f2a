/*
 * Live-stream screen started by lanuch with a JSON extra describing the stream. After the base
 * class creates the LvVideoView, onCreate parses the extra, starts polling danmu (bullet comments)
 * every 10 s, wires the controls and hands a data-source bundle to the video view. The main-thread
 * LiveHandler runs all timed work: hiding the controller 8 s after the last interaction,
 * re-polling danmu, re-enabling the like button after 5 s, and finishing 500 ms after back. A
 * single tap toggles the controller, and a tap within 300 ms of the last single tap toggles
 * playback.
 */
package com.evnotra.crazy.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.LiveDanMu;
import com.evnotra.crazy.entity.LiveJson;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.views.DanMu.DanMuLayout;
import com.google.gson.Gson;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class LivePlayerActivity extends BasePlayerActivity<LvVideoView> {

    /**
     * Message codes for LiveHandler; they only need to be distinct from each other.
     */
    private static final int HIDE = 1000;
    private static final int FETCH_DAN_MU = 1001;
    private static final int RECYCLE_LIKE = 1002;
    private static final int ON_BACK_PRESS = 1003;

    /**
     * Delays in milliseconds for the handler messages.
     */
    private static final long DANMU_RECYCLE_TIME = 10 * 1000;
    private static final long DESTROY_TIME = 500;
    private static final long LIKE_RECYCLE_TIME = 5 * 1000;
    private static final long CONTROLLER_HIDE_TIME = 8 * 1000;

    @BindView(R.id.dml)
    DanMuLayout dml;//弹幕布局
    //控件状态会根据showController来改变
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.et_dan_mu)
    EditText etDanMu;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_clarity)
    TextView tvClarity;
    @BindView(R.id.iv_dan_mu_switch)
    ImageView ivDanMuSwitch;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.rl_video_controller)
    RelativeLayout rlVideoController;
    @BindView(R.id.ll_clarity)//分辨率布局
    LinearLayout llClarity;

    Gson gson = new Gson();
    LiveDanMu liveDanMu;
    LiveJson liveJson;
    LiveHandler handler;
    SPUtil sp;
    /**
     * Dateline of the newest danmu already shown; entries with a larger dateline count as new.
     */
    int oldDateline;
    /**
     * Time of the last tap that toggled the controller, used to detect a double tap.
     */
    long lastTouchTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first because fetchDanMu and initUI both use liveJson and handler.
        init();
        fetchDanMu();//轮询弹幕地址,生成弹幕内容
        initUI();
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_player;
    }

    private void init() {
        sp = new SPUtil(this);
        handler = new LiveHandler(this);
        String string = getIntent().getStringExtra("json");
        liveJson = gson.fromJson(string, LiveJson.class);
    }

    /**
     * 获取弹幕内容,并定时再次获取
     */
    private void fetchDanMu() {
        // Each call schedules the next one through the handler, so polling keeps going until
        // onDestroy or onBackPressed clears the queue. The next poll is queued whatever the
        // request's outcome, so errors do not stop it.
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("live_id", liveJson.getLiveId() + "");
                params.put("limit", "600");
                return HttpClient.getInstance(LivePlayerActivity.this).doGet(ApiUrls.LIVE_DAN_MU, params);
            }

            @Override
            public void onSuccess(String result) {
                // The first non-empty response seeds the list. Once liveDanMu is set, later
                // responses are merged through updateDanMu.
                if (liveDanMu == null) {
                    startDanMu(result);
                } else {
                    liveDanMu = gson.fromJson(result, LiveDanMu.class);
                    updateDanMu();
                }
            }

            @Override
            public boolean onError(int errorCode, String message) {
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(FETCH_DAN_MU, DANMU_RECYCLE_TIME);

    }

    /**
     * Expects the list newest-first. It adds entries from index 0 until one is not newer than
     * oldDateline, then moves oldDateline to the first entry. For example, with oldDateline 100
     * and datelines [130,120,100,90], it adds 130 and 120, stops at 100 and sets oldDateline to
     * 130. An empty list changes nothing.
     */
    private void updateDanMu() {
        List<LiveDanMu.DataEntity.DataEntity2> data = liveDanMu.getData().getData();
        for (int i = 0; i < data.size(); i++) {
            LiveDanMu.DataEntity.DataEntity2 entity = data.get(i);
            if (entity.getDateline() > oldDateline) {
                dml.addDanMu(entity);
            } else {
                oldDateline = data.get(0).getDateline();
                break;
            }
        }
    }

    private void startDanMu(String result) {
        liveDanMu = gson.fromJson(result, LiveDanMu.class);
        // With no comments yet, nothing starts; the next fetch starts the list.
        if (liveDanMu.getData().getData().isEmpty()) {
            liveDanMu = null;
            return;
        }
        // Under the newest-first order, index 0 is the latest entry, so it becomes the baseline
        // for later polls.
        oldDateline = liveDanMu.getData().getData().get(0).getDateline();
        dml.addAllDanMu(liveDanMu.getData().getData());
        dml.startDanMu();
    }


    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Restarts danmu that onPause stopped.
        dml.startDanMu();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Example: a tap at t=1000 records 1000 and toggles the controller. A tap at 1200
                // toggles playback without updating the time, so a third tap at 1250 also toggles
                // playback.
                if (System.currentTimeMillis() - lastTouchTime < 300) {
                    starOrStopPlay();
                } else {
                    lastTouchTime = System.currentTimeMillis();
                    hideOrShowController();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void initUI() {
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvClarity.setOnClickListener(this);
        ivDanMuSwitch.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        etDanMu.setOnClickListener(this);
        etDanMu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every keystroke keeps the controller visible. If the text goes past three lines, it
            // is cut back to the part before this edit's start, so the inserted text and anything
            // after it are dropped. The setText call re-enters this method, which stops once the
            // text fits.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showController();
                if (etDanMu.getLineCount() > 3) {
                    String substring = s.toString().substring(0, start);
                    etDanMu.setText(substring);
                    etDanMu.setSelection(etDanMu.getText().length());
                    showToast("输入内容过长,最大输入内容为三行...");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etDanMu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
        // Starts the first auto-hide countdown; showController restarts it.
        handler.sendEmptyMessageDelayed(HIDE, CONTROLLER_HIDE_TIME);//控制器 过一段时间后消失
        initVideoView();
    }

    /**
     * 初始化视频显示区域,设置清晰度和直播信息回调
     */
    private void initVideoView() {
        // Rows are added from the last index down, so for names [A,B,C] the order shown is C,B,A
        // with ids 2,1,0. Each id is the list index that clarityClick uses to look up the rate.
        // Index 0 is highlighted and shown on tvClarity.
        videoView.setOnGetRateListener(new LvVideoView.OnGetRateListener() {

            @Override
            public void getRate(List<String> idList, List<String> nameList) {
                llClarity.removeAllViews();
                for (int i = idList.size() - 1; i >= 0; i--) {
                    TextView view = (TextView) View.inflate(LivePlayerActivity.this, R.layout.tv_live, null);
                    llClarity.addView(view);
                    view.setText(nameList.get(i));
                    view.setId(i);
                    view.setOnClickListener(clarityClick);
                    if (i == 0) {
                        view.setTextColor(Color.rgb(255, 102, 140));
                    }
                }
                tvClarity.setText(nameList.get(0));
            }

            @Override
            public void getLiveInfo(LiveInfo liveInfo) {
                tvTitle.setText(liveInfo.getTitle());
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10002);
        // actionId comes from the parsed intent JSON; the other keys are fixed values passed to
        // LvVideoView.setDataSource.
        bundle.putString("actionId", liveJson.getActivityId());
        bundle.putBoolean("usehls", false);
        bundle.putString("customerId", "YOUR_CUSTOMER_ID");
        bundle.putString("businessline", "102");
        bundle.putString("cuid", "");
        bundle.putString("utoken", "");
        bundle.putBoolean("pano", false);
        bundle.putBoolean("hasSkin", false);
        videoView.setDataSource(bundle);
    }

    /**
     * 清晰度的点击事件,根据传递过来的view id来设置播放的不同地址
     */
    private View.OnClickListener clarityClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every row is reset to white before the clicked one is highlighted. The view id
            // indexes getRatesType and getRatesName, so those lists must be in the same order as
            // the ones passed to getRate.
            for (int i = 0; i < llClarity.getChildCount(); i++) {
                ((TextView) llClarity.getChildAt(i)).setTextColor(Color.WHITE);
            }
            ((TextView) v).setTextColor(Color.rgb(255, 102, 140));
            String rateType = videoView.getRatesType().get(v.getId());
            String clarity = videoView.getRatesName().get(v.getId());
            tvClarity.setText(clarity);
            videoView.setVideoRate(rateType);//切换clarity
            llClarity.setVisibility(View.GONE);
        }
    };

    @Override
    protected LvVideoView getVideoViewInstance() {
        return new LvVideoView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://退出播放界面
                onBackPressed();
                break;
            case R.id.iv_play://开始播放
                starOrStopPlay();
                break;
            case R.id.tv_send://发送弹幕
                sendDanMu();
                break;
            case R.id.tv_clarity://分辨率
                showOrHideClarity();
                break;
            case R.id.iv_dan_mu_switch://弹幕开关
                danMuSwitch();
                break;
            case R.id.iv_like://点赞
                clickLike();
                break;
            default:
                break;
        }
        // Runs after every click, so any button press pushes the auto-hide back by
        // CONTROLLER_HIDE_TIME.
        showController();//调用该方法是为了延长controller消失的时间
    }

    private void showOrHideClarity() {
        if (llClarity.getVisibility() == View.VISIBLE) {
            llClarity.setVisibility(View.GONE);
        } else {
            llClarity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点赞:发送给服务器,添加点赞弹幕,并暂时禁用点赞控件
     */
    private void clickLike() {
        //发送点赞内容给服务器
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("live_id", liveJson.getLiveId() + "");
                return HttpClient.getInstance(LivePlayerActivity.this).doPost(ApiUrls.LIVE_LIKE, params);
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public boolean onError(int errorCode, String message) {
                return true;
            }
        });
        // The button is disabled for LIKE_RECYCLE_TIME, after which the RECYCLE_LIKE message
        // restores it. The local like danmu is added at once, whatever the server returns.
        ivLike.setImageResource(R.drawable.video_icon_like_pressed);
        ivLike.setEnabled(false);
        handler.sendEmptyMessageDelayed(RECYCLE_LIKE, LIKE_RECYCLE_TIME);
        dml.addDanMuLike(sp.getUsername());//添加点赞弹幕
    }

    /**
     * 点击发送后,发送弹幕内容给服务器
     */
    private void sendDanMu() {
        // The text is trimmed, so whitespace-only input is rejected. The field is cleared only
        // after the server reports success.
        final String content = etDanMu.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("弹幕内容不能为空");
        } else {
            new RequestTask(null).execute(this, new RequestCallback() {
                @Override
                public String requestHttp() {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("live_id", liveJson.getLiveId() + "");
                    params.put("content", content);
                    return HttpClient.getInstance(LivePlayerActivity.this).doPost(ApiUrls.LIVE_DAN_MU, params);
                }

                @Override
                public void onSuccess(String result) {
                    etDanMu.setText("");
                    showToast("发送成功");
                }
            });
        }
    }

    private void danMuSwitch() {
        if (dml.getVisibility() == View.VISIBLE) {
            dml.setVisibility(View.GONE);
            ivDanMuSwitch.setImageResource(R.drawable.video_btn_danmu_off);
        } else {
            dml.setVisibility(View.VISIBLE);
            ivDanMuSwitch.setImageResource(R.drawable.video_btn_danmu_on);
        }
    }

    private void starOrStopPlay() {
        // The icon is set to the action the next press will perform.
        if (videoView.isPlaying()) {
            videoView.onPause();
            ivPlay.setImageResource(R.drawable.btn_video_start_selector);
        } else {
            videoView.onResume();
            ivPlay.setImageResource(R.drawable.btn_video_stop_selector);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses video and danmu; onResume restarts both.
        videoView.onPause();
        dml.stopDanMu();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide, poll, like and finish messages, so the handler stops calling
        // into this activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // canBackpress makes further back presses within the 500 ms wait do nothing. The player is
        // released and queued messages are cleared, then ON_BACK_PRESS finishes the activity after
        // DESTROY_TIME.
        if (canBackpress) {
            canBackpress = false;
            videoView.stopAndRelease();
            // 切换为竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(ON_BACK_PRESS, DESTROY_TIME);
        }
    }

    boolean canBackpress = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change hides the spinner, the danmu layer and the controller. Danmu
        // stays hidden until the switch turns it on again.
        hideLoading();
        dml.setVisibility(View.GONE);//横竖屏切换时关闭弹幕
        hideController();
    }

    private void hideOrShowController() {
        if (rlVideoController.getVisibility() == View.VISIBLE) {
            hideController();
        } else {
            showController();
        }
    }

    /**
     * Always restarts the countdown. For example, shown at 0 s and clicked at 5 s, the controller
     * hides at 13 s.
     */
    private void showController() {
        if (rlVideoController.getVisibility() != View.VISIBLE) {
            rlVideoController.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(HIDE);
        handler.sendEmptyMessageDelayed(HIDE, CONTROLLER_HIDE_TIME);//Controller显示后 重新计时x秒后Controller消失
    }

    private void hideController() {
        rlVideoController.setVisibility(View.INVISIBLE);
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so messages run on the main
     * thread's looper. Each message code maps to one activity action.
     */
    static class LiveHandler extends Handler {

        LivePlayerActivity activity;
        WeakReference<LivePlayerActivity> activityRef;

        LiveHandler(LivePlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE://指定时隐藏控制区域
                    activity.hideController();
                    break;
                case FETCH_DAN_MU://轮询时间一到,获取新的弹幕内容
                    activity.fetchDanMu();
                    break;
                case RECYCLE_LIKE://清除使button禁用的限制
                    activity.ivLike.setEnabled(true);
                    activity.ivLike.setImageResource(R.drawable.video_icon_like_normal);
                    break;
                case ON_BACK_PRESS:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the stream JSON under the "json" key, which init reads back and parses into LiveJson.
     */
    public static void lanuch(Context context, String liveJsonString) {
        Intent i = new Intent();
        i.setClass(context, LivePlayerActivity.class);
        i.putExtra("json", liveJsonString);
        context.startActivity(i);
    }
}
