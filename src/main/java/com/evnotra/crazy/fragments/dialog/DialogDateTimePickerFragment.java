/*
 * Shows a date picker and a 24-hour time picker together and reports all five fields to the
 * hosting activity on confirm. The listener is taken from the activity in onAttach. setInitTime
 * must be called before the view is created, because initUI reads the stored calendar and time
 * only once.
 */
package com.evnotra.crazy.fragments.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.views.picker.DatePicker;
import com.evnotra.crazy.views.picker.TimePicker;

import hirondelle.date4j.DateTime;

import java.util.Calendar;

public class DialogDateTimePickerFragment extends StyledDialogFragment {

	private Calendar calendar;
	/**
	 * A value of -1 in either field means no initial time was set, so the time picker keeps its
	 * own default.
	 */
	private int hourOfDay = -1;
	private int minOfDay = -1;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private onDateTimeSetListener timeSetListener;
	private TextView tvCancel;
	private TextView tvConform;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement onDateTimeSetListener; if it does not, this cast
		// throws ClassCastException when the dialog attaches.
		timeSetListener = (onDateTimeSetListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_datetime, container, false);
		initUI(rootView);
		return rootView;
	}

	private void initUI(View rootView) {
		tvConform = (TextView) rootView.findViewById(R.id.tv_config);

		timePicker = (TimePicker) rootView.findViewById(R.id.my_timepicker);
		timePicker.setIs24Hour(true);
		datePicker = (DatePicker) rootView.findViewById(R.id.my_datepicker);

		if (hourOfDay != -1 && minOfDay != -1) {
			timePicker.setInitTime(hourOfDay, minOfDay);
		}
		if (calendar != null) {
			datePicker.setCalendar(calendar);
		}

		tvConform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timeSetListener != null) {
					// The month is passed as getMonth() plus one, the same as in the date-only
					// dialog.
					timeSetListener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDay(), timePicker.getHourOfDay(), timePicker.getMinute());
				}
				dismiss();
			}
		});

		tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Splits one DateTime into a calendar for the date picker and an hour and minute for the time
	 * picker.
	 */
	public void setInitTime(DateTime dateTime) {
		this.calendar = DateUtil.toCalendar(dateTime);
		hourOfDay = dateTime.getHour();
		minOfDay = dateTime.getMinute();
	}

	public void setInitTime(int time) {
		setInitTime(DateUtil.toDateTime(time));
	}

	public interface onDateTimeSetListener {
		public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}
}
