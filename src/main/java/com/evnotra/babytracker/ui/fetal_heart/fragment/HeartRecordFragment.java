/*
 * Runs one fetal heart measurement session with the Bluetooth heart monitor and, once it stops,
 * saves the result and opens the result page. On view creation, init() wires the device callbacks,
 * starts the device, creates the recording file and starts a timer; the first timer tick starts
 * recording. Each tick refreshes the rate on screen, and after the user taps the heart button it
 * also adds one sample to fHRInfos, sum and time. Stopping goes from stopRecord() through the
 * device's finish callback into save(), which converts the recording to MP3. goNext() then stores
 * the averaged record. The finish flag and the "开始" label on tvHeart decide whether leaving needs
 * a confirmation dialog.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.androidaudioconverter.AudioConverter;
import com.evnotra.babytracker.androidaudioconverter.callback.ConversionCallback;
import com.evnotra.babytracker.androidaudioconverter.model.AudioFormat;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.HeartCallDialogFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.daltalix.data.FHRInfo;
import com.daltalix.fetalheart.ADFetalHeart;
import com.daltalix.fetalheart.ConnectCallback;
import com.daltalix.fetalheart.InterruptReConnectCallback;
import com.daltalix.help.Mp3RecordTimeCreater;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 测量胎心页
 */
