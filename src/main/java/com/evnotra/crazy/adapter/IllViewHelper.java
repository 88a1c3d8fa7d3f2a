/*
 * Renders the symptom row of the calendar's day list and edits it. Tapping the text opens a
 * multi-choice dialog whose ticks start from the comma-separated numbers in the day's zhengzhuang.
 * On confirm, the ticks are joined back into that field, the record is saved through DbUtils, and
 * a reload broadcast tells CalendarNewActivity to refresh.
 */
package com.evnotra.crazy.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 日历当天的症状：多选 Calendar.ZHENGZHUANG_*（1..13），以逗号分隔存入 zhengzhuang，由同步上传。
 */
class IllViewHelper {

	/**
	 * Symptom numbers 1..13 map to dialog indices 0..12.
	 */
	private static final int SYMPTOM_COUNT = 13;

	private CalendarNewActivity activity;
	private DbUtils dbUtils;

	IllViewHelper(CalendarNewActivity activity) {
		this.activity = activity;
		dbUtils = DbUtils.getInstance(activity);
	}

	View getView(final Calendar calendar, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.l_calendar_ill_item, parent, false);
		}
		TextView tvZhengzhuang = ViewUtil.findView(convertView, R.id.tv_zhengzhuang);
		// For a null day, the text and listener are cleared so a recycled row keeps nothing from
		// its previous day.
		if (calendar == null) {
			tvZhengzhuang.setText("");
			tvZhengzhuang.setOnClickListener(null);
			return convertView;
		}
		tvZhengzhuang.setText("症状  " + calendar.getZhengZhuangName());
		tvZhengzhuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSymptomDialog(calendar);
			}
		});
		return convertView;
	}

	private void showSymptomDialog(final Calendar calendar) {
		final String[] names = new String[SYMPTOM_COUNT];
		final boolean[] checked = new boolean[SYMPTOM_COUNT];
		// The surrounding commas make contains match whole numbers: ",3,13," does not contain
		// ",1,", while the bare "3,13" would contain "1".
		String current = "," + (calendar.getZhengzhuang() == null ? "" : calendar.getZhengzhuang()) + ",";
		for (int i = 0; i < SYMPTOM_COUNT; i++) {
			names[i] = calendar.getZhengZhuangIndexName(i + 1);
			checked[i] = current.contains("," + (i + 1) + ",");
		}
		new AlertDialog.Builder(activity).setTitle("症状")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Only the local array changes until confirm; cancelling discards the
						// edits.
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StatisticsUtil.onEvent("日历V2", "其他", "症状");
						// With nothing ticked, the empty string is stored.
						calendar.setZhengzhuang(join(checked));
						dbUtils.saveCalendar(calendar);
						activity.sendBroadcast(new Intent("com.evnotra.crazy.activity.CalendarNewActivity.ReloadData"));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 选中的症状序号，如 "3,9" */
	static String join(boolean[] checked) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				// Stored numbers are 1-based: ticked indices 2 and 8 give "3,9".
				sb.append(i + 1);
			}
		}
		return sb.toString();
	}
}
