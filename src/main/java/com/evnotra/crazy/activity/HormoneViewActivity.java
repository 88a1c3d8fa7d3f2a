/*
 * Shows every stored lab report of one type as pages of a swipeable pager, with the type (1 to 6)
 * taken from the "hormone_type" extra. onCreate must run in order: read the extras, build the
 * adapter over the shared report list, set up the views, load the list from the database and pick
 * the opening page, then fetch the remote book config for the adapter. Adding and editing open a
 * type-specific editor with REQUEST_CODE_EDIT, and onActivityResult reloads the list and
 * repositions the pager. A report loses its new flag when its page is selected, or on pause if it
 * is the first report.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.HormonePagerAdapter;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.db.RestReport;
import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.db.Thyroid;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.HormoneBook;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.babytracker.views.ViewPagerWihtListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HormoneViewActivity extends BaseFragmentActivity implements HormonePagerAdapter.OnHormonePagerAdapterClick{
	private static final String TAG = HormoneViewActivity.class.getSimpleName();
	/**
	 * Key and values for the edit kind an editor returns in its result intent; onActivityResult
	 * treats a missing value as EDIT_TYPE_MODIFY and moves back one page only for EDIT_TYPE_DEL.
	 */
	public static final String EDIT_TYPE = "editType";
	public static final int EDIT_TYPE_MODIFY = 1;
	public static final int EDIT_TYPE_DEL = 2;
	public static final int EDIT_TYPE_ADD = 3;
	/**
	 * 1 << 10 is 1024; add and edit both launch with this code, so one onActivityResult branch
	 * handles every editor result.
	 */
	private static final int REQUEST_CODE_EDIT = 1 << 10;

	private ViewPagerWihtListView mViewPager;

	private HormonePagerAdapter mPagerAdapter;
	// 化验单类型: 1 卵巢储备, 2 其他, 3 精液常规, 4 甲状腺, 5 性激素, 6 孕早期
	private int mHormoneType = 2;
	/**
	 * initData gives the adapter this same list instance, so loadData refills it in place and
	 * notifies the adapter rather than assigning a new list; pager positions are indexes into it.
	 */
	private List<ISyncData> mDataList;

	// 需要进入具体的sid查看
	private int sid;
	/**
	 * Set when onModifyPeriod leaves for another screen; onResume clears it and reloads once.
	 */
	private boolean isNeedRefresh = false;

	private RelativeLayout rl_content;
	private DbUtils mDbUtils;
	private Button btn_title_right;  // 右上按钮
	private Button btn_add_hormone;  // 添加  按钮

	private ImageView iv_guide;  // 指导

	/**
	 * The order matters: the type must be read before initData hands it to the adapter, and the
	 * views must exist before setData moves the pager and may show the guide.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_rest_report_view);
		getIntentData();
		initData();
		initUI();
		setData(0, true);
		loadHormoneBookConfig();
	}

	/**
	 * 从intent 获取需要的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields 0, which the check below rejects with an exception.
			mHormoneType = intent.getIntExtra("hormone_type", 0);
			sid = intent.getIntExtra("sid", 0);
		}
		if (mHormoneType == 0) throw new IllegalArgumentException("化验单类型参数是必须的!");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mDataList = new ArrayList<>();
		mPagerAdapter = new HormonePagerAdapter(this, mDataList);
		mPagerAdapter.setOnHormoneAdapterClick(this);
		mPagerAdapter.setHormoneType(mHormoneType);
		mDbUtils = DbUtils.getInstance(this);
	}

	@Override public void initUI() {
		setTopBar();
		setBottomLineInvisible();
		setUIByHormoneType();
		setTopBarTitleColor(Color.WHITE);
		ImageButton btn_back = ViewUtil.findView(this, R.id.btn_back);
		// Passing this lets the activity's onClick receive taps on the guide image, the help
		// button and the add button.
		iv_guide = ViewUtil.findView(this, R.id.iv_guide, this);
		btn_title_right = ViewUtil.findView(this, R.id.btn_title_right, this);
		// The title button shows only the help drawable, so its text is cleared.
		btn_title_right.setText("");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setBackgroundResource(R.drawable.sl_hormone_help);
		btn_back.setBackgroundResource(R.drawable.common_btn_back_white);

		mViewPager = ViewUtil.findView(this, R.id.rest_report_pager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Clears the new flag of whichever report comes on screen; position indexes mDataList
			// directly because the adapter pages over that list.
			@Override public void onPageSelected(int position) {
				ISyncData syncData = mDataList.get(position);
				updateIsNewStatus(syncData);
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});

		btn_add_hormone = ViewUtil.findView(this, R.id.btn_add_hormone, this);
	}

	/**
	 * Clears the new flag of the first report, which can be shown when the pager opens at position
	 * 0 without any page-selected event.
	 */
	private void updateFirstReportStatus() {
		if (mDataList != null && mDataList.size() > 0) {
			ISyncData syncData = mDataList.get(0);
			updateIsNewStatus(syncData);
		}
	}

	/**
	 * 根据化验单类型更新是否新报告字段
	 */
	private void updateIsNewStatus(ISyncData syncData) {
		// Each case casts to the class that loadData stores for the same type, so the type and the
		// list contents must stay in step. The database is written only while the report is still
		// new, so revisiting a page causes no further updates; an unknown type does nothing.
		switch (mHormoneType) {
		case 1: {
			OvarianReserve ovarianReserve = (OvarianReserve) syncData;
			if (ovarianReserve.isNewReport()) {
				ovarianReserve.setIs_new(0);
				mDbUtils.update(ovarianReserve);
			}
		}
			break;
		case 2: {
			RestReport restReport = (RestReport) syncData;
			if (restReport.isNewReport()) {
				restReport.setIs_new(0);
				mDbUtils.update(restReport);
			}
		}
			break;

		case 3: {
			Semen semen = (Semen) syncData;
			LogUtil.log(TAG, "更新了数据库");
			if (semen.isNewReport()) {
				semen.setIs_new(0);
				mDbUtils.update(semen);
			}
		}
			break;
		case 4: {
			Thyroid thyroid = (Thyroid) syncData;
			if (thyroid.isNewReport()) {
				thyroid.setIs_new(0);
				mDbUtils.update(thyroid);
			}
		}
			break;
		case 5: {
			Hormone hormone = (Hormone) syncData;
			if (hormone.isNewReport()) {
				hormone.setIs_new(0);
				mDbUtils.update(hormone);
			}
		}
			break;
		case 6: {
			EarlyPregnancy earlyPregnancy = (EarlyPregnancy) syncData;
			if (earlyPregnancy.isNewReport()) {
				earlyPregnancy.setIs_new(0);
				mDbUtils.update(earlyPregnancy);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据类型设置UI
	 */
	private void setUIByHormoneType() {
		// Unknown types keep the fallback title and the same color as type 2. The colors must
		// match getTopColor, which repeats this table.
		rl_content = ViewUtil.findView(this, R.id.rl_content);
		String title = "未知类型";
		int bgColor = Color.parseColor("#9575CD");
		switch (mHormoneType) {
		case 1:
			title = "卵巢储备功能";
			bgColor = Color.parseColor("#F285AA");
			break;
		case 2:
			title = "其他";
			bgColor = Color.parseColor("#9575CD");
			break;
		case 3:
			title = "精液常规";
			bgColor = Color.parseColor("#FAC832");
			break;
		case 4:
			title = "甲状腺功能";
			bgColor = Color.parseColor("#F28E6D");
			break;
		case 5:
			title = "性激素六项";
			bgColor = Color.parseColor("#8A3D99");
			break;
		case 6:
			title = "孕早期检查";
			bgColor = Color.parseColor("#FF5975");
			break;
		default:
			break;
		}
		setTopBarTitle(title);
		rl_content.setBackgroundColor(bgColor);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// An empty or null result empties the list. Types 5 and 6 drop cached computed results
		// first, so the pages recompute.
		switch (mHormoneType) {
		case 1:
			List<OvarianReserve> ovarianReserves = mDbUtils.getOvarianReserves();
			// 注意:如果数据为0，就清空列表
			mDataList.clear();
			if (ovarianReserves != null)
				mDataList.addAll(ovarianReserves);
			mPagerAdapter.notifyDataSetChanged();
			break;
		case 2:
			List<RestReport> allReport = mDbUtils.getRestReports();
			// 注意:如果数据为0，就清空列表
			mDataList.clear();
			if (allReport != null)
				mDataList.addAll(allReport);
			mPagerAdapter.notifyDataSetChanged();
			break;
		case 3:
			LogUtil.log(TAG, "加载了数据库");
			List<Semen> allSemenReport = mDbUtils.getSemens();
			// 注意:如果数据为0，就清空列表
			mDataList.clear();
			if (allSemenReport != null)
				mDataList.addAll(allSemenReport);
			mPagerAdapter.notifyDataSetChanged();
			break;
		case 4:
			List<Thyroid> thyroidList = mDbUtils.getThyroids();
			// 注意:如果数据为0，就清空列表
			mDataList.clear();
			if (thyroidList != null)
				mDataList.addAll(thyroidList);
			mPagerAdapter.notifyDataSetChanged();
			break;
		case 5:  // 性激素
			List<Hormone> hormones = mDbUtils.getHormones();
			clearHormoneCache(hormones);
			mDataList.clear();
			if (ListUtils.isNotEmpty(hormones)) {
				mDataList.addAll(hormones);
			}
			mPagerAdapter.notifyDataSetChanged();
			break;
		case 6:
			List<EarlyPregnancy> earlyPregnancyList = mDbUtils.getEarlyPregnancies();
			clearEarlyPregnancyCache(earlyPregnancyList);
			mDataList.clear();
			if (ListUtils.isNotEmpty(earlyPregnancyList)) {
				mDataList.addAll(earlyPregnancyList);
			}
			mPagerAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// 列表数量不少于2个且需要显示指导时才提示
		if (mDataList != null && mDataList.size() >= 2) {
			if (spfUtil.isShowGuide()) {
				iv_guide.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 清除早孕缓存
	 */
	private void clearEarlyPregnancyCache(List<EarlyPregnancy> earlyPregnancyList) {
		if (earlyPregnancyList != null && earlyPregnancyList.size() > 0) {
			for (EarlyPregnancy earlyPregnancy : earlyPregnancyList) {
				earlyPregnancy.resetData();
			}
		}
	}

	/**
	 * 清除性激素内部的缓存
	 */
	private void clearHormoneCache(List<Hormone> hormones) {
		if (hormones != null && hormones.size() > 0) {
			for (Hormone hormone : hormones) {
				hormone.setcachedResult(null);
			}
		}
	}

	/**
	 * 加载后台化验单配置信息
	 */
	private void loadHormoneBookConfig() {
		// requestHttp performs a GET of the book list. onSuccess parses the BaseFiled wrapper and,
		// when it and its data are present, hands the adapter the book for this type, which is
		// null if none matches. Errors change nothing here.
		new RequestTask<Void>(null).execute(this, new RequestCallback() {
			@Override public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(getApplicationContext());
				return httpClient.doGet(ApiUrls.HORMONE_BOOK, null);
			}

			@Override public void onSuccess(String json_data) {
				BaseFiled<List<HormoneBook>> baseFiled = JsonUtil.fromJson(json_data, new TypeToken<BaseFiled<List<HormoneBook>>>() {
				}.getType());
				if (baseFiled != null && baseFiled.data != null) {
					HormoneBook hormoneBook = getHormoneBookByType(baseFiled.data);
					mPagerAdapter.setHormonBook(hormoneBook);
				}
			}

			@Override public boolean onError(int errCode, String msg) {
				return true;
			}

		});
	}

	/**
	 * 根据类型，获取对应的书配置
	 */
	private HormoneBook getHormoneBookByType(List<HormoneBook> books) {
		// Returns the first book whose sort equals mHormoneType, e.g. for type 4 the first entry
		// with sort 4; returns null for a null or empty list, or when nothing matches.
		HormoneBook book = null;
		if (ListUtils.isNotEmpty(books)) {
			for (HormoneBook temp : books) {
				if (temp.sort == mHormoneType) {
					book = temp;
					break;
				}
			}
			return book;
		}
		return book;
	}

	/**
	 * 获取到顶部栏颜色
	 */
	@Override protected int getTopColor() {
		// Same color table as setUIByHormoneType, with type 2's color as the fallback for unknown
		// types.
		int bgColor = Color.parseColor("#9575CD");
		switch (mHormoneType) {
		case 1:
			bgColor = Color.parseColor("#F285AA");
			break;
		case 2:
			bgColor = Color.parseColor("#9575CD");
			break;
		case 3:
			bgColor = Color.parseColor("#FAC832");
			break;
		case 4:
			bgColor = Color.parseColor("#F28E6D");
			break;
		case 5:
			bgColor = Color.parseColor("#8A3D99");
			break;
		case 6:
			bgColor = Color.parseColor("#FF5975");
			break;
		default:
			break;
		}
		return bgColor;

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回按钮
			finish();
			break;
		case R.id.btn_title_right: // 化验单帮助按钮
			// getTabType maps the report type to the help page's tab index.
			HormoneHelpActivity.launch(this, getTabType());
			StatisticsUtil.onEvent("化验单", "列表", "帮助");
			break;
		case R.id.btn_add_hormone: // 添加化验单按钮
			addHormone();
			StatisticsUtil.onEvent("化验单", "列表", "添加新单");
			break;
		case R.id.iv_guide:  // 指导UI
			// Saving the flag keeps loadData from showing the guide again.
			iv_guide.setVisibility(View.GONE);
			spfUtil.setShowGuide(false);
			break;
		}

	}

	/**
	 * 获取tab类型  用于为添加化验单帮助页选择需要展示的tab
	 */
	private int getTabType() {
		// Maps report type to help tab: 5 gives 1, 6 gives 2, 1 gives 3, 3 gives 4 and 4 gives 5,
		// while type 2 or an unknown type gives 0.
		int type = 0;
		switch (mHormoneType) {
		case 1:
			type = 3;
			break;
		case 2:
			type = 0;
			break;
		case 3:
			type = 4;
			break;
		case 4:
			type = 5;
			break;
		case 5:
			type = 1;
			break;
		case 6:
			type = 2;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * 添加一份化验单
	 */
	private void addHormone() {
		// The current page index goes to the editor as "extra_data_2"; unlike onEditClick, no
		// report is put under "extra_data".
		int currentItem = mViewPager.getCurrentItem();
		Intent intent = new Intent();
		String eventName = null;
		switch (mHormoneType) {
		// 卵巢功能添加
		case 1:
			intent.setClass(this, OvarianReserveModifyActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "卵巢功能储备-添加";
			break;
		// 其他添加
		case 2:
			intent.setClass(this, RestReportModifyActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "其他-添加";
			break;

		case 3:  // 精液常规
			intent.setClass(this, SemenModifyActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "精液常规-添加";
			break;
		case 4:  // 甲状腺
			intent.setClass(this, ThyroidModifyActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "甲状腺功能-添加";
			break;
		case 5:  // 性激素
			intent.setClass(this, SexHormoneModifyActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "激素六项-添加";
			break;
		case 6:  // 早孕测试
			intent.setClass(this, EarlyPregnancyModifyNewActivity.class);
			intent.putExtra("extra_data_2", currentItem);
			eventName = "孕早期-添加";
			break;
		default:
			break;
		}
		intent.putExtra("hormone_from", true);  // 表示從化验单列表进入
		startActivityForResult(intent, REQUEST_CODE_EDIT);
		// The event name stays null for an unknown type, so nothing is logged in that case.
		if (!TextUtils.isEmpty(eventName)) {
			StatisticsUtil.onEvent("化验单", "入口", eventName);
		}

	}

	/**
	 * 编辑化验单
	 */
	@Override public void onEditClick(ISyncData data, int position, int hormoneType, boolean isViewOriginalReport) {
		// Either shows the original report, or opens the editor for the report's type with the
		// report, its page and the list-entry flag. For types 5 and 6, the report's cached results
		// are cleared before it goes into the intent.
		if (isViewOriginalReport) {  // 查看原始报告
			viewOrigalReport(data, hormoneType);
		} else {
			Intent intent = new Intent();
			switch (hormoneType) {
			case 1:
				intent.setClass(this, OvarianReserveModifyActivity.class);
				break;
			case 2:
				intent.setClass(this, RestReportModifyActivity.class);
				break;
			case 3:
				intent.setClass(this, SemenModifyActivity.class);
				break;
			case 4: // 修改甲状腺
				intent.setClass(this, ThyroidModifyActivity.class);
				break;
			case 5: // 修改激素六项
				intent.setClass(this, SexHormoneModifyActivity.class);
				Hormone hormone = (Hormone) data;
				resetHormoneCache(hormone);
				break;
			case 6:  // 早孕
				intent.setClass(this, EarlyPregnancyModifyNewActivity.class);
				EarlyPregnancy earlyPregnancy = (EarlyPregnancy) data;
				resetEarlyPregnancyCache(earlyPregnancy);
				break;
			default:
				break;
			}
			intent.putExtra("extra_data", data);
			intent.putExtra("extra_data_2", position);
			intent.putExtra("hormone_from", true);  // 表示從化验单列表进入
			startActivityForResult(intent, REQUEST_CODE_EDIT);
		} // if isViewOrigin
	}

	/**
	 * 查看原始报告
	 */
	private void viewOrigalReport(ISyncData data, int hormoneType) {
		// Reads the original report link from the report's own class; an unknown type leaves the
		// empty string, which is still handed to IntentUtil.openUrl.
		String url = "";
		switch (hormoneType) {
		case 1: // 查看卵巢储备功能原始报告
			OvarianReserve reserve = (OvarianReserve) data;
			url = reserve.getOriginal_report();
			break;
		case 2: // 查看其他原始报告
			RestReport restReport = (RestReport) data;
			url = restReport.getOriginal_report();
			break;
		case 3:  //  查看精液原始报告
			Semen semen = (Semen) data;
			url = semen.getOriginal_report();
			break;
		case 4:  //  查看甲状腺
			Thyroid thyroid = (Thyroid) data;
			url = thyroid.getOriginal_report();
			break;
		case 5: // 查看性激素
			Hormone hormone = (Hormone) data;
			url = hormone.getOriginal_report();
			break;
		case 6:
			EarlyPregnancy earlyPregnancy = (EarlyPregnancy) data;
			url = earlyPregnancy.getOriginal_report();
			break;
		default:
			break;
		}
		IntentUtil.openUrl(this, url);
	}

	/**
	 * 下一页点击回调
	 */
	@Override public void onNextPage(int position) {
		// ViewPager clamps the target into 0 to count minus 1, so next on the last page stays
		// there.
		mViewPager.setCurrentItem(position + 1);
	}

	/**
	 * 上一页点击回调
	 */
	@Override public void onPrePage(int position) {
		// Likewise, previous on page 0 asks for -1 and stays on page 0.
		mViewPager.setCurrentItem(position - 1);
	}

	/**
	 * 修改经期
	 */
	@Override public void onModifyPeriod(int type, ISyncData data) {
		// Only types 5 and 6 react. Setting the flag makes onResume reload the list on return, and
		// the report's cached results are cleared before leaving for the period or profile screen.
		switch (type) {
		case 5:
			isNeedRefresh = true;
			Hormone hormone = (Hormone) data;
			resetHormoneCache(hormone);
			startActivity(new Intent(this, PeriodManagerNewActivity.class));
			break;
		case 6: // 跳转到个人资料界面
			isNeedRefresh = true;
			EarlyPregnancy earlyPregnancy = (EarlyPregnancy) data;
			resetEarlyPregnancyCache(earlyPregnancy);
			startActivity(new Intent(this, PersonActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 清除性激素的缓存
	 */
	private void resetHormoneCache(Hormone hormone) {
		hormone.setcachedResult(null);
	}

	/**
	 * 清除早孕缓存
	 */
	private void resetEarlyPregnancyCache(EarlyPregnancy earlyPregnancy) {
		earlyPregnancy.resetData();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) { // 删除/修改/添加一份化验单成功
			switch (requestCode) {
			case REQUEST_CODE_EDIT:
				if (data != null) {
					// The editor returns its page under "extra_data", though it was sent as
					// "extra_data_2". After a delete, the previous page is shown: deleting page 3
					// lands on page 2, while deleting page 0 gives -1, so setData reloads without
					// moving. A missing position also gives -1.
					int editType = data.getIntExtra(EDIT_TYPE, EDIT_TYPE_MODIFY);
					int position = data.getIntExtra("extra_data", -1);
					setData(editType == EDIT_TYPE_DEL ? position - 1 : position, false);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从指定的sid进入 或者进入第一个
	 */
	private void setData(int position, boolean isFromSid) {
		// 加载数据到列表并显示数据 position
		loadData();
		// The list is always reloaded first. The range check uses the requested position, so with
		// an empty list nothing moves. Only the first call from onCreate, and only with a positive
		// sid, replaces the position with that report's index.
		if (position >= 0 && position < mDataList.size()) {
			if (isFromSid) {
				if (sid > 0) {
					position = getSpecificReportPosition();
				}
			}
			mViewPager.setCurrentItem(position);
		}

	}

	/**
	 * 获取具体sid位置
	 */
	private int getSpecificReportPosition() {
		// Casts each entry to IDSyncDataInterface and returns the index of the first one whose sid
		// matches, or 0 when none does.
		if ((sid != 0) || ListUtils.isNotEmpty(mDataList)) {
			for (ISyncData data : mDataList) {
				if (sid == ((IDSyncDataInterface) data).getSid()) {
					return mDataList.indexOf(data);
				}
			}
		}
		return 0;
	}

	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
		// The flag is cleared before reloading so each return triggers one reload; the pager keeps
		// its current page.
		if (isNeedRefresh) {  // 重新更新数据
			isNeedRefresh = false;
			setData(mViewPager.getCurrentItem(), false);
		}
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
		// Runs on every pause, so the first report's new flag is cleared even if its page was
		// never selected.
		updateFirstReportStatus();
		LogUtil.log(TAG, "onPause 执行了");
	}


}
