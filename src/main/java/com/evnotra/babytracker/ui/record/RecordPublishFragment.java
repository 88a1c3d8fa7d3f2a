/*
 * Publishes a voice recording, either newly recorded or fetched for editing, with an optional
 * cover image, title, text and visibility flag, and for new recordings an optional background
 * track mixed in. Launch extras are read in initIntent; the record is then either fetched by id
 * through load or taken from the extras, and initViews and initRecordPlayer follow. Two
 * MP3RadioStreamPlayer instances share one listener that drives the play animation: player plays
 * the voice or the mixed file, and playerBg previews the chosen track. Publishing runs cover
 * check, then audio upload, then record save. A failed upload or save stores the request as
 * pending, and onFinish then redirects to MainActivity.
 */
package com.evnotra.babytracker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.entity.MusicEntity;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.entity.RecordRecommend;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.request.PostRecord;
import com.evnotra.babytracker.ui.dialog.CommonPickerFragment;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.FileDownloader;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.VideoComposer;
import com.evnotra.babytracker.utils.record.MP3RadioStreamPlayer;
import com.evnotra.babytracker.utils.record.PlayerListener;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 发布声音记录
 */
public class RecordPublishFragment extends BasePublishFragment {

  private static final String RECORD_PATH = "record_path";

  private static final String RECORD_ENTITY = "record_entity";

  private static final String RECORD_TIME = "record_time";

  /**
   * Directory under external storage where downloaded background tracks are saved before mixing.
   */
  public static final String RECORD_DIR = Environment.getExternalStorageDirectory()
      .getAbsolutePath() + File.separator + "FormRecord";

  @BindView(R.id.ll_audio) protected LinearLayout llAudio;

  @BindView(R.id.tv_record_time) protected TextView tvRecordTime;

  @BindView(R.id.tv_select) protected TextView tvSelect;

  @BindView(R.id.ll_mix) protected LinearLayout llMix;

  @BindView(R.id.iv_point) protected ImageView ivPoint;

  @BindView(R.id.iv_audio) protected ImageView ivAudio;

  @BindView(R.id.tv_send) protected TextView tvSend;

  @BindView(R.id.tv_try) protected TextView tvTry;

  @BindView(R.id.ll_record) protected LinearLayout llRecord;

  /**
   * Counts quick taps on the title; clickTitle wraps it back to zero and a delayed task clears it
   * two seconds after each tap.
   */
  int clickTimes = 0;

  /**
   * Index into musicEntity's list and the picker data; 0 is the placeholder entry inserted by
   * loadMusic and means no background music.
   */
  int selectPosition = 0;

  private MusicEntity musicEntity;

  /**
   * Whole minutes parsed from the duration text (the part before the first apostrophe); initViews
   * uses it to size the audio bar.
   */
  private int minute;
  private Record record;
  /**
   * Raw recording file; set only when neither a record id nor a record entity was passed, so it is
   * null in both edit modes.
   */
  private File recordFile;
  private String id;
  /**
   * Set in initViews from record != null; it decides the player source, whether mixing is offered
   * and whether publishing uploads new audio.
   */
  private boolean isEdit;
  private AnimationDrawable audioAnimation;
  // 录音播放器
  private MP3RadioStreamPlayer player;
  // 背景音乐播放器
  private MP3RadioStreamPlayer playerBg;

  /**
   * Duration text in the form minutes'seconds''; getDuration parses it back from tvRecordTime.
   */
  private String recordTime = "00'00''";

  private String recordId;

  /**
   * Set by saveFailRecord so onFinish sends the user to MainActivity instead of simply closing.
   */
  private boolean isUploadFail = false;

  /**
   * Track titles in the same order as musicEntity's list, so a picker position indexes both.
   */
  private ArrayList<String> data = new ArrayList<>();
  /**
   * Path of the last mix output; tryListen reuses it when it already contains the selected title,
   * and uploadRecord prefers it when it exists and is not empty.
   */
  private String targetFile = "";

