/*
 * Lets the user add an optional background track to a fetal-heart recording, preview it, mix it
 * and publish the result. The FetalHeart passed in through the launch intent supplies the
 * recording, either as a remote URL or as a local file, plus a JSON list of integers whose length
 * is used as the duration in seconds. A picker fed by the music list sets selectPosition. Index 0
 * means the plain recording; any other index downloads the recording and the track, mixes them
 * into targetPath, and then previews or uploads the mix. A static handler drives a 500 ms progress
 * tick and a debounced preview inside the picker, and publishing ends by opening the returned URL
 * in a web view.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.entity.MusicEntity;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.ui.dialog.CommonPickerFragment;
import com.evnotra.babytracker.ui.mine.AudioPlayer;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.record.RecordPublishFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.FileDownloader;
import com.evnotra.babytracker.utils.VideoComposer;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HeartMixFragment extends BaseFragment {
    /**
     * Static so MixHandler can reschedule its own ticks through it; it is replaced on every
     * onViewCreated.
     */
    private static Handler handler;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_add_music)
    TextView tvAddMusic;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_mix)
    TextView tvMix;

    /**
     * Index-aligned with listTitle, so a picker index maps directly to a track here; index 0 is
     * the local entry added in loadBgMusic, whose URL is the recording itself.
     */
    private List<MusicEntity.ListBean> listBg = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();

    private AudioPlayer player;
    private AudioPlayer.PlaybackListener playerStateListener;
    /**
     * Path of the most recent mixed file; tryListen and downLoadBg reuse it when it contains the
     * chosen track's space-free title, so choosing the same track again skips download and mixing.
     */
    private String targetPath = "";
    /**
     * Picker index the user confirmed; 0 means play or publish the recording without background
     * music.
     */
    private int selectPosition = 0;
    /**
     * Index last scrolled to in the picker, read by playBg when the debounced preview message
     * fires.
     */
    int newValue = 0;

    private FetalHeart heart;

    /**
     * Decoded in initData; only its size is used, as the recording length in seconds and as the
     * seek bar maximum.
     */
    private List<Integer> data;

    public HeartMixFragment() {
    }

    /**
     * initData reads the recording back with getSerializableExtra under the same "heart" key.
     */
    public static void launch(Context context, FetalHeart heart) {
        Intent intent = new Intent();
        intent.putExtra("heart", heart);
        CommonActivity.launch(context, HeartMixFragment.class, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Pan mode keeps the layout from resizing when the keyboard opens over the text field.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mix_record;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Keeps the screen on while the recording is played, downloaded or mixed.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onViewCreated(view, savedInstanceState);
        // The handler must exist before anything posts to it; initData must run before initPlayer,
        // which reads heart and data.
        handler = new MixHandler(this);
        initView();
        initData();
        initPlayer();
        loadBgMusic();
    }

    /**
     * On success the list gets a first entry pointing at the recording's URL and every title is
     * copied into listTitle; until then listTitle stays empty and showSelectDialog refuses to
     * open.
     */
    private void loadBgMusic() {
        //加载
        ApiFactory.getMusicList(context)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener() {
                    public void setBackgroundList(List<MusicEntity.ListBean> list) {
                        super.onNext(list);
                        MusicEntity.ListBean bean = new MusicEntity.ListBean();
                        bean.setTitle("不选择背景音乐");
                        bean.setUrl(heart.getRecord_url());
                        // Inserting at 0 shifts every server track up by one, keeping picker index
                        // n equal to listBg index n.
                        list.add(0, bean);
                        listBg = list;
                        for (int i = 0; i < list.size(); i++) {
                            listTitle.add(list.get(i).getTitle());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        setBackgroundList((List<MusicEntity.ListBean>) o);
                    }
                });
    }

    private void initView() {
        tvTitle.setText("");
        et.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("")
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                llHint.setVisibility(length == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void initData() {
        // Must run before initPlayer, the loadBgMusic callback and every playback path, since they
        // all dereference heart.
        heart = (FetalHeart) context.getIntent().getSerializableExtra("heart");
        String data1 = heart.getData();
        data = new Gson().fromJson(data1, new TypeToken<List<Integer>>() {
        }.getType());
    }

    /**
     * 初始化播放
     */
    @SuppressLint("HandlerLeak")
    private void initPlayer() {
        player = new AudioPlayer(context);
        // State 1 switches the button to the pause icon, the same icon play() shows when it
        // starts; states 2, 3 and 4 restore the play icon.
        playerStateListener = new AudioPlayer.PlaybackListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 1:
                        ToastUtils.showToast("");
                        ivPlay.setImageResource(R.drawable.txy_icon_zt);
                        break;
                    case 2:
                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                    case 3:
                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                    case 4:
                        ToastUtils.showToast("");
                        ivPlay.setImageResource(R.drawable.txy_icon_bf);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgress(int percent, int totalPercent) {
            }
        };
        // The remote URL is preferred and the local file path is used only when it is empty;
        // startPlayback is called only from play() and playBg().
        player.play(TextUtils.isEmpty(heart.getRecord_url()) ? heart.getFile().getAbsolutePath() : heart.getRecord_url(), playerStateListener);
        // One seek bar step per data entry, i.e. per second; 90 entries give a maximum of 90 and
        // an initial total of 90000 ms passed to timeParse.
        seekbar.setMax(data.size());
        tvTime.setText(DateUtils.timeParse(data.size() * 1000));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts seconds to milliseconds, so progress 42 seeks to 42000.
                int progress = seekBar.getProgress();
                player.seekTo(progress * 1000);
            }
        });
    }


    @OnClick({R.id.tv_add_music, R.id.iv_play, R.id.tv_mix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_music:
                showSelectDialog();
                break;
            case R.id.iv_play:
                tryListen(false);
                break;
            case R.id.tv_mix:
                // With no track chosen there is nothing to mix, so the recording is published
                // directly; otherwise tryListen(true) mixes first if needed and then publishes.
                if (selectPosition == 0) {
                    publish();
                } else {
                    tryListen(true);
                }
                break;
        }
    }

    /**
     * false toggles playback of the mixed file; true publishes it.
     */
    private void finishMix(boolean finish) {
        if (!finish) {
            play(targetPath);
        } else {
            publish();
        }
    }

    /**
     * The upload is skipped only when the plain recording already has a remote URL; every other
     * case uploads a file and passes the returned URL to uploadUrl.
     */
    private void publish() {
        if (selectPosition == 0 && !TextUtils.isEmpty(heart.getRecord_url())) {
            uploadUrl(heart.getRecord_url());
        } else {
            // A recording not yet uploaded is published from its local file.
            ApiFactory.uploadAudio(context, selectPosition == 0 ? heart.getFile() : new File(targetPath))
                    .compose(DialogRequest.newInstance(context))
                    .subscribe(new ToastErrorListener() {
                        public void handleUpload(UploadFile uploadFile) {
                            uploadUrl(uploadFile.getUrl());
                        }


                        @Override
                        public void onNext(Object o) {
                            handleUpload((UploadFile) o);
                        }
                    });
        }
    }

    private void uploadUrl(String url) {
        // Sends the audio URL, the typed text and the recording's date. The response's "url" field
        // is opened in a web view and the host activity is closed; if the response does not parse
        // as a JSON object, the screen stays open.
        ApiFactory.getRecordsSince(context, url, et.getText().toString(), heart.getDate_ms())
                .subscribe(new ToastErrorListener() {
                    public void handleResult(JsonElement jsonObject) {
                        super.onNext(jsonObject);
                        ToastUtils.showToast("");
                        JSONObject object = JsonUtils.parseObject(jsonObject.toString());
                        if (object == null) {
                            return;
                        }
                        WebViewFragment.launch(context, object.optString("url"));
                        context.finish();
                    }


                    @Override
                    public void onNext(Object o) {
                        handleResult((JsonElement) o);
                    }
                });
    }

    /**
     * mix only matters for a chosen track, where it decides whether finishMix publishes or plays;
     * with index 0 the recording's playback is toggled.
     */
    private void tryListen(boolean mix) {
        if (selectPosition == 0) {
            play(TextUtils.isEmpty(heart.getRecord_url()) ? heart.getFile().getAbsolutePath() : heart.getRecord_url());
        } else {
            LoadingDialog dialog = DialogUtils.createLoadingDialog(context, "");
            MusicEntity.ListBean bean = listBg.get(selectPosition);
            String name = bean.getTitle().replaceAll(" ", "");
            // Mix file names contain the space-free title, so a match means this track was already
            // mixed and its file can be reused.
            if (targetPath.contains(name)) {
                dialog.dismiss();
                finishMix(mix);
            } else {
                //下载 合并
                downloadRecord(mix, dialog, name, bean.getUrl());
            }
        }
    }

    private void downloadRecord(boolean finish, LoadingDialog dialog, String bgName, String bgUrl) {
        // First step of the chain: saves the recording in heart.getDir() as heart.mp3, then
        // downLoadBg fetches the track. The dialog shows 0 to 25% for this step.
        FileDownloader.download(heart.getRecord_url(), heart.getDir(), "heart.mp3", new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(long totalSize, long currentSize) {
                // tvAddMusic is null once the bindings are cleared, so these checks skip UI work
                // after the view is gone.
                if (isDetached() || context == null || tvAddMusic == null) {
                    return;
                }
                context.runOnUiThread(() -> updateProgress(currentSize, totalSize, dialog));
            }

            private void updateProgress(long currentSize, long totalSize, LoadingDialog dialog) {
                // A quarter of the percentage: 500 of 1000 bytes gives 0.5 * 100 / 4 = 12, shown
                // as 12%.
                int i = (int) (currentSize / (float) totalSize * 100 / 4);
                dialog.setMessage("" + i + "%");
            }

            @Override
            public void onSuccess(File file) {
                downLoadBg(finish, dialog, bgName, bgUrl);
            }


            @Override
            public void onFailure(String msg) {
                if (isDetached() || context == null || tvAddMusic == null) {
                    return;
                }
                ToastUtils.showToast(msg);
                dialog.dismiss();
            }
        });
    }

    private void downLoadBg(boolean finish, LoadingDialog dialog, String bgName, String bgUrl) {
        // Saves the track under RECORD_DIR, named after its space-free title; progress covers 25
        // to 50%.
        FileDownloader.download(bgUrl, RecordPublishFragment.RECORD_DIR, bgName, new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(long totalSize, long currentSize) {
                if (isDetached() || context == null || tvAddMusic == null) {
                    return;
                }
                context.runOnUiThread(() -> updateProgress(currentSize, totalSize, dialog));
            }

            private void updateProgress(long currentSize, long totalSize, LoadingDialog dialog) {
                int i = (int) (currentSize / (float) totalSize * 100 / 4);
                // Same quarter scaling offset by 25, so a half-downloaded track shows 12 + 25 =
                // 37%.
                dialog.setMessage("" + (i + 25) + "%");
            }

            @Override
            public void onSuccess(File target) {
                if (isDetached() || context == null || tvAddMusic == null) {
                    return;
                }
                // A mix for this title may already exist, in which case it is reused instead of
                // mixing again.
                if (targetPath.contains(bgName)) {
                    dialog.dismiss();
                    finishMix(finish);
                } else {
                    // The timestamp suffix gives each mix a new name beside the recording file;
                    // the title inside the name is what later reuse checks match.
                    targetPath = heart.getFile().getParentFile().getAbsolutePath() + File.separator + "mix_" + bgName + System.currentTimeMillis() + "";
                    // Mixes the local recording file with the downloaded track into targetPath,
                    // then continues through finishMix on success.
                    VideoComposer.mixAudioQuiet(heart.getFile().getAbsolutePath(), target.getAbsolutePath(), targetPath, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                        @Override
                        public void onSuccess(String message) {
                            super.onSuccess(message);
                            ToastUtils.showToast("");
                            dialog.dismiss();
                            Log.e("", targetPath);
                            finishMix(finish);
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            ToastUtils.showToast("" + message);
                            Log.e("", message);
                            // Partial output is deleted when the mix fails.
                            new File(targetPath).delete();
                            dialog.dismiss();
                        }

                        @Override
                        public void onProgress(String message) {
                            super.onProgress(message);
                            // The message is parsed as a float, divided by data.size() and mapped
                            // onto 50 to 100: 30 with 60 entries gives 30 / 60 * 100 / 2 = 25,
                            // shown as 75; results above 100 are clamped.
                            int i = (int) (Float.parseFloat(message) / data.size() * 100 / 2);
                            int progress = i + 50;
                            if (progress > 100) {
                                progress = 100;
                            }
                            dialog.setMessage("" + progress + "");
                        }
                    });
                }

            }

            @Override
            public void onFailure(String msg) {
                if (isDetached() || context == null || tvAddMusic == null) {
                    return;
                }
                ToastUtils.showToast(msg);
                dialog.dismiss();
            }
        });
    }


    /**
     * Playback stops before the picker opens. Scrolling to a nonzero entry restarts a 500 ms timer
     * (message 1), so only the entry the user settles on is previewed. Confirming stores the index
     * and restyles the button; dismissing cancels any pending preview and stops playback.
     */
    private void showSelectDialog() {
        if (listTitle.size() == 0) {
            ToastUtils.showToast("获取背景音乐出错");
            return;
        }
        player.stopPlayer();
        CommonPickerFragment.newInstance()
                .setData(listTitle, selectPosition)
                .setRightTxt("")
                .setOnValueChangeListener((picker, oldVal, newVal) -> {
                    newValue = newVal;
                    // Index 0 is the recording itself and gets no preview.
                    if (newVal == 0) {
                        return;
                    }
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 500);
                }).setOnSelectListener((title, value) -> {
            selectPosition = value;
            tvAddMusic.setText(title);
            tvAddMusic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tyjl_icon_yf_xz, 0, 0, 0);
            tvAddMusic.setTextColor(0xff19bebd);
            player.stopPlayer();
        })
                .setOnDismissListener(dialog -> {
                    handler.removeMessages(1);
                    player.stopPlayer();
                }).show(getChildFragmentManager(), "select");
    }

    /**
     * Plays entry newValue without a state listener, so the play button icon does not change
     * during previews.
     */
    private void playBg() {
        player.stopPlayer();
        String url = listBg.get(newValue).getUrl();
        player.play(url, null);
        player.startPlayback();
    }

    /**
     * A toggle: if the player is playing, it pauses and the tick stops; otherwise it plays url and
     * the 500 ms tick starts. The music service is paused first so two sources do not sound
     * together.
     */
    private void play(String url) {
        MusicServiceManager.getInstance().pause();
        if (player.isPlaying()) {
            player.pausePlayback();
            ivPlay.setImageResource(R.drawable.txy_icon_bf);
            handler.removeMessages(0);
        } else {
            player.play(url, playerStateListener);
            player.startPlayback();
            ivPlay.setImageResource(R.drawable.txy_icon_zt);
            // Removing any queued tick before sending keeps only one tick loop running.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the queue stops the tick and the preview from touching the player after
        // release.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroyView();
    }

    /**
     * Created on the main thread in onViewCreated, so its messages run there and may update views.
     */
    private static class MixHandler extends Handler {

        HeartMixFragment fragment;

        private MixHandler(HeartMixFragment fragment) {
            WeakReference<HeartMixFragment> reference = new WeakReference<>(fragment);
            this.fragment = reference.get();
        }

        @Override
        @SuppressLint("")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Converts the position from milliseconds to seconds to match the seek bar
                    // steps.
                    int progress = fragment.player.getPosition() / 1000;
                    fragment.seekbar.setProgress(progress);
                    String totalTime = DateUtils.timeParse(fragment.data.size() * 1000);
                    String curtTime = DateUtils.timeParse(fragment.player.getPosition());
                    fragment.tvTime.setText(curtTime + "/" + totalTime);
                    // Reschedules through the static handler, giving one tick every 500 ms until
                    // play() pauses or onDestroyView clears the queue.
                    handler.sendEmptyMessageDelayed(0, 500);
                    break;
                case 1:
                    // Message 1 is the debounced picker preview.
                    fragment.playBg();
                default:
                    break;
            }
        }
    }
}
