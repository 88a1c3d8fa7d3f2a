/*
 * Shows the user's records for one chosen category as a paged list with a year-month header row
 * before each month's entries. onCreate reads the category index from the intent. If an index was
 * passed, queryItemClick runs at once. Otherwise the category popup opens through mHandler shortly
 * after setup. queryItemClick calls setData, which rebuilds allDataList from the database through
 * getDataFromDb and the transform methods, then calls loadData. loadData copies the next page into
 * currentDataList, the list the adapter holds. Scrolling to the bottom calls loadData again until
 * isTheLastPage is set.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.QueryItemAdapter;
import com.evnotra.crazy.adapter.SortQueryItemAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.TestKit;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.QueryItem;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 查询结果Activity
 * 
 */
public class QueryActivity extends BaseFragmentActivity {
	/**
	 * Labels for the categories, indexed by the same integer type used in currentType and
	 * getDataFromDb, so an index must stay between 0 and 10.
	 */
	private static final String[] SORT_ARRAY = { "痛经", "血量", "排卵日", "体重", "吃叶酸", "白带", "心情", "备忘录","早孕试纸", "怀孕记录",
			"症状" };
	private static final int SHOW_POP = 1;
	private Context context;
	private TextView mTvTitle;
	private LinearLayout mLlEmpty;
	private ListView mLvList;
	/**
	 * Full result for the current category, with header rows of item type 0 mixed in among the
	 * data rows of item type 1.
	 */
	private List<QueryItem> allDataList = new ArrayList<QueryItem>();// 所有数据
	/**
	 * Growing prefix of allDataList; the same instance is passed to the adapter, so it must only
	 * be cleared or appended to, never replaced.
	 */
	private List<QueryItem> currentDataList = new ArrayList<QueryItem>();// 当前页显示的数据
	private SortQueryItemAdapter mSortAdapter;
	private AutoScrollADDisplayer adDisplayer = null;
	private static final int PAGE_SIZE = 20;// 加载的每页大小
	private DbUtils mDbUtils;// db管理器
	private PopupWindow mPopupQuery;
	private LinearLayout mLlMiddle;
	private ImageView mIvArrow;
	private boolean isFromChiYeSuanWebView;// 是否从吃叶酸页面跳到本页面（此时只显示列表，不显示下拉框）

	/**
	 * Besides choosing the query, -1 makes initUI schedule the popup and makes setData do nothing.
	 */
	private int currentType = -1; // 当前查询类型，初始值为-1，当为-1的时候就弹出选择dialog，供用户操作
	private int currentPage = 0; // 当前页起始值
	private boolean isTheLastPage = false; // 判断是否为最后一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_query);
		context = this;
		mDbUtils = DbUtils.getInstance(this);
		currentType = getIntent().getIntExtra("extra_data", -1);// 传来的查询类型
		isFromChiYeSuanWebView = getIntent()
				.getBooleanExtra("extra_boolean", false);// 是否从吃叶酸页面跳来