  /**
   * The context is cast to Activity to start for a result with request code 0; postRecord later
   * sets RESULT_OK.
   */
  public static void launch(Context context, String recordPath, String recordDuration,
      String groupId) {
    Intent intent = new Intent();
    intent.putExtra(RECORD_PATH, recordPath);
    intent.putExtra(RECORD_TIME, recordDuration);
    intent.putExtra("", groupId);
    CommonActivity.launchActivityForResult(
        (Activity) context,
        RecordPublishFragment.class,
        intent,
        0);
  }

  /**
   * Edit mode from an existing Record object; initViews refetches its content once because isFirst
   * is true on this path.
   */
  public static void launchEdit(Context context, String recordPath, String recordDuration,
      Record record) {
    Intent intent = new Intent();
    intent.putExtra(RECORD_PATH, recordPath);
    intent.putExtra(RECORD_TIME, recordDuration);
    intent.putExtra(RECORD_ENTITY, record);
    CommonActivity.launch(context, RecordPublishFragment.class, intent);
  }

  /**
   * Edit mode by id only; initIntent returns early and load fetches the record before any view
   * setup.
   */
  public static void launchEdit(Context context, String recordId) {
    Intent intent = new Intent();
    intent.putExtra("recordId", recordId);
    CommonActivity.launch(context, RecordPublishFragment.class, intent);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Keeps the screen on while the page is shown so playback and mixing are not cut off by screen
    // timeout.
    context.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onViewCreated(view, savedInstanceState);
    // The public/private checkbox starts unchecked when no phone is bound.
    if (!PreferenceStore.isPhoneBound()) {
      cb.setChecked(false);
    }
    // Must run before the branch below because it sets recordId, record, recordFile and the
    // duration fields.
    initIntent();

    // With a record id, initViews and initRecordPlayer wait until load's response supplies the
    // record, because both read it.
    if (!TextUtils.isEmpty(recordId)) {
      load();
    } else {
      initViews(true);
      initRecordPlayer();
    }
    loadMusic();
  }

  /**
   * Inserts a placeholder at index 0 of the track list so picker position 0 means no music, then
   * copies every title into data in the same order.
   */
  private void loadMusic() {
    ApiFactory.getMusic(context)
        .compose(DialogRequest.newInstance(context))
        .subscribe(new ToastErrorListener() {
          @Override public void onNext(Object o) {
            handleMusic((MusicEntity) o);
          }

          public void handleMusic(MusicEntity bean) {
            super.onNext(bean);
            MusicEntity.ListBean listBean = new MusicEntity.ListBean();
            listBean.setTitle("");
            bean.getList().add(0, listBean);
            musicEntity = bean;
            for (int i = 0; i < bean.getList().size(); i++) {
              data.add(bean.getList().get(i).getTitle());
            }
          }
        });
  }

  /**
   * Fetches the record by id, fills the text, converts the duration to minutes'seconds'' text, and
   * only then builds views and players; isFirst is false because the content was just set here.
   */
  private void load() {
    ApiFactory.getRecord(context, recordId)
        .compose(DialogRequest.newInstance(context))
        .subscribe(new ToastErrorListener() {
          @Override public void onNext(Object recordDetail) {
            handleRecord((Record) recordDetail);
          }

          public void handleRecord(Record record) {
            super.onNext(record);
            record.setId(recordId);
            RecordPublishFragment.this.record = record;
            etContent.setText(record.getContent());
            recordTime = DateUtils2.formatDuration(Long.parseLong(record.getDuration()));
            // Example: a duration formatted as 2'35'' gives minute 2.
            minute = Integer.valueOf(recordTime.split("'")[0]);
            initViews(false);
            initRecordPlayer();
          }
        });
  }

  @Override public void onStart() {
    super.onStart();
    BzAgent.enterPage(context, "");
  }

  /**
   * The voice source is the record's tape URL in edit mode and the local recording path otherwise;
   * autoplay is off so nothing plays until the user taps.
   */
  private void initRecordPlayer() {
    player = new MP3RadioStreamPlayer();
    player.setDataSource(isEdit ? record.getTape_url()
        : context.getIntent().getStringExtra(RECORD_PATH));
    player.setAutoPlay(false);
    player.setListener(delegate);

    playerBg = new MP3RadioStreamPlayer();
    playerBg.setListener(delegate);
  }

