/*
 * Binds the pregnancy row of the calendar's day list: a count of the day's test-kit photos and a
 * pregnancy switch. Tapping the kit text asks the adapter to take a photo. Flipping the switch
 * runs a network check and, when switching on, a day-status check, then hands a pregnancy change
 * to the adapter's sendRequest. testKits is loaded lazily and reused until reset.
 */
package com.evnotra.crazy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.TestKit;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**
 * 日历当天的怀孕记录：怀孕开关（经 CALENDAR_SYNC 保存）与早早孕试纸（拍照或相册）。
 */
class PregnantViewHelper {

	private CalendarNewActivity activity;
	private CalendarRecordAdapter adapter;
	private DbUtils dbUtils;
	/** 当天的试纸，换日期时由 reset 清掉 */
	private List<TestKit> testKits;

	PregnantViewHelper(CalendarNewActivity activity, CalendarRecordAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		dbUtils = DbUtils.getInstance(activity);
	}

	void reset() {
		testKits = null;
	}

	View getView(final Calendar calendar, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.l_calendar_pregnant_item, parent, false);
		}
		final Switch swPregnant = ViewUtil.findView(convertView, R.id.sw_pregnant);
		TextView tvTestKit = ViewUtil.findView(convertView, R.id.tv_test_kit);
		if (calendar == null) {
			return convertView;
		}
		// Loaded once, so rebinding the row does not query the database again; reset must be
		// called when the shown date changes, or the old day's count stays.
		if (testKits == null) {
			testKits = dbUtils.getTestKitsByDate(calendar.getDate());
		}
		tvTestKit.setText(testKits.isEmpty() ? "早早孕试纸" : "早早孕试纸  " + testKits.size() + "张");
		tvTestKit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setTakePhoto(true);
			}
		});

		swPregnant.setChecked(calendar.getPregnancy() == 1);
		swPregnant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch has already toggled when onClick runs, so each early return flips it
				// back.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
					swPregnant.setChecked(!swPregnant.isChecked());
					return;
				}
				if (swPregnant.isChecked()) {
					// 经期中或已在孕期的日子不能再记怀孕
					if (calendar.luaPeriodStatus == 2 || calendar.luaPeriodStatus == 4
							|| calendar.luaPeriodStatus == 8 || calendar.luaPeriodStatus == 512
							|| calendar.isInPregnancyPeriod) {
						adapter.showUnreasonableDialog();
						swPregnant.setChecked(false);
						return;
					}
					StatisticsUtil.onEvent("日历V2", "打开记录", "怀孕");
					// Both directions pass the change object from setPregnancyJo to the adapter;
					// nothing is written to the database here.
					adapter.sendRequest(calendar, null, false, null, calendar.setPregnancyJo(1));
				} else {
					StatisticsUtil.onEvent("日历V2", "关闭记录", "怀孕");
					adapter.sendRequest(calendar, null, false, null, calendar.setPregnancyJo(0));
				}
			}
		});
		return convertView;
	}
}
