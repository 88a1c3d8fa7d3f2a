/*
 * Shows one fetal heart recording: it parses the per-second bpm samples stored as JSON in the
 * FetalHeart passed through the intent, derives an average verdict, out-of-range percentages and a
 * dropout hint, and draws the samples as a chart with the 110–160 band marked. It then plays the
 * recording from the uploaded URL or the local file, and a Handler polls the player every 500 ms
 * to drive the seekbar, time label, current bpm and the cursor line or chart scroll. onViewCreated
 * fixes the order: initData fills heart and data for everything else, analysisData sets max/min
 * before initLeft reads them, and initChart sets baseX, axisMax and maxVisibleCount before
 * animateChart uses them. The screen also uploads the audio when needed, reloads the same day's
 * server list on each resume, and handles save, share, delete and ask-doctor. H5 sharing waits on
 * a local "SYNC_ACTIVITY" broadcast from the sync service.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.HeartListEntity;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.fetal_heart.BZFHLineChartView;
import com.evnotra.babytracker.ui.fetal_heart.FetalHeartExportView;
import com.evnotra.babytracker.ui.fetal_heart.MinuteXAxisRenderer;
import com.evnotra.babytracker.ui.fetal_heart.adapter.HeartListAdapter;
import com.evnotra.babytracker.ui.mine.AudioPlayer;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;
import com.evnotra.lib.utilandview.view.TProgressWheel;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartResultFragment extends BaseFragment {

    @BindView(R.id.tv_bpm)
    TextView tvBpm;
    @BindView(R.id.tv_bpm_now)
    TextView tvBpmNow;
    @BindView(R.id.tv_pregnancy)
    TextView tvPregnancy;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_2)
    TextView tvDesc2;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.lc)
    BZFHLineChartView lc;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_et)
    LinearLayout llEt;
    @BindView(R.id.lv)
    AdapterLinearLayout lv;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.iv_rock)
    ImageView ivRock;
    @BindView(R.id.pw)
    TProgressWheel pw;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_make_heart)
    TextView tvMakeHeart;

    /**
     * Holds the server list entries for this recording's date; filled by loadHeartList, whose edit
     * mode is toggled by the tv_edit click.
     */
    private HeartListAdapter adpater;
    /**
     * Read once in initData; its gaea_share settings decide between sharing an exported image and
     * sharing an H5 link after a sync.
     */
    private ConfigEntity config;

    /**
     * The record travels as a Serializable extra under "heart"; initData reads it back from the
     * host activity's intent with the same key.
     */
    public static void launch(Context context, FetalHeart heart) {
        Intent intent = new Intent();
        intent.putExtra("heart", heart);
        CommonActivity.launch(context, HeartResultFragment.class, intent);
    }

    @Override protected int getLayoutResource() {
        return R.layout.fragment_heart_result;
    }

    /**
     * Set in initData and dereferenced by almost every other method, so initData must run first.
     */
    FetalHeart heart;

    /**
     * How many samples fit in the dataMargin left gap: 50 / 3 = 16 with integer division; the x
     * axis starts at -baseX so sample 0 sits after that gap.
     */
    int baseX;

    /**
     * Keeps the screen on while this window is shown, so playback and the moving cursor are not
     * cut off by the screen timeout.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onViewCreated(view, savedInstanceState);

        initData();
        initView();
        analysisData();

        initChart();
        initPlayer();
        initUpload();
    }

    /**
     * The upload starts by itself when needUpload is true; tvMakeHeart is enabled here only when
     * no upload is needed, otherwise only after a successful upload.
     */
    private void initUpload() {
        llUpload.setVisibility(heart.needUpload() ? View.VISIBLE : View.GONE);
        llUpload.setOnClickListener(v -> upload(heart.getFile()));
        if (heart.needUpload()) {
            upload(heart.getFile());
        } else {
            tvMakeHeart.setEnabled(true);
            tvMakeHeart.setBackgroundResource(R.drawable.shape_circle_green);
        }
    }

    /**
     * While the request runs the panel is not clickable, so a second tap cannot start a parallel
     * upload; onError restores the tappable retry state.
     */
    private void upload(File file) {
        tvUpload.setText("音频正在上传");
        llUpload.setClickable(false);
        ivRock.setVisibility(View.GONE);
        pw.setVisibility(View.VISIBLE);
        ApiFactory.uploadAudio(context, file)
                .subscribe(new ToastErrorListener() {
                    @Override public void onNext(Object o) {
                        super.onNext(o);
                        ToastUtils.showToast("胎心音上传成功");
                        // Storing the remote URL in the record and saving it means needUpload and
                        // initPlayer's source choice use the uploaded file from now on.
                        heart.setRecord_url(((UploadFile) o).getUrl());
                        RecordRepository.saveSyncData(heart);

                        tvMakeHeart.setEnabled(true);
                        tvMakeHeart.setBackgroundResource(R.drawable.shape_circle_green);
                        llUpload.setVisibility(View.GONE);
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        llUpload.setClickable(true);
                        ivRock.setVisibility(View.VISIBLE);
                        pw.setVisibility(View.GONE);
                        tvUpload.setText("胎音数据未上传，现在上传");
                    }
                });
    }

    /**
     * The receiver registered here is unregistered in onDestroyView; both must stay paired.
     */
    private void initView() {
        adpater = new HeartListAdapter(context, null);
        lv.setAdapter(adpater);
        tvTitle.setText("胎心记录");
        ivRight.setImageResource(R.drawable.tyjl_icon_sc);
        ivRight.setVisibility(View.VISIBLE);

        // Shown when sharing starts a sync; SyncReceiver dismisses it when any broadcast arrives.
        dialog = DialogUtils.createLoadingDialog(context, "数据同步中");
        receiver = new SyncReceiver();
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("SYNC_ACTIVITY"));

        String days = "";
        // The pregnancy-age text is added only in phase 0; otherwise days stays empty and only
        // date and time are shown.
        if (CommonUtils.getCurrentPhase() == 0) {
            days = CommonUtils.formatPregnancyAgeCode((int) heart.getDateline());
        }
        // getDateline is in seconds, hence the * 1000L before formatting; the long literal keeps
        // the product from overflowing int.
        String s1 = DateUtils2.formatMillis(heart.getDateline() * 1000L, "yyyy/MM/dd")
                + " "
                + days
                + "   "
                + DateUtils2.formatMillis(heart.getDateline() * 1000L, "HH:mm");
        tvPregnancy.setText(s1);
    }

    /**
     * Runs on each resume, so the list reflects changes made on screens opened from here.
     */
    @Override public void onResume() {
        super.onResume();
        loadHeartList();
    }

    @Override public void onPause() {
        super.onPause();
        player.pausePlayback();
    }

    private void loadHeartList() {
        ApiFactory.getHeartList(context, heart.getDate_ms())
                .subscribe(new ToastErrorListener() {
                    @Override public void onNext(Object o) {
                        super.onNext(o);
                        List<HeartListEntity.ListBean> list = ((HeartListEntity) o).getList();
                        adpater.replaceAll(list);

                        // An empty list hides the edit row; the code expects getList to return a
                        // list, not null.
                        llEt.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * isStartPlay switches the total time in setProgress from the sample count to the player's
     * duration once state 1 is seen. restart is set when playback completes, so the next play()
     * seeks back to 0.
     */
    private boolean isStartPlay, restart;
    private AudioPlayer player;
    /**
     * Polling loop: message 0 reposts itself every 500 ms until play() or onDestroyView removes
     * it.
     */
    private Handler handler;

    /**
     * Listener states: 1 (playback started) shows the pause icon and cursor line; 4 (completed)
     * hides the line, resets the chart and marks restart; 2 and 3 only restore the play icon.
     */
    @SuppressLint({ "HandlerLeak", "SetTextI18n" }) private void initPlayer() {
        player = new AudioPlayer(context);
        AudioPlayer.PlaybackListener listener = new AudioPlayer.PlaybackListener() {
            @Override public void onProgress(int progress, int percent) {
            }

            @Override public void onStateChanged(int state) {
                switch (state) {
                    default:
                        break;
                    case 1:
                        // 开始播放
                        isStartPlay = true;
                        ivPlay.setImageResource(R.drawable.txy_icon_zt);
                        vLine.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                    case 3:
                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                    case 4:
                        // 播放完成
                        vLine.setVisibility(View.GONE);
                        restart = true;
                        animateChart(0);

                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                }
            }
        };
        // Prefers the uploaded URL; the local file is used only when no record URL has been stored
        // yet.
        player.play(TextUtils.isEmpty(heart.getRecord_url()) ? heart.getFile().getAbsolutePath() : heart.getRecord_url(), listener);

        handler = new Handler() {
            @SuppressLint("SetTextI18n") @Override public void handleMessage(Message msg) {
                // Position is converted from ms to whole seconds, which is also the sample index
                // because there is one sample per second.
                int progress = player.getPosition() / 1000;
                setProgress(progress);
                animateChart(progress);

                handler.sendEmptyMessageDelayed(0, 500);
            }
        };

        // Seekbar range and total time both come from the sample count: 300 samples give max 300
        // and a total of 300 000 ms.
        seekbar.setMax(data.size());

        String formatSeconds = DateUtils.timeParse(data.size() * 1000);
        String format2 = DateUtils.timeParse(player.getPosition());
        tvTime.setText(format2 + "/" + formatSeconds);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Called for user drags and for setProgress from the polling handler alike, so the
            // chart follows both.
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                animateChart(progress);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek is capped at duration - 1 ms: with 300 samples and a 299 500 ms file,
            // progress 300 seeks to 299 499, not past the end. After completion the player is kept
            // paused and restart stays set, so the next play() still starts from 0.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                player.seekTo(Math.min(progress * 1000, player.getDuration() - 1));
                if (restart) {
                    player.pausePlayback();
                }
            }
        });
    }

    /**
     * Before state 1 the total is samples × 1000 ms; afterwards it is the player's real duration.
     */
    @SuppressLint("SetTextI18n") private void setProgress(int progress) {
        seekbar.setProgress(progress);
        String formatSeconds = DateUtils.timeParse(isStartPlay ? player.getDuration() : data.size() * 1000);
        String format2 = DateUtils.timeParse(player.getPosition());
        tvTime.setText(format2 + "/" + formatSeconds);

        try {
            // Sample progress - 1 is the bpm just finished; at progress 0 the index is -1, the
            // exception is caught and the label keeps its old value.
            String s = "" + String.valueOf(data.get(progress - 1));
            tvBpmNow.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either slides the cursor line over a fixed chart or keeps the cursor at the left margin and
     * scrolls the chart. With a 360 dp wide screen, maxVisibleCount is 120; with 300 samples,
     * axisMax is 316, axisEnd 332 and vl 212. Below progress 214 the chart scrolls its left edge
     * to progress - 18. From 214 on, the cursor moves to (progress - 1 - 212) / 88 of w past the
     * margin.
     */
    private void animateChart(int progress) {
        int showPointCount = progress - 2;//能显示的点数量
        float axisEnd = axisMax + baseX;
        boolean enough = axisEnd - showPointCount <= maxVisibleCount;
        int w = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(dataMargin) * 2;
        int vl = (int) (axisEnd - maxVisibleCount);

        // Short case: 60 samples give 76 ≤ 120, so w becomes the 180 dp the samples occupy and
        // progress 30 puts the line at 28 / 60 of w past the margin.
        if (data.size() + baseX <= maxVisibleCount) {//数据不足一屏，图表不滚动
            w = DisplayUtils.dpToPx(data.size() * pointSpace);
            showPointCount--;
            vl = 0;
            enough = true;
        }
        // w is in pixels (screen width minus both margins, or the data width), so move is a pixel
        // offset for setTranslationX.
        if (enough) {
            float move = (float) (showPointCount + 1 - vl) / ((float) data.size() - (float) vl) * w + DisplayUtils.dpToPx(dataMargin);
            vLine.setTranslationX(move);
        } else {
            vLine.setTranslationX(DisplayUtils.dpToPx(dataMargin));
            lc.moveViewToAnimated(showPointCount - baseX, 0, YAxis.AxisDependency.LEFT, 500);
        }
    }

    /**
     * Polling stops before the player is released, so a queued message does not read a stopped
     * player.
     */
    @Override public void onDestroyView() {
        handler.removeMessages(0);
        player.stopPlayer();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Largest and smallest non-zero sample, set by analysisData and read by initLeft; both stay 0
     * when every sample is 0.
     */
    private int max, min;

    /**
     * Zero samples are signal dropouts: they are left out of max, min and the percentages, but
     * counted for the dropout hint. Above 160 counts as high and below 110 as low; 110 and 160
     * themselves are normal.
     */
    private void analysisData() {
        int average = heart.getAverage();

        List<Integer> tempData = new ArrayList<>();
        List<Integer> lowers = new ArrayList<>();
        List<Integer> highers = new ArrayList<>();

        for (int s : data) {
            if (s != 0) {
                tempData.add(s);
            }
        }

        int size = tempData.size();
        // With no non-zero sample the method returns before setting any text, so the views keep
        // their layout defaults.
        if (size == 0) return;

        max = tempData.get(0);
        min = tempData.get(0);

        for (int i = 0; i < size; i++) {
            Integer bpm = tempData.get(i);
            max = bpm > max ? bpm : max;
            min = min == 0 && bpm != 0 ? bpm : min;
            min = bpm < min && bpm != 0 ? bpm : min;
            if (bpm > 160) {
                highers.add(bpm);
            } else if (bpm < 110) {
                lowers.add(bpm);
            }
        }

        String result, desc = "", avg;

        // Recordings shorter than 60 get no verdict: the description is hidden and the average
        // shows "--".
        if (heart.getDuration() < 60) {
            tvDesc.setVisibility(View.GONE);
            result = "测量时长过短，暂无法给出胎心评价。";
            avg = "--";
        } else {
            avg = average + "";
            // Shares of non-zero samples, truncated to whole percent: 7 high out of 300 gives
            // 2.33, so 2; 2 out of 300 gives 0.
            int highRealNum = (int) (Float.valueOf(highers.size() + "") / (float) size * 100);
            int lowRealNum = (int) (Float.valueOf(lowers.size() + "") / (float) size * 100);

            // The combined share picks the text: below 1 is reassurance only, 1 to 5 explains a
            // brief deviation, above 5 advises measuring again.
            if (highRealNum + lowRealNum < 1) {
                desc = "建议一周使用一次听听宝宝的心跳声~定期测量宝宝胎心，关注宝宝健康情况很重要哦。宝宝心安，妈妈安心~";
            } else if (highRealNum + lowRealNum <= 5) {
                StringBuilder sb = new StringBuilder();
                sb.append("在本次测量中，有");
                if (highRealNum > 0) {
                    sb.append(highRealNum).append("%瞬时心率高于正常范围");
                }
                if (lowRealNum > 0) {
                    if (highRealNum > 0) {
                        sb.append("，");
                    }
                    sb.append(lowRealNum).append("%瞬时心率低于正常范围");
                }
                sb.append("。一般情况下，如果出现瞬时心率稍微偏高或偏低，可能是暂时的一次性变化所致（如因胎儿宫内活动、操作仪器时移动摩擦或脱离）。" +
                        "对此有疑惑的妈妈可以咨询医生哦。关注宝宝健康，建议2~3天使用一次来听听宝宝的心跳声~宝宝心安，妈妈安心。");
                desc = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("在本次测量中，有");
                if (highRealNum > 0) {
                    sb.append(highRealNum).append("%瞬时心率高于正常范围");
                }
                if (lowRealNum > 0) {
                    if (highRealNum > 0) {
                        sb.append("，");
                    }
                    sb.append(lowRealNum).append("%瞬时心率低于正常范围");
                }
                sb.append("。通常，若有较大比例瞬时心率超出正常范围，建议10分钟后再测一次，") .append( "若结果一样，则可能是由宝宝胎动、孕妇服用药物或身体不适、操作仪器时移动摩擦或脱离等情况引起。" +
                        "建议孕妈妈结合胎动情况及时咨询医生，关注宝宝健康情况很重要哦。");
                desc = sb.toString();
            }
            // Uses the stored average, not one computed from data. Bands: below 100, 100–109,
            // 110–160, 161–180, above 180; an average of 105 gets the mild-bradycardia text.
            result = average < 100 ? ("这次测到宝宝的平均心率是" + average + "次/分。正常范围是110~160次/分，如果低于此范围，宝宝可能是胎心过缓哦。")
                    : average <= 109 ? ("这次测到宝宝的平均心率是" + average + "次/分。正常范围是110~160次/分，如果稍低于此范围，宝宝可能是胎心轻度过缓哦。")
                    : average <= 160 ? ("这次测到宝宝的平均心率是" + average + "次/分。正常范围是110~160次/分，如果在此范围，宝宝胎心正常哦。")
                    : average <= 180 ? ("这次测到宝宝的平均心率是" + average + "次/分。正常范围是110~160次/分，如果稍高于此范围，宝宝可能是胎心轻度过速哦。")
                    : ("这次测到宝宝的平均心率是" + average + "次/分。正常范围是110~160次/分，如果高于此范围，宝宝可能是胎心过速哦。");
            tvDesc.setVisibility(View.VISIBLE);

            // Counts every zero sample, whether consecutive or not; 10 or more show the dropout
            // hint, and only for recordings long enough to be rated.
            int zeroCount = 0;
            for (int m = 0; m < data.size(); m++) {
                if (data.get(m) == 0) {
                    zeroCount++;
                }
            }
            if (zeroCount >= 10) {
                tvDesc2.setVisibility(View.VISIBLE);
                String desc2 = "在本次测量中，数据断开的时间有点长哦。" +
                        "是不是宝宝调皮了？出现这种情况，不排除测量时，因胎动偏离导致胎心信号中断或不稳定。" +
                        "建议10分钟后再次测量，若出现同样结果，建议结合胎动情况咨询医生哦。";
                tvDesc2.setText(desc2);
            }
        }

        // Reached only when at least one sample is non-zero.
        tvResult.setText(result);
        tvDesc.setText(desc);

        this.tvBpm.setText(avg);
    }

    /**
     * baseX must be set first because initX uses it, and initX must come before setLine, which
     * reads the x-axis bounds. The y range needs max/min from analysisData.
     */
    private void initChart() {
        baseX = dataMargin / pointSpace;

        lc.setGridBackgroundColor(0xFF19BEBD);
        lc.setViewPortOffsets(0, 0, 0, 0);
        lc.setScaleXEnabled(false);
        lc.setScaleYEnabled(false);
        lc.setDragEnabled(true);
        Legend l = lc.getLegend();
        l.setEnabled(false);
        Description description = lc.getDescription();
        description.setEnabled(false);

        sets = new LineData();
        sets.setDrawValues(false);
        initLeft();
        initRight();
        initX();
        setLine();
        addData2Chart();
        Transformer trans = lc.getTransformer(AxisDependency.LEFT);
        MinuteXAxisRenderer xRenderer =
                new MinuteXAxisRenderer(lc.getViewPortHandler(), lc.getXAxis(), trans);
        lc.setXAxisRenderer(xRenderer);
        lc.setData(sets);

        //指定屏幕上最多可显示的数据点数
        int count = DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()) / pointSpace;
        // Same value as maxVisibleCount, so one screen shows as many samples as animateChart
        // assumes. Touch is disabled, so the chart moves only through moveViewToAnimated.
        lc.setVisibleXRangeMaximum(count);
        lc.setTouchEnabled(false);
    }

    /**
     * axisMax is at least one screen of points, so short recordings keep their 3 dp spacing
     * instead of being stretched.
     */
    private float axisMax;
    private int maxVisibleCount;
    /**
     * pointSpace is the dp width per sample and dataMargin the dp gap left of sample 0; baseX,
     * maxVisibleCount and animateChart's widths all derive from them.
     */
    int pointSpace = 3;
    int dataMargin = 50;

    /**
     * The x range runs from -baseX to axisMax: 300 samples on a 360 dp screen give -16 to 316; 60
     * samples give -16 to 120.
     */
    private void initX() {
        XAxis xAxis = lc.getXAxis();

        maxVisibleCount = DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()) / pointSpace;
        axisMax = data.size() + baseX;
        axisMax = Math.max(maxVisibleCount, axisMax);
        xAxis.setAxisMaximum(axisMax);
        xAxis.setAxisMinimum(-baseX);
        xAxis.setEnabled(false);
    }

    private void initRight() {
        YAxis y1 = lc.getAxisRight();
        y1.setDrawLabels(false);
        y1.setDrawGridLines(false);
    }

    /**
     * The y range always covers at least 80–200 and widens 10 bpm beyond the data: max 195 gives a
     * top of 205, min 75 a bottom of 65.
     */
    private void initLeft() {
        YAxis yMax = lc.getAxisLeft();
        // When no sample is non-zero, max and min are 0, so minY is -10 and the axis bottom is
        // -10.
        int maxY = max + 10, minY = min - 10;
        yMax.setAxisMaximum(maxY < 200 ? 200 : maxY);
        yMax.setAxisMinimum(minY > 80 ? 80 : minY);
        yMax.setLabelCount(7, true);
        yMax.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yMax.setTextColor(0xFFB0E4E0);
        yMax.setTextSize(10);
        yMax.setDrawGridLines(false);
        yMax.setDrawTopYLabelEntry(false);
        setBottomEnable(yMax);
        //label水平偏移
        yMax.setXOffset(16f);
    }

    /**
     * The samples are a JSON int array, one entry per second; 0 marks a second with no signal.
     */
    private void initData() {
        heart = (FetalHeart) context.getIntent().getSerializableExtra("heart");
        config = PreferenceStore.getConfigEntity();

        String s = heart.getData();
        data = new Gson().fromJson(s, new TypeToken<List<Integer>>() {
        }.getType());

        // The H5 share link is keyed by the record's date_ms.
        shareUrl =  ServerUrls.fetalHeartRecordUrl + heart.getDate_ms();
    }

    LineData sets;

    /**
     * Splits the curve at every zero so dropouts show as gaps instead of lines to 0. Example:
     * [140, 0, 0, 150, 152] gives one set with x=0 and one set with x=3 and 4; x is always the
     * sample index.
     */
    private void addData2Chart() {
        LineDataSet curSet = getLineDataSet();

        for (int i = 0; i < data.size(); i++) {
            int value = data.get(i);
            if (value != 0) {
                curSet.addEntry(new Entry(i, value));
            } else {
                if (curSet.getEntryCount() > 0) {
                    sets.addDataSet(curSet);
                }
                curSet = getLineDataSet();
            }
        }

        if (curSet.getEntryCount() > 0) {
            sets.addDataSet(curSet);
        }
    }

    /**
     * A new, empty set is made per segment; all segments share the same white 1-wide line without
     * circles or fill.
     */
    @NonNull private LineDataSet getLineDataSet() {
        LineDataSet set1 = new LineDataSet(null, "");
        set1.setHighlightEnabled(false);
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setLineWidth(1f);
        set1.setColor(0xFFFFFFFF);
        set1.setDrawFilled(false);
        return set1;
    }

    List<Integer> data;

    private LoadingDialog dialog;

    /**
     * Sets the library's private mDrawBottomYLabelEntry flag by reflection to hide the bottom axis
     * label; if the field is missing, only the stack trace is printed and the label stays.
     */
    private void setBottomEnable(YAxis axis) {
        try {
            Field field = axis.getClass().getDeclaredField("mDrawBottomYLabelEntry");
            field.setAccessible(true);
            field.set(axis, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two flat lines span the whole x axis: one at 160 filled up to the axis top and one at 110
     * filled down to the axis bottom. Their fill differs from the grid background, so only the
     * 110–160 normal band keeps the background color.
     */
    private void setLine() {
        XAxis xAxis = lc.getXAxis();
        //设置标准线
        ArrayList<Entry> values14 = new ArrayList<>();
        LineDataSet ld14 = new LineDataSet(values14, "正常胎心范围");
        ld14.setHighlightEnabled(false);
        ld14.setDrawValues(false);
        ld14.setDrawCircles(false);
        ld14.setLineWidth(0f);
        ld14.setFillAlpha(255);
        ld14.setFillColor(0xFF12B4B3);
        ld14.setDrawCircleHole(false);
        ld14.setDrawFilled(true);
        ld14.setColor(0xFF12B4B3);
        // The fill limit is read when the chart draws, so it follows the y range set in initLeft.
        ld14.setFillFormatter((dataSet, dataProvider) -> lc.getAxisLeft().getAxisMaximum());
        Entry start11 = new Entry(xAxis.getAxisMinimum(), 160);
        Entry end22 = new Entry(xAxis.getAxisMaximum(), 160);
        values14.add(start11);
        values14.add(end22);

        ArrayList<Entry> values56 = new ArrayList<>();
        final LineDataSet lineDatasetLow = new LineDataSet(values56, "瞬时心率/bpm");
        lineDatasetLow.setHighlightEnabled(false);
        lineDatasetLow.setDrawValues(false);
        lineDatasetLow.setDrawCircles(false);
        lineDatasetLow.setDrawCircleHole(false);
        lineDatasetLow.setLineWidth(0f);
        lineDatasetLow.setFillAlpha(255);
        lineDatasetLow.setFillColor(0xFF12B4B3);
        lineDatasetLow.setColor(0xFF12B4B3);
        lineDatasetLow.setDrawFilled(true);
        lineDatasetLow.setFillFormatter((dataSet, dataProvider) -> lc.getAxisLeft().getAxisMinimum());
        Entry start5 = new Entry(xAxis.getAxisMinimum(), 110);
        Entry end6 = new Entry(xAxis.getAxisMaximum(), 110);
        values56.add(start5);
        values56.add(end6);
        sets.addDataSet(lineDatasetLow);
        sets.addDataSet(ld14);
    }

    /**
     * Single click handler for all bound buttons; each case delegates or handles inline.
     */
    @OnClick({ R.id.iv_play, R.id.iv_ask_doctor, R.id.tv_landscape, R.id.tv_save, R.id.tv_share,
            R.id.tv_edit, R.id.iv_right, R.id.tv_make_heart })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_make_heart:
                HeartMixFragment.launch(context, heart);
                break;
            case R.id.iv_play:
                play();
                break;
            case R.id.iv_right:
                delete();
                break;
            case R.id.tv_landscape:
                HeartLandChartFragment.launch(context, heart);
                break;
            case R.id.iv_ask_doctor:
                goAsk();
                break;
            // Exports the chart as an image; an empty path from exportImage is treated as a failed
            // save.
            case R.id.tv_save:
                FetalHeartExportView exportView = new FetalHeartExportView(context, heart);
                String path = exportView.exportImage();
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast("保存失败");
                } else {
                    ToastUtils.showToast("保存成功: " + path);
                }
                break;
            // Without H5 sharing the image share dialog opens at once. Otherwise a sync is started
            // and isClickShare marks that the next sync broadcast answers this tap.
            case R.id.tv_share:
                isClickShare = true;
                ConfigEntity.GaeaShare gaeaShare = config.getGaea_share();
                if (gaeaShare == null || !gaeaShare.isShareH5()) {
                    showShareDialog(false);
                } else {
                    dialog.show();
                    context.startService(new Intent(context, NewSyncService.class));
                }
                break;
            // The label text is the only edit-mode state: "编辑" turns edit mode on and the label
            // becomes "完成".
            case R.id.tv_edit:
                boolean isEdit = tvEdit.getText().toString().equals("编辑");
                adpater.setEditMode(isEdit);
                tvEdit.setText(isEdit ? "完成" : "编辑");
                break;
            default:
                break;
        }
    }

    /**
     * Dialog items are matched by their label text; isH5 sends the link card, otherwise a freshly
     * exported chart image. The dialog closes after any item.
     */
    private void showShareDialog(boolean isH5) {
        BBSBottomActionDialogFragment.showActionDialog7(getChildFragmentManager(), (dialogFragment, view, item) -> {
            switch (item.label) {
                case "微信好友":
                    doShare(Wechat.NAME, isH5);
                    break;
                case "朋友圈":
                    doShare(WechatMoments.NAME, isH5);
                    break;
                case "新浪微博":
                    doShare(SinaWeibo.NAME, isH5);
                    break;
                case "QQ好友":
                    doShare(QQ.NAME, isH5);
                    break;
                case "QQ空间":
                    doShare(QZone.NAME, isH5);
                    break;
                case "更多":
                    if (isH5) {
                        String all = shareTitle + '\n' + shareText + '\n' + shareUrl;
                        ShareUtils.shareContent(context, null, all, shareTitle);
                    } else {
                        FetalHeartExportView exportView =
                                new FetalHeartExportView(context, heart);
                        String image = exportView.exportImage();
                        ShareUtils.shareContent(context, new File(image), "", "孕迹暖暖");
                    }
                    break;
                default:
                    break;
            }
            dialogFragment.dismiss();
        });
    }

    /**
     * Set by the share tap and cleared after the first sync broadcast acts on it, so later syncs
     * do not open the share dialog.
     */
    private boolean isClickShare;

    /**
     * Any non-null broadcast dismisses the loading dialog; the share dialog opens only when the
     * sync reported success, the user tapped share and H5 sharing is still enabled.
     */
    private class SyncReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                DialogUtils.dismissDialog(dialog);
                ConfigEntity.GaeaShare gaeaShare = config.getGaea_share();
                if (isClickShare && (gaeaShare != null && gaeaShare.isShareH5())) {
                    boolean result = intent.getBooleanExtra("extra_boolean", false);
                    if (!result) {
                        // Offline, a fixed no-network message replaces the server's error text.
                        String text = NetworkUtil.isNetworkAvailable(context) ? intent.getStringExtra("extra_data") : getResources().getString(R.string.warn_cannot_net);
                        ToastUtils.showToast(text);
                    } else {
                        showShareDialog(true);
                    }
                    isClickShare = false;
                }
            }
        }
    }

    //分享
    private String shareTitle = "听懂宝宝胎心";
    private String shareText = "听，咚次大次，就像有动感旋律的乐谱。";
    private String shareUrl = "";
    private String shareImageUrl =  "https://image.babyapp.example/sys/2019/09/02/43f3fc35af1e41be4cfbda3012be35f6848369.jpg";
    private SyncReceiver receiver = null;

    /**
     * The ask page gets one image URL per record, cached in PreferenceStore under date_ms. Only
     * the first visit exports and uploads the chart image through the audio upload call; later
     * visits reuse the cached URL.
     */
    private void goAsk() {
        String files = PreferenceStore.getConfigString(heart.getDate_ms() + "");
        if (TextUtils.isEmpty(files)) {
            //上传图片获取url
            FetalHeartExportView exportView = new FetalHeartExportView(context, heart);
            String image = exportView.exportImage();

            ApiFactory.uploadAudio(context, new File(image))
                    .compose(DialogRequest.newInstance(context))
                    .subscribe(new ToastErrorListener() {
                        @Override public void onNext(Object o) {
                            super.onNext(o);
                            PreferenceStore.setConfigString(heart.getDate_ms() + "", ((UploadFile) o).getUrl());
                            String url = ServerUrls.sourceUrl + "activity/zhuanjia/wap/ask.html";
                            WebViewFragment.launch(context, url, "", Collections.singletonList(((UploadFile) o).getUrl()));
                        }
                    });
        } else {
            String url = ServerUrls.sourceUrl + "activity/zhuanjia/wap/ask.html";
            WebViewFragment.launch(context, url, "", Collections.singletonList(files));
        }
    }

    /**
     * H5 mode shares title, link, cover image and text; image mode exports the chart and passes
     * only its local path.
     */
    private void doShare(String platform, boolean isH5) {
        if (isH5) {
            ShareUtils.shareToPlatformFull(context, platform, shareTitle, shareUrl,
                    shareImageUrl, shareText, "", "");
        } else {
            FetalHeartExportView exportView = new FetalHeartExportView(context, heart);
            String image = exportView.exportImage();
            ShareUtils.shareToPlatformFull(context, platform, "", "", "", "", image, "");
        }
    }

    /**
     * The app's music service is paused first so it does not play over the recording.
     */
    private void play() {
        MusicServiceManager.getInstance().pause();

        if (player.isPlaying()) {
            player.pausePlayback();
            lc.clearAnimation();

            ivPlay.setImageResource(R.drawable.txy_icon_bf);
            handler.removeMessages(0);
        } else {
            // After completion playback restarts from 0 and the flag clears, so later pauses
            // resume in place.
            if (restart) {
                player.seekTo(0);
                restart = false;
            }

            player.startPlayback();

            ivPlay.setImageResource(R.drawable.txy_icon_zt);
            // Pending messages are removed before one is sent, so repeated taps never start a
            // second polling loop.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Deletes only after confirmation, then closes the host activity, since the record no longer
     * exists.
     */
    private void delete() {
        CommonDialogFragment.newInstance()
                .setMsg("确认删除本次胎心记录")
                .setLeftBtnTxt("取消")
                .setRightBtnTxt("删除")
                .setOnButtonClicked((fr, isData2) -> {
                    // Delete and finish run only when the callback's flag is false.
                    if (!isData2) {
                        RecordRepository.deleteSyncData(heart);
                        context.finish();
                    }
                })
                .show(getChildFragmentManager(), "right");
    }
}
