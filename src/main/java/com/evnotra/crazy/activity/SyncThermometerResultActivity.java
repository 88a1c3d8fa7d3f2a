/*
 * Lists the temperature conflicts left by a sync and writes the user's choices back to the
 * database. On creation it parses the conflict JSON stored in spfUtil into dataList, which feeds
 * the list adapter. Saving loads each matching Temperature row, sets the chosen value, stores all
 * of them in one call and clears the stored JSON. hasSaved decides whether the back button asks
 * for confirmation first.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.ConflictTempsAdapter;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.ConflictTemp;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 类说明: 同步结果展示
 * 
 */
public class SyncThermometerResultActivity extends BaseFragmentActivity {

	private ArrayList<ConflictTemp> dataList;

	private DbUtils dbutils;

	private TextView tvReslovedCount;
	
	private View llSuccess;
	
	private boolean hasSaved=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_thermometer_result);

		// doSave uses this to load and save rows.
		dbutils = DbUtils.getInstance(this);

		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("数据同步");
		ViewUtil.findView(this, R.id.btn_back, this);
		tvReslovedCount = (TextView) ViewUtil.findView(this, R.id.tv_resloved_count);
		ListView lvDatas = (ListView) ViewUtil.findView(this, R.id.lv_datas);
		ViewUtil.findView(this, R.id.btn_cancel, this);
		ViewUtil.findView(this, R.id.btn_save, this);

		llSuccess = ViewUtil.findView(this, R.id.ll_success);
		dataList = new ArrayList<ConflictTemp>();

		String conflictTempJson = spfUtil.getConflictTemps();

		LogUtil.log("test2", "conflictTempJson-->" + conflictTempJson);

		// Gson turns the stored JSON array into ConflictTemp objects, which are added to the same
		// dataList later iterated by doSave.
		ArrayList<ConflictTemp> conflictTemps = new Gson().fromJson(
				conflictTempJson,
				new TypeToken<ArrayList<ConflictTemp>>() {
				}.getType());

		dataList.addAll(conflictTemps);

		ConflictTempsAdapter adapter = new ConflictTempsAdapter(this, dataList);

		lvDatas.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Before a save, going back asks for confirmation; after a save it closes at once.
			if (!hasSaved) {
				showExitDialog();
			} else {
				finish();
			}
			
			break;
		case R.id.btn_save:
			doSave();
			break;
		case R.id.btn_cancel:
			// 退出
			showExitDialog();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 保存数据
	 */
	private void doSave() {

		ArrayList<Temperature> list = new ArrayList<Temperature>();

		// 选中硬件数据的个数
		int selectCount = 0;

		for (ConflictTemp conflictTemp : dataList) {
			// Conflicts with no stored row under their id are skipped and not counted.
			Temperature temperature = dbutils
					.load(Temperature.class, conflictTemp.id);
			if (temperature != null) {
				// Every found row gets the checked value, but only hardware-chosen ones are
				// counted. With 3 conflicts, 2 found and 1 of those using the hardware value, 2
				// rows are saved and the text reads 1 day.
				temperature.setTemperature(conflictTemp.getCheckedTemp());
				list.add(temperature);

				if (conflictTemp.isHardwareTempChecked) {
					selectCount++;
				}
			}

		}
		dbutils.saveTemperatures(list);

		// 清空数据
		spfUtil.setConflictTemps("");

		hasSaved=true;
		
		tvReslovedCount.setText("已覆盖" + selectCount + "天体温数据");
		llSuccess.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示点击返回要退出的对话框
	 */
	private void showExitDialog() {
		CommonDialogStyle2Fragment exitDialog = new CommonDialogStyle2Fragment();
		exitDialog
				.setLeftButtonText("取消")
				.setRightButtonText("确定")
				.setMessage("您还没有选择需要保存的数据,是否确认退出?")
				.setOnDialogButtonClickListener(
						new CommonDialogStyle2Fragment.onDialogButtonClickListener() {

							@Override
							public void onButtonClick(CommonDialogStyle2Fragment df,
									boolean isLeftButton) {
								// Only the right (confirm) button leaves; the left button keeps
								// the activity open.
								if (!isLeftButton) {
									finish();
								}
							}
						});

		exitDialog.show(getSupportFragmentManager(), "exitdialog");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
