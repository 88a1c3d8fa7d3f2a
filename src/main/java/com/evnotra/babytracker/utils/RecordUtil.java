/*
 * Runs a record, upload and play flow for a page shown in a WebView and reports each step to the
 * page's JavaScript. requestRecordPermission leads to startRecording, which writes into a new
 * timestamped MP3 file. stopRecording later uploads that same file, and playVoice plays any given
 * source through the one player. Every result goes to bzAppCallback as JSON from a RecordEntity,
 * with a type and error_code 0 for success or 1 for failure. Player, recorder and file are held
 * per instance, while the main-thread handler is static and shared by all instances.
 */
package com.evnotra.babytracker.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.RecordEntity;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.utils.record.MP3RadioStreamPlayer;
import com.evnotra.babytracker.utils.record.PlayerListener;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;

public class RecordUtil implements LifecycleObserver {

	/**
	 * Bound to the main looper, so WebView.loadUrl, the toasts and the delayed steps below all run
	 * on the UI thread. Being static, it is shared by every instance.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private Activity activity;
	private WebView webView;
	private com.czt.mp3recorder.d recorder;
	private File recordFile;
	private MP3RadioStreamPlayer player;

	public RecordUtil(Activity context, WebView webView) {
		this.activity = context;
		this.webView = webView;
		// setupRecorder calls prepareRecordFile a second time. setupPlayer runs last, so the
		// player's first source is the recordFile left by that later call.
		prepareRecordFile();
		setupRecorder();
		setupPlayer(webView);

		// Only a LifecycleOwner activity gets stopVoice and onDestroy called automatically. With a
		// plain Activity, the caller must stop playback and recording itself.
		if (activity instanceof LifecycleOwner){
			((LifecycleOwner) activity).getLifecycle().addObserver(this);
			Log.i("record util", "record util bind lifecycle");
		}
	}

	private void setupPlayer(WebView webView) {
		player = new MP3RadioStreamPlayer();
		player.setDataSource(recordFile.getAbsolutePath());
		player.setLooping(false);
		// Each player callback is posted again to the main handler, so the toast and the WebView
		// call run on the UI thread whichever thread invokes the callback.
		player.setListener(new PlayerListener() {
			@Override
			public void onPlayerStart(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
				handler.post(() -> notifyPlayStart(webView));
			}

			private void notifyPlayStart(WebView webView) {
				ToastUtils.showToast("开始播放");

				RecordEntity recordEntity = new RecordEntity();
				recordEntity.setType("playVoice");
				recordEntity.setError_code(0);  // 成功
				webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
			}

			@Override
			public void onPlayerStop(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
				handler.post(() -> notifyPlayStop(webView));
			}

			private void notifyPlayStop(WebView webView) {
				ToastUtils.showToast("播放结束");

				RecordEntity recordEntity = new RecordEntity();
				recordEntity.setType("stopVoice");
				recordEntity.setError_code(0);  // 成功
				webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
			}

			@Override
			public void onPlayerError(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
				handler.post(() -> notifyPlayError(webView));
			}

			private void notifyPlayError(WebView webView) {
				ToastUtils.showToast("播放出错啦!请重试");

				RecordEntity recordEntity = new RecordEntity();
				recordEntity.setType("playVoice");
				recordEntity.setError_code(1);  // 失败
				// Unlike the error path in startPlayback, nothing is appended after the colon
				// here.
				recordEntity.setError_message("播放录音出错, 请重试: ");
				webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
			}

			// Buffering is not reported to the page.
			@Override
			public void onPlayerBuffering(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
			}
		});
	}

	private void setupRecorder() {
		// Refreshes recordFile first, so the object built below is given the newest timestamped
		// path.
		prepareRecordFile();

		if (!activity.getCacheDir().exists()) {
			Log.i("record", "创建目录");
			activity.getCacheDir().mkdirs();
		}

		com.czt.mp3recorder.e.a(false);
		recorder = new com.czt.mp3recorder.d();
		// Every override here only logs. The page hears about starting and stopping only from
		// startRecording and stopRecording.
		recorder.a(recordFile.getAbsolutePath()).a(new com.czt.mp3recorder.d.a() {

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
			public void a(int iResultCode) {
				Log.e("record", "onStop : " + iResultCode);
			}

			@Override
			public void d() {
				Log.e("record", "onReset");
			}

			@Override
			public void a(double fTimeInSecond, double fVolume) {
				Log.e("record", "onRecording;  duration: " + (long) (fTimeInSecond / 1000) + "s   volume: " + fVolume);
			}

			@Override
			public void e() {
				Log.e("record", "onMaxDurationReached");
			}
		});
	}

	private void prepareRecordFile() {
		File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		if (!publicDirectory.exists()) {
			publicDirectory.mkdirs();
		}

		// The name carries date, hour, minute and second. Two recordings started within the same
		// second get the same file name and reuse that file.
		String formatTimestamp = DateUtils2.formatTimestamp("yyyy_MM_dd_HH_mm_ss", (int) (System.currentTimeMillis() / 1000));

		recordFile = new File(publicDirectory, formatTimestamp + "_story_record.mp3");
		// If creation fails, the error is only printed and recordFile still points at the file
		// that was not created.
		if (!recordFile.exists()) {
			try {
				recordFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//申请录音权限
	@SuppressLint("CheckResult")
	public void requestRecordPermission() {
		final RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions.request(Manifest.permission.RECORD_AUDIO)
				.subscribe(aBoolean -> onPermissionChecked(rxPermissions, aBoolean));
	}

	private void onPermissionChecked(RxPermissions rxPermissions, Boolean aBoolean) throws Exception {
		// When the permission is refused, the rationale result picks the branch: true only shows a
		// toast asking for the permission, and false goes on to startRecordDelayed.
		if (!aBoolean) {
			//未授权时检查是否需要向用户说明权限用途
			rxPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
					.subscribe(granted -> onPermissionRequested(granted));
		} else {
			startRecordDelayed();
		}
	}

	private void onPermissionRequested(Boolean granted) throws Exception {
		if (granted) {
			ToastUtils.showToast("该功能需要用到录音权限");
		} else {
			startRecordDelayed();
		}
	}

	private void startRecordDelayed() {
		// The start runs 500 ms later on the main thread. Nothing cancels this post, so repeated
		// requests queue repeated starts.
		handler.postDelayed(() -> startRecording(), 500);
	}

	private void startRecording() {
		ToastUtils.showToast("开始录音");

		try {
			// Each start builds a new file and a new object in the recorder field. Every recording
			// therefore lands in its own timestamped file, and the previous object is no longer
			// referenced here.
			prepareRecordFile();
			setupRecorder();
			recorder.a();

			RecordEntity recordEntity = new RecordEntity();
			recordEntity.setType("startRecord");
			recordEntity.setError_code(0);  // 成功
			webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
		} catch (Exception e) {
			e.printStackTrace();

			RecordEntity recordEntity = new RecordEntity();
			recordEntity.setType("startRecord");
			recordEntity.setError_code(1);  // 失败
			recordEntity.setError_message("录音出错, 请重试: " + e.getMessage());
			webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
		}
	}

	/**
	 * 结束录音并上传
	 */
	public void stopRecording() {
		recorder.b(3);

		// The report and upload wait 500 ms after recorder.b(3). The upload sends whatever
		// recordFile holds at that moment, which is the file made by the latest startRecording.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RecordEntity recordEntity = new RecordEntity();
				recordEntity.setType("stopRecord");
				recordEntity.setError_code(0);  // 成功
				webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");

				ApiFactory.uploadAudio(activity, recordFile)
						.compose(new DialogRequest(activity, "上传中..."))
						.subscribe(new ToastErrorListener() {
							@Override
							public void onNext(Object o) {
								// Each item from the upload stream is cast to UploadFile. Its url
								// is passed to the page in an uploadRecord message.
								onUploaded((UploadFile) o);
							}

							public void onUploaded(UploadFile uploadFile) {
								super.onNext(uploadFile);
								RecordEntity recordEntity = new RecordEntity();
								recordEntity.setType("uploadRecord");
								recordEntity.setError_code(0);  // 成功
								recordEntity.setUrl(uploadFile.getUrl());
								webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
							}

							@Override
							public void onError(int code, String msg) {
								// A failure reports uploadRecord with error_code 1 and the msg
								// given to onError appended.
								super.onError(code, msg);
								RecordEntity recordEntity = new RecordEntity();
								recordEntity.setType("uploadRecord");
								recordEntity.setError_code(1);  // 失败
								recordEntity.setError_message("上传录音出错, 请重试: " + msg);
								webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
							}
						});
			}
		}, 500);
	}

	public void playVoice(String url) {
		// Posting keeps player calls and any error report on the main thread, whichever thread
		// calls playVoice.
		RecordUtil.handler.post(() -> startPlayback(url));
	}

	private void startPlayback(String dataSource) {
		// The current stream is paused and stopped before the source changes. If the state still
		// reads Playing after that, the call counts as too frequent and only a toast is shown.
		player.pause();
		player.stop();
		player.setDataSource(dataSource);

		try {
			if (!player.getState().equals(MP3RadioStreamPlayer.State.Playing)) {
				player.play();
			} else {
				ToastUtils.showToast("你的操作过于频繁, 请稍后再试");
			}
		} catch (Exception e) {
			// Only exceptions thrown while starting are reported here, as a playVoice failure.
			// Errors the player signals later come through onPlayerError.
			e.printStackTrace();
			RecordEntity recordEntity = new RecordEntity();
			recordEntity.setType("playVoice");
			recordEntity.setError_code(1);  // 失败
			recordEntity.setError_message("播放录音出错, 请重试: " + e.getMessage());
			webView.loadUrl("javascript:bzAppCallback(" + new Gson().toJson(recordEntity) + ")");
		}
	}


	//页面暂停时停止播放
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void stopVoice() {
		// Runs on ON_PAUSE with the same pause-then-stop order as startPlayback. The recorder is
		// not touched, so a recording keeps going.
		player.pause();
		player.stop();
	}

	//页面销毁时停止播放和录音
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		// Calls recorder.b(3) as stopRecording does, but without the delayed report or upload, so
		// a recording still open at destroy is never sent.
		player.stop();
		recorder.b(3);
	}

}