@SuppressLint("SetTextI18n")
public class HeartRecordFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    TextView tvTime;//时间
    @BindView(R.id.tv_heart)
    TextView tvHeart;//胎心
    @BindView(R.id.iv_heart)
    ImageView ivHeart;//心形avd
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_heart_count_before_start)
    TextView tvHeartCountBeforeStart;
    @BindView(R.id.cl_legend)
    ConstraintLayout clLegend;
    @BindView(R.id.iv_legend)
    ImageView ivLegend;
    @BindView(R.id.tv_legend_tip)
    TextView tvLegendTip;

    /**
     * Heart-rate samples taken once per counted tick after the heart button is tapped; zero
     * readings are kept and serialized with the record.
     */
    private ArrayList<Integer> fHRInfos = new ArrayList<>();//胎心数组
    /**
     * Number of counted ticks. It is used as the duration, the mm:ss display and the one-hour
     * limit.
     */
    private int time;//计时器
    private File recordFile;//录音文件
    private FetalHeart fetalHeart = new FetalHeart();
    private ADFetalHeart heart;
    private AudioConverter converter;
    private boolean isInReConnect;
    private Mp3RecordTimeCreater timer;
    /**
     * Running total of every collected sample. It stays 0 while only zero readings arrive, which
     * is what the "no valid data" checks test.
     */
    private int sum = 0;
    private LoadingDialog dialogFinish;//正在保存等待
    private HeartCallDialogFragment dialog;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    public static void launch(Context context) {
        CommonActivity.launch(context, HeartRecordFragment.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The flag is added before super so the screen stays on for the whole session.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不休眠
        super.onViewCreated(view, savedInstanceState);
        showLinkedDialog();
        init();
        initTitle();
    }

    /**
     * Shows the "device connected" hint only the first time: the stored "connected" value is set
     * to 1 before the dialog is shown.
     */
    private void showLinkedDialog() {
        if (PreferenceStore.getConfigInt("connected") == 0) {
            PreferenceStore.setConfigInt("connected", 1);
            CommonDialogFragment.newInstance()
                    .setRightTextColor(0xFF000000)
                    .setSingleBtnTxt("我知道了")
                    .setMsg("设备已连接。请将胎心仪贴到肚子上寻找胎心，直到显示瞬时心率")
                    .show(getChildFragmentManager(), "LinkedDialog");
        }
    }

    /**
     * The position legend is shown only when the user's phase is 0 and the week is 12–42. Weeks
     * 12–23, 24–35 and 36–42 each pick their own tip and picture.
     */
    private void initHelper() {
        int week = CommonUtils.getCurrentPregnancyWeeks();
        if (RecordRepository.getOrCreateUser().getPhase() == 0
                && week >= 12
                && week <= 42) {
            clLegend.setVisibility(View.VISIBLE);
            if (week < 24) {
                tvLegendTip.setText(R.string.pregnancy_line_feed_12);
                ivLegend.setImageResource(R.drawable.txy_signal_1224w);
            } else if (week < 36) {
                tvLegendTip.setText(R.string.pregnancy_line_feed_24);
                ivLegend.setImageResource(R.drawable.txy_signal_2436w);
            } else {
                tvLegendTip.setText(R.string.pregnancy_line_feed_36);
                ivLegend.setImageResource(R.drawable.txy_signal_3642w);
            }
        } else {
            clLegend.setVisibility(View.GONE);
        }
        tvHeartCountBeforeStart.setVisibility(View.VISIBLE);
        ivSign.setVisibility(View.GONE);
        tvDes.setText(getDescStr());
        // The left padding leaves room for the sign icon's space while it is hidden; the heart
        // button click sets it back to 0.
        tvDes.setPadding(DisplayUtils.dpToPx(11.0F), 0, 0, 0);
    }

    private Spanned getDescStr() {
        int weeks = CommonUtils.getCurrentPregnancyWeeks();
        int days = CommonUtils.getExtraDaysFromTime(DateUtils2.currentTimeSeconds());
        String str;
        // A non-zero phase takes priority over the week. Under 12 weeks and from 16 to 41 weeks
        // the text gets the colored "start" guidance; 42 weeks or more ends with the overdue
        // advice only.
        if (CommonUtils.getCurrentPhase() != 0) {
            str = "您没有处于孕期状态，测量成人心跳可能会出现数值偏差。因为胎心仪的算法设计是专门测宝宝胎心的。找到心跳并显示心跳数值后，再点击“<font color=\"#19BEBD\"><b>开始</b></font>”进行记录。";
            return Html.fromHtml(str);
        } else if (weeks < 12) {
            str = "您目前处于孕" + weeks + "周" + days + "天，这时候的宝宝胎心比较难找呢，建议满16周才开始测量。";
            return handleDescColor(str);
        } else if (weeks < 16) {
            str = "您目前处于孕" + weeks + "周" + days + "天，这时候的宝宝胎心不太好找哦，但可以尝试测一测。12-24周胎心位置如下图，";
        } else if (weeks < 24) {
            str = "您目前处于孕" + weeks + "周" + days + "天，12-24周胎心位置如下图，";
        } else if (weeks < 36) {
            str = "您目前处于孕" + weeks + "周" + days + "天，24-36周胎心位置如下图，";
        } else if (weeks < 42) {
            str = "您目前处于孕" + weeks + "周" + days + "天，36-42周胎心位置如下图，";
        } else {
            str = "您目前大于42孕周，如果这周你没有一点临产的征兆，就要预防过期妊娠。先要去医院，让医生确认预产期是否正确，过了预产期一周就应该住院待产。";
            return Html.fromHtml(str);
        }
        return handleDescColor(str);
    }

    private Spanned handleDescColor(String str) {
        // Appends the grey guidance about waiting for a stable 110–160 reading before tapping
        // "开始".
        return Html.fromHtml(str + "<font color=\"#888888\"><b>准确找到胎心并听到规律胎心音，出现瞬时心率数值110~160范围稳定一会后，再点击</b></font>“<font color=\"#19BEBD\"><b>开始</b></font>”<font color=\"#888888\"><b>进行记录哦。</b></font>");
    }

    private void initTitle() {
        tvTitle.setText("乖呀胎心仪");
        tvTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0F));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.currency_bz_icon, 0, 0, 0);
    }

    /**
     * Builds the one-second timer. Its schedule callback drives the display and recording, and
     * upDataTime adds samples.
     */
    private void initTimer() {
        timer = new Mp3RecordTimeCreater() {
            /**
             * 统计时间,每1秒更新一次,采集一次心率
             */
            @Override
            public void upDataTime() {
                super.upDataTime();
                // tvHeart reads "开始" until the heart button is tapped, so no samples are counted
                // before the user starts.
                if (!"开始".equals(tvHeart.getText().toString().trim())) {//开始以后开始采集心率,采集心率数据.
                    HeartRecordFragment.this.context.runOnUiThread(this::collectFhrSample);
                }
            }

            // Each call counts one second even if no reading is available. A reading adds its
            // value to sum and fHRInfos, and the first reading also fetches the serial number.
            private void collectFhrSample() {
                time++;
                FHRInfo mInfo = heart.getFHRInfo();
                if (mInfo != null) {
                    int fhr = mInfo.getFhr();
                    sum += fhr;//心率求和,用于统计平均值
                    fHRInfos.add(fhr);//采集到数据,加到数组
                    if (fetalHeart.getSn() == null) {
                        setSN();
                    }
                }
                // At 3600 counted ticks, one hour at one per second, the measurement stops and
                // saves by itself.
                if (time == 3600) {
                    ToastUtils.showLongToast("已测量胎心超过1小时，系统自动结束。");
                    stopRecord();
                }
            }
        };
        // Runs on the UI thread. It returns early when there is no reading or the view is gone, so
        // nothing on screen changes on those ticks.
        timer.setTimeScheduleCallBack(() -> context.runOnUiThread(() -> {
            FHRInfo mInfo = heart.getFHRInfo();
            if (mInfo == null || tvHeart == null) {
                return;
            }
            // The timer is advanced only while the device is recording and not reconnecting, so
            // time does not grow during a connection gap.
            if (heart.isRecording() && !isInReConnect) {
                timer.upDataTimeWithFlag();
                tvTime.setText("结束测量\n" + getTimeString(time));
            }
            // Before start the reading goes to the pre-start counter. After start it goes to
            // tvHeart, with an OK or error icon depending on whether the rate is above 0.
            if (!"开始".equals(tvHeart.getText().toString().trim())) {
                tvHeart.setText(String.valueOf(mInfo.getFhr()));
                if (mInfo.getFhr() > 0) {
                    ivSign.setImageResource(R.drawable.currency_icon_zq);
                    tvDes.setText("正在测量，请留意瞬时心率的变化。测量过程要耐心一点哦");
                } else {
                    ivSign.setImageResource(R.drawable.currency_icon_cw);
                    tvDes.setText("您可能未找准胎心位置，请将胎心仪探头贴到肚子上寻找胎心，直到显示瞬时心率。寻找胎心方法，可点击查看帮助");
                }
            } else {
                tvHeartCountBeforeStart.setText(String.valueOf(mInfo.getFhr()));
            }
            // The first tick with a reading starts the device recording. started then marks that a
            // session exists for the finish button.
            if (!started) {
                started = true;
                heart.startRecording();
            }
        }));
        timer.initTimer();
    }

    boolean started = false;

    /**
     * to get the time show as the string formation
     */
    public String getTimeString(int time) {
        // Minutes are not wrapped into hours. For example, 125 gives "02:05" and 3600 gives
        // "60:00".
        int minutes = time / 60;
        int second = time % 60;
        return (formatNumber(minutes) + ":" + formatNumber(second));
    }

    /**
     * to add a "0" before the minutes or the secords when it's lower the 10
     *
     * @param value 输入
     * @return 输出 09
     */
    public static String formatNumber(int value) {
        // Pads single digits: 7 becomes "07", and 12 stays "12".
        if (value >= 10) {
            return value + "";
        } else {
            return "0" + value;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_heart_record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The order is: stop the timer, then recording, then work, then release the device.
        // Clearing the callbacks keeps a late finish or reconnect event from reaching a destroyed
        // fragment.
        timer.cancelTimer();
        heart.stopRecording();
        heart.stopWork();
        heart.onDestroy();
        heart.setReConnectCallback(null);
        heart.setFinishCallback(null);
    }

    /**
     * Set once the user has chosen to leave or the record is saved, so onFinish stops asking.
     */
    boolean finish = false;

    @Override
    public boolean onFinish() {
        // Returns true with no prompt if the session never started or already finished. Otherwise
        // it shows the discard or save dialog that fits and returns false.
        if ("开始".equals(tvHeart.getText().toString().trim()) || finish) {
            return true;
        }

        if (sum == 0) {
            showUnrecordedValidDataDialog();
        } else {
            showFinish();
        }
        return false;
    }

    private void showFinish() {
        CommonDialogFragment.newInstance()
                .setMsg("离开当前页面结束测量\n确定离开吗?")
                .setLeftBtnTxt("继续测量").setRightBtnTxt("结束并保存")
                .setOnButtonClicked((commonDialog, isLeft) -> {
                    if (isLeft) {
                        commonDialog.dismiss();
                    } else {
                        // Saves regardless of the one-minute threshold used by the finish button.
                        stopRecord();
                    }
                }).show(getChildFragmentManager(), "finish");
    }

    private void showUnrecordedValidDataDialog() {
        CommonDialogFragment.newInstance()
                .setMsg("未记录到有效数据，结束即不保存本条记录，确认结束吗？")
                .setLeftBtnTxt("继续测量").setRightBtnTxt("结束")
                .setOnButtonClicked((commonDialog, isLeft) -> {
                    if (isLeft) {
                        commonDialog.dismiss();
                    } else {
                        // Set before finishing so the onFinish check lets the exit through without
                        // prompting again.
                        finish = true;
                        context.finish();
                    }
                }).show(getChildFragmentManager(), "UnrecordedValidData");
    }

    /**
     * 保存录音
     */
    private void save(String file_url) {
        // The converter is created only once, so a repeated finish callback cannot start a second
        // conversion or save twice.
        if (converter == null) {
            converter = AudioConverter.create(context)
                    .setFile(new File(file_url))
                    .setFormat(AudioFormat.MP3)
                    .setCallback(new ConversionCallback() {
                        @Override
                        public void onSuccess(File file) {
                            ToastUtils.showToast("mp3转码成功");
                            // Either way the record is saved with a null record_url: the converted
                            // file is the record's getFile(), which the result page uploads and
                            // whose remote URL then becomes record_url.
                            goNext(null);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastUtils.showToast("mp3转码失败");
                            goNext(null);
                        }
                    });
            converter.convert();
        }
    }

    private void goNext(String record_url) {
        fetalHeart.setRecord_url(record_url);
        fetalHeart.setData(new Gson().toJson(fHRInfos));//序列化json,保存到数据库
        fetalHeart.setDuration(time);
        // Counts the non-zero samples. Zeros add nothing to sum, so sum / a is the mean of the
        // real readings. For example, [0, 120, 140] gives 260 / 2 = 130, truncated by integer
        // division. With no non-zero sample, sum is 0 and the average stays 0.
        int a = 0;
        for (int i = 0; i < fHRInfos.size(); i++) {
            if (fHRInfos.get(i) != 0) {
                a++;
            }
        }
        if (a > 0) {
            fetalHeart.setAverage(sum / (a));
        } else {
            fetalHeart.setAverage(sum);
        }
        RecordRepository.saveSyncData(fetalHeart);
        // dialogFinish is always set by this point, because save is reached only through the
        // finish callback that stopRecord installs after creating the dialog.
        dialogFinish.dismiss();
        finish = true;
        HeartResultFragment.launch(context, fetalHeart);
        context.finish();
    }

    private void init() {
        heart = ADFetalHeart.getInstance(context);

        // A connect failure ends the session only during a reconnect attempt; a failure at any
        // other time is ignored here.
        heart.setConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onConnectFail(boolean b) {
                if (isInReConnect) {
                    stopRecord();
                    ToastUtils.showToast("无法连接设备，已自动结束测量");
                }
            }
        });

        heart.setReConnectCallback(new InterruptReConnectCallback() {
            @Override
            public void onRetryConnecting() {
                // Only the first retry of an interruption shows a toast. The flag then stays set
                // until a reconnect succeeds, which pauses the timer.
                if (!isInReConnect) {
                    ToastUtils.showToast("连接已中断，正在进行重试");
                }
                isInReConnect = true;
            }

            @Override
            public void onRetryConnectedSuccess() {
                ToastUtils.showToast("重连成功");
                isInReConnect = false;
            }
        });
        // Uses the voice-communication audio source on API 21 and later, and the plain microphone
        // before that.
        int audioConfig = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                MediaRecorder.AudioSource.VOICE_COMMUNICATION :
                MediaRecorder.AudioSource.MIC;
        heart.setAudioConfig(audioConfig, null);
        // The device is prepared and started before initRecord and initTimer run. The timer
        // callback reads heart on its first tick, and the record file must exist before recording
        // starts.
        heart.prepare();
        heart.startWork();
        initRecord();
        initAnimate();
        initTimer();
        initHelper();
    }

    private void setSN() {
        String GetSN = heart.GetSerialNumber(context);
        fetalHeart.setSn(GetSN);
    }

    private void initAnimate() {
        ivHeart.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_reverse));
    }

    @OnClick
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                showCall();
                break;
            case R.id.tv_heart:
                if (heart != null) {
                    // Setting the text to "0" ends the "开始" state, which starts sample collection
                    // and turns on the exit checks in onFinish.
                    tvHeart.setText("0");
                    ivSign.setVisibility(View.VISIBLE);
                    tvDes.setPadding(0, 0, 0, 0);
                    tvHeartCountBeforeStart.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_setting:
            case R.id.tv_title:
                HeartGuideFragment.launch(context);
                break;
            case R.id.tv_time:
                // After a session starts, finishing with no valid data offers to discard, and
                // finishing under 60 seconds asks for confirmation. Otherwise it saves at once.
                // Before a session starts, leaving only needs a plain confirmation and nothing is
                // saved.
                if (started) {
                    if (sum == 0) {
                        showUnrecordedValidDataDialog();
                        break;
                    } else if (time < 60) {
                        showFinish();
                        break;
                    }
                    stopRecord();
                } else {
                    CommonDialogFragment.newInstance()
                            .setMsg("离开当前页面结束测量\n确定离开吗?")
                            .setLeftBtnTxt("继续测量").setRightBtnTxt("结束")
                            .setOnButtonClicked((commonDialog, isLeft) -> {
                                if (isLeft) {
                                    commonDialog.dismiss();
                                } else {
                                    context.finish();
                                }
                            }).show(getChildFragmentManager(), "finish");
                }
                break;
            default:
                break;
        }
    }

    private void stopRecord() {
        // With no counted second there is nothing to save, so no dialog is shown and the device
        // keeps running.
        if (time == 0) {
            return;
        }
        if (dialogFinish == null) {
            dialogFinish = DialogUtils.createProgressDialog(context, "正在保存...");
        }
        if (!isDetached()) {
            dialogFinish.show();
        }

        // The finish callback is set before recording stops, so the device can pass the recorded
        // file path to save.
        heart.setFinishCallback(this::save);
        heart.stopRecording();
        heart.stopWork();
    }

    private void showCall() {
        // The call dialog is created once and reused on later taps.
        if (dialog == null) {
            dialog = new HeartCallDialogFragment();
        }
        dialog.show(getChildFragmentManager(), "heart");
    }

    /**
     * 录音文件
     */
    private void initRecord() {
        createNewFile();
        // The device is given the directory and the file name without ".mp3".
        heart.setFile(recordFile.getParentFile().getAbsolutePath(), recordFile.getName().replace(".mp3", ""));
    }

    /***
     * 创建mp3文件
     */
    private void createNewFile() {
        File dir = new File(fetalHeart.getDir());
        if (!dir.exists()) {
            // mkdir creates only the last directory level. A failed file creation is printed and
            // then ignored.
            dir.mkdir();
        }
        recordFile = fetalHeart.getFile();
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
