/*
 * Settings screen for a daily reminder time, used for either the BBT reminder or the weight
 * reminder depending on the flag given to launch. The flag decides which PreferenceStore time is
 * shown and edited and which NotifyUtil alarm is rescheduled. Only weight mode shows the repeat
 * row, which opens NotifyRepeatActivity. onResume reloads the displayed values when that screen
 * returns.
 */
package com.evnotra.babytracker.ui.bbt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.ui.weight.NotifyRepeatActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.picker.DialogTimePickerFragment;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

public class NotifyActivity extends BaseActivity {
	private static final String KEY_IS_TEMP_NOTIFY = "isTempNotify";
	@BindView(R.id.tv_notify_time)
	TextView tvNotifyTime;
	@BindView(R.id.tv_tips1)
	TextView tvTips1;
	@BindView(R.id.tv_repeat)
	TextView tvRepeat;
	@BindView(R.id.tv_tips2)
	TextView tvTips2;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ll_repeat)
	LinearLayout llRepeat;

	/**
	 * Defaults to true, and onCreate also falls back to true when the intent lacks the extra, so a
	 * launch without the extra opens BBT mode.
	 */
	private boolean isTempNotify = true;

	public static void launch(Context context, boolean isTempNotify) {
		Intent intent = new Intent(context, NotifyActivity.class);
		intent.putExtra(KEY_IS_TEMP_NOTIFY, isTempNotify);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTempNotify = getIntent().getBooleanExtra(KEY_IS_TEMP_NOTIFY, true);
		initview();
	}

	private void initview() {
		tvTitle.setText(R.string.notify_setting);
		// Uses INVISIBLE rather than GONE, so the hidden views still take up their space in the
		// layout.
		tvTips2.setVisibility(isTempNotify ? View.INVISIBLE : View.VISIBLE);
		llRepeat.setVisibility(!isTempNotify ? View.VISIBLE : View.INVISIBLE);
		if (isTempNotify) {
			tvTips1.setText("默认从孕8周1天 - 13周，每天提醒您");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume so the time and repeat text reflect changes made on other screens.
		tvNotifyTime.setText(isTempNotify ? PreferenceStore.getBbtNotifyTime() : PreferenceStore.getWeightNotifyTime());
		if (!isTempNotify) {
			String repeatStr = getRepeatStr();
			tvRepeat.setText(repeatStr);
		}
	}

	/**
	 * 孕周第一天 对比 提醒的周数第一天
	 */
	private String getRepeatStr() {
		int notifyWeekDay = PreferenceStore.getWeightNotifyWeekDay();
		RecordRepository recordRepository = RecordRepository.getInstance(this);
		long pregDate = recordRepository.getLatestPeriod().getPregStartDate();;
		if (pregDate > 0) {
			// weekDay is date4j's weekday number for the pregnancy start date.
			int weekDay = DateUtils2.fromSeconds(pregDate).getWeekDay();
			// Adding 7 when the reminder weekday comes earlier keeps n from 1 to 7. Example: the
			// pregnancy started on weekday 5 and reminders fall on weekday 2, so 9 - 5 + 1 gives
			// day 5 of the pregnancy week.
			if (notifyWeekDay < weekDay) {
				notifyWeekDay += 7;
			}
			int n = notifyWeekDay - weekDay + 1;
			// The weekday name is built from the stored value again, because notifyWeekDay may
			// have had 7 added.
			return "孕周第" + n + "天(" + TextHelper.weekdayName(PreferenceStore.getWeightNotifyWeekDay()) + ")";
		}
		// Without a pregnancy start date, no repeat text is shown.
		return "";
	}

	@OnClick(R.id.ll_notify_time)
	public void onLlNotifyTimeClicked() {
		DialogTimePickerFragment timePickerFragment = new DialogTimePickerFragment();
		String timeStr = isTempNotify ? PreferenceStore.getBbtNotifyTime() : PreferenceStore.getWeightNotifyTime();
		// The stored time seeds the picker only when date4j can parse it; otherwise the picker
		// keeps its own initial time.
		if (DateTime.isParseable(timeStr)) {
			DateTime dba_plus_one_hour = new DateTime(timeStr);
			timePickerFragment.setInitTime(dba_plus_one_hour.getHour(), dba_plus_one_hour.getMinute());
		}
		timePickerFragment.setOnTimeSetListener((hour, min) -> {
			ToastUtils.showToast("设置时间: " + hour + ":" + min);
			// Pads hour and minute to two digits, so 7 and 5 become "07:05", the form that is read
			// back here and by the picker.
			String time = (hour > 9 ? "" : "0") + hour + ":" + (min > 9 ? "" : "0") + min;
			// Each mode saves only its own time key and reschedules only its own alarm.
			if (isTempNotify) {
				PreferenceStore.setBbtNotifyTime(time);
				NotifyUtil.scheduleBbtAlarm();
			} else {
				PreferenceStore.setWeightNotifyTime(time);
				NotifyUtil.scheduleWeightAlarm();
			}
			tvNotifyTime.setText(time);
		});
		timePickerFragment.show(getSupportFragmentManager(), "setTimeDialog");
	}

	@OnClick(R.id.ll_repeat)
	public void onLlRepeatClicked() {
		startActivity(new Intent(this, NotifyRepeatActivity.class));
	}

	@OnClick(R.id.tv_back)
	public void onTvBackClicked() {
		finish();
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_notify;
	}
}