		initUI();
		if (currentType != -1) {
			queryItemClick(currentType);
		}

	}

	@Override
	public void initUI() {

		setTopBar();

		ViewUtil.findView(this, R.id.btn_left, this);
		mLlEmpty = ViewUtil.findView(this, R.id.ll_empty);
		mLvList = ViewUtil.findView(this, R.id.lv_list);
		mTvTitle = ViewUtil.findView(this, R.id.tv_title, this);

		mLlMiddle = ViewUtil.findView(this, R.id.ll_middle, this);

		mIvArrow = ViewUtil.findView(this, R.id.iv_arrow, this);
		// Starts as the downward arrow; getSelectPopupWindow flips it up and the dismiss listener
		// flips it back.
		mIvArrow.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
		if (isFromChiYeSuanWebView) {
			mIvArrow.setVisibility(View.GONE);
		}

		mSortAdapter = new SortQueryItemAdapter(context, currentDataList);
		mLvList.setAdapter(mSortAdapter);

		// 设置滚动监听控制分页加载
		mLvList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible, not on
				// every scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					int lastVisiblePosition = view.getLastVisiblePosition();
					if (lastVisiblePosition == view.getCount() - 1) {
						LogUtil.log("test", "LoadMoreTask");
						loadData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// 延时显示
		if (currentType == -1) {
			// Posting the popup with a delay lets it open after onCreate has returned instead of
			// during setup.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(SHOW_POP);
				}
			}, 200);
		}

		// 设置广告条开关
		initAdvertise();

	}

	private void initAdvertise() {
		// Tapping close stores today's day index, so getAdvertise keeps the banner hidden for the
		// rest of that day.
		adDisplayer = (AutoScrollADDisplayer) ViewUtil.findView(this,
				R.id.category_ad);
		adDisplayer.setCloseVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int day = DateUtil.toDayIndex(DateUtil.getToday());
				spfUtil.setQueryAdCloseTime(day);
				adDisplayer.setVisibility(View.GONE);
			}
		});
		showAdvertise(adDisplayer, "category");
		// Starts invisible; getAdvertise decides the final visibility after each page load.
		adDisplayer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据广告开启状态和设定关闭广告当前时间 判断广告条是否需要显示
	 */
	private void getAdvertise() {
		int day = DateUtil.toDayIndex(DateUtil.getToday());
		int closeDay = spfUtil.getQueryAdCloseTime();
		// A stored value of 0 means the banner was never closed; the banner shows only when the
		// tag status is 1.
		if (closeDay == 0 || closeDay != day) {
			int status = (Integer) adDisplayer.getTag();
			if (status == 1) {
				adDisplayer.setVisibility(View.VISIBLE);
			} else {
				adDisplayer.setVisibility(View.GONE);
			}
		} else {
			adDisplayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询数据
	 */
	private void setData() {
		if (currentType != -1) {
			// Clears both lists and resets the last-page flag so a new category starts paging from
			// its first row.
			allDataList.clear();
			currentDataList.clear();
			isTheLastPage = false;
			getDataFromDb();
			loadData();
		}
	}

	/**
	 * 加载数据，每次加载固定条数的数据
	 */
	private void loadData() {
		if (!isTheLastPage) {
			if (allDataList != null && allDataList.size() > 0) { // 加载数据
				// The next page starts where the shown list ends, because currentDataList is
				// always a prefix of allDataList.
				int startIndex = currentDataList.size();
				int endIndex = allDataList.size();
				LogUtil.log("currentSize:" + startIndex + "allSize:"
						+ endIndex);// 用于log测试
				int count = 0;// 当前加载的数据条数（不含年月标题）
				List<QueryItem> tempList = new ArrayList<QueryItem>();// 暂时存数据用，然后再一次存到currentDataList当中去
				// Only data rows count toward PAGE_SIZE, and the loop stops right after the 20th
				// data row. For example, with 3 headers and 25 data rows, the first call copies up
				// to the 20th data row plus any headers before it, and the second call copies the
				// remaining 5. Since 5 < 20, it marks the last page.
				while (startIndex < endIndex) {
					QueryItem queryItem = allDataList.get(startIndex);
					if (queryItem.getItem_type() != 0) {
						count++;
					}
					tempList.add(queryItem);
					startIndex++;
					if (count >= PAGE_SIZE) {// 只加载这么多的条数
						break;
					}
				}
				// If exactly 20 data rows were left, the flag stays false here; the next call
				// copies nothing, counts 0 and then sets it.
				if (count < PAGE_SIZE) {
					isTheLastPage = true;
				}

				if (tempList.size() > 0) {
					currentDataList.addAll(tempList);
					mSortAdapter.changeList(currentDataList);
				}
			}

			// Once isTheLastPage is true this whole block is skipped, so the empty view and banner
			// are only updated while pages remain.
			if (currentDataList == null || currentDataList.size() == 0) {
				mLvList.setVisibility(View.GONE);
				mLlEmpty.setVisibility(View.VISIBLE);
			} else {
				mLvList.setVisibility(View.VISIBLE);
				mLlEmpty.setVisibility(View.GONE);
			}

			getAdvertise();// 根据广告开启状态和设定广告关闭时间判断是否需要显示广告
		}
	}

	/**
	 * 从数据库中取数据
	 */
	private void getDataFromDb() {
		allDataList.clear();
		String cType = "";
		// Each case fills allDataList for one category index. Any other index leaves it empty and
		// records no statistics event.
		switch (currentType) {
		case 0:
			cType = "痛经";
			transformData(mDbUtils.getPainCalendars());
			break;
		case 1:
			cType = "血量";
			transformData(mDbUtils.getBloodCalendars());
			break;
		case 2:
			cType = "排卵日";
			getOvaluteData();
			break;
		case 3:
			cType = "体重";
			transformData(mDbUtils.getWeightCalendars(true));
			break;
		case 4:
			cType = "吃叶酸";
			List<Calendar> mTempListAll = mDbUtils.getFolicAcidCalendars();
			LogUtil.log("mTempListAll.size():" + mTempListAll.size());
			transformData(mTempListAll);
			break;
		case 5:
			cType = "白带";
			List<Calendar> mTempListAll5 = mDbUtils.getLeucorrheaCalendars();
			LogUtil.log("mTempListAll.size():" + mTempListAll5.size());
			transformData(mTempListAll5);
			break;
		case 6:
			cType = "心情";
			transformData(mDbUtils.getMoodCalendars());
			break;
		case 7:
			cType = "备忘录";
			transformData(mDbUtils.getMemoCalendars());
			break;
		case 8:
			cType = "早早孕试纸";
			transformTestkitData(mDbUtils.getTestKits());
			break;
		case 9:
			cType = "怀孕记录";
			transformData(mDbUtils.getPregnantCalendars(true));
			break;
		case 10:
			cType = "症状";
			transformData(mDbUtils.getSymptomCalendars());
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(cType)) {
			StatisticsUtil.onEvent("日历V2", "分类查询", cType);
		}
	}

	/**
	 * 获取排卵日
	 */
	private void getOvaluteData() {
		PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
		ArrayList<PeriodInfo> mPeriodInfos = new ArrayList<PeriodInfo>();
		// Works on a reversed copy so the shared PoMenses list in the application is not
		// reordered.
		mPeriodInfos.addAll(poMenses.periodInfoList);
		Collections.reverse(mPeriodInfos);

		// Periods without an ovulation date add nothing. A month header is inserted only before
		// the first entry of its month, so grouping depends on the order of the source list.
		for (PeriodInfo periodInfo : mPeriodInfos) {
			if (periodInfo.ovalute != null) {
				QueryItem queryItem0 = new QueryItem();
				queryItem0.setItem_type(0);// time类型
				queryItem0.setDate(DateUtil.format("yyyy年MM月",
						DateUtil.toTimestamp(periodInfo.ovalute)));// 取得年月信息
				// The contains check skips any item that QueryItem's equality finds already
				// present, which keeps one header per month.
				if (!allDataList.contains(queryItem0)) {
					allDataList.add(queryItem0);
				}
				QueryItem queryItem1 = new QueryItem();
				queryItem1.setItem_type(1);// 数据类型
				queryItem1.setSortType(currentType);
				queryItem1.setDateTime(periodInfo.ovalute);// 排卵日
				queryItem1.setForecastOvulateDay(periodInfo.isForecastOvulateDay);
				if (!allDataList.contains(queryItem1)) {
					allDataList.add(queryItem1);
				}
			}

		}
	}

	/**
	 * 将获取到的calendar数据加入到allDataList中
	 */
	private void transformData(List<Calendar> mTempListAll) {
		// Null or empty input adds nothing, and loadData then shows the empty view.
		if (mTempListAll != null && mTempListAll.size() > 0) {
			for (Calendar calendar : mTempListAll) {
				QueryItem queryItem0 = new QueryItem();
				queryItem0.setItem_type(0);// time类型
				queryItem0.setDate(DateUtil.format("yyyy年MM月",
						calendar.getDate()));// 取得年月信息
				if (!allDataList.contains(queryItem0)) {
					allDataList.add(queryItem0);
				}
				QueryItem queryItem1 = new QueryItem();
				queryItem1.setItem_type(1);// 数据类型
				queryItem1.setSortType(currentType);
				queryItem1.setCalendar(calendar);
				if (!allDataList.contains(queryItem1)) {
					allDataList.add(queryItem1);
				}
			}
		}
	}

	/**
	 * 将获取到的TestKit 数据加入到allDataList中
	 */
	private void transformTestkitData(List<TestKit> mTempListAll) {
		// Keeps only the first test kit of each calendar day; later kits on an already-seen day
		// are dropped before any rows are built.
		List<TestKit> newTestKits = new ArrayList<TestKit>();
		if (mTempListAll != null && mTempListAll.size() > 0) {
			for (TestKit tk : mTempListAll) {
				if (!isContainsModel(newTestKits, tk)) {// 过滤掉多余的一天中的所有数据
					newTestKits.add(tk);
				}
			}
		}

		if (newTestKits.size() > 0) {
			for (TestKit testKit : newTestKits) {
				QueryItem queryItem0 = new QueryItem();
				queryItem0.setItem_type(0);// time类型
				queryItem0.setDate(DateUtil.format("yyyy年MM月",
						testKit.getDate()));// 取得年月信息
				if (!allDataList.contains(queryItem0)) {
					allDataList.add(queryItem0);
				}
				QueryItem queryItem1 = new QueryItem();
				queryItem1.setItem_type(1);// 数据类型
				queryItem1.setSortType(currentType);
				queryItem1.setTestKit(testKit);
				if (!allDataList.contains(queryItem1)) {
					allDataList.add(queryItem1);
				}
			}
		}
	}

	/**
	 * 查看是否过滤掉多余的一天中的所有数据
	 */
	private boolean isContainsModel(List<TestKit> list, TestKit model) {
		// Linear scan comparing each kept kit by its "yyyy-MM-dd" form, so overall filtering is
		// quadratic in the number of kits.
		if (list != null && list.size() != 0) {
			for (TestKit testKit : list) {
				if (isTestKitInSameDay(testKit, model)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否是同一天的TestKit
	 */
	private boolean isTestKitInSameDay(TestKit testKit1, TestKit testKit2) {
		// Two kits match when their dates format to the same year, month and day, whatever their
		// time of day.
		if (DateUtil.format("yyyy-MM-dd", testKit1.getDate()).equals(
				DateUtil.format("yyyy-MM-dd", testKit2.getDate()))) {

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
		case R.id.iv_arrow:
			// When opened from the folic-acid page the category cannot be changed, and a second
			// popup is never stacked on one that is showing.
			if (!isFromChiYeSuanWebView) {
				if (mPopupQuery == null || !mPopupQuery.isShowing()) {
					showSelectPopupWindow(mLlMiddle);
				}
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * 显示选择的popup
	 */
	private void showSelectPopupWindow(View view) {
		mPopupQuery = getSelectPopupWindow(view);
	}

	/**
	 * Builds and shows the popup in one step. The caller only keeps the returned window so it can
	 * test isShowing and dismiss it later.
	 */
	private PopupWindow getSelectPopupWindow(View view) {
		View menuView = LayoutInflater.from(context).inflate(
				R.layout.popup_sort_query, null);
		ListView popupList = ViewUtil.findView(menuView, R.id.lv_list_sort);
		QueryItemAdapter mQueryItemAdapter = new QueryItemAdapter(context,
				Arrays.asList(SORT_ARRAY), currentType);
		popupList.setAdapter(mQueryItemAdapter);
		mQueryItemAdapter.setOnQueryItemClick(new QueryItemAdapter.OnQueryClick() {

			@Override
			public void onQueryItemClick(int itemType) {
				queryItemClick(itemType);
			}
		});

		// width
		int mPopWidth = DensityUtil.getViewWidth(mLlMiddle);

		final PopupWindow popupQuery = new PopupWindow(menuView, mPopWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupQuery.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				LogUtil.log("onDismiss()----------------------");
				mIvArrow.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
			}

		});
		// Drops the menu 10dp below the anchor.
		popupQuery.showAsDropDown(view, 0,
				DensityUtil.dip2px(context, 10));
		mIvArrow.setImageResource(R.drawable.common_btn_arrow_top_selector);
		return popupQuery;
	}

	/**
	 * 点击弹出窗数据查询项
	 * 
	 * @param itemType
	 *            数据查询项
	 */
	private void queryItemClick(int itemType) {
		// itemType indexes SORT_ARRAY directly, so it must be within 0..10. The title is set
		// before the query runs.
		mTvTitle.setText(SORT_ARRAY[itemType]);
		dismissQueryPop();
		currentType = itemType;
		setData();

	}

	/**
	 * Handles only SHOW_POP, which opens the category popup anchored at the middle title area.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_POP:
				showSelectPopupWindow(mLlMiddle);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 关闭弹出窗
	 */
	private void dismissQueryPop() {
		if (mPopupQuery != null && mPopupQuery.isShowing()) {
			mPopupQuery.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ListUtils.checkAdvertise(adDisplayer, spfUtil);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
