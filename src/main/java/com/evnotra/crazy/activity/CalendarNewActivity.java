/*
 * Shows a month calendar in a list header above a list of the selected day's records, with a date
 * label header and a floating copy of that label. jumpDate loads a month on a background task: it
 * builds the grid's dates, reads each day's stored data, adds cycle and pregnancy flags, and
 * rebuilds the shared dateLineMap of labels under its lock. On the main thread it then stores the
 * year, month, selection and records in the adapters and calls refreshUI. Swiping the pager calls
 * prevMonth or nextMonth, which keep the day of month and call jumpDate again.
 * isDataLoadingFinished blocks further swipes until that load finishes, and two broadcast
 * receivers trigger a reload or a folate update.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.CalendarDateBuilder;
import com.evnotra.crazy.adapter.CalendarGridAdapter;
import com.evnotra.crazy.adapter.CalendarRecordAdapter;
import com.evnotra.crazy.adapter.InfinitePagerAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.ProStage;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.sync.NewSyncService;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.DrawableUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.crazy.widget.InfiniteViewPager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 日历界面
 *
 * UI主体分为两部分：
 * 1.上半部分主要是日历控件，主要使用dateViewPager,设置Adapter为mCalendarGridAdapter
 * 2.下半部分主要是当前下部分Listview列表，主要设置为mainListView，设置Adapter对象为recordAdapter
 */
public class CalendarNewActivity extends BaseFragmentActivity {
	/**
	 * Anchor for the query tip popup; tapping it opens QueryActivity.
	 */
	private View mBtnRight;
	/**
	 * Singleton from onCreate, also used on the background thread of jumpDate through
	 * getSpecifyMonthData and hasRecordSomething.
	 */
	private DbUtils mDbUtils;
	/** 显示年月界面 */
	private TextView tvTitle;
	/** 回到今天按钮 */
	private ImageView ivToday;
	/** 日历界面显示区域 */
	private InfiniteViewPager dateViewPager;
	/** 列表区域显示区 */
	private ListView mainListView;
	/**
	 * Views inside the dateLine list header, which scrolls with the list.
	 */
	private TextView tvDateDay, tvDateDes;
	/**
	 * The same views in the floating overlay; setDateLine writes both pairs with identical values.
	 */
	private TextView tvDateDayInvis, tvDateDesInvis;

	/**
	 * Stays null until showQueryPopup's delayed runnable runs; onDestroy dismisses it if showing.
	 */
	private PopupWindow pop;

	/** 日历界面数据Adapter **/
	private CalendarGridAdapter mCalendarGridAdapter;
	//列表数据适配器
	private CalendarRecordAdapter recordAdapter;
	/** 选择的日期 */
	private DateTime selectDate;
	//今日日期
	private DateTime todayDate;
	//选中的日历
	private Calendar currentCalendar;

	/**
	 * Overwritten by every getDateLineObject call and read only inside that call.
	 */
	private boolean isFuture = false;

	/**
	 * Action of the broadcast that makes ReloadDataReceiver reload the month of selectDate.
	 */
	public final static String ACTION_RELOAD = "com.evnotra.crazy.activity.CalendarNewActivity.ReloadData";
	/**
	 * Shown in jumpDate's onPreExecute and dismissed in onPostExecute, so it must exist before the
	 * first jumpDate.
	 */
	private DefineProgressDialog pd;
	//当前年月
	private int year = -1, month = -1;
	//数据是否加载完成
	boolean isDataLoadingFinished = true;
	//列表头布局
	private View calendarTable;
	//列表头布局中显示的日期数据，主要包含日期，样式以及说明等等
	private View dateLine;
	// 悬浮显示的日期数据，主要包含日期，样式以及说明等等,与dateLine 保持一致
	private View invisDateLine;
	//将日期以及对应的说明与dataLine绑定起来
	private ArrayMap<String, DateLine> dateLineMap = new ArrayMap<>();

