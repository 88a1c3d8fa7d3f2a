/*
 * Shows how many records are still unsynced and when the last sync ran, then starts NewSyncService
 * and shows a progress dialog that a background thread advances 1% every 25 ms. At 90% the thread
 * waits on a shared lock until SyncReceiver gets a broadcast with this activity's action. On
 * success the receiver clears isNeedSync, the thread runs on to 100 and posts message 1, and the
 * handler shows a toast. On failure the receiver sets isStopThread, the thread returns without
 * that message, and a retry dialog appears. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.sync.NewSyncService;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;

/**
 * 同步界面
 */
public class SyncActivity extends BaseFragmentActivity {
	/**
	 * Monitor shared by the progress thread and the sync receiver; the thread waits on it at 90%
	 * until a success or failure broadcast notifies it.
	 */
	private final Object lock = new Object();

	private TextView	tvCount = null;			// 同步数据量
	private TextView	tvTime = null;			// 上次同步时间
	
	private Thread updateThread = null;
	private Dialog updateDialog = null;
	private LinearLayout progressLayout = null;
	/**
	 * Written by the progress thread; each posted UI runnable reads this field when it runs, so it
	 * shows the value current at that moment rather than the one at posting time.
	 */
	private int progress;
	private ProgressBar progressBar = null;
	private TextView progressTextView = null;
	private ImageView progressImageView = null;
	private AnimationDrawable animationDrawable = null;
	/**
	 * Pixels the progress image moves per percent. For example, a 1080 px screen at density 3
	 * gives (1080 - 100 - 150 - 72) / 100 = 7 after integer division, so at 50% the image sits at
	 * 49 * 7 = 343 px.
	 */
	private int distance;
	private Dialog failDialog = null;

	private SyncReceiver receiver = null;
	
	/**
	 * While true, the progress thread holds at 90%. It is set by sync() and cleared by the success
	 * broadcast.
	 */
	private boolean isNeedSync = true;
	
	/// 停止线程
	private boolean isStopThread = false;

	/**
	 * 同步完成时显示提示
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress thread posts message 1 only after it reaches 100 without being stopped.
			switch (msg.what) {
			case 1:
				Toast toast = new Toast(SyncActivity.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				View refreshView = getLayoutInflater().inflate(R.layout.layout_toast, null);
				TextView tv = (TextView) refreshView.findViewById(R.id.txt_toast_content);
				CharSequence info = "同步已完成";
				tv.setText(info);
				toast.setView(refreshView);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				
			    // Cleared here; sync() sets it again, so a later tap waits at 90 for the service too.
			    isNeedSync = false;
			    tvCount.setText(R.string.sync_synced);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sync);
		Log.e("sync", "SyncActivity onCreate");
		// The receiver is registered before initUI(), which may call sync() and start the service,
		// so a result broadcast already has a listener.
		receiver = new SyncReceiver();  
        
         //实例化过滤器并设置要过滤的广播  
        IntentFilter intentFilter = new IntentFilter(  
                "com.evnotra.crazy.activity.SyncActivity");  
        
         //注册广播 
        this.registerReceiver(receiver, intentFilter);  
        
        //进度条长度
        distance = (DensityUtil.getScreenWidth(this) - 100 - DensityUtil.dip2px(this, 50) - DensityUtil.dip2px(this, 24))/100;

		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("同步");
		ViewUtil.findView(this, R.id.btn_sync, this);

		tvCount = (TextView) ViewUtil.findView(this, R.id.tv_sync_count);
		tvTime = (TextView) ViewUtil.findView(this, R.id.tv_sync_time);
		
		// The stored time is in seconds, so it is multiplied by 1000 for formatting; a stored 0 is
		// shown as "0".
		tvTime.setText(getString(R.string.sync_synced_time, spfUtil.getLastSyncTime() == 0 ? "0" : DateUtil.formatMillis(spfUtil.getLastSyncTime() * 1000l, "yyyy-MM-dd HH:mm")));
		
		int count = CrazyApplication.getInstance().checkSync();
		// A nonzero count of pending records starts a sync as soon as the screen opens.
		isNeedSync = count != 0;
		
		if (isNeedSync) {
		    tvCount.setText(Html.fromHtml(getString(R.string.sync_unsync_count, String.valueOf(count))));
		    sync();
		} else {
		    tvCount.setText(R.string.sync_synced);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sync:			// 同步
			// A failure broadcast leaves isStopThread true; without this reset the new thread
			// would dismiss its dialog and return at 0%.
			isStopThread = false;
			sync();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 同步数据
	 */
	private void sync() {
	    LogUtil.log("sync", "SyncActivity.startService");
	    isNeedSync = true;
		Intent intent = new Intent(this, NewSyncService.class);
		startService(intent);
		
		// Each call builds a new dialog and a new thread. The dialog cannot be cancelled, so it
		// closes only through the thread or a failure broadcast.
		updateDialog = new Dialog(this, R.style.SyncDialogFullScreen);
		progressLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_sync_progress, null);		
		progressBar = (ProgressBar) ViewUtil.findView(progressLayout, R.id.pb_sync);
		progressTextView = (TextView) ViewUtil.findView(progressLayout, R.id.tv_progress);
		progressImageView = (ImageView) ViewUtil.findView(progressLayout, R.id.img_progress);
		animationDrawable = (AnimationDrawable) progressImageView.getBackground();
				
