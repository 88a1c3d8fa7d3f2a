/*
 * Records an MP3 voice clip into a new timestamped file and lets the user pause, resume, listen
 * back, re-record or publish it. A record click first asks for the microphone permission.
 * startRecord then runs a short on-screen count-in, and its last tick calls finishTimer, which
 * switches the layout to the recording controls and calls recorder.a(). The recorder's listener
 * updates the elapsed time, a last-ten-seconds warning and a volume-driven icon level; on reaching
 * the 900-second limit it locks further recording. The recorder and the MP3RadioStreamPlayer share
 * recordFile, so both must be repointed whenever a new file is made, and the lifecycle hooks pause
 * or release both.
 */
package com.evnotra.babytracker.ui.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.utils.record.MP3RadioStreamPlayer;
import com.evnotra.babytracker.utils.record.PlayerListener;
import com.evnotra.babytracker.views.wave.WaveView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.czt.mp3recorder.d;
import com.czt.mp3recorder.e;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the recording session in mutable fields shared by the click handlers, the recorder and
 * player callbacks and the lifecycle hooks.
 */
public abstract class BaseRecordFragment extends BaseFragment {

    /**
     * Filled by BaseRecordFragment_ViewBinding and set back to null by its unbind, which is why
     * the recorder callbacks and the count-in tick check tvCountDownNum or llCountDown for null
     * before touching views.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.tv_publish)
    AppCompatTextView tvPublish;
    @BindView(R.id.tv_pause)
    AppCompatTextView tvPause;
    @BindView(R.id.tv_record_time)
    AppCompatTextView tvRecordTime;
    @BindView(R.id.tv_audition)
    AppCompatTextView tvAudition;
    @BindView(R.id.ll_record_after)
    LinearLayout llRecordAfter;
    @BindView(R.id.tv_record)
    AppCompatTextView tvRecord;
    @BindView(R.id.ll_record_before)
    LinearLayout llRecordBefore;
    @BindView(R.id.s_bottom)
    Space sBottom;
    @BindView(R.id.tv_count_down_num)
    TextView tvCountDownNum;
    @BindView(R.id.tv_count_down_des)
    TextView tvCountDownDes;
    @BindView(R.id.ll_count_down)
    LinearLayout llCountDown;

    /**
     * 单位为秒
     */
    private static final long MAX_RECORD_TIME = 15 * 60;
    /**
     * Shortest take in seconds that publish accepts; with the 900-second maximum, publish refuses
     * while remainingTime exceeds 895.
     */
    private static final long MIN_RECORD_TIME = 5;
    /**
     * Replaced with a new instance on every initRecord call, including the one recordAgain makes.
     */
    d recorder;
    MP3RadioStreamPlayer player;
    /**
     * Path given to both the recorder and the player; created by createNewFile, so a new take
     * means a new file that both must be pointed at.
     */
    File recordFile;
    /**
     * Seconds left out of MAX_RECORD_TIME, reset to 900 by initRecord and recomputed on each
     * progress callback; publish reads it to enforce the minimum length.
     */
    long remainingTime;
    /**
     * Last image level applied to ivRecord by setVolume, kept so an unchanged level is not
     * reapplied.
     */
    int level;
    /**
     * Stored in duration/100 units, which are tenths of a second when duration is in milliseconds.
     */
    double lastVolumeUpdate;
    /**
     * Set by finishTimer once the count-in has ended, either normally or because onPause cut it
     * short.
     */
    boolean downFinish = false;
    /**
     * Set once leaving has been confirmed or a launched screen returned RESULT_OK, so onFinish
     * stops asking.
     */
    boolean finish = false;
    /**
     * Set when a count-in begins; onFinish and onPause act only on a session that has started.
     */
    boolean started = false;
    /**
     * Null until the first startRecord call that finds isPause true.
     */
    CountDownTimer startTimer;
    /**
     * Intent extra passed on unchanged to RecordPublishFragment.launch.
     */
    String id;
    Record record;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        id = context.getIntent().getStringExtra("id");
        tvTitleRight.setVisibility(View.GONE);
        initRecord();
        initPlayer();
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    /**
     * Makes RECORD_DIR if needed, then an empty file for the take. The mkdirs and createNewFile
     * results are ignored and an IOException is only printed, so recordFile is set even when the
     * file could not be created.
     */
    private void createNewFile() {
        File dir = new File(RecordPublishFragment.RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name carries date, hour, minute and second. Two files created within the same
        // second share a name, and the existing file is reused.
        recordFile = new File(dir, DateUtils2.formatTimestamp("yyyy_MM_dd_HH_mm_ss",
                (int) (System.currentTimeMillis() / 1000)) + "_story_record.mp3");
        if (!recordFile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares a fresh take: a new file, a new recorder built on its path with the 900-second
     * value and the listener below, and remainingTime back to the full limit. Called from
     * onViewCreated and again on re-record.
     */
    private void initRecord() {
        createNewFile();
        if (!getActivity().getCacheDir().exists()) {
            Log.i("record", "创建目录");
            //noinspection ResultOfMethodCallIgnored
            getActivity().getCacheDir().mkdirs();
        }
        e.a(false);
        recorder = new com.czt.mp3recorder.d();
        recorder.a(recordFile.getAbsolutePath()).a((int) MAX_RECORD_TIME).a(new d.a() {
            // The first five callbacks only log; the two-argument one and e() drive the UI.
            @Override
            public void a() {
                Log.e("record", "onStart");
            }

            @Override
            public void b() {
                Log.e("record", "onPause");
            }

            @Override
            public void c() {
                Log.e("record", "onResume");
            }

            @Override
            public void a(int runningTime) {
                Log.e("record", "onStop : " + runningTime);
            }

            @Override
            public void d() {
                Log.e("record", "onReset");
            }

            /**
             * 录音持续更新回调
             * @param duration 当前录制时长(单位：毫秒)
             * @param volume 当前音量
             */
            @Override
            public void a(double duration, double volume) {
                // The cast truncates to whole seconds, so 1999 ms shows as 00:01 and counts as 1
                // second toward remainingTime.
                long second = (long) (duration / 1000);
                Log.i("record", "onRecording; " + " duration: " + second + "s" + "   volume: " + volume);
                // tvCountDownNum is null after unbind, so progress that arrives after the view is
                // gone is ignored.
                if (tvCountDownNum == null) {
                    return;
                }
                String recordTime = DateUtils2.formatTimestamp("mm:ss", second);
                remainingTime = MAX_RECORD_TIME - second;

                // Text is set only when the mm:ss string changes, so the label is rewritten about
                // once a second rather than on every callback.
                if (!tvRecordTime.getText().toString().equals(recordTime)) {
                    tvRecordTime.setText(recordTime);
                }

                // The warning box appears once 10 or fewer seconds remain, that is from second 890
                // on; the text comparison avoids setting the same number again.
                if (remainingTime <= 10 && !tvCountDownNum.getText().toString().equals(String.valueOf(second))) {
                    tvCountDownNum.setText(String.valueOf(second));
                    tvCountDownDes.setText("说话时间\n超时长限制!");
                    llCountDown.setVisibility(View.VISIBLE);
                }

                // For example, with lastVolumeUpdate = 50 (5.0 s), the next update happens only once
                // the duration exceeds 7000 ms.
                if (lastVolumeUpdate < duration / 100 - 2) {
                    lastVolumeUpdate = duration / 100;
                    setVolume((int) volume);
                }
            }

            //录音时长达到上限
            @Override
            public void e() {
                Log.e("record", "onMaxDurationReached");
                // Skipped when llCountDown is null after unbind, so recordOvertime only touches
                // bound views.
                if (llCountDown == null) {
                    return;
                }
                recordOvertime();
            }
        });
        // Starts at the full 900 seconds, so publish refuses until progress callbacks report at
        // least 5 seconds.
        remainingTime = MAX_RECORD_TIME;
    }

    private void initPlayer() {
        // One player per screen; recordAgain repoints it at the new file instead of creating
        // another, and playback runs once without looping.
        player = new MP3RadioStreamPlayer();
        player.setDataSource(recordFile.getAbsolutePath());
        player.setLooping(false);
        player.setListener(new PlayerListener() {
            @Override
            public void onPlayerStart(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
                ToastUtils.showToast("开始播放");
            }

            @Override
            public void onPlayerStop(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
                ToastUtils.showToast("播放结束");
                // stopAudition posts its view changes through runOnUiThread, so this listener can
                // call it directly.
                stopAudition();
                //播放结束时进入录音暂停状态
                if (isPause()) {
                    waveView.setRun(false);
                }
            }

            @Override
            public void onPlayerError(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
                ToastUtils.showToast("播放出错啦!请重试");
            }

            @Override
            public void onPlayerIdle(MP3RadioStreamPlayer mp3RadioStreamPlayer) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void recordOvertime() {
        llCountDown.setVisibility(View.GONE);
        //屏蔽长时间录音的后续操作
        ivRecord.setOnClickListener(v -> ToastUtils.showToast("已超时间限制, 请发布或放弃录音"));
        tvPause.setOnClickListener(v -> ToastUtils.showToast("已超时间限制, 请发布或放弃录音"));
        recorder.b(3);
        waveView.setRun(false);
        tvRecordTime.setText("15:00");
        // Volume updates stop here, so the icon is put back to level 0.
        ivRecord.setImageLevel(0);
    }

    /**
     * Maps volume to an image level 0..10 with integer arithmetic: 80 gives 40*7/40 = 7, 100 gives
     * 420/40 = 10, and 30 gives -70/40 = -1, which is dropped, as is anything above 102. An
     * out-of-range or unchanged level leaves the icon as it is.
     */
    private void setVolume(int volume) {
        int newLevel = (volume - 40) * 7 / 40;
        if (level != newLevel && newLevel >= 0 && newLevel <= 10) {
            level = newLevel;
            ivRecord.setImageLevel(newLevel);
        }
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.tv_back, R.id.tv_title_right, R.id.iv_more, R.id.iv_record, R.id.tv_publish, R.id.tv_record,
            R.id.tv_pause, R.id.tv_audition})
    public void onViewClicked(View view) {
        // tv_title_right leads to publish and tv_publish leads to recordAgain.
        switch (view.getId()) {
            case R.id.tv_back:
                context.finish();
                break;
            case R.id.tv_title_right:
                publish();
                break;
            case R.id.tv_publish:
                recordAgain();
                break;
            case R.id.tv_audition:
                audition();
                break;
            case R.id.tv_pause:
                pauseOrContinue();
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // The permission is requested on every record click; a denial ends the activity
                // and a grant goes to startRecord. After finishTimer runs, ivRecord has its own
                // listener, so later taps on it go to pauseOrContinue instead of here.
                new RxPermissions(context)
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(aBoolean -> {
                            if (!aBoolean) {
                                ToastUtils.showToast("该功能需要用到录音权限");
                                context.finish();
                            } else {
                                startRecord();
                            }
                        });
                break;
            case R.id.iv_more:
                onClickMore();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a bottom list with a single entry that opens PublishStoryFragment; a null selection
     * returns before dismiss, leaving the dialog open.
     */
    private void onClickMore() {
        ArrayList<String> mItems = new ArrayList<>();
        Collections.addAll(mItems, "创建读本");

        BottomListDialogFragment.showBottomListDialog(context.getSupportFragmentManager(),
                "", mItems, BottomListDialogFragment.ITEM_STYLE_NORMAL, (dialogFragment, view, o) -> {
                    if (o == null) {
                        return;
                    }
                    switch (o) {
                        case "创建读本":
                            PublishStoryFragment.launch(context);
                            break;
                        default:
                            break;
                    }

                    dialogFragment.dismiss();
                });
    }

    private void recordAgain() {
        //重录重置volume
        pauseRecord();
        CommonDialogFragment.newInstance()
                .setTitle("录音未发布")
                .setMsg("重录，将会丢失已录制内容")
                .setLeftBtnTxt("取消")
                .setRightBtnTxt("重录")
                .setOnButtonClicked((dialogFragment, isLeft) -> {
                    if (isLeft) {
                        return;
                    }
                    // Resetting lastVolumeUpdate lets the volume icon update from the very start of the
                    // new take.
                    lastVolumeUpdate = 0.0;
                    // On confirm, the current take is torn down before initRecord swaps in a new
                    // recorder and file. The player is repointed afterwards because until then it
                    // still holds the old path.
                    recorder.b(3);
                    stopAudition();
                    //noinspection ResultOfMethodCallIgnored
                    player.stop();
                    recorder.f();

                    initRecord();
                    player.setDataSource(recordFile.getAbsolutePath());
                    tvRecordTime.setText("00:00");
                    tvPause.setText("暂停");
                    // startRecord runs the count-in only if isPause is true for the new recorder.
                    startRecord();
                }).show(context.getSupportFragmentManager(), "finish");
    }

    private void stopAudition() {
        // runOnUiThread lets this be called from the player listener as well as from click
        // handlers.
        context.runOnUiThread(() -> {
            player.stop();
            tvAudition.setText("试听");
        });
    }

    private void publish() {
        // With 3 seconds recorded, remainingTime is 897 > 895, so it shows a toast and pauses.
        // Otherwise the duration label is reshaped, for example 03:25 becomes 03'25'', and is
        // passed on with the file path and id.
        if (remainingTime > MAX_RECORD_TIME - MIN_RECORD_TIME) {
            ToastUtils.showToast("录音时间不能小于5秒,请继续");
            pauseRecord();
            return;
        }
        RecordPublishFragment.launch(context, recordFile.getAbsolutePath(), tvRecordTime.getText().toString()
                .replace(":", "\'") + "\'\'", id);
    }

    protected void startRecord() {
        // Both record buttons are disabled for the count-in, and finishTimer re-enables only
        // ivRecord. If isPause is false, nothing else happens after the calls below.
        ivRecord.setEnabled(false);
        tvRecord.setEnabled(false);
        tvTitleRight.setVisibility(View.GONE);
        MusicServiceManager.getInstance().executeAction(context, 2);
        if (isPause()) {
            //前奏
            llCountDown.setVisibility(View.VISIBLE);
            started = true;
            // Counts down 4000 ms in 500 ms ticks and shows the milliseconds left divided by 1000.
            // The first tick below 1500 ms hands over to finishTimer(true), which cancels this
            // timer, so onFinish has nothing to do.
            startTimer = new CountDownTimer(4000, 500) {
                @Override
                public void onTick(long l) {
                    if (tvCountDownNum == null) {
                        return;
                    }
                    tvCountDownNum.setText(String.valueOf(l / 1000));
                    if (l < 1500) {
                        //结束前一秒开始录音
                        finishTimer(true);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            startTimer.start();
        }
    }

    public void finishTimer(boolean successFinish) {
        // Swaps the before-recording controls for the after-recording ones and rebinds ivRecord to
        // pauseOrContinue. Passing true (from the count-in) also calls recorder.a() and starts the
        // wave; passing false (from onPause) changes only the layout. Exceptions are printed, not
        // rethrown.
        try {
            downFinish = true;
            llCountDown.setVisibility(View.GONE);
            llRecordBefore.setVisibility(View.GONE);
            llRecordAfter.setVisibility(View.VISIBLE);
            ivRecord.setEnabled(true);
            tvTitleRight.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            tvPause.setText("暂停");
            ivRecord.setOnClickListener(view -> pauseOrContinue());

            if (successFinish) {
                recorder.a();
                waveView.setRun(true);
            }
            if (startTimer != null) {
                startTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseOrContinue() {
        // isPause is read once, before acting. If paused, any audition is stopped and recorder.a()
        // is called; otherwise recorder.c() is called. The wave runs exactly when the recorder was
        // paused before the click.
        boolean paused = isPause();
        tvPause.setText(paused ? "暂停" : "继续");
        if (paused) {
            stopAudition();
            recorder.a();
        } else {
            recorder.c();
        }
        waveView.setRun(paused);
    }

    private boolean isPause() {
        // 状态 2 表示正在录音
        return recorder.e() != 2;
    }

    private void audition() {
        // Calls recorder.c(), the same call pauseRecord makes, then toggles playback by player
        // state: not playing starts it, playing stops it through stopAudition.
        tvPause.setText("继续");
        ivRecord.setImageLevel(0);
        recorder.c();
        waveView.setRun(true);
        if (!player.getState().equals(MP3RadioStreamPlayer.State.Playing)) {
            tvAudition.setText("停止试听");
            player.play();
        } else {
            stopAudition();
        }
    }

    @Override
    public void onPause() {
        // A count-in that is still running is ended without calling recorder.a(), then pauseRecord
        // stops the wave, playback and timer.
        if (started && !downFinish && startTimer != null) {
            finishTimer(false);
        }
        pauseRecord();
        super.onPause();
    }

    private void pauseRecord() {
        // Shared by onPause, publish and recordAgain. Exceptions are logged rather than thrown.
        try {
            waveView.setRun(false);
            recorder.c();
            llCountDown.setVisibility(View.GONE);
            tvPause.setText("继续");
            //noinspection ResultOfMethodCallIgnored
            player.stop();
            if (startTimer != null) {
                startTimer.cancel();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the wave, releases the player and cancels the timer before super.onDestroyView
        // runs; any exception is logged.
        try {
            waveView.setRun(false);
            recorder.b(3);
            player.release();//释放播放器资源
            if (startTimer != null) {
                startTimer.cancel();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the page-entry event on every start.
        BzAgent.enterPage(context, "说给宝宝听");
    }

    @Override
    public boolean onFinish() {
        // Returns false and shows a confirm dialog while a started take has not yet been cleared
        // to leave; the right button sets finish and closes the activity. Returns true otherwise.
        if (started && !finish) {
            CommonDialogFragment.newInstance()
                    .setTitle("录音未发布")
                    .setMsg("现在离开, 将会丢失已录制内容")
                    .setLeftBtnTxt("取消")
                    .setRightBtnTxt("离开")
                    .setOnButtonClicked((dialogFragment, isLeft) -> {
                        if (!isLeft) {
                            finish = true;
                            context.finish();
                        }
                    }).show(context.getSupportFragmentManager(), "finish");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, sets finish so onFinish no longer prompts,
        // then closes the activity.
        if (resultCode == Activity.RESULT_OK) {
            finish = true;
            context.finish();
        }
    }
}
