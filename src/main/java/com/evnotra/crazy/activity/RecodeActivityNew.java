/*
 * Shows a month calendar of cycle states together with the intercourse records of the selected
 * day, and lets the user add, view and delete those records. jumpDate is the central path. It
 * loads each day's Calendar of a month on a worker thread and marks menstruation, ovulation and
 * pregnancy flags from the period list. Back on the main thread it hands that map to the grid
 * adapter and redraws the title and the day's record list. Pager swipes, the arrow buttons, taps
 * on neighbouring-month blank cells, the title and the today button all end in jumpDate, which
 * writes year, month, selectDate, currentCalendar and monthCalendarMap that the UI methods then
 * read.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.SexRecordCalendarGridAdapter;
import com.evnotra.crazy.adapter.SexRecordPagerAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.crazy.widget.InfiniteViewPager;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 同房记录profile
 */
public class RecodeActivityNew extends BaseFragmentActivity {

	/**
	 * Day currently selected in the grid; refreshSexList and the add button both read it, and
	 * jumpDate overwrites it with the day it jumps to.
	 */
	public DateTime selectDate;

	// 上月、下月时
	protected int month = -1;
	/**
	 * Both stay -1 until the first jumpDate worker runs; prevMonth, nextMonth and the blank-cell
	 * taps treat -1 as "no month loaded" and show an error toast instead.
	 */
	protected int year = -1;

	/**
	 * Day Calendars of the shown month, keyed by the string form of Calendar.getDate(), rebuilt by
	 * each jumpDate.
	 */
	private TreeMap<String, Calendar> monthCalendarMap;
	private SexRecordCalendarGridAdapter mAdapterCalendar;

	private TextView mTvTitle, mTvRight;
	private ImageView mIvGotoToday, mIvLeft, mIvNext, mIvPrevious;
	private LinearLayout llList;

	private TextView mTvCurrentDate;

	/**
	 * Calendar of selectDate looked up in monthCalendarMap; null when the selected day has no
	 * entry, which makes refreshSexList return early.
	 */
	public Calendar currentCalendar;

	private DateTime todayDate;// 当前天

	private DbUtils mDbUtils;// 数据库

	/**
	 * Set to false by DatePageChangeListener before a swipe load and back to true by the jumpDate
	 * handler, so swipes during a load are ignored.
	 */
	boolean isDataLoadingFinished = true; // 数据是否加载结束，加载结束后再进行下一次加载
	DatePageChangeListener pageChangeListener;

	private InfiniteViewPager dateViewPager;

	SexRecordPagerAdapter infinitePagerAdapter;

