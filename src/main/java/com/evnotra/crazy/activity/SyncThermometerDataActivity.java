/*
 * Shows when a thermometer was last synced, starts a data download for it, and updates the screen
 * from a local broadcast carrying the result. The hardware comes from the launching intent.
 * onCreate registers the SyncReceiver and onDestroy unregisters it. The click handler and the
 * receiver share the hardware, the progress dialog and the two text views. If the stored token for
 * this hardware has failed, the sync button relaunches binding instead of downloading. A
 * successful result with stored conflict data opens SyncThermometerResultActivity.
 */
package com.evnotra.crazy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.HardwareDataDownloadService;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseHardware;
import com.evnotra.crazy.entity.SyncableHardware;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 类说明:同步体温计数据
 * 
 */
public class SyncThermometerDataActivity extends BaseFragmentActivity {
	
	private BaseHardware hardware;
	
	private TextView tvSync,tvLastSyncDate;
	
	private SyncReceiver syncReceiver;
	
	private DefineProgressDialog pdialog;
	
	private boolean isFromBindList=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_thermometer_data);
		// Callers must supply the hardware under "extra_data", because initUI, onClick and
		// onResume all read its fields.
		hardware=(BaseHardware) getIntent().getSerializableExtra("extra_data");
		// Defaults to false; it decides whether the top-right button opens the bind list before
		// finishing.
		isFromBindList = getIntent().getBooleanExtra("extra_boolean", false);
		initUI();
		
		// The receiver is registered after initUI, so pdialog and the text views already exist
		// when a result can arrive.
		syncReceiver=new SyncReceiver();
		// Only local broadcasts with exactly this action reach onReceive.
		IntentFilter filter=new IntentFilter("com.evnotra.crazy.HardwareDataDownloadService.action.RESULT");
		LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
		
	}
	

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("数据同步");
		Button btnRight=(Button) ViewUtil.findView(this, R.id.btn_title_right, this);
		btnRight.setText("选择其他硬件");
		btnRight.setVisibility(View.VISIBLE);
		TextView tvHardwareInfo=(TextView) ViewUtil.findView(this, R.id.tv_hardware_info);
		tvLastSyncDate=(TextView) ViewUtil.findView(this, R.id.tv_last_sync_date);
		
		// A hardware that was never synced gets the notice about pulling the last 3 months of
		// data; otherwise last_time is converted and formatted.
		String str=hardware.hasNotSyncBefore()?"造造将拉取硬件里最近3个月体温数据":"最近一次同步时间:"+DateUtil.formatDate(DateUtil.toDateTime(hardware.last_time));
		tvLastSyncDate.setText(str);
		
		tvSync=(TextView) ViewUtil.findView(this, R.id.btn_sync, this);
		ImageView iv_icon = (ImageView) ViewUtil.findView(this, R.id.iv_icon);
		if (hardware != null) {
			ImageLoader.getInstance().load(hardware.icon)
					.placeholder(R.drawable.common_icon90_smarthardware)
					.error(R.drawable.common_icon90_smarthardware)
					.fallback(R.drawable.common_icon90_smarthardware)
					.into(iv_icon);
			tvHardwareInfo.setText(hardware.hname);
		}
	
		// The dialog is created once here, shown when the sync button is clicked and dismissed on
		// every received result.
		pdialog=DialogUtils.createProgressDialog(this, null);
		CheckBox cbAutoSync=(CheckBox) ViewUtil.findView(this, R.id.cb_auto_sync, this);
		// The box starts from the stored preference; each toggle writes back through onClick.
		cbAutoSync.setChecked(spfUtil.isAutoSyncHardwareTempData());
		
		if (spfUtil.isHardwareTokenFailed(hardware.id)) {
			// 第三方账号授权过期
			showToast("账号登录过期,请重新登录!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			// When opened from the bind list, finishing alone returns there; otherwise the list is
			// opened first so the user still lands on it.
			if (!isFromBindList) {
				Intent intent=new Intent(this, ThermometerBindListActivity.class);
				startActivity(intent);
			}
			
			finish();
			break;
		case R.id.btn_sync:
			if (spfUtil.isHardwareTokenFailed(hardware.id)) {
				// 过期了,重新登录
				HardwareBindActivity.launch(this, hardware.id, hardware.getUser_bind());
			} else {
				// 同步数据
				DialogUtils.showDialog(pdialog);
				// The hardware id is passed as a string, and the outcome comes back only through
				// SyncReceiver.
				HardwareDataDownloadService.startDownloadData(this, spfUtil.getUid(), hardware.id+"");
			}
			break;
		case R.id.cb_auto_sync:
			spfUtil.setAutoSyncHardwareTempData(((CheckBox)v).isChecked());
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume, so coming back from HardwareBindActivity after logging in
		// again switches the label back to syncing.
		tvSync.setText(spfUtil.isHardwareTokenFailed(hardware.id) ? "重新登录硬件账号" : "开始同步数据");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 接口数据同步的广播
	 *
	 */
	class SyncReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			DialogUtils.dismissDialog(pdialog);
			
			// A missing extra reads as -999, so only an explicit 0 counts as success.
			int resultCode=intent.getIntExtra("extra_data", -999);
			if (resultCode==0) {
				// 同步成功
				showToast("已从智能体硬件获取"+spfUtil.getSyncedRecord()+"天体温数据");
				// The stored default hardware supplies the new last_time, which is copied onto
				// this screen's hardware before the date text is rebuilt.
				SyncableHardware hard=spfUtil.getDefaultHardware();
				hardware.last_time=hard.last_time;
				
				String str="最近一次同步时间:"+DateUtil.formatDate(DateUtil.toDateTime(hardware.last_time));
				tvLastSyncDate.setText(str);
				
				// The day count is reset after the toast has read it.
				spfUtil.setSyncedRecord(0);
				
				// A non-empty conflict JSON means some days differ from existing records, so the
				// user is sent to resolve them.
				if (!TextUtils.isEmpty(spfUtil.getConflictTemps())) {
					// 有冲突提交数据
					Intent intentResult=new Intent(getContext(), SyncThermometerResultActivity.class);
					startActivity(intentResult);
				}
				
				
			}else {
				// 同步失败
				tvSync.setText(spfUtil.isHardwareTokenFailed(hardware.id) ? "重新登录硬件账号":"开始同步数据");
				// Failure text is read from "extra_data_2" and shown as is.
				String reason=intent.getStringExtra("extra_data_2");
				showToast(reason);
			}
		}
		
	}

}