  /**
   * Shared by both players. Start runs the play animation and pause or stop ends it; each step is
   * posted to ivAudio so it runs on the UI thread.
   */
  final PlayerListener delegate = new PlayerListener() {
    @Override public void onPlayerStart(MP3RadioStreamPlayer streamPlayer) {
      ToastUtils.showToast("");
      ivAudio.post(this::startAnimation);
    }

    private void startAnimation() {
      audioAnimation.start();
    }

    @Override public void onPlayerPause(MP3RadioStreamPlayer streamPlayer) {
      ToastUtils.showToast("");
      stopAudioAnimation();
    }

    @Override public void onPlayerStop(MP3RadioStreamPlayer streamPlayer) {
      ToastUtils.showToast("");
      stopAudioAnimation();
    }

    @Override public void onPlayerBuffering(MP3RadioStreamPlayer streamPlayer) {

    }
  };

  /**
   * setAudioBackGround loads a fresh drawable after stopping, so the next start begins from the
   * first frame.
   */
  private void stopAudioAnimation() {
    ivAudio.post(() -> {
      audioAnimation.stop();
      setAudioBackGround();
    });
  }

  /**
   * Sets edit mode from whether a record exists, hides mixing when editing, limits the cover to
   * one immediately uploaded image and locks it when editing, and sizes the audio bar from minute.
   */
  private void initViews(boolean isFirst) {
    isEdit = record != null;
    llMix.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    setAudioBackGround();
    tvTitle.setText("");
    tvRecordTime.setText(recordTime);
    adapter.setMaxImageNum(1);
    adapter.setCanEdit(!isEdit);
    adapter.getImageSelectHelper().setSingleChoice(true);
    adapter.setUploadImmediately(true);
    // Integer division grows the bar in 15-minute steps: minute 3 gives 0, which is clamped to the
    // 50 dp minimum, while minute 20 gives 220 dp.
    int width = minute / 15 * DisplayUtils.dpToPx(220f);
    llAudio.getLayoutParams().width =
        width <= DisplayUtils.dpToPx(50f) ? DisplayUtils.dpToPx(50f) : width;
    llAudio.requestLayout();
    if (isEdit) {
      if (!TextUtils.isEmpty(record.getCover_pic())) {
        LocalMedia media = new LocalMedia();
        media.setPath(record.getCover_pic());
        adapter.add(media);
      }
      tvTitle.setText("");
      etTitle.setText(record.getTitle());
      // Show type "2" matches the checked state; uploadRecord maps it back the same way, sending
      // "2" when checked and "1" otherwise.
      cb.setChecked(record.getShow_type().equals("2"));
      // Only the launch with a Record object needs this refetch; errors are ignored so the passed
      // entity's other fields stay in use.
      if (isFirst) {
        ApiFactory.getRecord(context, record.getId()).subscribe(new ToastErrorListener() {
          @Override public void onNext(Object recordDetail) {
            handleRecord((Record) recordDetail);
          }

          public void handleRecord(Record record) {
            super.onNext(record);
            etContent.setText(record.getContent());
          }

          @Override public void onError(int code, String msg) {
          }
        });
      }
    }
  }

  private void setAudioBackGround() {
    audioAnimation =
        (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_record);
    ivAudio.setBackground(audioAnimation);
  }

  /**
   * Three launch forms: a recordId extra means edit by id and nothing else is read, a Record extra
   * means edit from that entity, and otherwise a new recording file is built from the path extra.
   */
  private void initIntent() {
    // 编辑
    recordId = context.getIntent().getStringExtra("recordId");
    if (!TextUtils.isEmpty(recordId)) {
      return;
    }
    record = (Record) context.getIntent().getSerializableExtra(RECORD_ENTITY);
    if (record == null) {
      recordFile = new File(context.getIntent().getStringExtra(RECORD_PATH));
    }
    recordTime = context.getIntent().getStringExtra(RECORD_TIME);
    id = context.getIntent().getStringExtra("");
    // Example: 12'05'' gives minute 12.
    minute = Integer.valueOf(recordTime.split("'")[0]);
  }

