/*
 * Runs a first-run step that asks for an age and turns it into a birthday. The picker offers 10 to
 * 99 and starts at 28. doNextStep stores the derived date into the InitPersonal passed in under
 * "extra_data", then forwards that object to InitHuangTiActivity.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.NumberPicker;
import com.umeng.analytics.MobclickAgent;

public class InitAgeActivity extends BaseFragmentActivity{
	private NumberPicker npAge;
	private RelativeLayout rlNp;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_initage);

		initUI();
	}

	@Override public void initUI() {
		setTopBar();
		ImageView iv_title = ViewUtil.findView(this, R.id.iv_title);
		iv_title.setImageResource(R.drawable.initial_icon_page3);
		npAge = ViewUtil.findView(this, R.id.np_age);
		npAge.setMinValue(10);
		npAge.setMaxValue(99);
		npAge.setValue(28);
		rlNp = ViewUtil.findView(this, R.id.rl_np);
		// Every touch on the surrounding container is fed to the picker and consumed, so dragging
		// anywhere inside it turns the picker.
		rlNp.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				npAge.onTouchEvent(motionEvent);
				return true;
			}
		});
	}

	@Override public void onClick(View v) {
	}

	public void doNextStep(View view) {
		String birthday = getBirthdayFromAge(npAge.getValue());
		// The previous step must supply this extra; this screen only adds the birthday and remains
		// on the back stack.
		InitPersonal initPersonal = (InitPersonal) getIntent().getSerializableExtra("extra_data");
		initPersonal.setBirthday(birthday);
		Intent intent = new Intent(this, InitHuangTiActivity.class);
		intent.putExtra("extra_data", initPersonal);
		startActivity(intent);
	}

	/**
	 * Keeps only the year: it subtracts the age from today's year and fixes month and day to 1, so
	 * age 28 gives January 1 of the year 28 years before the current one.
	 */
	private String getBirthdayFromAge(int age){
		int year = DateUtil.getToday().getYear() - age;
		return DateUtil.formatDate(year, 1, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}
}
