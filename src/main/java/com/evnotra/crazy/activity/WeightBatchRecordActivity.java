/*
 * Lists each day of one month up to today with that day's stored weight, and lets the user page
 * between months, enter or change a day's weight in an input dialog, and clear weights in edit
 * mode. jumpDate sets the month and year, builds the day list on a worker thread, and passes it to
 * a Handler that updates the title, the adapter and the next arrow. The adapter reads each day's
 * Calendar record from DbUtils every time a row is bound, so calling notifyDataSetChanged after a
 * save is what shows the new value. Entered text is converted from pounds when the unit setting is
 * not kg, rounded, and stored; "save and next" then opens the dialog for the following day.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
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
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.utils.DecimalTextWatcher;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;

public class WeightBatchRecordActivity extends BaseFragmentActivity {
	public final String TAG = "TemperatureBatchRecordActivity";
	private ImageView ivNext, ivPrevious;
	private TextView tvTitle;
	private Button btnEdit;
	private View btnBack;
	private ListView mListView;
	private BatchRecodeAdapter mAdapter;
	/**
	 * Both stay -1 until the first jumpDate call; the Handler compares its requested date with
	 * them to drop results for a month that is no longer wanted.
	 */
	protected int month = -1, year = -1;
	private DateTime todayDate = DateUtil.getToday();
	/**
	 * Toggled by the edit button and read on every row bind to choose between the delete control
	 * and the add/edit controls.
	 */
	private boolean isEditModel = false;
	private DbUtils dbUtils = null;
	protected ArrayList<DateTime> datetimeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_temperature_batch_recode);
		dbUtils = DbUtils.getInstance(this);
		setTopBar();
		initUI();
		Intent intent = getIntent();
		String strdate = intent.getStringExtra("date");
		// A valid "date" extra pages to that month and opens the dialog prefilled with that day's
		// stored weight; isLastRecord tells the dialog whether the day is today or later.
		if (DateTime.isParseable(strdate)) {
			final DateTime date = new DateTime(strdate);
			jumpDate(date);
			Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(date));
			String weight = ListUtils.formatWeight(calendar.getWeight());
			showWeightInputDialog(date, weight, isLastRecord(date), true);
		} else {
			jumpDate(todayDate);
		}
	}

	@Override
	public void initUI() {
		tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title, this);
		ivPrevious = (ImageView) ViewUtil.findView(this, R.id.iv_previous, this);
		ivNext = (ImageView) ViewUtil.findView(this, R.id.iv_next, this);
		btnEdit = (Button) ViewUtil.findView(this, R.id.btn_edit, this);
		btnBack = ViewUtil.findView(this, R.id.btn_back);
		mListView = (ListView) ViewUtil.findView(this, R.id.mListView);
		mAdapter = new BatchRecodeAdapter();
		mListView.setAdapter(mAdapter);
	}

	public void checkDate() {
		// The next arrow shows when the page is an earlier month of the current year or any other
		// year; for example, with today in month 5, showing month 4 gives 4 - 5 < 0, so it is
		// visible, while showing month 5 hides it.
		if (month - todayDate.getMonth() < 0 || year != todayDate.getYear()) {
			ivNext.setVisibility(View.VISIBLE);
		} else {
			ivNext.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Month and year are set here on the UI thread; the month's list is built on a worker thread,
	 * and the Handler, created here too, applies it to the title and list once the message
	 * arrives, unless another month has been asked for since.
	 */
	private void jumpDate(final DateTime date) {

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// If the user paged again before this worker finished, month or year has moved on,
				// so this stale list is ignored.
				if (date.getMonth() != month || date.getYear() != year)
					return;
				datetimeList = (ArrayList<DateTime>) msg.obj;
				tvTitle.setText(year + "年" + String.format("%02d月", month));
				mAdapter.setList(datetimeList);
				mAdapter.notifyDataSetChanged();
				checkDate();
				super.handleMessage(msg);
			}
		};
		// Set before the thread starts so the Handler check and the prev/next arithmetic use the
		// new month at once.
		month = date.getMonth();
		year = date.getYear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<DateTime> dates = CalendarDateBuilder.getMonthDates(date.getMonth(), date.getYear());
				ArrayList<DateTime> datetimeList = new ArrayList<DateTime>();
				DateTime today = DateUtil.getToday();
				// Only days up to and including today are kept, so the current month's list stops
				// at today.
				for (DateTime date : dates) {
					if (today.gteq(date)) {
						datetimeList.add(date);
					}

				}
				handler.sendMessage(handler.obtainMessage(0, datetimeList));
			}
		}).start();

	}

	private void prevMonth() {
		// Both values stay -1 until the first jumpDate call, so paging is refused before then.
		if (year == -1 || month == -1) {
			showToast("日期错误!");
			return;
		} else {
			// Day 1 minus one day lands in the previous month, then getStartOfMonth goes back to
			// its first day; for example, 1 January becomes 31 December and then 1 December of the
			// previous year.
			DateTime date = DateTime.forDateOnly(year, month, 1).minusDays(1).getStartOfMonth();
			jumpDate(date);
		}
	}

	private void nextMonth() {
		if (year == -1 || month == -1) {
			showToast("日期错误!");

			return;
		}

		// The end of the month plus one day is the first of the next month; for example, 31
		// December becomes 1 January of the next year.
		DateTime date = DateTime.forDateOnly(year, month, 1).getEndOfMonth().plusDays(1);
		jumpDate(date);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			jumpDate(todayDate);
			break;
		case R.id.iv_previous:
			prevMonth();
			break;
		case R.id.iv_next:
			nextMonth();
			break;
		case R.id.btn_edit:
			// Only redraws the rows; no stored data changes here.
			isEditModel = !isEditModel;
			reflashList();
			break;
		default:
			break;
		}

	}

	private void reflashList() {
		btnEdit.setText(isEditModel ? "完成" : "编辑");
		// The back button is hidden while edit mode is on.
		btnBack.setVisibility(isEditModel ? View.GONE : View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 自定义一个adapter,继承baseadapter
	 * 
	 * **/
	class BatchRecodeAdapter extends BaseAdapter {
		private ArrayList<DateTime> list = new ArrayList<DateTime>();

		private LayoutInflater mInflater;

		public BatchRecodeAdapter() {
			mInflater = LayoutInflater.from(getContext());
		}

		public ArrayList<DateTime> getList() {
			return list;
		}

		public void setList(ArrayList<DateTime> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// The list starts empty, so no rows show until the Handler delivers the month's days.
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
		public View getView(int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			final DateTime date = list.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				// 获得布局layout
				convertView = mInflater.inflate(R.layout.items_temperature_batch_recode, parent, false);
				// 获得datetextview的id
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				holder.addView = convertView.findViewById(R.id.iv_add);
				holder.weightView = (TextView) convertView.findViewById(R.id.tv_temperature);
				holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (date != null) {
				Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(date));
				// The code treats an empty formatted weight as "no record" when choosing the text,
				// buttons and click handling below.
				final String weight = ListUtils.formatWeight(calendar.getWeight());
				String weightstr = "";
				// Only the unit suffix depends on the setting; the number shown is the formatted
				// stored value.
				if (spfUtil.isKgUnit()) {
					weightstr = !TextUtils.isEmpty(weight) ? weight+"kg" : "";
				} else {
					weightstr = !TextUtils.isEmpty(weight) ? weight+"lb" : "";
				}
				holder.weightView.setText(weightstr);
				holder.dateView.setText(date.getMonth() + "月" + date.getDay() + "日");
				
				// 编辑模式下要显示的
				holder.deleteButton.setVisibility(isEditModel && !TextUtils.isEmpty(weight) ? View.VISIBLE : View.GONE);
				// 添加按钮仅在非编辑模式下，且当天还没有修改的情况下显示
				holder.addView.setVisibility((isEditModel || !TextUtils.isEmpty(weight)) ? View.GONE : View.VISIBLE);

				// 非编辑模式下，点击weightView进入输入界面
				if (!isEditModel) {
					holder.weightView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showWeightInputDialog(date, weight, date.numDaysFrom(DateUtil.getToday()) == 0, true);
						}
					});
				} else {
					// Rows are recycled, so the listener from a non-edit bind must be removed
					// explicitly.
					holder.weightView.setOnClickListener(null);
				}

				// 点击添加按钮进入输入界面
				holder.addView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add button opens the dialog with no initial text; the last flag is
						// true only when the row's date is today.
						showWeightInputDialog(date, null, date.numDaysFrom(DateUtil.getToday()) == 0, true);
					}
				});

				// 将编辑的体重变为0
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Delete goes through doSave with isDelete set, which writes a weight of 0
						// for that day.
						doSave(date, 0, true);
					}
				});
			}

			return convertView;
		}

	}

	class ViewHolder {
		// 日期
		TextView dateView;
		// 编辑状态下点击消除
		Button deleteButton;
		// 添加
		View addView;
		// 体重显示，点击可修改
		TextView weightView;
	}

	/**
	 * Every caller here passes inBatch as true, which makes a cancel with non-empty text save that
	 * text before dismissing.
	 */
	private void showWeightInputDialog(final DateTime date, String content, boolean isLast, final boolean inBatch) {
		ListUtils.showDialogFragment(this, WeightInputDialogFragment.newInstance().setInitContent(content).setTextWatcher(new DecimalTextWatcher()).setInBatch(inBatch)
				.setTitle(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日").setLastRecord(isLast).setOnValueSetListener(new OnValueSetListener() {

					@Override
					public void onValueSet(DialogFragment df, String content) {
						doSthAboutSave(df, content, date, false);
					}
				}).setDialogRecordCallBack(new WeightInputDialogFragment.DialogRecordCallBack() {

					@Override
					public void cancle(DialogFragment df, String content) {
						// Closing a batch dialog with text still in it saves the value instead of
						// dropping it.
						if (inBatch && !TextUtils.isEmpty(content)) {
							doSthAboutSave(df, content, date, false);
							LogUtil.log("@@", "cancle --- >" + content);
						}
						df.dismiss();
						mAdapter.notifyDataSetChanged();

					}

					@Override
					public void saveAndNext(DialogFragment df, String content) {
						doSthAboutSave(df, content, date, true);
					}
				}), "weight");
	}

	private void doSthAboutSave(final DialogFragment df, String content, final DateTime date, boolean isSaveNext) {
		if (!TextUtils.isEmpty(content)) {
			// Text that cannot be parsed falls back to -1; a non-kg value is converted with
			// lbToKg, then rounded with precision 1 before saving.
			double result = ListUtils.parseDouble(content, -1);
			// 非公斤单位时需要换算
			if (!spfUtil.isKgUnit()) {
				result = ListUtils.lbToKg(result);
			} 
			result = ListUtils.round(1, result);
			// A plain confirm saves and stays; save-and-next saves and moves the dialog to the
			// next day.
			if (!isSaveNext) {
				doSave(date, result, false);
			} else {
				doSaveBatch(df, date, result);
			}
		} else {
			showToast("请填写体重!");
		}
	}

	/**
	 * Returns true when there is no period data at all, or when the date comes before the first
	 * entry's firstDate.
	 */
	private boolean isBeforeTheFirstPeriod(DateTime date) {
		PoMenses poMenses = getAppPoMenses();
		if (poMenses == null || poMenses.periodInfoList.isEmpty()) {
			return true;
		} else {
			return poMenses.periodInfoList.get(0).firstDate.gt(date);
		}
	}

	private void showNoPeriodDialog() {
		ConfirmDialogFragment df = ConfirmDialogFragment.newInstance();
		df.setDialogTitle("造造提示").setDialogMessage("记录保存成功，但你所添加的体温记录不属于任一月经周期，须在日历中补充该周期的姨妈来了日后，才能显示在相应的体温表中。");
		ListUtils.showDialogFragment(this, df, "NoPeriodDialog");
	}

	/**
	 * Loads the existing record for the day so that only its weight changes, saves it, and redraws
	 * the rows to show the new value.
	 */
	private void doSave(final DateTime date, final double result, final boolean isDelete) {
		// 友盟统计
		onTouchUmeng("批量添加", isDelete ? "删除" : "保存");
		

		Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(date));
		if (isDelete) {
			calendar.setWeight(0);
		} else {
			calendar.setWeight(result);
		}
		
		dbUtils.saveCalendar(calendar);
		mAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Saves, dismisses the current dialog, then opens a new one for the following day prefilled
	 * with its stored weight, so the chain continues for as long as the user picks save-and-next.
	 */
	private void doSaveBatch(final DialogFragment df, final DateTime date, final double result) {

		Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(date));
		calendar.setWeight(result);
		dbUtils.saveCalendar(calendar);
		df.dismiss();
		DateTime next = date.plusDays(1);
		Calendar calendarNext = dbUtils.getCalendar(DateUtil.toTimestamp(next));
		String strNext = ListUtils.formatWeight(calendarNext.getWeight());
		// isLastRecord becomes true once the next day is today, letting the dialog mark the end of
		// the batch.
		showWeightInputDialog(next, strNext, isLastRecord(next), true);
		
	}

	private boolean isLastRecord(DateTime date) {
		// numDaysFrom counts the days from date to today: yesterday gives 1, which is false; today
		// gives 0 and any later day a negative number, both true.
		int days = date.numDaysFrom(DateUtil.getToday());
		return days <= 0 ? true : false;
	}

	/**
	 * 统计
	 * 
	 * @param key
	 * @param content
	 */
	public void onTouchUmeng(String key, String content) {
		// Sends one analytics event in the weight category with a single key/value pair, for
		// example the batch-add key with a save or delete value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, content);
		MobclickAgent.onEvent(getContext(), "体重", map);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