		/* 设置进度条 进度条  */
		updateDialog.setContentView(progressLayout);
		updateDialog.setCancelable(false);
		updateDialog.show();
		
		/* 更新参数   */
		if (updateDialog.getWindow() != null) {
			WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
			// The dialog is 100 px narrower than the display; the same 100 is subtracted when
			// distance is computed.
			params.width = getWindowManager().getDefaultDisplay().getWidth() - 100;
			updateDialog.getWindow().setAttributes(params);
		}
				
		updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// With the default maximum of 100, reaching 90 takes about 90 × 25 ms ≈ 2.25 s;
				// the last ten steps wait for the broadcast.
				for (int i = 0; i <= progressBar.getMax(); i++) {
					try {
						// When a failure ends the wait, the next step lands here, so the dialog
						// closes and no completion message is sent.
						if (isStopThread) {
							updateDialog.dismiss();
							return;
						}
						
						progress = i;
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animationDrawable.start();
								/* 动画 */
								progressImageView.animate().translationX((progress - 1) * distance).setDuration(0);
																			
								progressBar.setProgress(progress);
								progressTextView.setText(progress + "%");																		
							}
						});

						// isNeedSync is checked again inside the lock, where the receiver clears it
						// or sets isStopThread before notifying, so no notification is missed.
						if (i >= 90 && isNeedSync) {
            				synchronized (lock) {  
                				while (isNeedSync && !isStopThread) {
                					lock.wait();
                				}
            				}  
						} else {
						    Thread.sleep(25);
						}
					} catch (Exception e) {
						// Any exception, including an interrupt of wait(), only ends that step;
						// the loop moves on to the next percent.
						e.printStackTrace();
					}
				}
				
				updateDialog.dismiss();
				
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
				
		updateThread.start();
	}
	
	/**
	 * 同步失败
	 */
	private void syncFail(String remindStr) {
		failDialog = new Dialog(this, R.style.SyncDialogFullScreen);
		RelativeLayout updateView = (RelativeLayout) getLayoutInflater().inflate(R.layout.l_sync_fail, null);		
		TextView remindTextView = (TextView) ViewUtil.findView(updateView, R.id.tv_remind);
		ImageView closeImageView = (ImageView) ViewUtil.findView(updateView, R.id.img_close);
		Button syncBtn = (Button) ViewUtil.findView(updateView, R.id.btn_sync);
		
		/* 设置对话框内容 */
		failDialog.setContentView(updateView);
		failDialog.setCancelable(true);
		failDialog.show();
				
		// A null or empty message falls back to the no-network warning.
		remindTextView.setText(TextUtils.isEmpty(remindStr) ? getResources().getString(R.string.warn_cannot_net) : remindStr);
		
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failDialog.dismiss();
			}
		});
		
		syncBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failDialog.dismiss();
				// Same reset as the button in onClick, so the retried thread is not stopped at
				// once.
				isStopThread = false;
				sync();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		/* 取消注册广播 */
		this.unregisterReceiver(receiver);
		
		super.onDestroy();
	}
	
  	/**
	 * 接收同步结果广播
	 */
	private class SyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A broadcast without this extra counts as a failure.
				boolean success = intent.getBooleanExtra("extra_boolean",	false);
				if (!success) {
					DialogUtils.dismissDialog(updateDialog);
					synchronized (lock) {
						isStopThread = true;
						lock.notifyAll();
					}
					
					// A repeated failure broadcast while the dialog is showing does not open a
					// second one.
					if (failDialog == null || !failDialog.isShowing()) { 
						// The service's message is shown only when the network is up; otherwise
						// the fixed no-network text is used.
						String extraData = NetworkUtil.isNetworkAvailable(SyncActivity.this) ? intent.getStringExtra("extra_data") : getResources().getString(R.string.warn_cannot_net);
						syncFail(extraData);
					}
				} else {
	                synchronized (lock) {
	                    isNeedSync = false;
	                    lock.notifyAll();
	                }
				}
			}
		}
	}
}
