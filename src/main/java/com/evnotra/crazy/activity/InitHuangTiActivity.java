/*
 * Collects two day counts, htDays and yuejin, with plus and minus buttons and submits them to
 * finish setup. doNextStep takes the InitPersonal record from the "extra_data" extra and checks
 * the counts against it. It then stores the counts, posts the record to ApiUrls.INIT_PERSONAL
 * through a RequestTask, and on success rewrites the local database and opens
 * InitialFinishActivity with the same record. The tips icon shows an explanatory image in a popup.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class InitHuangTiActivity extends BaseFragmentActivity {
	private TextView tvHuangTiLength;
	private TextView tvYueJinLength;

	/**
	 * Starts at 14; the buttons in onClick keep it within 9 to 16.
	 */
	private int htDays = 14;
	/**
	 * Starts at 6; the buttons in onClick keep it within 1 to 14.
	 */
	private int yuejin = 6;

	private ImageView ivTips1;
	private ImageButton ibYueJinReduce, ibYueJinAdd;
	private ImageButton ibHuanTiReduce, ibHuanTiAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_inithuangti);
		setTopBar();
		initUI();
	}

	@Override
	public void initUI() {
		((ImageView) ViewUtil.findView(this, R.id.iv_title)).setImageResource(R.drawable.initial_icon_page4);
		tvHuangTiLength = (TextView) findViewById(R.id.tv_huangti_length);
		tvYueJinLength = (TextView) ViewUtil.findView(this, R.id.tv_yuejin_length);

		// The third argument is this activity, whose onClick switch handles each of these ids.
		ibYueJinReduce = (ImageButton) ViewUtil.findView(this, R.id.ibYueJinReduce, this);
		ibYueJinAdd = (ImageButton) ViewUtil.findView(this, R.id.ibYueJinAdd, this);
		ibHuanTiReduce = (ImageButton) ViewUtil.findView(this, R.id.ibHuanTiReduce, this);
		ibHuanTiAdd = (ImageButton) ViewUtil.findView(this, R.id.ibHuanTiAdd, this);

		ivTips1 = (ImageView) ViewUtil.findView(this, R.id.iv_tips, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibYueJinReduce:
			yuejin--;
			tvYueJinLength.setText("" + yuejin);
			// Pressing minus from 2 shows 1 and disables minus, so yuejin cannot go below 1; plus
			// is always re-enabled because the value just dropped.
			ibYueJinReduce.setEnabled(yuejin > 1);
			ibYueJinAdd.setEnabled(true);
			break;
		case R.id.ibYueJinAdd:
			yuejin++;
			tvYueJinLength.setText("" + yuejin);
			ibYueJinAdd.setEnabled(yuejin < 14);
			ibYueJinReduce.setEnabled(true);
			break;
		case R.id.iv_tips: {
			doShowTips();
			break;
		}
		case R.id.ibHuanTiReduce:
			htDays--;
			tvHuangTiLength.setText("" + htDays);
			// The floor here is 9: pressing minus from 10 shows 9 and disables the button.
			ibHuanTiReduce.setEnabled(htDays > 9);
			ibHuanTiAdd.setEnabled(true);
			break;
		case R.id.ibHuanTiAdd:
			htDays++;
			tvHuangTiLength.setText("" + htDays);
			// The ceiling is 16: pressing plus from 15 shows 16 and disables the button.
			ibHuanTiAdd.setEnabled(htDays < 16);
			ibHuanTiReduce.setEnabled(true);
			break;
		}
	}

	public void doNextStep(View view) {
		final InitPersonal personal = (InitPersonal) getIntent().getSerializableExtra("extra_data");
		// The check runs before anything is written to personal, so a rejected sum leaves the
		// record unchanged and no request is sent.
		if (!isDataOK(personal)) {
			showToast("您的月经来潮和黄体期天数之和，超过了平均月经周期。请确认填写是否正确");
			return;
		}

		personal.setLuteal_phase(htDays);
		personal.setDays(yuejin);

		// The dialog is kept in a field so onDestroy can dismiss it if the activity ends while the
		// request is still running.
		pdialog = DialogUtils.showProgressDialog(this, null);
		new RequestTask(pdialog).execute(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = personal.toParamList();
				return HttpClient.getInstance(application).doPost(ApiUrls.INIT_PERSONAL, params);
			}

			@Override
			public void onSuccess(String jResult) {
				// Local storage and navigation happen only inside onSuccess, so the database and
				// the next screen reflect only a record the server request returned successfully
				// for.
				saveDataToDB(personal);
				goToInitialFinishActivity(personal);
				super.onSuccess(jResult);
			}
		});
	}

	/**
	 * Compares htDays + yuejin with the cycle length when getLaw() is true, otherwise with the
	 * shortest cycle; equality passes. With the defaults 14 + 6 = 20, a regular cycle of 28
	 * passes, while an irregular record with shortest 18 fails.
	 */
	private boolean isDataOK(InitPersonal personal) {
		int totalDay = htDays + yuejin;
		if (personal.getLaw()) {
			// 规律的话 再判断总和月经天数
			if (totalDay > personal.getCycle()) {
				return false;
			}
			return true;
		}
		// 不规律
		if (totalDay > personal.getShortest()) {
			return false;
		}
		return true;
	}

	/**
	 * Runs resetData before any save, then stores the record and marks the calendar day of the
	 * last start date with status 1.
	 */
	protected void saveDataToDB(InitPersonal personal) {
		DbUtils db = DbUtils.getInstance(application);
		db.resetData();

		db.saveInitPersonal(personal);

		// 将今天之前的日期记录，加入数据库中
		Calendar p = db.getCalendar(personal.getLastday());
		p.setStatus(1);
		db.saveCalendar(p);

		// Timestamps are in seconds, so 86400 is one day: with getDays() = 6 the second mark falls
		// 518400 seconds after getLastday(). That day gets status 2 only if it is already before
		// today.
		int bloodOverDate = personal.getLastday() + personal.getDays() * 86400;
		if (bloodOverDate < DateUtil.toTimestamp(DateUtil.getToday())) {
			p = db.getCalendar(bloodOverDate);
			p.setStatus(2);
			db.saveCalendar(p);
		}
	}

	protected void goToInitialFinishActivity(InitPersonal personal) {
		Intent intent = new Intent(this, InitialFinishActivity.class);
		intent.putExtra("extra_data", personal);
		startActivity(intent);
	}

	public void doShowTips() {
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.initial_icon_lutealexplane);
		final PopupWindow pop = new PopupWindow(iv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pop.setOutsideTouchable(true);
		// Shifts the popup left by four fifths of the image's intrinsic width, e.g. 100 px wide
		// gives an x offset of -80, so it sits mostly to the left of the icon. The transparent
		// background together with setOutsideTouchable lets a touch outside close it.
		pop.showAsDropDown(ivTips1, -iv.getDrawable().getIntrinsicWidth() * 4 / 5, 0);

	}

	private DefineProgressDialog pdialog;

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(pdialog);
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