  /**
   * Pauses both players when the page leaves the foreground; onDestroyView stops them fully.
   */
  @Override public void onPause() {
    if (player != null) {
      player.pause();
    }
    if (playerBg != null) {
      playerBg.pause();
    }
    super.onPause();
  }

  @Override public void onDestroyView() {
    if (player != null) {
      player.stop();
    }
    if (playerBg != null) {
      playerBg.stop();
    }
    super.onDestroyView();
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_record_publish;
  }

  @OnClick public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_audio: // 播放/暂停
        playAudio();
        break;
      case R.id.fl_select_music: // 选择/修改音乐
        showSelectDialog();
        break;
      case R.id.tv_send: // 发送录音文件
        send();
        break;
      case R.id.tv_title: // 标题点击计数
        clickTitle();
        break;
      case R.id.tv_right: // 发布
        // Publishing goes straight to upload when editing or when no music is chosen; otherwise
        // tryListen(true) mixes first and then publishes.
        if (isEdit || selectPosition == 0) {
          publish();
        } else {
          tryListen(true);
        }
        break;
      case R.id.tv_try: // 试听
        tryListen(false);
        break;
      case R.id.tv_back: // 返回
        context.finish();
        break;
      default:
        break;
    }
  }

  private void playAudio() {
    playTarget(isEdit ? record.getTape_url()
        : context.getIntent().getStringExtra(RECORD_PATH));
  }

  /**
   * Returning false after a failed new upload keeps the default finish from running, because
   * MainActivity is opened here instead.
   */
  @Override public boolean onFinish() {
    if (isUploadFail && !isEdit) {
      MainActivity.launch(context, 1, true);
      return false;
    }
    return super.onFinish();
  }

  // 混音试听
  private void tryListen(boolean isMix) {
    if (selectPosition == 0) {
      playAudio();
      return;
    }
    LoadingDialog dialog = DialogUtils.createLoadingDialog(context, "");
    MusicEntity.ListBean selectBean = musicEntity.getList().get(selectPosition);
    String title = selectBean.getTitle().replaceAll(" ", "");
    if (targetFile.contains(title)) {
      dialog.dismiss();
      finishMix(isMix);
    } else {
      FileDownloader.download(selectBean.getUrl(), RECORD_DIR, title,
          new FileDownloader.DownloadCallback() {
            @Override public void onProgress(long totalBytes, long writeBytes) {
              context.runOnUiThread(() -> showProgress(writeBytes, totalBytes, dialog));
            }

            // 下载进度占总进度的前一半
            private void showProgress(long writeBytes, long totalBytes, LoadingDialog dialog) {
              // Example: 512 of 1024 bytes gives 0.5 × 100 / 2 = 25%.
              dialog.setMessage("" + (int) ((float) writeBytes / totalBytes * 100.0F / 2.0F) + "%");
            }

            @Override public void onSuccess(File file) {
              // The download may finish after the page has closed; views and context must not be
              // used then.
              if (isDetached() || context == null || tvRecordTime == null) {
                return;
              }
              // Checked again because another download for the same title may have finished and
              // mixed first.
              if (targetFile.contains(title)) {
                dialog.dismiss();
                finishMix(isMix);
                return;
              }
              // The timestamp makes each mix path unique, so a new mix never overwrites an earlier
              // file in the recording's folder.
              targetFile =
                  recordFile.getParentFile().getAbsolutePath() + File.separator + "mix_" + title
                      + System.currentTimeMillis() + "";
              // 音乐混音
              VideoComposer.mixAudioLoud(recordFile.getAbsolutePath(), file.getAbsolutePath(),
                  targetFile, new ExecuteBinaryResponseHandler() {
                    @Override public void onSuccess(String message) {
                      super.onSuccess(message);
                      ToastUtils.showToast("");
                      dialog.dismiss();
                      Log.e("", targetFile);
                      finishMix(isMix);
                    }

                    @Override public void onFailure(String message) {
                      super.onFailure(message);
                      ToastUtils.showToast("" + message);
                      Log.e("", message);
                      // Removes any partial output so a later tryListen cannot reuse a broken mix.
                      new File(targetFile).delete();
                      dialog.dismiss();
                    }

                    @Override public void onProgress(String progress) {
                      super.onProgress(progress);
                      // Mixing fills the second half of the progress: 60 against a 120-second
                      // duration gives 25 + 50 = 75, capped at 100.
                      int progressInt =
                          (int) (Float.parseFloat(progress) / getDuration() * 100 / 2) + 50;
                      if (progressInt > 100) {
                        progressInt = 100;
                      }
                      dialog.setMessage("" + progressInt + "");
                    }
                  });
            }

            @Override public void onFailure(String msg) {
              ToastUtils.showToast(msg);
              dialog.dismiss();
            }
          });
    }
  }

  private void finishMix(boolean isMix) {
    if (!isMix) {
      playTarget(targetFile);
    } else {
      publish();
    }
  }

  /**
   * Stops the track preview and pauses app music first, so only one source plays. If the voice
   * player is not playing, it is stopped, given the new source and played; otherwise it is paused.
   */
  private void playTarget(String dataSource) {
    if (playerBg != null) {
      playerBg.stop();
    }
    ivPoint.setVisibility(View.INVISIBLE);
    MusicServiceManager.getInstance().pause();
    if (!player.getState().equals(MP3RadioStreamPlayer.State.Playing)) {
      // 播放音频
      player.stop();
      player.setDataSource(dataSource);
      player.play();
    } else {
      // 暂停音频
      player.pause();
    }
  }

  // 音乐选择
  private void showSelectDialog() {
    player.stop();
    if (playerBg == null) {
      playerBg = new MP3RadioStreamPlayer();
      playerBg.setListener(delegate);
    } else {
      playerBg.stop();
    }

    CommonPickerFragment.newInstance()
        // 歌曲
        .setData(data, selectPosition)
        .setRightTxt("")
        // 回调歌曲名称
        .setOnSelectListener((data, position) -> {
          selectPosition = position;
          tvSelect.setText(data);
          // 已选择音乐
          tvSelect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tyjl_icon_yf_hs, 0, 0, 0);
          tvSelect.setTextColor(0xFFFFBA2C);
          // 试听按钮均可点击
          tvTry.setEnabled(true);
          tvTry.setTextColor(0xFFFFFFFF);
          playSelect();
        })
        .show(getChildFragmentManager(), "select");
  }

  /**
   * Points playerBg at the selected track's URL, then plays it unless it is already playing, in
   * which case it pauses.
   */
  private void playSelect() {
    MusicEntity.ListBean bean = musicEntity.getList().get(selectPosition);
    ToastUtils.showToast("正在加载歌曲: " + bean.getTitle());
    playerBg.setDataSource(bean.getUrl());
    if (!playerBg.getState().equals(MP3RadioStreamPlayer.State.Playing)) {
      // 播放音频
      playerBg.play();
    } else {
      // 暂停音频
      playerBg.pause();
    }
  }

  /**
   * Only a local recording can be shared, so both edit modes hit the missing-file toast. The file
   * is scanned so the media store supplies a content URI, and the chooser opens in the scan
   * callback once that URI exists.
   */
  private void send() {
    if (recordFile == null || !recordFile.exists()) {
      ToastUtils.showToast("分享文件不存在");
      return;
    }
    // 构建intent
    Intent intent = new Intent(Intent.ACTION_SEND);
    // 设置type为MIME类型的通用标识符
    intent.setType("*/*");
    // 指定forward到的URI和读取授权
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    MediaScannerConnection.scanFile(context, new String[] { recordFile.toString() }, null,
        (path, uri) -> {
          // 1、传递uri，调起其他app分享该uri
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          context.startActivity(Intent.createChooser(intent, "发送录音文件"));
        });
  }

  private void publish() {
    uploadImage();
  }

  // 分成三步上传: 图片 -> 语音 -> 总体信息
  private void uploadImage() {
    if (adapter.isUploading()) {
      ToastUtils.showToast("正在上传图片, 请稍后...");
      return;
    }
    if (adapter.getData().size() == 1) {
      uploadRecord(adapter.getData().get(0).getPath());
    } else {
      if (record != null && !TextUtils.isEmpty(record.getCover_pic())) {
        record.setDelete_pic(1);
      }
      uploadRecord(null);
    }
  }

  /**
   * Edit mode reuses the existing tape URL and saves directly. A new record uploads audio first:
   * the mix file if music is chosen and the file exists and is not empty, otherwise the raw
   * recording. An upload error stores the request as pending.
   */
  private void uploadRecord(final String coverUrl) {
    final String title = etTitle.getText().toString();
    final String content = etContent.getText().toString();
    final int duration = getDuration();
    final PostRecord request = new PostRecord();
    request.setTitle(title);
    request.setContent(content);
    request.setDuration(duration);
    request.setImageUrl(coverUrl);
    request.setShowtype(cb.isChecked() ? "2" : "1");
    request.setStory_id(id);
    if (isEdit) {
      request.setId(record.getId());
      request.setDelete_pic(record.getDelete_pic() + "");
      request.setRecordUrl(record.getTape_url());
      postRecord(request);
    } else {
      File file = new File(targetFile);
      if (TextUtils.isEmpty(targetFile) || !file.exists() || file.length() <= 0
          || selectPosition == 0) {
        file = recordFile;
      }
      if (file != null) {
        // The local path also serves as the request's key in the pending-record map.
        request.setPath(file.getAbsolutePath());
      }
      ApiFactory.uploadAudio(context, file)
          .compose(DialogRequest.newInstance(context))
          .subscribe(new ToastErrorListener() {
            @Override public void onNext(Object o) {
              handleUpload((UploadFile) o);
            }

            public void handleUpload(UploadFile voice) {
              super.onNext(voice);
              request.setRecordUrl(voice.getUrl());
              postRecord(request);
            }

            @Override public void onError(int code, String msg) {
              super.onError(code, msg);
              saveFailRecord(request);
            }
          });
    }
  }

  /**
   * Adds or replaces this request, keyed by its local path, in the map from PendingRecordUploader
   * and writes the whole map back as JSON under the postRecord preference.
   */
  public void saveFailRecord(PostRecord request) {
    isUploadFail = true;
    Gson gson = new Gson();
    Map<String, PostRecord> map = PendingRecordUploader.loadPendingRecords();
    map.put(request.getPath(), request);
    PreferenceStore.setConfigString("postRecord", gson.toJson(map));
  }

  /**
   * Reads seconds from the displayed text: 02'35'' splits on the apostrophe into 02 and 35, giving
   * 2 × 60 + 35 = 155.
   */
  private int getDuration() {
    String time = tvRecordTime.getText().toString();
    String[] times = time.split("'");
    return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1].replace("''", ""));
  }

  /**
   * Counts 0, 1, 2, 3, then back to 0 on the next tap.
   */
  private void clickTitle() {
    if (clickTimes > 2) {
      clickTimes = 0;
    } else {
      clickTimes++;
    }
    tvTitle.postDelayed(() -> clickTimes = 0, 2000);
  }

  /**
   * Final step, shared by both modes. On success, a new record opens its recommendation web page
   * and RecordRecommendFragment; both modes then remove the pending entry, set RESULT_OK and
   * finish. On error the request is stored as pending.
   */
  private void postRecord(final PostRecord request) {
    ApiFactory.saveRecord(context, request)
        .compose(DialogRequest.newInstance(context))
        .subscribe(new ToastErrorListener() {
          @Override public void onNext(Object recordRecommend) {
            handleRecommend((RecordRecommend) recordRecommend);
          }

          public void handleRecommend(RecordRecommend bean) {
            super.onNext(bean);
            if (isEdit) {
              // 编辑
              ToastUtils.showToast("");
            } else {
              // 发布
              String recommendUrl = bean.getR_url();
              WebViewFragment.launch(context, recommendUrl);
              RecordRecommendFragment.launch(context, bean.getTape_info());
              ToastUtils.showToast("");
            }
            PendingRecordUploader.removePendingRecord(request);
            context.setResult(Activity.RESULT_OK);
            finishPage();
          }

          @Override public void onError(int code, String msg) {
            super.onError(code, msg);
            saveFailRecord(request);
          }
        });
  }
}
