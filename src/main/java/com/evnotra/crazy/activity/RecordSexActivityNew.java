/*
 * Adds one record: the screen registers twelve item views and thirteen place views in SparseArrays
 * keyed by 1-based tags, then takes the date from the launch intent and joins it with the current
 * hour and minute. Clicks move a single checked choice within each group. The time field opens a
 * picker that refuses future times. The title-right button turns the chosen tags into a Sex row,
 * saves it through DbUtils and closes the screen. initUI must run before applyIntentData, because
 * applyIntentData reads the maps and the text views it fills.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.fragments.dialog.DialogTimePickerFragment;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.views.SexItemView;
import com.evnotra.crazy.views.SexPlaceView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class RecordSexActivityNew extends BaseFragmentActivity {
	private TextView tvDate;
	private TextView tvTime;
	/**
	 * Holds the chosen day and minute with seconds set to zero; saveRecod and the time picker both
	 * read it.
	 */
	private DateTime currentDt;

	private DbUtils dbUtils = null;
	/**
	 * After applyIntentData exactly one view in each group is checked; its tag is the 1-based
	 * number that gets saved.
	 */
	private SexItemView selectedSexItemView;
	private SexPlaceView selectedSexPlaceView;
	private SparseArray<SexItemView> sexItemViewMap;
	private SparseArray<SexPlaceView> sexPlaceViewMap;

	/**
	 * time is an int timestamp in the form DateUtil.toDateTime reads. Android requires
	 * FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not an Activity.
	 */
	public static void launch(Context context, int time) {
		Intent intent = new Intent(context, RecordSexActivityNew.class);
		intent.putExtra("time", time);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sex_item);
		dbUtils = DbUtils.getInstance(this);
		initUI();
		applyIntentData();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("添加记录");
		tvDate = (TextView) ViewUtil.findView(this, R.id.tvDate);
		// Only tvTime gets a click listener, so the hour and minute can be edited here but the
		// date cannot.
		tvTime = (TextView) ViewUtil.findView(this, R.id.tvTime, this);
		ViewUtil.findView(this, R.id.btn_title_right, this);
		ViewUtil.findView(this, R.id.btn_back, this);
		
		// The capacity matches the twelve registrations below; their tags 1..12 become indexes
		// 0..11 into Sex.items.
		sexItemViewMap = new SparseArray<SexItemView>(12);
		findViewAndClick(this, R.id.sexItem1, this, 1, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem2, this, 2, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem3, this, 3, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem4, this, 4, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem5, this, 5, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem6, this, 6, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem7, this, 7, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem8, this, 8, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem9, this, 9, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem10, this, 10, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem11, this, 11, sexItemViewMap);
		findViewAndClick(this, R.id.sexItem12, this, 12, sexItemViewMap);
		
		sexPlaceViewMap = new SparseArray<SexPlaceView>(13);
		findViewAndClick(this, R.id.sexPlaceItem1, this, 1, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem2, this, 2, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem3, this, 3, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem4, this, 4, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem5, this, 5, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem6, this, 6, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem7, this, 7, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem8, this, 8, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem9, this, 9, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem10, this, 10, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem11, this, 11, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem12, this, 12, sexPlaceViewMap);
		findViewAndClick(this, R.id.sexPlaceItem13, this, 13, sexPlaceViewMap);
	}
	
	/**
	 * Stores the tag as an Integer that onClick and saveRecod later unbox. The unchecked cast
	 * needs the view to really be a T, and a missing id makes findViewById return null, so
	 * setOnClickListener throws.
	 */
	private <T extends View> T findViewAndClick(Activity context, int viewId, View.OnClickListener listener, int tag, SparseArray<T> map) {
		View view = context.findViewById(viewId);
        view.setOnClickListener(listener);
        view.setTag(tag);
        map.put(tag, (T) view);
        return (T) view;
    }

	private void applyIntentData() {
		// With no extra the default is now. Only the date part is kept. For example, an extra for
		// some day at 08:00 opened at 21:15 gives that day at 21:15:00.
		currentDt = DateUtil.toDateTime(getIntent().getIntExtra("time", DateUtil.toTimestamp(DateUtil.now())));
		DateTime now = DateUtil.now();
		currentDt = new DateTime(currentDt.getYear(), currentDt.getMonth(), currentDt.getDay(), now.getHour(), now.getMinute(), 0, 0);
		tvDate.setText(currentDt.format("YYYY年MM月DD日"));
		tvTime.setText(currentDt.format("hh:mm"));
		// Preselects the first option in each group without a toast.
		setItem(1, false);
		setPlaceItem(1, false);
	}
	
	/**
	 * Unchecks the previous choice before checking the new one, so one item stays selected. An id
	 * missing from the map falls back to item 1. The toast text is Sex.items[id - 1], so id 5
	 * shows items[4].
	 */
	private void setItem(int id, boolean needToast) {
		SexItemView itemView = sexItemViewMap.get(id);
		if (itemView != null) {
			if (selectedSexItemView != null) {
				selectedSexItemView.setChecked(false);
			}
			selectedSexItemView = itemView;
			selectedSexItemView.setChecked(true);
			if (needToast) {
				showToast(Sex.items[id - 1]);
			}
		} else {
			setItem(1, needToast);
		}
	}

	/**
	 * Works like setItem but for places, with its toast text taken from Sex.places.
	 */
	private void setPlaceItem(int id, boolean needToast) {
		SexPlaceView itemView = sexPlaceViewMap.get(id);
		if (itemView != null) {
			if (selectedSexPlaceView != null) {
				selectedSexPlaceView.setChecked(false);
			}
			selectedSexPlaceView = itemView;
			selectedSexPlaceView.setChecked(true);
			if (needToast) {
				showToast(Sex.places[id - 1]);
			}
		} else {
			setPlaceItem(1, needToast);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_title_right:
			// The record is written before finish closes the screen.
			saveRecod();
			finish();
			break;
		case R.id.tvTime:
			doSetTime();
			break;
		case R.id.sexItem1:
		case R.id.sexItem2:
		case R.id.sexItem3:
		case R.id.sexItem4:
		case R.id.sexItem5:
		case R.id.sexItem6:
		case R.id.sexItem7:
		case R.id.sexItem8:
		case R.id.sexItem9:
		case R.id.sexItem10:
		case R.id.sexItem11:
		case R.id.sexItem12:
			// The tag set in findViewAndClick is the 1-based number that setItem expects.
			setItem((Integer) v.getTag(), true);
			break;
		case R.id.sexPlaceItem1:
		case R.id.sexPlaceItem2:
		case R.id.sexPlaceItem3:
		case R.id.sexPlaceItem4:
		case R.id.sexPlaceItem5:
		case R.id.sexPlaceItem6:
		case R.id.sexPlaceItem7:
		case R.id.sexPlaceItem8:
		case R.id.sexPlaceItem9:
		case R.id.sexPlaceItem10:
		case R.id.sexPlaceItem11:
		case R.id.sexPlaceItem12:
		case R.id.sexPlaceItem13:
			setPlaceItem((Integer) v.getTag(), true);
			break;
		}
	}
	
	private void saveRecod() {
		Sex sex = new Sex();
		int date = DateUtil.toTimestamp(currentDt);
		sex.setDate(date);

		PeriodInfoEx periodInfo = PeriodInfoManager.getInstance().getPeriodInfo(date);
		// The type is 2 when checkSuggestSexDay accepts the date. It is 1 otherwise, or when there
		// is no period info for that date.
		boolean isSafe = periodInfo != null ? PoMensesUtil.checkSuggestSexDay(date, periodInfo) : false;
		sex.setType(isSafe ? 2 : 1);
		sex.setLike(0);
		
		// Item 3 is stored as posture 0; items after it shift down by one
		int tag = (Integer) selectedSexItemView.getTag();
		// Mapping: tags 1 and 2 give 1 and 2, tag 3 gives 0, tag 4 gives 3, and tag 12 gives 11,
		// so the twelve items fill values 0..11 once each.
		if (tag == 3) {
			sex.setPost(0);
		} else if (tag == 1 || tag == 2) {
			sex.setPost(tag);
		} else {
			sex.setPost(tag - 1);
		}
		// Places are stored 0-based: tag 1 gives 0 and tag 13 gives 12.
		sex.setPlace((Integer) selectedSexPlaceView.getTag() - 1);
		dbUtils.saveSex(sex);
		// The flag is raised only after saveSex has been called.
		spfUtil.setAddNewAARecord(true);
		MobclickAgent.onEvent(getContext(), "同房添加记录成功");
	}

	/**
	 * Keeps the day of currentDt and changes only the hour and minute.
	 */
	public void doSetTime() {
        final DialogTimePickerFragment dialog = new DialogTimePickerFragment();
        dialog.setInitTime(currentDt.getHour(), currentDt.getMinute());
        dialog.setOnTimeSetListener(new DialogTimePickerFragment.onTimeSetListener() {
            @Override
            public void onTimeSet(int hourOfDay, int minute) {
            	DateTime dt = new DateTime(currentDt.getYear(), currentDt.getMonth(), currentDt.getDay(), hourOfDay, minute, 0, 0);
            	// Both sides are compared in milliseconds in the default time zone. Today at 23:00
            	// when it is now 22:00 shows the toast and leaves currentDt and tvTime unchanged.
            	// On a past day, any time is accepted.
            	if (dt.getMilliseconds(TimeZone.getDefault()) > DateUtil.now().getMilliseconds(TimeZone.getDefault())) {
            		showToast("您穿越了!不能选择未来时间哦～");
            	} else {
            		tvTime.setText(DateUtil.formatTime(hourOfDay, minute));
                	currentDt = new DateTime(currentDt.getYear(), currentDt.getMonth(), currentDt.getDay(), hourOfDay, minute, 0, 0);
            	}
            }
        });
        dialog.show(getSupportFragmentManager(), "TimeDialog");
    }
	
	@Override
	protected void onPause() {
		// Paired with the onResume call so the analytics library can track time spent on this
		// screen.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