	/**
	 * Progress dialog shown for the whole of each jumpDate load and dismissed by its handler.
	 */
	private DefineProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_recode_new);

		mDbUtils = DbUtils.getInstance(this);

		pd = DialogUtils.createProgressDialog(this, null);
		todayDate = DateUtil.getToday();

		// initUI must run before initData, which attaches the adapter to dateViewPager and starts
		// the first load.
		initUI();

		initData();
	}

	@Override
	public void initUI() {

		setTopBar();
		mIvLeft = (ImageView) ViewUtil.findView(this, R.id.btn_left, this);
		mIvLeft.setBackgroundResource(R.drawable.sl_title_back_crazy);
		mTvRight = (TextView) ViewUtil.findView(this, R.id.btn_right, this);

		mIvNext = (ImageView) ViewUtil.findView(this, R.id.iv_next, this);
		mIvPrevious = (ImageView) ViewUtil.findView(this, R.id.iv_previous, this);
		mTvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title, this);
		mIvGotoToday = (ImageView) ViewUtil.findView(this, R.id.btn_today, this);
		llList = (LinearLayout) ViewUtil.findView(this, R.id.ll_list);

		mTvCurrentDate = (TextView) ViewUtil.findView(this, R.id.tv_current_date);

		dateViewPager = (InfiniteViewPager) findViewById(R.id.months_infinite_pager);
		pageChangeListener = new DatePageChangeListener();
		dateViewPager.setOnPageChangeListener(pageChangeListener);

	}

	private void initData() {
		// One grid adapter is shared by every pager page; each load swaps its month data instead
		// of creating a new adapter.
		mAdapterCalendar = new SexRecordCalendarGridAdapter(getContext(), mDbUtils);

		infinitePagerAdapter = new SexRecordPagerAdapter(mAdapterCalendar, getContext());

		dateViewPager.setAdapter(infinitePagerAdapter);

		// 加载当前月份数据
		jumpDate(todayDate);

		infinitePagerAdapter.setOnCalendarItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A non-null item is a day of the shown month; a null item is a padding cell,
				// handled by the two branches below.
				currentCalendar = mAdapterCalendar.getItem(position);
				if (currentCalendar != null) {
					selectDate = DateUtil.toDateTime(currentCalendar.getDate());
					refreshTaskUI(currentCalendar, selectDate);
					refreshSexList(selectDate, currentCalendar);
				} else if (position < 6) {
					// 最前面的一排
					int un = 0;
					// Counts the leading padding cells, stopping at the first real day, so un is
					// the number of blanks before day 1.
					for (int i = 0; i < 6 && mAdapterCalendar.getItem(i) == null; i++)
						un++;

					if (year != -1 && month != -1) {
						// nDate is the last day of the previous month; the blank at position p
						// maps to that month's day (days - un + p + 1), e.g. 30 days, 3 blanks,
						// position 1 gives start+28, day 29.
						DateTime nDate = DateTime.forDateOnly(year, month, 1).minusDays(1);
						nDate = nDate.getStartOfMonth().plusDays(nDate.getNumDaysInMonth() - un + position);
						jumpDate(DateTime.forDateOnly(nDate.getYear(), nDate.getMonth(), nDate.getDay()));
					} else
						showToast("日期错误!");

				} else if (position > 28) {
					// 最后面的一排
					DateTime dateTime = DateTime.forDateOnly(year, month, 1).getEndOfMonth().plusDays(1);

					// Counts padding cells from position 29 to the end of the grid, i.e. the
					// blanks after the month's last day.
					int un = 0;
					for (int i = 29; i < mAdapterCalendar.getCount(); i++)
						if (mAdapterCalendar.getItem(i) == null)
							un++;

					if (year != -1 && month != -1) {
						// From the 1st of the next month, offset by un minus the cells left in the
						// row; with 35 cells and blanks at 33 and 34 (un=2), position 33 gives
						// offset 0 (day 1) and 34 gives offset 1 (day 2).
						dateTime = dateTime.plusDays(un - (7 - position % 7));
						jumpDate(DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()));
					} else
						showToast("日期错误!");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the selected day's records from the database, so a record added on another
		// screen shows on return.
		refreshTaskUI(currentCalendar, selectDate);
		refreshSexList(selectDate, currentCalendar);

		BzAgent.onPageResume(this, "同房记录");
	}

	@Override
	protected void onPause() {
		super.onPause();

		BzAgent.onPagePause(this, "同房记录");
	}

	/**
	 * 刷新同房记录列表
	 */
	private void refreshSexList(DateTime date, Calendar calendar) {
		// Nothing to draw until jumpDate has set both the date and its Calendar.
		if (date == null || calendar == null)
			return;

		int dateRes = R.drawable.itcrc_bg_periodsafe;
		int dateTextColor = R.color.white;

		// Badge priority: pregnancy outside the second trimester, menstruation or status 1 first,
		// then ovulation day, then ovulation window; only the remaining safe days change text
		// colour instead of background.
		if ((calendar.isInPregnancyPeriod && !calendar.isInPregnancyMiddlePeriod)
				|| calendar.isYueJing() || calendar.getStatus() == 1) {
			dateRes = R.drawable.itcrc_bg_periodmens;
		} else if (calendar.isOvulateDay()) {
			dateRes = R.drawable.itcrc_bg_dayovulation;
		} else if (calendar.isovulateCycle()) {
			dateRes = R.drawable.itcrc_bg_periodovulation;
		} else {
			dateTextColor = R.color.sex_calender_txt_safe;
		}

		// Today is labelled "今天"; any other day shows its day-of-month number.
		String strDate = date.isSameDayAs(DateUtil.getToday()) ? "今天" : (date.getDay() + "");
		mTvCurrentDate.setBackgroundResource(dateRes);
		mTvCurrentDate.setTextColor(getResources().getColor(dateTextColor));
		mTvCurrentDate.setText(strDate);

		// Rebuilt from scratch each time: record rows first, then the add row last.
		llList.removeAllViews();

		// 添加同房记录
		List<Sex> sexList = mDbUtils.getSexRecordsOfDay(DateUtil.toTimestamp(date));

		boolean hasSexRecord;
		// A null or empty result both mean no records, which makes the add row show its advice
		// text.
		if (sexList == null || sexList.size() <= 0) {
			hasSexRecord = false;
		} else {
			hasSexRecord = true;
			// 添加同房记录
			for (Sex aSex : sexList) {
				View v = getRecordItemView(aSex);
				if (v != null)
					llList.addView(v);
			}
		}
		View addItemView = getAddRecordItemView(hasSexRecord, calendar);
		if (addItemView != null)
			llList.addView(addItemView);

		// The deletion hint toast appears once: after a record has been added and before the
		// "shown" flag is stored.
		if (spfUtil.hasAddNewAARecord() && !spfUtil.isShowDeleteSexToast()) {
			Toast.makeText(this, R.string.alert_delete_sex_record, Toast.LENGTH_LONG).show();
			spfUtil.setShowDeleteSexToast(true);
		}

	}


	// 新样式 同房记录列表项处理
	private View getAddRecordItemView(boolean hasRecord, Calendar calendar) {
		if (calendar == null) return null;
		// Fixed when the row is built; a future day disables adding and shows the "future time"
		// message.
		final boolean isFuture = DateUtil.toDateTime(calendar.getDate()).isInTheFuture(TimeZone.getDefault());
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.items_sex_record_add, null);
		RelativeLayout rlDesc = (RelativeLayout) view.findViewById(R.id.rl_desc);
		TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
		Button btnAdd = (Button) view.findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BzAgent.onEvent(RecodeActivityNew.this, "同房记录", "记录");
				// Adding uses selectDate at click time, not the calendar passed in; future days do
				// nothing.
				if (!isFuture) {
					RecordSexActivityNew.launch(getContext(), DateUtil.toTimestamp(selectDate));
					StatisticsUtil.onEvent("同房V2","同房首页","添加");
				}
			}
		});
		// INVISIBLE rather than GONE keeps the row's height the same whether or not text is shown.
		if (hasRecord) {
			rlDesc.setVisibility(View.INVISIBLE);
		} else {
			rlDesc.setVisibility(View.VISIBLE);
			String desc = "";
			if (isFuture) {
				desc = "你穿越了！不能选择未来时间";
			} else if(calendar.isInPregnancyPeriod) {
				// Pregnancy days get a clickable description that opens the pregnancy tips page;
				// the icons depend on the trimester.
				tvDesc.setCompoundDrawablePadding(DensityUtil.dip2px(this, 8));
				tvDesc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonActivity.launchWebView(RecodeActivityNew.this, ApiUrls.PREGNANCY_SEX_TIPS_URL, "涨姿势", null);
					}
				});
				// Second trimester shows only the right arrow; other trimesters add a left warning
				// icon, and desc stays empty if none of the three trimester checks match.
				if (PoMensesUtil.isSecondTrimester(calendar.getDate())) {
					desc = "孕中期同房姿势很重要";
					tvDesc.setCompoundDrawablesWithIntrinsicBounds(null, null
							, ContextCompat.getDrawable(RecodeActivityNew.this, R.drawable.common_arrow_pink), null);
				} else {
					tvDesc.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(RecodeActivityNew.this, R.drawable.help_icon_attentionred)
							, null, ContextCompat.getDrawable(RecodeActivityNew.this, R.drawable.common_arrow_pink), null);
					if (PoMensesUtil.isFirstTrimester(calendar.getDate())) {
						desc = "孕早期不建议同房";
					} else if (PoMensesUtil.isThirdTrimester(calendar.getDate())) {
						desc = "孕晚期不建议同房";
					}
				}
			} else {
				// Outside pregnancy the text follows the same menstruation / ovulation / safe
				// order as the badge in refreshSexList.
				if (calendar.isYueJing() || calendar.getStatus() == 1) {
					desc = "不建议闯红灯哦（>_<）";
				} else if (calendar.isOvulateDay() || calendar.isovulateCycle()) {
					desc = "生命从美妙的AA开始";
				} else {
					desc = "现在AA太“安全”了";
				}
			}
			tvDesc.setText(desc);
		}
		return view;
	}

	/************************** 同房记录列表项处理 ************************************/

	private View getRecordItemView(final Sex sex) {
		// Returns null for a null record, which refreshSexList skips.
		View vRecord = null;
		if (sex != null) {
			vRecord = LayoutInflater.from(getContext()).inflate(R.layout.items_sex_record, null);
			TextView tvTime = (TextView) vRecord.findViewById(R.id.tv_time);
			TextView tvPosition = (TextView) vRecord.findViewById(R.id.tv_position_name);
			ImageView ivPosition = (ImageView) vRecord.findViewById(R.id.iv_position);
			ImageView ivLocation = (ImageView) vRecord.findViewById(R.id.iv_location);

			// Only the time of day is shown, since the list already belongs to one date.
			tvTime.setText(DateUtil.format("HH:mm", sex.getDate()));
			tvPosition.setText(sex.getSexPostionName());
			// A picture id of 0 means no picture; INVISIBLE keeps the layout aligned.
			if(sex.getSexPositionPic() != 0) {
				ivPosition.setImageResource(sex.getSexPositionPic());
				ivPosition.setVisibility(View.VISIBLE);
			} else {
				ivPosition.setVisibility(View.INVISIBLE);
			}

			if(sex.getSexPlacePic() != 0) {
				ivLocation.setImageResource(sex.getSexPlacePic());
				ivLocation.setVisibility(View.VISIBLE);
			} else {
				ivLocation.setVisibility(View.INVISIBLE);
			}

			// 删除记录
			vRecord.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showDeleteDlg(sex);

					return true;
				}
			});

			// The view tag holds the last click time; two clicks within 1000 ms show the
			// long-press-to-delete hint, e.g. clicks at 1000 and 1600 ms differ by 600 and show
			// it, while the first click finds no tag and is treated as 0.
			vRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Long uTimestamp = (Long) view.getTag();
					if (uTimestamp == null)
						uTimestamp = 0l;

					long uCurTimestamp = System.currentTimeMillis();
					if (uTimestamp != 0 && (uCurTimestamp - uTimestamp) < 1000) {
						Toast.makeText(RecodeActivityNew.this, R.string.alert_delete_sex_record, Toast.LENGTH_LONG).show();
					}
					view.setTag(System.currentTimeMillis());
				}
			});

		}

		return vRecord;
	}

	/**
	 * Nothing happens for a null record.
	 */
	private void showDeleteDlg(final Sex sex) {
		if (sex != null) {
			CommonDialogFragment dialogFragment = new CommonDialogFragment();
			dialogFragment.setTitle("提示");
			dialogFragment.setMessage("是否删除该记录?");
			dialogFragment.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
				@Override
				public void onButtonClick(CommonDialogFragment dialog, boolean isPositiveBtnClick) {
					// The delete runs on the callback with isPositiveBtnClick false; the list and
					// grid are then redrawn from the database.
					if (!isPositiveBtnClick) {
						mDbUtils.deleteSex(sex.getId());
						refreshSexList(selectDate, currentCalendar);
						refreshTaskUI(currentCalendar, selectDate);
						StatisticsUtil.onEvent("同房V2","同房首页","删除");
					}
				}
			});
			dialogFragment.show(getSupportFragmentManager(), "DeleteDialog");
		}
	}

	@Override
	public void onClick(View view) {
		// Title and today button both reload the current month with today selected; the arrows
		// move one month and select its 1st.
		switch (view.getId()) {
			case R.id.tv_title:
				jumpDate(todayDate);
				break;
			case R.id.btn_left:
				BzAgent.onEvent(RecodeActivityNew.this, "同房记录", "返回");
				RecodeActivityNew.this.finish();
				break;
			case R.id.btn_today:
				jumpDate(todayDate);
				StatisticsUtil.onEvent("同房V2", "同房首页", "返回今天");
				break;
			case R.id.btn_right:
				CommonActivity.launchWebView(RecodeActivityNew.this, ApiUrls.SEX_TIPS_URL, "涨姿势", null);
				StatisticsUtil.onEvent("同房V2", "同房首页", "涨姿势");
				BzAgent.onEvent(RecodeActivityNew.this, "同房记录", "新手TIPS");
				break;
			case R.id.iv_previous:
				prevMonth(1);
				break;
			case R.id.iv_next:
				nextMonth(1);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BzAgent.onEvent(RecodeActivityNew.this, "同房记录", "返回");
	}

	/**
	 * 加载日历表，日历表数据获取放在子线程，返回主线程后加载，避免UI线程卡顿
	 */
	private void jumpDate(final DateTime date) {
		// Shown before the worker starts and dismissed only in the handler, so it covers the whole
		// load.
		pd.show();

		// Created on the calling UI thread, so handleMessage runs there and may touch views; it
		// applies what the worker stored in the fields.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				mAdapterCalendar.setMonthPeriod(monthCalendarMap);
				mAdapterCalendar.setAdapterDateTime(date);

				refreshTaskUI(currentCalendar, selectDate);

				refreshSexList(selectDate, currentCalendar);

				DialogUtils.dismissDialog((Dialog) pd);

				isDataLoadingFinished = true;
				super.handleMessage(msg);
			}

		};

		// 子线程中加载数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker writes month, year and selectDate before building the map, so the
				// handler's refreshes already see the new month.
				month = date.getMonth();
				year = date.getYear();
				selectDate = date;
				monthCalendarMap = getSpecifyMonthData(year, month);

				// 当月数据加载完成后获取当天的信息
				currentCalendar = monthCalendarMap.get(DateUtil.toTimestamp(selectDate) + "");

				// Sent only after monthCalendarMap and currentCalendar are set; the message
				// content is unused.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * 获取本月月经期数据
	 */
	public TreeMap<String, Calendar> getSpecifyMonthData(int year, int month) {
		// 判断当月有多少天
		int maxDays = DateTime.forDateOnly(year, month, 1).getNumDaysInMonth();
		// One database lookup per day of the month, e.g. 31 lookups for January.
		List<Calendar> calList = new ArrayList<>();
		for (int i = 1; i <= maxDays; i++) {
			int date = DateUtil.toTimestamp(DateTime.forDateOnly(year, month, i));
			Calendar cal = mDbUtils.getCalendar(date);
			calList.add(cal);
		}

		TreeMap<String, Calendar> map = new TreeMap<>();

		// Derived flags are cleared first so that only the period pass below sets them; days no
		// period covers end up with none.
		for (Calendar calendar : calList) {
			calendar.setYueJing(false);
			calendar.setOvulateCycle(false);
			calendar.setSuggestSexDay(false);
			calendar.setOvulateDay(false);
			calendar.isInPregnancyPeriod = false;
			map.put(calendar.getDate() + "", calendar);
		}

		// A new list each load; removing and adding here leaves getAppPoMenses().periodInfoList
		// untouched.
		periodInfoList = new LinkedList<>();
		periodInfoList.addAll(getAppPoMenses().periodInfoList);
		// While pregnant, the last period is replaced by a copy, so moving its first date does not
		// change the shared PeriodInfo.
		if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
			PeriodInfo info = periodInfoList.getLast();
			periodInfoList.remove(info);
			PeriodInfo periodInfo = new PeriodInfo(info.number, info.firstDate,
					info.ovalute, info.endDate, info.bloodDays,
					info.isLastPeriod);
			periodInfo.periodDays = info.periodDays;
			periodInfo.isForecastMens = info.isForecastMens;
			periodInfo.isForecastOvulateDay = info.isForecastOvulateDay;
			DateTime date = PoMensesUtil.getPregnancyStartDate();
			// numDaysFrom > 0 means firstDate lies after the pregnancy start, so the copy's start
			// is moved back to that earlier date.
			if (date != null && date.numDaysFrom(periodInfo.firstDate) > 0) {
				periodInfo.firstDate = date;
			}
			periodInfoList.add(periodInfo);
		}
		// Periods overlapping this month; each one then marks its days in the map.
		monthCalPeriodList = getMonthPeriodInfoList(year, month);


		for (PeriodInfo info : monthCalPeriodList) {
			map.putAll(fillingPeriodinfoIntoCalendar(info, map));
		}
		return map;
	}

	/**
	 * Result of the last getMonthPeriodInfoList call, replaced on each load.
	 */
	public ArrayList<PeriodInfo> monthCalPeriodList = new ArrayList<>();
	/**
	 * Working copy of the period list built by getSpecifyMonthData; getMonthPeriodInfoList needs
	 * it set first.
	 */
	private LinkedList<PeriodInfo> periodInfoList;

	private ArrayList<PeriodInfo> getMonthPeriodInfoList(int year, int month) {
		ArrayList<PeriodInfo> tmpList = new ArrayList<>();
		// No periods, or a first period starting after the month, means no flags for this month.
		if (periodInfoList.isEmpty()) {
			return tmpList;
		}

		DateTime month1st = DateTime.forDateOnly(year, month, 1);
		DateTime monthEnd = month1st.getEndOfMonth();
		PeriodInfo firstPeriod = periodInfoList.getFirst();

		if (firstPeriod.firstDate.gt(monthEnd)) {
			return tmpList;
		}

		final int count = periodInfoList.size();
		// Picks the last period starting on or before the 1st; if the first one already starts
		// later, it stays chosen.
		for (int i = 0; i < count; i++) {
			PeriodInfo info = periodInfoList.get(i);
			if (info.firstDate.gt(month1st)) {
				break;
			}
			firstPeriod = info;
		}

		// That period counts only if it still runs on or after the 1st.
		if (firstPeriod.optEndDate(getAppPoMenses()).gteq(month1st)) {
			tmpList.add(firstPeriod);
		}

		DateTime whenEndNextPeriod = firstPeriod.optEndDate(getAppPoMenses()).plusDays(1);
		// Walks forward period by period from the day after each end; the loop stops after the
		// first period ending beyond the month, e.g. for June: May 10 to June 6, then June 7 to
		// July 4, then stop.
		do {
			firstPeriod = optPeriodInfo(whenEndNextPeriod, periodInfoList);
			if (firstPeriod.optEndDate(getAppPoMenses()).gteq(month1st)) {
				tmpList.add(firstPeriod);
			}
			whenEndNextPeriod = firstPeriod.optEndDate(getAppPoMenses()).plusDays(1);
		} while (firstPeriod.optEndDate(getAppPoMenses()).lteq(monthEnd));

		return tmpList;
	}

	/**
	 * Returns the listed period starting on that day, or a forecast one built from the default
	 * cycle length.
	 */
	private PeriodInfo optPeriodInfo(DateTime when, List<PeriodInfo> list) {
		PeriodInfo mPeriodInfo = null;

		if (list != null) {
			mPeriodInfo = getPeriodInfoFromList(when, list);
		}

		if (mPeriodInfo == null) {
			// Synthetic period: starts on when, no ovulation date, ends period-1 days later, e.g.
			// a 28-day period from June 7 ends July 4.
			DateTime fake = when.plusDays(getAppPoMenses().getPeriod());
			mPeriodInfo = new PeriodInfo(0, when, null, fake.minusDays(1),
					getAppPoMenses().bloodDays, false);
		}

		return mPeriodInfo;
	}

	/**
	 * Matches by same calendar day only; the first match in list order wins.
	 */
	private PeriodInfo getPeriodInfoFromList(DateTime when,
	                                         List<PeriodInfo> list) {
		Iterator<PeriodInfo> iterator = list.iterator();
		while (iterator.hasNext()) {
			PeriodInfo info = iterator.next();
			if (info != null && when.isSameDayAs(info.firstDate)) {
				return info;
			}
		}
		return null;
	}


	/**
	 * Marks each day of one period that lies in this month, mutating the map's Calendar objects in
	 * place; later periods in the caller's loop overwrite days they share.
	 */
	private TreeMap<String, Calendar> fillingPeriodinfoIntoCalendar(PeriodInfo info, TreeMap<String, Calendar> map) {
		int normalPeriodLength = info.optPeriodLength(getAppPoMenses());
		DateTime ovulation = info.optOvlDate(getAppPoMenses());
		final Calendar ovulationCal = mDbUtils.getCalendar(DateUtil.toTimestamp(ovulation));
		// Ovulation is forecast unless a database Calendar exists on that day and is not itself
		// forecast.
		final boolean shouldOvlForcasted = ovulationCal == null || ovulationCal.getForecast();

		final Calendar firstPeriodCal = mDbUtils.getCalendar(DateUtil.toTimestamp(info.firstDate));
		DateTime bloodEndDate = info.optBloodEndDate();
		Calendar bloodEndCal = mDbUtils.getCalendar(DateUtil.toTimestamp(bloodEndDate));
		final boolean shouldFirstDayForcast;
		final boolean shouldBloodOfLastDayForcast;
		// Status 1 on the first day makes that day real; status 2 on the blood-end day also makes
		// the blood days real, otherwise they stay forecast.
		if (firstPeriodCal != null
				&& firstPeriodCal.getStatus() == 1) {
			if (bloodEndDate != null && bloodEndCal.getStatus() == 2) {
				shouldFirstDayForcast = false;
				shouldBloodOfLastDayForcast = false;
			} else {
				shouldFirstDayForcast = false;
				shouldBloodOfLastDayForcast = true;
			}
		} else {
			shouldFirstDayForcast = true;
			shouldBloodOfLastDayForcast = true;
		}
		// Inclusive bound: a 28-day period covers 29 days, the last one being the next period's
		// first day.
		for (int i = 0; i <= normalPeriodLength; i++) {
			DateTime date = info.firstDate.plusDays(i);
			// Days outside the shown month have no map entry and are skipped.
			Calendar calendar = map.get(DateUtil.toTimestamp(date) + "");
			if (calendar != null) {
				// 1-based day number within the period.
				calendar.setIndex(i + 1);
				final int dt = DateUtil.toTimestamp(date);

				// Pregnancy days lose menstruation and ovulation flags and only record trimester
				// state.
				if (PeriodInfoManager.getInstance().isInPregnancy(dt)) {
					calendar.setYueJing(false);
					calendar.setOvulateCycle(false);
					calendar.isInPregnancyPeriod = true;
					calendar.isInPregnancyMiddlePeriod = PoMensesUtil.isSecondTrimester(calendar.getDate());
				} else {
					// Blood days are those before the blood end date; the forecast rules below run
					// in order, so a later rule overrides an earlier one.
					calendar.setYueJing(date.lt(bloodEndDate));
					calendar.setOvulateCycle(PoMensesUtil.isWithinCycleWindow(info.optOvlDate(getAppPoMenses()), info.optPeriodLength(getAppPoMenses()), date));
					calendar.setSuggestSexDay(PoMensesUtil.isSuggestSexDay(info.optOvlDate(getAppPoMenses()), normalPeriodLength, date));
					calendar.setOvulateDay(date.isSameDayAs(info.optOvlDate(getAppPoMenses())));

					// 是否推测排卵期
					if (calendar.isovulateCycle() && shouldOvlForcasted && !calendar.isYueJing()) {
						calendar.setForecast(true);
					}
					// 是否预测例假
					if (calendar.isYueJing() && shouldBloodOfLastDayForcast) {
						calendar.setForecast(true);
					}
					// 是否预测是否预测例假首日，当例假首日为最近一个例假的首日时，按照最后经期的设置来
					if (i == 0 && !shouldFirstDayForcast) {
						calendar.setForecast(false);
					}

					// 如果有排卵检测记录,则设置为非预测
					if (todayDate.isSameDayAs(date)
							&& (calendar.getStatus() == 1
							|| calendar.getStatus() == 2
							|| calendar.getOvulate() == 1
							&& !shouldOvlForcasted)) {
						// && binds tighter than ||: today is non-forecast if status is 1 or 2, or
						// if ovulate is 1 and ovulation is not forecast.
						calendar.setForecast(false);
					}
				}
				map.put(calendar.getDate() + "", calendar);
			}
		}

		return map;
	}

	/**
	 * 刷新日期和详细信息ui
	 */
	public void refreshTaskUI(Calendar currentCalendar, DateTime date) {
		// The adapter highlights the selected day; the currentCalendar parameter is not read here.
		mAdapterCalendar.setSelectDate(date);
		mAdapterCalendar.notifyDataSetChanged();

		// Title uses the fields, e.g. year 2024 and month 3 give "2024年03月".
		mTvTitle.setText(year + "年" + String.format("%02d月", month));

		// The back-to-today button shows whenever no day or another day than today is selected.
		mIvGotoToday.setVisibility(selectDate == null || !todayDate.isSameDayAs(selectDate) ? View.VISIBLE : View.INVISIBLE);
	}


	/**
	 * 上月
	 */
	private void prevMonth(int index) {
		if (year != -1 && month != -1) {
			// Day before the 1st is in the previous month; its start plus index-1 gives that
			// month's day index, e.g. January 2024 with index 1 gives December 1, 2023.
			DateTime dateTime = DateTime.forDateOnly(year, month, 1).minusDays(1);
			dateTime = dateTime.getStartOfMonth().plusDays(index - 1);
			jumpDate(DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()));
		} else
			showToast("日期错误!");
	}

	/**
	 * 下月
	 */
	private void nextMonth(int index) {
		if (year != -1 && month != -1) {
			// Day after the month's end is the next month's 1st, e.g. January 31 + 1 gives
			// February 1.
			DateTime dateTime = DateTime.forDateOnly(year, month, 1).getEndOfMonth().plusDays(1);
			dateTime = dateTime.plusDays(index - 1);
			jumpDate(DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()));
		} else
			showToast("日期错误!");
	}

	// Inner class which controls the ViewPager movement.
	public class DatePageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Reference page number; refreshAdapters compares the newly selected page with it to
		 * decide the direction.
		 */
		private int currentPage = 1000;

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// Only one load at a time; jumpDate's handler clears the lock.
			if (isDataLoadingFinished) {
				isDataLoadingFinished = false; // 防止数据加载中，重复加载
				// Posted to the UI looper, so the month change starts after the page selection
				// callback has returned.
				Handler handler = new Handler();
				final int p = position;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						refreshAdapters(p);
					}
				};
				handler.post(r);
			}
		}

		// 移动过后更新月份数据
		public void refreshAdapters(int position) {
			// A higher page means the next month, a lower one the previous month; equal pages load
			// nothing.
			if (position != currentPage) {
				if (position > currentPage) {
					nextMonth(1);
				} else {
					prevMonth(1);
				}
			}
			currentPage = position;
		}
	}
}
