/*
 * Second setup step: the user picks the start date of the last period on a DatePicker. doNextStep
 * rejects dates in the future or more than 180 days back, then stores the date as a timestamp in
 * the InitPersonal record passed in and forwards it to InitAgeActivity.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.DatePicker;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class InitSelectYueJinDate extends BaseFragmentActivity {
	private static int MAX_DAYS_AGO = 180;
	private DatePicker datepicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_initselectyuejin);
		setTopBar();
		initUI();
	}

	@Override
	public void initUI() {
		((ImageView) ViewUtil.findView(this, R.id.iv_title)).setImageResource(R.drawable.initial_icon_page2);
		datepicker = (DatePicker) ViewUtil.findView(this, R.id.datepicker);
		int year = DateUtil.getToday().getYear();
		// Only the current year and the one before it are offered, which covers any date up to 180
		// days back.
		datepicker.setYearRange(year, year - 1);
	}

	@Override
	public void onClick(View v) {
	}

	public void doNextStep(View view) {
		DateTime dt = datepicker.getRealDate();
		// On rejection a toast has already been shown and the record is left untouched.
		if (!notifyIfNotAvalibe(dt)) {
			return;
		}

		InitPersonal data = (InitPersonal) getIntent().getSerializableExtra("extra_data");
		data.setLastday(DateUtil.toTimestamp(dt));
		Intent intent = new Intent(this, InitAgeActivity.class);
		intent.putExtra("extra_data", data);
		startActivity(intent);
	}

	private boolean notifyIfNotAvalibe(DateTime dt) {
		if (dt.isInTheFuture(TimeZone.getDefault())) {
			showToast("不能填写未来日期!");
			return false;
		}
		// numDaysFrom counts from dt to today, so a date 181 days back gives 181 and is refused,
		// while exactly 180 days back is accepted.
		if (dt.numDaysFrom(DateUtil.getToday()) > 180) {
			showToast("选择日期距今不能超过" + MAX_DAYS_AGO + "天");
			return false;
		}
		return true;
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