	/**
	 * initUI must run before initData, because initData sets the adapter on dateViewPager and
	 * jumpDate shows pd, and both are created in initUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_calendar_new);
		// Clears the window's decor background so only the layout's own background is drawn.
		getWindow().getDecorView().setBackgroundDrawable(null);

		mDbUtils = DbUtils.getInstance(this);
		//获得今日时间，并且将今日的时间赋给选择的日期，选择日期默认为今天
		todayDate = DateUtil.getToday();
		// Before the first load finishes, the selection is today; jumpDate sets it again once the
		// data arrives.
		selectDate = todayDate;

		initUI();
		initData();
		// On the first visit only, the list jumps to the records, scrolls back to the top after
		// 1.5 s and shows the guide after 2 s; the flag is cleared so this does not repeat.
		if (spfUtil.isFirstInCalendar()) {
			scrollToRecordPlane();
			spfUtil.setFirstInCalendar(false);
			scrollToTop();
			showGuide();
		}

		//注册广播
		reloadDataReceiver = new ReloadDataReceiver();
		// Both receivers are registered here and unregistered in onDestroy.
		registerReceiver(reloadDataReceiver, new IntentFilter(ACTION_RELOAD));
		syncReceiver = new SyncReceiver();
		registerReceiver(syncReceiver, new IntentFilter("com.evnotra.crazy.activity.SyncActivity"));
	}
	/**
	 * 滚动到记录区域
	 */
	private void scrollToRecordPlane() {
		// The 100 ms delay lets the list lay out first. Position 1 is the dateLine header, because
		// calendarTable was added first as position 0.
		mainListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mainListView.setSelection(1);
			}
		}, 100);
	}
	/**
	 * 滚动到顶部
	 */
	private void scrollToTop(){
		mainListView.postDelayed(new Runnable(){
			@Override
			public void run() {
				// Runs 1500 ms after the jump above, so the list first shows the records and then
				// returns to the calendar.
				mainListView.smoothScrollToPosition(0);
			}
		},1500);
	}
	/**
	 * 进入页面后，通过ViewStub的方式加载新手引导
	 */
	private void showGuide() {
		mainListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A ViewStub can be found and inflated only once; the isFirstInCalendar check in
				// onCreate keeps this to one call.
				ViewStub vs = (ViewStub) findViewById(R.id.vs_guide);
				View view = vs.inflate();
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the inflated guide hides it; it is not removed from the layout.
						v.setVisibility(View.GONE);
					}
				});
			}
		}, 2000);
	}

	@Override
	public void initUI() {
		setTopBar();

		// Created here because initData's first jumpDate shows it.
		pd = DialogUtils.createProgressDialog(this, null);
		//标题 YYYY.MM
		tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title, this);
		// Starts at today's year and month; refreshUI rewrites it from selectDate.
		tvTitle.setText(DateUtil.getToday().format("YYYY.MM"));
		//返回按钮
		ViewUtil.findView(this, R.id.btn_left, this).setBackgroundResource(R.drawable.sl_title_back_crazy);
		//回到今天按钮
		ivToday = (ImageView) ViewUtil.findView(this, R.id.btn_today, this);
		//跳转到查询界面按钮
		mBtnRight = ViewUtil.findView(this, R.id.btn_right, this);
		//悬浮显示标条目
		invisDateLine = findViewById(R.id.l_calendar_date_line_invs);
		// These views belong to the floating overlay, so they are looked up in invisDateLine and
		// not in the activity root.
		tvDateDayInvis = (TextView) ViewUtil.findView(invisDateLine, R.id.tv_date_day);
		tvDateDesInvis = (TextView) ViewUtil.findView(invisDateLine, R.id.tv_date_des);
		//listview
		mainListView =(ListView) findViewById(R.id.lv);
		// An empty drawable, so no line is drawn between rows.
		mainListView.setDivider(new BitmapDrawable());

		//日历view
		calendarTable = View.inflate(this, R.layout.l_calendar_table, null);
		//选择日期
		dateViewPager = (InfiniteViewPager) calendarTable.findViewById(R.id.months_infinite_pager);
		// Page changes are turned into month loads by DatePageChangeListener.
		dateViewPager.setOnPageChangeListener(new DatePageChangeListener());
		// The order of addHeaderView matters: calendarTable is list position 0 and dateLine is
		// position 1. Both scrollToRecordPlane and the scroll listener below depend on this.
		mainListView.addHeaderView(calendarTable);
		//添加选中的View
		dateLine = View.inflate(this, R.layout.l_calendar_date_line, null);
		tvDateDay = (TextView) ViewUtil.findView(dateLine, R.id.tv_date_day);
		tvDateDes = (TextView) ViewUtil.findView(dateLine, R.id.tv_date_des);
		mainListView.addHeaderView(dateLine);
		//记录列表适配器
		recordAdapter = new CalendarRecordAdapter(this);
		mainListView.setAdapter(recordAdapter);
		mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			// firstVisibleItem >= 1 means the calendar header has scrolled off, so the floating
			// label takes over from the dateLine header.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//第一个dateLine显示在界面中的时候，隐藏这个悬浮的dateLIne
				invisDateLine.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
			}
		});

		//查询分类功能
		showQueryPopup();
	}

	/**
	 * dateLine is null when the selected day has no entry in dateLineMap, for example before the
	 * first load; the views then keep their old text and colors.
	 */
	protected void setDateLine(DateLine dateLine) {
		if (dateLine == null) {
			return;
		}

		tvDateDay.setText(dateLine.dayText);
		tvDateDay.setTextColor(dateLine.textColor);
		tvDateDay.setBackgroundColor(dateLine.backgroundColor);
		tvDateDes.setText(dateLine.description);

		tvDateDayInvis.setText(dateLine.dayText);
		tvDateDayInvis.setTextColor(dateLine.textColor);
		tvDateDayInvis.setBackgroundColor(dateLine.backgroundColor);
		tvDateDesInvis.setText(dateLine.description);
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// The grid adapter holds the loaded month's dates and records; the InfinitePagerAdapter
		// below wraps it for the pager.
		mCalendarGridAdapter = new CalendarGridAdapter(getContext(), mDbUtils);
		//InfinitePagerAdapter是ViewPager的Adapter，具体的日历数据由mCalendarGridAdapter管理
		InfinitePagerAdapter pager = new InfinitePagerAdapter(mCalendarGridAdapter, getContext());
		dateViewPager.setAdapter(pager);
		// Loads today's month first; this also sets year and month, which prevMonth and nextMonth
		// need.
		jumpDate(DateUtil.getToday());

		// The date comes from the cell's tag. A cell of the loaded month only changes the
		// selection; a padding cell from a neighbouring month loads that month through jumpDate.
		mCalendarGridAdapter.setOnClickListener(new CalendarGridAdapter.OnCellClickListener() {
			@Override
			public void onCellClick(View v, int index) {
				BzAgent.onEvent(CalendarNewActivity.this,"日历","查看日期");
				DateTime date = (DateTime) v.getTag(R.integer.tag_date_time);
				// Only the month number is compared with the loaded month field; the year is not
				// checked.
				if (isCurrentMonth(date)) {
					currentCalendar = mCalendarGridAdapter.getItem(index);
					// If getItem gives null, the selection and the list stay as they were.
					if(null != currentCalendar) {
						selectDate = DateUtil.toDateTime(currentCalendar.getDate());
						refreshUI();
					}
				} else {
					jumpDate(date);
				}
			}
		});
	}


	private boolean isCurrentMonth(DateTime date) {
		return date.getMonth() == month;
	}

	/**
	 * 跳转到具体的日期
	 * @param dt 目标日期
	 */
	protected void jumpDate(final DateTime dt) {
		// doInBackground does the database work off the main thread. The task's fields carry its
		// results to onPostExecute, which updates the views on the main thread.
		new AsyncTask<Void, Void, Void>() {
			//某个月具体的日期
			private ArrayList<DateTime> dates;
			private TreeMap<String, com.evnotra.crazy.db.Calendar> calendarMap;
			@Override
			protected void onPreExecute() {
				pd.show();
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				//dates是月历中具体的日期 calendarMap是具体的日期数据
				dates = CalendarDateBuilder.buildMonthDates(dt.getMonth(), dt.getYear(), mCalendarGridAdapter.getStartDayOfWeek(), false);
				// Besides returning the records, this call replaces the contents of dateLineMap
				// under its lock.
				calendarMap = getSpecifyMonthData(dates.get(0), dates.get(dates.size() - 1));

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				//设置year和month
				month = dt.getMonth();
				year = dt.getYear();
				selectDate = dt;
				// The + "" only turns the key into a String; dt lies inside its own month, which
				// the range covers, so the lookup finds the entry built for that day.
				currentCalendar=calendarMap.get(DateUtil.formatDateKey(selectDate)+"");
				//这部分数据，保存到月历的
				mCalendarGridAdapter.setDatas(year, month, dates, calendarMap);
				refreshUI();
				// Lets DatePageChangeListener accept the next swipe.
				isDataLoadingFinished = true;
				DialogUtils.dismissDialog((Dialog) pd);
				super.onPostExecute(result);
			}

		}.execute();
	}

	protected void refreshUI() {
		// The today button is hidden when the selection is already today.
		ivToday.setVisibility(selectDate.isSameDayAs(DateUtil.getToday()) ? View.INVISIBLE
				: View.VISIBLE);
		tvTitle.setText(selectDate.format("YYYY.MM"));
		//dateLine显示的东西
		synchronized (dateLineMap) {
			// The lock is needed because getSpecifyMonthData swaps the map's contents on the
			// background thread.
			setDateLine(dateLineMap.get(DateUtil.formatDateKey(selectDate)));
		}
		//刷新月历内容
		refreshCalendar();
		//刷新列表记录内容
		refreshRecord();
	}
	/**
	 * 刷新列表记录
	 */
	private  void refreshRecord() {
		// currentCalendar may be null, for example on the first resume before any load finishes.
		recordAdapter.setCalendar(currentCalendar);
		recordAdapter.notifyDataSetChanged();
	}

	private void refreshCalendar() {
		// Moves the grid's highlight to selectDate before the redraw.
		mCalendarGridAdapter.setSelectDate(selectDate);
		mCalendarGridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics page starts are paired with the page ends in onPause.
		MobclickAgent.onResume(this);
		BzAgent.onPageStart(this,"日历");
		//刷新界面
		mCalendarGridAdapter.setSelectDate(selectDate);	
		refreshUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sync service starts only for this request code, whatever the result code is.
		if (requestCode == REQUEST_CODE_EAT_FOLATE) {
			//执行数据的同步
			startService(new Intent(application, NewSyncService.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BzAgent.onPageEnd(this,"日历");
	}

	/**
	 * 1.获取某段区间的Calendar日期信息
	 * 2.生成区间的DateLine,并加入到dateLineMap中
	 */
	public TreeMap<String, com.evnotra.crazy.db.Calendar> getSpecifyMonthData(DateTime start, DateTime end) {
		//开始具体时间
		int s=DateUtil.toTimestamp(start);
		//结束具体时间
		int e=DateUtil.toTimestamp(end);
		// Rows are fetched by the day timestamps of the two ends of the range.
		List<Calendar> mlistCalendar=mDbUtils.queryCalendars(s, e);
		// Indexing by date key lets the loop below find a day's stored row without scanning the
		// list.
		ArrayMap<String, Calendar> tmpMap = new ArrayMap<String, com.evnotra.crazy.db.Calendar>();
		for (Calendar calendar : mlistCalendar) {
			tmpMap.put(DateUtil.formatDateKey((long) calendar.getDate()), calendar);
		}
		TreeMap<String, com.evnotra.crazy.db.Calendar> dataMap = new TreeMap<String, com.evnotra.crazy.db.Calendar>();

		ArrayMap<String, DateLine> newDateLines = new ArrayMap<String, DateLine>();

		PeriodInfoEx periodInfo = null;
		// The bounds are inclusive: if end is 34 days after start, numDaysFrom gives 34 and the
		// loop covers 35 days.
		for (int i = 0; i <= start.numDaysFrom(end); i++) {
			DateTime currentDate = start.plusDays(i);
			int dayCode = DateUtil.toTimestamp(currentDate);

			com.evnotra.crazy.db.Calendar calendar = tmpMap.get(DateUtil.formatDateKey((long) dayCode));
			// Days without a stored row get an empty Calendar with only the date set, so every day
			// in the range has an entry.
			if (calendar == null) {
				calendar = new com.evnotra.crazy.db.Calendar();
				calendar.setDate(dayCode);
			}

			//获取具体周期时间
			if (periodInfo == null || !periodInfo.contain(dayCode)) {
				periodInfo = PeriodInfoManager.getInstance().getPeriodInfo(dayCode);
			}
			// The forecast period flag is set only for days after today; the forecast ovulation
			// flag is set only when the cycle ends on or after today.
			if (periodInfo != null) {
				calendar.luaPeriodStatus = PoMensesUtil.getDayStatus(dayCode, periodInfo);
				//获取距离周期的时间
				calendar.index = PeriodInfoManager.getCycleDayIndex(dayCode, periodInfo);
				//是否推荐房事
				calendar.setSuggestSexDay(PoMensesUtil.checkSuggestSexDay(dayCode, periodInfo));
				//是否有预测月经
				calendar.isForcecastYueJin = !DateUtil.startOfDay(DateUtil.toDateTime(calendar.getDate())).lteq(DateUtil.getToday()) && periodInfo.isForecastMens;
				//是否预测排卵
				calendar.isForcecastOvulate = periodInfo.endDate.gteq(DateUtil.getToday()) && periodInfo.isForecastOvulateDay;
			} else {
				// With no cycle data, all cycle fields are set to their defaults explicitly, so an
				// entry never keeps values from an earlier load.
				calendar.luaPeriodStatus = 0;
				calendar.index = 0;
				calendar.setSuggestSexDay(false);
				calendar.isForcecastYueJin = false;
				calendar.isForcecastOvulate = false;
			}
			//判断当日是否有记录
			calendar.isRecordSomething = hasRecordSomething(calendar);
			//判断是否处于怀孕周期
			calendar.isInPregnancyPeriod = PeriodInfoManager.getInstance().isInPregnancy(dayCode);
			// Cleared first, then set only when a pregnancy stage exists and recordDate <= day <=
			// endDate.
			calendar.isBetweenPregnancyRecordAndPregnEndDate = false;

			if(calendar.isInPregnancyPeriod) {
				PregnancyStage preg = PeriodInfoManager.getInstance().getPregnancyStage(dayCode);
				if(preg != null && preg.recordDate.lteq(currentDate) && preg.endDate.gteq(currentDate)) {
					calendar.isBetweenPregnancyRecordAndPregnEndDate = true;
				}
			}

			//放入数据Map
			dataMap.put(DateUtil.formatDateKey((long) dayCode), calendar);
			//放入日期标签Map
			DateLine dl = getDateLineObject(start.plusDays(i), calendar);
			// Uses the same key as dataMap, so refreshUI can look up a label with the key of
			// selectDate.
			newDateLines.put(DateUtil.formatDateKey((long) dayCode), dl);

		}

		// The old labels go back to the DateLine pool. Clearing the values view empties the map
		// before the new labels are added.
		synchronized (dateLineMap) {
			//对Datelinemap进行回收，重新绘制
			Collection<DateLine> dateLines = dateLineMap.values();
			for(DateLine dl : dateLines) {
				dl.recycle();
			}
			dateLines.clear();
			// The cast picks the SimpleArrayMap overload of putAll, because an ArrayMap argument
			// would match both that overload and the Map one.
			dateLineMap.putAll((SimpleArrayMap<String, DateLine>) newDateLines);
		}
		
		//尝试清理内存
		tmpMap.clear();
		System.gc();
		
		// A TreeMap, so the entries are ordered by their key strings.
		return dataMap;
	}

	/**
	 * Besides checking the row's own fields, this makes four database queries per day, and it runs
	 * for every day in the loaded range. getTemperatureRecord's result is used without a null
	 * check. Night, discharge and drug count when non-zero; the other numeric fields count only
	 * when positive.
	 */
	private boolean hasRecordSomething(Calendar calendar){
		if(calendar == null) return false;
		boolean isNight=calendar.getNight() != 0;
		boolean isBaidai=calendar.getBaidai() != 0;
		boolean isDrug=calendar.getDrug() != 0 ;
		boolean isMood=calendar.getMood() > 0;
		boolean isRemarks = !TextUtils.isEmpty(calendar.getRemarks());
		boolean isWeight = calendar.getWeight() > 0;
		boolean isFolate = calendar.getFolate() > 0;
		boolean isDysmenorrhea = calendar.getDysmenorrhea() > 0;
		boolean isZhengzhuang = !TextUtils.isEmpty(calendar.getZhengzhuang());
		boolean isTem = mDbUtils.getTemperatureRecord(calendar.getDate()).getTemperature() != 0;
		boolean isBidai = !mDbUtils.getBscans(calendar.getDate()).isEmpty();
		boolean isHavexl = !mDbUtils.getSexRecordsOfDay(calendar.getDate()).isEmpty();
		boolean isSign = !mDbUtils.getOvulationsOfDay(calendar.getDate()).isEmpty();
		return isNight || isBaidai || isTem||isDrug || isMood
				|| isRemarks || isWeight || isDysmenorrhea || isFolate
				|| isZhengzhuang || isBidai || isHavexl || isSign;

	}


	/**
	 * 获取dateLine
	 * 生成日期元素需要的数据：
	 * 背景色
	 * 字体颜色
	 * 描述（周期第几天及所处时期，或怀孕周数）
	 * @param dt 日期
	 * @param calendar 该日期的记录数据
	 * @return 日期标签对象
	 */
	protected DateLine getDateLineObject(DateTime dt, com.evnotra.crazy.db.Calendar calendar) {
		//得到周期数据
		ProStage proStage = getProStage(dt, calendar);
		//背景颜色
		int bgColor = -1;
		//文字颜色
		int textColor = Color.parseColor("#666666");
		//描述
		String des = "";
		//是否是未来的时间
		isFuture = dt.gt(todayDate);

		// Pregnancy days get the pregnancy text and no color. Period and ovulation days get a
		// colored background with white text. Safe days keep the default colors. Each cycle text
		// is set only for days up to today.
		switch (proStage) {
			//怀孕
			case HuaiYun:
				des = getPrentDescription(dt);
				break;
			//月经
			case YueJin:
				//背景色
				bgColor = getResources().getColor(R.color.calendar_yuejing_dark);
				textColor = Color.WHITE;
				if (!isFuture) {
					//月经中的时期
					des = "周期第" + calendar.index + "天  月经来潮";
				}
				break;
			//排卵期
			case PaiLuan:
				//背景色
				bgColor = getResources().getColor(R.color.calendar_puailuan_dark);
				textColor = Color.WHITE;

				if (!isFuture) {
					des = "周期第" + calendar.index + "天  排卵期";
				}
				break;
			//安全期
			case AnQuan:
				if (!isFuture) {
					des = "周期第" + calendar.index + "天 安全期";
				}
				break;

			// UNKNOW days keep the default grey text and the -1 background, which as ARGB is
			// 0xFFFFFFFF, opaque white.
			default:
				textColor = Color.parseColor("#666666");
				break;
		}

		//当日排卵
		if (proStage != ProStage.HuaiYun
				&& calendar != null
				&& calendar.luaPeriodStatus == 32) {
			// On any day that is not a pregnancy day, a status of exactly 32 replaces the
			// background with calendar_puailuan_day_dark, even for days in other stages.
			bgColor = getResources().getColor(R.color.calendar_puailuan_day_dark);
		}
		// Day 5 becomes "05". The title is the year, 年, a two-digit month, 月 and a newline, and it
		// comes before des.
		String dayText = String.format(Locale.CHINESE, "%02d", dt.getDay());
		String title = dt.getYear() + "年"
				+ String.format(Locale.CHINESE, "%02d", dt.getMonth()) + "月" + "\n";
		// obtain may return a recycled instance, so all four fields are set here.
		DateLine dl = DateLine.obtain();
		dl.backgroundColor = bgColor;
		dl.dayText = dayText;
		dl.textColor = textColor;
		dl.description = title + des;
		return dl;
	}

	/** 获取周期数据 */
	private ProStage getProStage(DateTime dt, Calendar calendar) {
		ProStage proStage = ProStage.UNKNOW;
		//判断是否怀孕
		if (PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(dt))) {
			proStage = ProStage.HuaiYun;
		} else {
			if (calendar != null) {
				//判断是否是月经期
				if (PoMensesUtil.isMidStatus(calendar.luaPeriodStatus)) {
					proStage = ProStage.YueJin;
				} else if (PoMensesUtil.isLowStatus(calendar.luaPeriodStatus)) {
					//判断是否是排卵期
					proStage = ProStage.PaiLuan;
				} else if (PoMensesUtil.isHighStatus(calendar.luaPeriodStatus)) {
					proStage = ProStage.AnQuan;
				}
			}
		}

		return proStage;
	}

	private String getPrentDescription(DateTime dt) {
		int gestationAge = PeriodInfoManager.getInstance().getPregnancyDay(DateUtil.toTimestamp(dt));
		String des ="";
		if(gestationAge > 0) {
			// Example: 45 days gives 45 / 7 = 6 and 45 % 7 = 3, so "6W+3D". A day count of zero or
			// less gives an empty string.
			des="已怀孕   " + gestationAge / 7 + "W+"+ gestationAge % 7 +"D";
		}
		return des;
	}

	private void prevMonth(int day) {
		// year and month stay -1 until the first load finishes; before that a swipe only shows a
		// toast.
		if (year != -1 && month != -1) {
			DateTime firstDayOfMonth = DateTime.forDateOnly(year, month, 1);
			// One day before the 1st is the last day of the previous month; from January this
			// lands in December of the previous year.
			DateTime endDayOfPrevMonth = firstDayOfMonth.minusDays(1);
			
			DateTime startDayOfPrevMonth = endDayOfPrevMonth.getStartOfMonth();
			// Keeps the selected day of month in the new month; a day past the month's end becomes
			// the month's last day, so the 31st from March goes to February 28 in a non-leap year.
			startDayOfPrevMonth = startDayOfPrevMonth.plusDays(Math.min(day, startDayOfPrevMonth.getNumDaysInMonth()) - 1);
			// forDateOnly builds a date-only value from the computed year, month and day before it
			// is loaded.
			jumpDate(DateTime
					.forDateOnly(startDayOfPrevMonth.getYear(),
							startDayOfPrevMonth.getMonth(), startDayOfPrevMonth.getDay()));

		} else {
			showToast("日期错误!");
		}
	}

	private void nextMonth(int day) {
		if (year != -1 && month != -1) {
			DateTime lastDayOfMonth = DateTime.forDateOnly(year, month, 1)
					.getEndOfMonth();
			// One day after the month's last day is the 1st of the next month; from December this
			// rolls into January of the next year.
			DateTime startDayOfNextMonth = lastDayOfMonth.plusDays(1);
			// Same clamping as prevMonth: day 31 from January lands on February 28 in a non-leap
			// year.
			startDayOfNextMonth = startDayOfNextMonth.plusDays(Math.min(day, startDayOfNextMonth.getNumDaysInMonth()) - 1);
			jumpDate(DateTime.forDateOnly(startDayOfNextMonth.getYear(),
					startDayOfNextMonth.getMonth(),
					startDayOfNextMonth.getDay()));
		} else {
			showToast("日期错误!");
		}
	}


	@Override
	public void onClick(View v) {
		// Handles the title, back, today and query views, which were passed this as their listener
		// when looked up in initUI.
		switch (v.getId()) {
		case R.id.tv_title:
			StatisticsUtil.onEvent("日历V2","其他","年月");
			showPickerDateDialog();
			break;
		case R.id.btn_left:
			finish();
			BzAgent.onEvent(this,"日历","返回");
			break;
		case R.id.btn_today:
			StatisticsUtil.onEvent("日历V2","其他","今");
			jumpDate(DateUtil.getToday());
			break;
		case R.id.btn_right: // 查询
			// Setting this flag stops showQueryPopup from showing the tip again.
			spfUtil.setHasClickSortQueryTip(true);
			Intent intent=new Intent(this.getContext(),QueryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Only year and month are offered because the day picker is hidden. The picker opens at the
	 * current selection, and the chosen date is loaded through jumpDate.
	 */
	private void showPickerDateDialog() {
		DialogDatePickerFragment dialogFragment = new DialogDatePickerFragment("选择日期");
		dialogFragment.setDayPickerVisibility(View.GONE);
		if(selectDate != null) {
			dialogFragment.setInitDate(selectDate);
		}
		dialogFragment.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
			@Override
			public void onDateSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
				DateTime dateTime = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
				jumpDate(dateTime);
			}
		});
		ListUtils.showDialogFragment(this, dialogFragment, "DialogDatePickerFragment");
	}

	/**
	 * The tip appears 500 ms after initUI, below the query button, and only until that button has
	 * been tapped once.
	 */
	public void showQueryPopup(){
		if (!spfUtil.hasClickSortQueryTip()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final TextView tvPopup = new TextView(CalendarNewActivity.this);
					tvPopup.setBackgroundDrawable(DrawableUtil.createPopupBackground(CalendarNewActivity.this.getContext(), false, 40));
					tvPopup.setText("查询分类记录");
					tvPopup.setTextColor(Color.WHITE);
					int padding = DensityUtil.dip2px(CalendarNewActivity.this, 10.0F);
					tvPopup.setPadding(padding, padding * 3 / 2, padding, padding);
					pop = new PopupWindow(tvPopup, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background drawable is set because PopupWindow closes on an outside touch
					// only when it has one.
					pop.setBackgroundDrawable(new BitmapDrawable());
					pop.setOutsideTouchable(true);
					pop.showAsDropDown(mBtnRight);
				}
			}, 500);
		}
	}


	@Override
	protected void onDestroy() {
		// The popup is dismissed first so that its window does not outlive the activity.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		// Both receivers were registered in onCreate.
		unregisterReceiver(reloadDataReceiver);
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
	/*
	 * 收到广播后，延迟重新加载当前选中日期的数据
	 */
	class ReloadDataReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// After 150 ms the whole month of selectDate is loaded again, which rebuilds both the
			// grid and the labels.
			mainListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					jumpDate(selectDate);
				}
			}, 150);
		}
	}
	
	private ReloadDataReceiver reloadDataReceiver;
	
	public class DatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		/**
		 * The last page seen; each new position is compared with it to tell the swipe direction,
		 * and the first change is measured from 1000.
		 */
		private int currentPage = 1000;

		@Override
		public void onPageSelected(final int position) {
			// Page changes that arrive while a load is running are dropped, and currentPage keeps
			// its old value.
			if(isDataLoadingFinished) {
				isDataLoadingFinished = false;
				dateViewPager.post(new Runnable() {
					
					@Override
					public void run() {
						if (position > currentPage) {
							if(null!=selectDate){
								// The new month keeps the selected day of month, clamped inside
								// nextMonth and prevMonth.
								nextMonth(selectDate.getDay());
							}else{
								nextMonth(1);
							}
							
						} else if (position < currentPage) {
							if(null!=selectDate){
								prevMonth(selectDate.getDay());
							}else{
								prevMonth(1);
							}
						}
						currentPage = position;
					}
				});
			}
		}
	}

	/**
	 * Checked in onActivityResult to start the sync service.
	 */
	public static final int REQUEST_CODE_EAT_FOLATE = 1031;



	private SyncReceiver syncReceiver;

	private class SyncReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				// Only a true "extra_boolean" extra acts. It copies the stored folate value of
				// selectDate onto the shown record and redraws; no other field is reloaded.
				boolean uploadResult = intent.getBooleanExtra("extra_boolean", false);
				if(uploadResult) {
					com.evnotra.crazy.db.Calendar calendar = mDbUtils.getCalendar(DateUtil.toTimestamp(selectDate));
					if(currentCalendar != null && calendar != null) {
						currentCalendar.setFolate(calendar.getFolate());
					}
					refreshUI();
				}

			}
		}
	}


	@Override
	public void onBackPressed() {
		// The back event is logged after the default back handling.
		super.onBackPressed();
		BzAgent.onEvent(this,"日历","返回");
	}


	/**
	 * 日期标签对象
	 * 提供复用池（尽量保持某个大小）对象减少GC，降低内存消耗
	 * 该类主要是显示当前日期的详细信息，主要包含（年月日），文字背景等样式控制以及下面的标签内容
	 * 1.字背景（文字颜色，文字背景颜色）
	 */
	static class DateLine {
		/**
		 * Up to 35 recycled instances are kept; any recycled beyond that are simply dropped.
		 */
		private static int poolSize = 35;
		private static DateLine[] pool = new DateLine[poolSize];
		private static int poolTop = -1;

		/**
		 * The pool is a stack: poolTop is the index of the top slot and -1 means empty. A slot is
		 * set to null when its instance is taken.
		 */
		static DateLine obtain() {
			DateLine dl;
			if (poolTop >= 0) {
				dl = pool[poolTop];
				pool[poolTop] = null;
				poolTop--;
			} else {
				dl = new DateLine();
			}
			return dl;
		}

		/**
		 * When the pool is full, the instance is not kept or reset.
		 */
		public void recycle() {
			if (poolTop < poolSize - 1) {
				reset();
				poolTop++;
				pool[poolTop] = this;
			}
		}

		/**
		 * Private, so code outside this class gets instances only through obtain.
		 */
		private DateLine() {
			reset();
		}

		/**
		 * These defaults match the starting values in getDateLineObject: empty texts, #666666 text
		 * color and a -1 background.
		 */
		public void reset() {
			description = "";
			dayText = "";
			textColor = Color.parseColor("#666666");
			backgroundColor = -1;
		}



		/** 描述信息（年月以及周期第几天等说明）*/
		String description;
		/** 文字背景*/
		int backgroundColor;
		/** 文字颜色*/
		int textColor;
		/** DayText 日*/
		String dayText;
	}
}
