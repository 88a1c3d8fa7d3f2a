/*
 * Shows the days of one month, from the 1st up to today, in a list where each row shows that day's
 * stored basal temperature and lets the user add or edit it, or delete it in edit mode. jumpDate
 * records the month and year, builds the day list on a worker thread, and a Handler applies it
 * only if it still matches the month last asked for. Row taps and the intent's "date" extra open
 * an input dialog whose callbacks validate the value and either save one day (doSave) or save and
 * open the next day's dialog (doSaveBatch). In Fahrenheit mode, typed values are converted before
 * saving and stored values are converted back for display.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.CalendarDateBuilder;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogInputFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.utils.InputTextWatcher;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

public class TemperatureBatchRecordActivity extends BaseFragmentActivity {
	public final String TAG = "TemperatureBatchRecordActivity";
	private View btnBack;
	private Button btnEdit;
	private TextView tvTitle;
	private ImageView ivPrevious;
	private ImageView ivNext;
	/**
	 * Last list applied by the handler; it is the same object the adapter holds.
	 */
	protected ArrayList<DateTime> datetimeList;
	/**
	 * -1 means no month has been loaded yet; prevMonth and nextMonth refuse to move and show a
	 * toast while month or year is -1.
	 */
	protected int month = -1;
	protected int year = -1;
	private BatchRecodeAdapter mAdapter;
	private ListView mListView;
	/**
	 * Captured once when the activity is created; the worker thread and the dialogs call
	 * DateUtil.getToday() again instead.
	 */
	private DateTime todayDate = DateUtil.getToday();
	/**
	 * Toggled by btn_edit; getView uses it to choose between the delete button and the add icon.
	 */
	private boolean isEditModel = false;
	private DbUtils dbUtils = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_temperature_batch_recode);
		dbUtils = DbUtils.getInstance(this);

		setTopBar();
		initUI();

		String string = getIntent().getStringExtra("date");
		// When the extra parses as a date, the list jumps to that month and that day's dialog
		// opens at once.
		if (DateTime.isParseable(string)) {
			DateTime dateTime = new DateTime(string);
			jumpDate(dateTime);

			double temperature = dbUtils.getTemperatureRecord(DateUtil.toTimestamp(dateTime)).getTemperature();
			// Only a stored value above 30 counts as recorded; otherwise the dialog opens empty.
			boolean isSet = temperature > 30;
			String content = "";
			if (isSet) {
				content += spfUtil.isDegreesCelsius() ? temperature : ListUtils.round(2, ListUtils.celsiusToFahrenheit(temperature));
			}
			showTempInputDialog(dateTime, content, isLastRecord(dateTime), true);
		} else {
			jumpDate(todayDate);
		}
	}

	@Override
	public void initUI() {
		tvTitle = ViewUtil.findView(this, R.id.tv_title, this);
		ivPrevious = ViewUtil.findView(this, R.id.iv_previous, this);
		ivNext = ViewUtil.findView(this, R.id.iv_next, this);
		btnEdit = ViewUtil.findView(this, R.id.btn_edit, this);
		btnBack = ViewUtil.findView(this, R.id.btn_back);
		mListView = ViewUtil.findView(this, R.id.mListView);

		mAdapter = new BatchRecodeAdapter();
		mListView.setAdapter(mAdapter);
	}

	public void checkDate() {
		// Hides the next arrow for the current month. For example, shown month 5 with today in
		// month 5 of the same year gives 0 and hides it, while month 4 gives -1 and shows it.
		if ((month - todayDate.getMonth()) >= 0 && year == todayDate.getYear()) {
			ivNext.setVisibility(View.INVISIBLE);
		} else {
			ivNext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Month and year are written on the main thread; the worker builds its own list and the
	 * handler only applies the result that matches the month last asked for.
	 */
	private void jumpDate(final DateTime date) {

		// Created inside jumpDate, which runs from onCreate and onClick, so handleMessage runs on
		// the main thread where views may be touched.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Drops a stale result when the user has moved to another month before this worker
				// finished.
				if (date.getMonth() != month || date.getYear() != year)
					return;
				datetimeList = (ArrayList<DateTime>) msg.obj;
				// The month is zero-padded, so month 5 is shown as 05月 after the year.
				tvTitle.setText(year + "年" + String.format("%02d月", month));
				mAdapter.setList(datetimeList);
				mAdapter.notifyDataSetChanged();
				checkDate();
				super.handleMessage(msg);
			}
		};

		// Set before the thread starts, so the guard above compares against this request.
		month = date.getMonth();
		year = date.getYear();

		// Build the month's dates up to today off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<DateTime> datetimeList = CalendarDateBuilder.getMonthDates(date.getMonth(), date.getYear());
				ArrayList<DateTime> shownList = new ArrayList<DateTime>();

				DateTime tempTodayDate = DateUtil.getToday();
				for (DateTime tempDate : datetimeList) {
					// gteq keeps today itself, so the current month stops at today and a future
					// month gives an empty list.
					if (tempTodayDate.gteq(tempDate))
						shownList.add(tempDate);
				}
				handler.sendMessage(handler.obtainMessage(0, shownList));

			}

		}).start();

	}

	private void prevMonth() {
		if (year != -1 && month != -1) {
			// Goes to the last day of the previous month, then to its start; from month 1 this
			// yields month 12 of the previous year.
			DateTime dateTime = DateTime.forDateOnly(year, month, 1).minusDays(1).getStartOfMonth();
			jumpDate(dateTime);
		} else {
			showToast("日期错误!");
		}
	}

	private void nextMonth() {
		if (year != -1 && month != -1) {
			// The day after the month's last day is the 1st of the next month, and this rolls over
			// into the next year after month 12.
			DateTime dateTime = DateTime.forDateOnly(year, month, 1).getEndOfMonth().plusDays(1);
			jumpDate(dateTime);
		} else {
			showToast("日期错误!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// Tapping the title returns to today's month.
			jumpDate(todayDate);
			break;
		case R.id.iv_previous:
			prevMonth();
			break;
		case R.id.iv_next:
			nextMonth();
			break;
		case R.id.btn_edit:
			isEditModel = !isEditModel;
			reflashList();
			break;
		}
	}

	/**
	 * Edit mode relabels the button and hides back; notifyDataSetChanged rebinds every row so
	 * getView picks up the new mode.
	 */
	private void reflashList() {
		btnEdit.setText(isEditModel ? "完成" : "编辑");
		btnBack.setVisibility(isEditModel ? View.GONE : View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Rows are bound from the DateTime list by position in getView; getItem returns null and
	 * getItemId returns 0.
	 */
	class BatchRecodeAdapter extends BaseAdapter {
		private ArrayList<DateTime> list = new ArrayList<DateTime>();
		private LayoutInflater mInflater;

		public BatchRecodeAdapter() {
			mInflater = LayoutInflater.from(getContext());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final DateTime date = list.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.items_temperature_batch_recode, parent, false);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				holder.addView = convertView.findViewById(R.id.iv_add);
				holder.temperatureView = (TextView) convertView.findViewById(R.id.tv_temperature);
				holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (date != null) {
				// Read from the database on every bind, converted to Fahrenheit when the Celsius
				// preference is off, then rounded to 2 places.
				final double temperature = ListUtils.round(2, spfUtil.isDegreesCelsius() ? dbUtils.getTemperatureOfDay(DateUtil.toTimestamp(date)) : ListUtils.celsiusToFahrenheit(dbUtils
						.getTemperatureOfDay(DateUtil.toTimestamp(date))));
				// A day with no value shows empty text; the threshold is above 0 in Celsius and
				// above 33 in Fahrenheit.
				String showText = spfUtil.isDegreesCelsius() ? temperature > 0 ? (temperature + "\u00B0C") : "" : temperature > 33 ? (temperature + "\u00B0F") : "";
				holder.temperatureView.setText(showText);
				holder.dateView.setText(date.getMonth() + "月" + date.getDay() + "日");
				// Delete shows only in edit mode on a day that has a value, and add shows only
				// outside edit mode on a day without one; the Fahrenheit threshold here is 32.
				holder.deleteButton.setVisibility(isEditModel && (spfUtil.isDegreesCelsius() ? temperature > 0 : temperature > 32) ? View.VISIBLE : View.GONE);
				holder.addView.setVisibility(!isEditModel && (spfUtil.isDegreesCelsius() ? !(temperature > 0) : !(temperature > 32)) ? View.VISIBLE : View.GONE);

				// In edit mode the tap-to-edit listener is removed, so a recycled row does not keep
				// it.
				if (!isEditModel) {
					holder.temperatureView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Prefills the displayed value; the flag is true only when the date is
							// today.
							showTempInputDialog(date, String.valueOf(temperature), date.numDaysFrom(DateUtil.getToday()) == 0, true);
						}
					});
				} else {
					holder.temperatureView.setOnClickListener(null);
				}
				// The add and delete listeners are replaced on every bind, so a recycled row acts
				// on its current date.
				holder.addView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showTempInputDialog(date, null, date.numDaysFrom(DateUtil.getToday()) == 0, true);
					}
				});
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Deletion goes through doSave with isDel true, which ignores the 0 value.
						doSave(date, 0d, true);
					}
				});

			}

			return convertView;
		}

		public ArrayList<DateTime> getList() {
			return list;
		}

		public void setList(ArrayList<DateTime> list) {
			this.list = list;
		}

	}

	/**
	 * Cached row views, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView dateView;
		View addView;
		TextView temperatureView;
		Button deleteButton;
	}

	/**
	 * Every call site passes inBatch true. OK saves one day, saveAndNext chains to the next day,
	 * and cancel still saves any non-empty text before dismissing.
	 */
	private void showTempInputDialog(final DateTime date, String initContent, boolean isLastRecord, final boolean inBatch) {
		ListUtils.showDialogFragment(getContext(),
				DialogInputFragment.newInstance(R.layout.food_save_temperature)
						.setInitContent(initContent)
						.setTextWatcher(new InputTextWatcher())
						.setInBatch(inBatch)
						.setTemperature(true)
						.setTitle(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日")
						.setLastRecord(isLastRecord)
						.setOnValueSetListener(new OnValueSetListener() {
							@Override
							public void onValueSet(DialogFragment fragment, String content) {
								doSthAboutSave(fragment, content, date, false);
							}
						})
						.setDialogRecordCallBack(new DialogInputFragment.DialogRecordCallBack() {
							@Override
							public void saveAndNext(DialogFragment fragment, String content) {
								doSthAboutSave(fragment, content, date, true);
							}

							@Override
							public void cancle(DialogFragment fragment, String content) {
								// Typed text is validated even on cancel; an invalid value only
								// shows the toast, and the dialog is dismissed anyway.
								if (inBatch && !TextUtils.isEmpty(content)) {
									doSthAboutSave(fragment, content, date, false);
									LogUtil.log("@@", "cancle --- >" + content);
								}
								fragment.dismiss();
								mAdapter.notifyDataSetChanged();
							}
						}), "TemperatureDialog");

	}

	private void doSthAboutSave(DialogFragment fragment, String content, final DateTime date, final boolean isBatch) {
		if (!TextUtils.isEmpty(content)) {
			// Unparseable text becomes -1, which fails the range check and shows the toast.
			final double temperature = ListUtils.parseDouble(content, -1);
			// 31–42 °C corresponds to 87.8–107.6 °F, so both modes accept the same physical range.
			boolean isTemperatureValidate = spfUtil.isDegreesCelsius() ? ListUtils.isInRange(temperature, 31, 42) : ListUtils.isInRange(temperature, 87.8f, 107.6f);
			if (isTemperatureValidate) {
				if (!isBatch)
					doSave(date, temperature, false);
				else
					doSaveBatch(fragment, date, temperature);

				// After a successful save, a dated record that no menstrual period covers triggers
				// an informational dialog.
				if (isBeforeTheFirstPeriod(date)) {
					showNoPeriodDialog();
				}
			} else {
				showToast(spfUtil.isDegreesCelsius() ? "体温必须在" + String.format("%.1f", 31f) + "℃和" + String.format("%.1f", 42f) + "℃之间!" : "体温必须在" + String.format("%.1f", 87.8f)
						+ "℉和" + String.format("%.1f", 107.6f) + "℉之间!");
			}
		} else {
			LogUtil.log("@@", "doSthAboutSave --- >" + content);
			showToast("请填写基础体温!");
		}
	}

	private boolean isBeforeTheFirstPeriod(DateTime date) {
		PoMenses performMenses = getAppPoMenses();
		// True when there is no menstruation data, the period list is empty, or the date is before
		// the first entry's firstDate.
		return performMenses == null || performMenses.periodInfoList.isEmpty() || performMenses.periodInfoList.get(0).firstDate.gt(date);
	}

	private void showNoPeriodDialog() {
		ConfirmDialogFragment cdf = ConfirmDialogFragment.newInstance();
		cdf.setDialogTitle("造造提示").setDialogMessage("记录保存成功，但你所添加的体温记录不属于任一月经周期，须在日历中补充该周期的姨妈来了日后，才能显示在相应的体温表中。");
		ListUtils.showDialogFragment(this, cdf, "NoPeriodDialog");
	}

	/**
	 * Saves or deletes one day keyed by DateUtil.toTimestamp and logs an analytics event first;
	 * the value is converted to Celsius before rounding.
	 */
	private void doSave(DateTime date, double temperature, boolean isDel) {
		onTouchUmeng("批量添加", isDel ? "删除" : "保存");
		int key = DateUtil.toTimestamp(date);

		if (isDel) {
			dbUtils.deleteTemperature(key);
		} else {
			// ListUtils.fahrenheitToCelsius is applied to the typed value in Fahrenheit mode before
			// storing.
			if (!spfUtil.isDegreesCelsius()) {
				temperature = ListUtils.fahrenheitToCelsius(temperature);
			}
			BigDecimal decimal = new BigDecimal(temperature);
			// Rounds half-up to 2 places; for example, 36.456 is stored as 36.46.
			temperature = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			dbUtils.saveTemperature(key, temperature);
		}
		LogUtil.log(TAG, "doSave : " + date.toString() + "  " + temperature);
		// Rebinds rows so the list shows the new value.
		mAdapter.notifyDataSetChanged();
	}

	private void doSaveBatch(DialogFragment fragment, DateTime date, double temperature) {
		// This path keys the record by epoch seconds in the default time zone, computed here; doSave
		// keys by DateUtil.toTimestamp.
		int timeStamp = (int) (date.getMilliseconds(TimeZone.getDefault()) / 1000);
		BigDecimal decimal = new BigDecimal(temperature);
		// Rounding happens here before the Fahrenheit-to-Celsius conversion, the opposite order
		// from doSave.
		temperature = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double CTemperature = spfUtil.isDegreesCelsius() ? temperature : ListUtils.fahrenheitToCelsius(temperature);
		dbUtils.saveTemperature(timeStamp, CTemperature);
		DateTime newDate = date.plusDays(1);
		// The current dialog closes, and the next day's dialog opens prefilled with that day's
		// stored value, so the chain continues until the user cancels.
		fragment.dismiss();
		double oldTemperature = dbUtils.getTemperatureOfDay(DateUtil.toTimestamp(newDate));
		// A stored 0.0 means no record and gives an empty prefill.
		String title = ("" + oldTemperature).equals("0.0") ? "" : spfUtil.isDegreesCelsius() ? "" + oldTemperature : ("" + ListUtils.celsiusToFahrenheit(oldTemperature));
		showTempInputDialog(newDate, title, isLastRecord(newDate), true);
	}

	private boolean isLastRecord(DateTime date) {
		// True when the date is today or later, since the day count from date to today is then
		// zero or negative.
		return date.numDaysFrom(DateUtil.getToday()) <= 0;
	}

	public void onTouchUmeng(String event, String label) {
		// One-entry map of event to label, sent under a fixed event id.
		Map<String, String> map = new ArrayMap<String, String>(1);
		map.put(event, label);
		MobclickAgent.onEvent(getContext(), "基础体温", map);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; onResume and onPause are paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
