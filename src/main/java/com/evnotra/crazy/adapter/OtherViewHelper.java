/*
 * Binds the "other" row of the calendar's day list: weight, folate and discharge check boxes, mood
 * and memo. The check boxes and the mood dialog change the shared Calendar object and go through
 * save, which writes it with DbUtils and broadcasts a reload to CalendarNewActivity. Weight and
 * memo only open their own screens.
 */
package com.evnotra.crazy.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.activity.RemarkMainActivity;
import com.evnotra.crazy.activity.WeightChartActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.fragments.dialog.OptionMenuDialogFragment;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 日历当天的"其他"记录：体重、吃叶酸、白带、心情、备忘录。改动存入本地，由同步上传。
 */
class OtherViewHelper {

	/** 心情的名字，下标即 Calendar.MOOD_* */
	static final String[] MOODS = { "未记录", "心烦", "不开心", "郁闷", "焦躁", "开心" };

	private CalendarNewActivity activity;
	private DbUtils dbUtils;

	OtherViewHelper(CalendarNewActivity activity) {
		this.activity = activity;
		dbUtils = DbUtils.getInstance(activity);
	}

	View getView(final Calendar calendar, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.l_calendar_other_item, parent, false);
		}
		TextView tvWeight = ViewUtil.findView(convertView, R.id.tv_weight);
		final CheckBox cbFolate = ViewUtil.findView(convertView, R.id.cb_folate);
		final CheckBox cbBaidai = ViewUtil.findView(convertView, R.id.cb_baidai);
		TextView tvMood = ViewUtil.findView(convertView, R.id.tv_mood);
		TextView tvRemarks = ViewUtil.findView(convertView, R.id.tv_remarks);
		// With no day, the row is returned as it was, including its texts, check states and
		// listeners.
		if (calendar == null) {
			return convertView;
		}

		tvWeight.setText("体重  " + ListUtils.formatWeight(calendar.getWeight())
				+ (calendar.getWeight() > 0 ? ListUtils.getWeightUnit() : ""));
		tvWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, WeightChartActivity.class));
			}
		});

		cbFolate.setChecked(calendar.getFolate() == 1);
		// A click listener rather than a checked-change listener: the box has already toggled when
		// onClick runs, so isChecked gives the new state, and setChecked during binding triggers
		// no save.
		cbFolate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("日历V2", "其他", "吃叶酸");
				calendar.setFolate(cbFolate.isChecked() ? 1 : 0);
				save(calendar);
			}
		});

		cbBaidai.setChecked(calendar.getIsbaidai() == 1);
		cbBaidai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("日历V2", "其他", "白带");
				calendar.setIsbaidai(cbBaidai.isChecked() ? 1 : 0);
				save(calendar);
			}
		});

		int mood = calendar.getMood();
		// Only values 1..5 show a name, so mood 2 shows "不开心"; 0 and out-of-range values show
		// nothing, although "未记录" appears in the dialog.
		tvMood.setText("心情  " + (mood > 0 && mood < MOODS.length ? MOODS[mood] : ""));
		tvMood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final OptionMenuDialogFragment menu = new OptionMenuDialogFragment();
				menu.setItems(MOODS);
				menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						StatisticsUtil.onEvent("日历V2", "其他", "心情");
						// The dialog position is stored directly as the mood, since MOODS indices
						// match the mood values; picking "未记录" stores 0.
						calendar.setMood(position);
						save(calendar);
					}
				});
				ListUtils.showDialogFragment(activity, menu, "MoodDialog");
			}
		});

		tvRemarks.setText("备忘录  " + (calendar.getRemarks() == null ? "" : calendar.getRemarks()));
		tvRemarks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RemarkMainActivity.class);
				// The memo screen receives the day's date under "timeStamp".
				intent.putExtra("timeStamp", calendar.getDate());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	private void save(Calendar calendar) {
		// Saved locally only; the broadcast makes CalendarNewActivity reload its data.
		dbUtils.saveCalendar(calendar);
		activity.sendBroadcast(new Intent("com.evnotra.crazy.activity.CalendarNewActivity.ReloadData"));
	}
}
