/*
 * On first entry, runs four tasks at the same time: settings saved to the database, user info
 * saved to the JSON cache, period limits saved to preferences, and NewSyncService. Each task marks
 * its own slot in taskEnds under the shared lock. A progress thread climbs to 90% and waits until
 * all four slots are true or slot 0 marks a failure. After all four finish, the handler shows the
 * finish button and may start a hardware data download. Any failure shows a retry dialog that
 * cannot be cancelled and reruns every task. A timer flips the reminder text every 3 s.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.HardwareDataDownloadService;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.sync.NewSyncService;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.JsonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次进入应用时，同步必要信息：设置、用户信息、异常设置，并启动同步服务
 */
public class SyncInitDateActivity extends BaseFragmentActivity {	
	/**
	 * The progress thread waits on this monitor; every task completion and every failure notifies
	 * it.
	 */
	private final Object lock = new Object();
					
	private int progress;
	/**
	 * Pixels per percent for the moving image. With a 1080 px screen at density 3: (1080 - 144 -
	 * 150 - 72) / 100 = 7.
	 */
	private int distance;
	private ProgressBar progressBar = null;
	private TextView progressTextView = null;
	private ImageView progressImageView = null;
	private AnimationDrawable animationDrawable = null;
	private TextView syncStatusTextView = null;
	private TextView remindTextView = null;
	private Dialog failDialog = null;
	private Button finishBtn = null;
	private Timer timer = null;
	
	private SyncReceiver receiver = null;
	
	/**
	 * Chooses which of the two reminder strings is shown; message 2 flips it.
	 */
	private boolean isChangeText = false;
	
	private DbUtils dbUtils = null;

	/* 任务完成情况  因为异步   */
	private Boolean[] taskEnds = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from the progress thread after 100%. It checks the current taskEnds
			// again before showing completion.
			switch (msg.what) {
			case 1:
				/* 若同步全部完成 也就是全部为true */
				if (taskEnds[1] && taskEnds[2] && taskEnds[3] && taskEnds[4]) {
					finishBtn.setVisibility(View.VISIBLE);
					syncStatusTextView.setText("同步完成");
				
					// The hardware download starts only after all four tasks report success.
					getDefaultBBTHardware();
				}
				break;
			case 2:
				isChangeText = isChangeText ? false : true;
				remindTextView.setText(isChangeText ? R.string.sync_remind_1 : R.string.sync_remind_2);
				break;				
			default:
				break;
			}
		}
	};
	
	/* timertask  */
	private TimerTask task = new TimerTask() {
        // Runs on the Timer's own thread, so it posts message 2 and the handler changes the text
        // on the UI thread.
        public void run() {
            Message mes = new Message();
            mes.what = 2;
            handler.sendMessage(mes);
        }
    };
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sync_initdate);
		
		// The receiver is registered before loading() starts the service, so the service's result
		// broadcast has a listener.
		receiver = new SyncReceiver();  
        
        /* 实例化过滤器并设置要过滤的广播 */
        IntentFilter intentFilter = new IntentFilter(  
                "com.evnotra.crazy.activity.SyncActivity");  
        
        /* 注册广播 */
        this.registerReceiver(receiver, intentFilter);  
                
        /* 进度条长度 */
        distance = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 24) * 2 - DensityUtil.dip2px(this, 50) - DensityUtil.dip2px(this, 24))/100;
        
		initUI();
		
		// Runs after initUI() because the progress thread uses the views it looks up.
		loading();
		
		/* 定时器 */
		timer = new Timer();
		// The first flip comes after 1 s, then one every 3 s.
		timer.schedule(task, 1000, 3000);
	}
	
	@Override
	public void initUI() {
	    dbUtils = DbUtils.getInstance(this);
	    LogUtil.log("sync", "dbname:" + dbUtils.getDbName());
	    
		progressBar = (ProgressBar) ViewUtil.findView(this, R.id.pb_sync);
		progressTextView = (TextView) ViewUtil.findView(this, R.id.tv_progress);
		syncStatusTextView = (TextView) ViewUtil.findView(this, R.id.tv_sync_status);
		progressImageView = (ImageView) ViewUtil.findView(this, R.id.img_progress);
		remindTextView = (TextView) ViewUtil.findView(this, R.id.tv_initdate_remind_text);
		
		finishBtn = (Button) ViewUtil.findView(this, R.id.btn_sync_finish, this);
	
		animationDrawable = (AnimationDrawable) progressImageView.getBackground();
	}
		
	private void loading() {
		// Slot 0 marks a failure. Slots 1 to 4 are the service broadcast, settings, user info and
		// exception settings. A retry builds a fresh all-false array.
		taskEnds = new Boolean[5];
		taskEnds[0] = false;
		taskEnds[1] = false;
		taskEnds[2] = false;
		taskEnds[3] = false;
		taskEnds[4] = false;
		
		// All four tasks start at once and may finish in any order; only the set of flags matters.
		loadSetting();
        loadUserInfo();
        loadExceptionSetting();
		sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sync_finish:			// 进入主界面
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("isFromLogin", true);
			it.putExtra("Tab", MainActivity.TAB_HOME);
			startActivity(it);
			// Finishing this activity keeps it from being reached again with Back from the main
			// screen.
			finish();
			break;
	
		default:
			break;
		}
	}
	
	@Override
	protected boolean isGestureBackEnable() {
	    return false;
	}
	
	/**
	 * 开启service进行同步，并显示进度
	 */
	private void sync() {
	    LogUtil.log("sync", "SyncInitDateActivity.startService");
		/* 同步数据 */
		Intent intent = new Intent(this, NewSyncService.class);
		startService(intent);
		
		// The thread keeps the array that existed when it started, so the fresh array built by a
		// retry is watched only by the retry's own thread.
		final Boolean[] ends = taskEnds;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// It reaches 90 in about 2.25 s at 25 ms a step, then waits for the tasks.
				for (int i = 0; i <= progressBar.getMax(); i++) {
					try {
						// A failure sets slot 0, so the thread stops here without sending the
						// completion message.
						if (ends[0]) {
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
						
						/* 4个任务均完成 则继续直到100 */
						if (i >= 90 && !(ends[1] && ends[2] && ends[3] && ends[4])) {
            				synchronized (lock) {  
                				// Waits until a failure is flagged or all four tasks are done;
                				// each task notifies under the lock after it sets its flag.
                				while (!ends[0] && !(ends[1] && ends[2] && ends[3] && ends[4])) {
                					lock.wait();
                				}
            				}  
						} else {
						    Thread.sleep(25);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Reached only after 100%, which needs all four flags, because a failure returns
				// earlier.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 同步失败
	 */
	private void syncFail(String remindStr) {
		// Slot 0 is set before the dialog check, so the thread stops even if a failure dialog is
		// already showing.
		synchronized (lock) {
			taskEnds[0] = true;
			lock.notifyAll();
		}
		
		// Several requests and the receiver can fail together; only the first opens a dialog.
		if (failDialog == null || !failDialog.isShowing()) {
			failDialog = new Dialog(this, R.style.SyncDialogFullScreen);
			RelativeLayout updateView = (RelativeLayout) getLayoutInflater().inflate(R.layout.l_sync_fail, null);		
			TextView remindTextView = (TextView) ViewUtil.findView(updateView, R.id.tv_remind);
			ImageView closeImageView = (ImageView) ViewUtil.findView(updateView, R.id.img_close);
			Button syncBtn = (Button) ViewUtil.findView(updateView, R.id.btn_sync);
		
			/* 设置对话框内容 */
			failDialog.setContentView(updateView);
			// The dialog cannot be cancelled and its close icon is hidden, so retry is the only
			// way forward.
			failDialog.setCancelable(false);
			failDialog.show();
				
			remindTextView.setText(TextUtils.isEmpty(remindStr) ? getResources().getString(R.string.warn_cannot_net) : remindStr);
		
			closeImageView.setVisibility(View.GONE);
		
			syncBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					failDialog.dismiss();
					// loading() resets the flags and restarts all four tasks, including those that
					// had already succeeded.
					loading();
				}
			});
		}
	}
		
	/**
	 * 保存设置数据
	 */
	private void loadSetting() {
	    LogUtil.log("sync", "loadSetting ");
		RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(SyncInitDateActivity.this.getContext());
				return httpClient.doGet(ApiUrls.INIT_SETTING, null);
			}
			
			@Override
			public void onSuccess(String content) {
				LogUtil.log("sync", "initData:" + content);
				String jsonData = JsonUtils.getData(content);
				/* 存入数据库 */
				try {
					InitPersonal setting = InitPersonal.fromJson(new JSONObject(jsonData));
										
				    LogUtil.log("sync", "uid:" + spfUtil.getUid());
					// The old record is cleared before the new one is saved, so only the latest
					// settings are stored.
					dbUtils.clearInitPersonal();
				    dbUtils.saveInitPersonal(setting);

					/* 表示获取数据成功 */
					synchronized (lock) {
						taskEnds[2] = true;
						lock.notifyAll();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error leaves slot 2 false and reports the failure, which stops the
					// progress thread and shows the failure dialog.
					taskEnds[2] = false;
					syncFail(getResources().getString(R.string.warn_cannot_net));
				}
			}
			
			@Override
			public boolean onError(int errorType, String error) {
				// Marks the task as not done and shows the failure; the return value is whatever
				// the base callback returns.
				taskEnds[2] = false;
				syncFail(getResources().getString(R.string.warn_cannot_net));
				return super.onError(errorType, error);
			}
		});
	}

	/**
	 * 保存用户信息
	 */
	private void loadUserInfo() {
		RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {			
			@Override
			public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(SyncInitDateActivity.this);
				return httpClient.doGet(ApiUrls.USER_INFO, null);
			}
			
			@Override
			public void onSuccess(String content) {
				// The raw response is cached under its request URL.
				JsonCache.getInstance().saveJson(ApiUrls.USER_INFO, content);
				
				synchronized (lock) {
					taskEnds[3] = true;
					lock.notifyAll();
				}
			}
			
			@Override
			public boolean onError(int errorType, String error) {
				taskEnds[3] = false;
				syncFail(getResources().getString(R.string.warn_cannot_net));
				return super.onError(errorType, error);
			}
		});
	}
	
	/**
	 * 获取异常设置
	 */
	private void loadExceptionSetting() {
		RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {
			
			@Override
			public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(SyncInitDateActivity.this.getContext());
				return httpClient.doGet(ApiUrls.EXCEPTION_SETTING, null);
			}
			
			@Override
			public void onSuccess(String content) {
				String jsonData = JsonUtils.getData(content);
				
				/* 存入spf */
				if (!TextUtils.isEmpty(jsonData)) {
					try {
						JSONObject object = new JSONObject(jsonData);
						
						// optInt returns 0 for any missing key, so absent limits are stored as 0.
						spfUtil.setCustomPeriodMax(object.optInt("period_max"));
						spfUtil.setCustomPeriodMin(object.optInt("period_min"));
						spfUtil.setBloodMaxDays(object.optInt("days_max"));
						spfUtil.setBloodMinDays(object.optInt("days_min"));
						
						/* 获取了总和的四组数据有一组没完成  则会卡住  sync方法里的wait  */
						synchronized (lock) {
							taskEnds[4] = true;
							lock.notifyAll();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						syncFail(getResources().getString(R.string.warn_cannot_net));
					}
				} else {
					// An empty data field still counts as done; otherwise the progress thread
					// would wait at 90 forever.
					synchronized (lock) {
						taskEnds[4] = true;
						lock.notifyAll();
					}
				}
			}

			@Override
			public boolean onError(int errorType, String error) {
				taskEnds[4] = false;
				syncFail(getResources().getString(R.string.warn_cannot_net));
				return super.onError(errorType, error);
			}
		});
	}
	
	/**
	 * 下载BBT硬件数据
	 */
	private void getDefaultBBTHardware() {
	    // The hardware data is downloaded only when the app config enables the hardware feature.
	    if (CrazyApplication.getInstance().getCrazyConfig().isShowBBTHardware(this)) { // 如果开启BBT硬件，才下载数据。
    	    HardwareDataDownloadService.startDownloadData(this, spfUtil.getUid());
	    }
	}
	
	@Override
	protected void onDestroy() {
		/* 取消注册广播 */
		this.unregisterReceiver(receiver);
		
		super.onDestroy();
	}

	/* 
	 * 接收同步结果广播
	 */
	private class SyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A broadcast without this extra counts as a failure.
				boolean success = intent.getBooleanExtra("extra_boolean",	false);
				if (!success) {
					synchronized (lock) {
						taskEnds[0] = true;
						lock.notifyAll();
					}
					
					if (failDialog == null || !failDialog.isShowing()) {
						// The service's text is used only while the network is up; otherwise the
						// fixed no-network warning is shown.
						String extraData = NetworkUtil.isNetworkAvailable(SyncInitDateActivity.this) ? intent.getStringExtra("extra_data") : getResources().getString(R.string.warn_cannot_net);
						syncFail(extraData);
					}
				} else {
					synchronized (lock) {
						// Slot 1 marks that the sync service reported success.
						taskEnds[1] = true;
						lock.notifyAll();
					}
				}
			}
		}
	}
}
