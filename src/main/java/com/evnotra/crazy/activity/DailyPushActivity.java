/*
 * Shows a daily picks screen with two paged lists, one fetched with type=0 and one with type=1,
 * switched by a pair of radio buttons. onCreate builds both adapters and wires the views, then
 * reflashUI picks a tab from the stored pregnancy status. Selecting a tab shows its list and loads
 * its first page only the first time that tab is selected. Each list keeps its own page counter,
 * end-of-data flag and footer, and scrolling to the bottom while idle asks for the next page from
 * a shared base URL. Each request runs through RequestTask with a progress dialog, and onSuccess
 * appends the parsed items.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.adapter.DailyPushAdapter;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.DailyPushMessage;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//每日精选

public class DailyPushActivity extends BaseFragmentActivity {
	private View footerView;
	private View footerViewPeriod;
	/**
	 * Next page to request for each list; it starts at 1 and is advanced in onSuccess after a page
	 * is appended.
	 */
	private int pageIndexForPreparePre = 1;
	private int pageIndexForPeriod = 1;
	private String baseUrl;
	/**
	 * Set when a page returns a count other than PAGESIZE; while true, scroll-triggered loads do
	 * nothing until a refresh clears it.
	 */
	private boolean hasLoadAllMsgPeriod = false;
	private boolean hasLoadAllMsgPrepare = false;
	/**
	 * Makes each tab's first load happen once, even though reflashUI runs again in every onResume
	 * and re-clicks a tab.
	 */
	private boolean firstClickPreparePre = true;
	private boolean firstClickPreriod = true; 

	private ArrayList<DailyPushMessage.Item> preparePregnantMsgList; // 备孕列表
	private AbsListAdapter<DailyPushMessage.Item> preparePregnantAdapter;

	private ArrayList<DailyPushMessage.Item> periodPregnantMsgList; // 孕期列表
	private AbsListAdapter<DailyPushMessage.Item> periodPregnantAdapter;

	private static final int PAGESIZE = 10;
	private DefineProgressDialog pDialog;

	private CommonMessage mCommonMsg;

	private RadioButton rbLeft;
	private RadioButton rbRight;

	private ListView lvPreparePregant = null;
	private ListView lvPregantPeriod = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_daily_push);
		mCommonMsg = (CommonMessage) getIntent().getSerializableExtra("CommonMessage");
		// initData must run before initUI because initUI attaches the adapters it creates. baseUrl
		// must be set before reflashUI, since both loaders do nothing while baseUrl is empty.
		initData();
		initUI();
		baseUrl = getUrlWithOutPageIndex(mCommonMsg);
		reflashUI();
	}

	private void initData() {
		preparePregnantMsgList = new ArrayList<DailyPushMessage.Item>();
		preparePregnantAdapter = new DailyPushAdapter(this, preparePregnantMsgList);
		periodPregnantMsgList = new ArrayList<DailyPushMessage.Item>();
		periodPregnantAdapter = new DailyPushAdapter(this, periodPregnantMsgList);
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopTitle();
		lvPreparePregant = (ListView) findViewById(R.id.lv_prepare_pregnant);
		lvPregantPeriod = ViewUtil.<ListView> findView(this, R.id.lv_pregnant_pepriod);
		footerView = LayoutInflater.from(this).inflate(R.layout.l_item_upgradepaper_footer, lvPreparePregant, false);
		rbLeft = ViewUtil.<RadioButton> findView(this, R.id.rb_left, this);
		rbRight = ViewUtil.<RadioButton> findView(this, R.id.rb_right, this);
		lvPreparePregant.addFooterView(footerView);
		// Each list has its own footer view, so the loading/finished text is kept per tab.
		footerViewPeriod = LayoutInflater.from(this).inflate(R.layout.l_item_upgradepaper_footer, lvPregantPeriod, false);
		lvPregantPeriod.addFooterView(footerViewPeriod);
		View view = LayoutInflater.from(this).inflate(R.layout.msg_daily_push_header, lvPreparePregant, false);
		lvPreparePregant.addHeaderView(view);
		lvPreparePregant.setAdapter(preparePregnantAdapter);
		lvPreparePregant.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// getCount includes the header and footer. With 1 header, 10 items and 1
					// footer the count is 12, so a load fires when position 11, the footer, is the
					// last visible row.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						LogUtil.log("test", "LoadMoreTask");
						loadPreparePregnantMsg(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The second list gets its own header instance, inflated from the same layout.
		lvPregantPeriod.addHeaderView(LayoutInflater.from(this).inflate(R.layout.msg_daily_push_header, lvPregantPeriod, false));
		lvPregantPeriod.setAdapter(periodPregnantAdapter);
		lvPregantPeriod.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						LogUtil.log("test", "LoadMoreTask");
						loadPregnantPeriodMsg(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 根据当前状态设置顶部控件
	 */
	private void setTopTitle() {
		RadioGroup rgMenstrual = ViewUtil.<RadioGroup> findView(this, R.id.rg_pregnancy);
		TextView tvTitle = ViewUtil.<TextView> findView(this, R.id.tv_title);
		// In the pregnancy status the radio group replaces the plain title, and in any other
		// status only the title shows.
		boolean isPregnancy = spfUtil.getPregnancy() == SPUtil.STATUS_PREGNANCY;
		rgMenstrual.setVisibility(isPregnancy ? View.VISIBLE : View.GONE);
		tvTitle.setVisibility(isPregnancy ? View.GONE : View.VISIBLE);
	}

	/**
	 * 不含页码的列表地址
	 */
	private String getUrlWithOutPageIndex(CommonMessage commonMessage) {
		// Gives the list URL with page_size=10 already appended; the loaders add &page and &type
		// to it on each request.
		return ApiUrls.DAILY_PUSH_LIST + "page_size=" + PAGESIZE;
	}

	/** 加载备孕列表 */
	private void loadPreparePregnantMsg(final boolean isFresh) {
		if (!TextUtils.isEmpty(baseUrl)) {
			// A refresh empties the list and resets the page counter and end flag. It also
			// restores the footer's loading text and spinner before page 1 is fetched.
			if (isFresh) {
				preparePregnantMsgList.clear();
				pageIndexForPreparePre = 1;
				hasLoadAllMsgPrepare = false;
				((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
				ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
			}
			if (!hasLoadAllMsgPrepare) {
				// pDialog keeps only the most recent dialog, and that is the one onDestroy
				// dismisses.
				pDialog = DialogUtils.showProgressDialog(this, "加载中... ...");
				RequestTask task = new RequestTask(pDialog);
				task.request(this, new RequestCallback() {
					
					@Override
					public void onSuccess(String result) {
						BaseFiled<DailyPushMessage> paperResult = JsonUtil.fromJson(result, new TypeToken<BaseFiled<DailyPushMessage>>() {}.getType());
						// A null parse result or null data counts as an empty page. Its size of 0
						// differs from PAGESIZE, so the list is then marked fully loaded.
						List<DailyPushMessage.Item> tempList = (paperResult != null && paperResult.data != null) ? paperResult.data.optList() : new ArrayList<DailyPushMessage.Item>();
						preparePregnantMsgList.addAll(tempList);
						preparePregnantAdapter.notifyDataSetChanged();
						pageIndexForPreparePre++;
						// Example: pages 1 and 2 return 10 items each and page 3 returns 4. The
						// counter becomes 4 and the flag is set, so the footer shows its
						// no-more-content text and the spinner is hidden.
						if (tempList.size() != PAGESIZE) {
							hasLoadAllMsgPrepare = true;
							((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
							ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
						}
					}
					
					@Override
					public String requestHttp() {
						// The page is read when the request runs, so it uses the counter as it
						// stands at that moment; type=0 selects this list's items.
						return HttpClient.getInstance(getApplicationContext()).doGet(baseUrl + "&page=" + pageIndexForPreparePre + "&type=0", null);
					}
				});
			}
		}
	}

	/** 加载孕期列表 */
	private void loadPregnantPeriodMsg(final boolean isFresh) {
		if (!TextUtils.isEmpty(baseUrl)) {
			if (isFresh) {
				periodPregnantMsgList.clear();
				pageIndexForPeriod = 1;
				hasLoadAllMsgPeriod = false;
				((TextView) footerViewPeriod.findViewById(R.id.tv_footer)).setText("努力加载中");
				ViewUtil.findView(footerViewPeriod, R.id.progressBar1).setVisibility(View.VISIBLE);
			}
			// Same flow as the first list, using footerViewPeriod and its own counter and flag so
			// the two tabs page independently.
			if (!hasLoadAllMsgPeriod) {
				pDialog = DialogUtils.showProgressDialog(this, "加载中... ...");
				RequestTask task = new RequestTask(pDialog);
				task.request(this, new RequestCallback() {
					
					@Override
					public void onSuccess(String result) {
						BaseFiled<DailyPushMessage> paperResult = JsonUtil.fromJson(result, new TypeToken<BaseFiled<DailyPushMessage>>() {}.getType());
						List<DailyPushMessage.Item> tempList = (paperResult != null && paperResult.data != null) ? paperResult.data.optList() : new ArrayList<DailyPushMessage.Item>();
						periodPregnantMsgList.addAll(tempList);
						periodPregnantAdapter.notifyDataSetChanged();
						pageIndexForPeriod++;
						if (tempList.size() != PAGESIZE) {
							hasLoadAllMsgPeriod = true;
							((TextView) footerViewPeriod.findViewById(R.id.tv_footer)).setText("没有更多内容");
							ViewUtil.findView(footerViewPeriod, R.id.progressBar1).setVisibility(View.INVISIBLE);
						}
					}
					
					@Override
					public String requestHttp() {
						// type=1 selects the items for this second list.
						return HttpClient.getInstance(getApplicationContext()).doGet(baseUrl + "&page=" + pageIndexForPeriod + "&type=1", null);
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the last progress dialog so it does not outlive the activity.
		DialogUtils.dismissDialog((Dialog) pDialog);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			// mCommonMsg comes from the CommonMessage extra of the launching intent, and its tid
			// picks the post to open.
			IntentUtil.openPostDetail(this, mCommonMsg.tid);
			break;
		case R.id.rb_left:
			showPreparePregnant();
			break;
		case R.id.rb_right:
			showPregnantPerido();
			break;
		}
	}

	private void showPreparePregnant() {
		lvPreparePregant.setVisibility(View.VISIBLE);
		lvPregantPeriod.setVisibility(View.GONE);
		// Only the first selection triggers a refresh load; later selections just switch
		// visibility and keep the loaded pages.
		if (firstClickPreparePre) {
			loadPreparePregnantMsg(true);
			firstClickPreparePre = false;
		}
	}

	private void showPregnantPerido() {
		lvPreparePregant.setVisibility(View.GONE);
		lvPregantPeriod.setVisibility(View.VISIBLE);
		if (firstClickPreriod) {
			loadPregnantPeriodMsg(true);
			firstClickPreriod = false;
		}
	}

	private void reflashUI() {
		// Stored prepare status picks the left tab; otherwise the right tab if the period info
		// reports pregnant, and the left tab in every other case. The click is handled by onClick,
		// which shows that tab's list and loads it on its first selection.
		if (spfUtil.getPregnancy() == SPUtil.STATUS_PREPARE) { // 只有备孕时默认展示 从备孕界面进入
			rbLeft.performClick();
		} else if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) { // 怀孕时从怀孕界面进入
			rbRight.performClick();
		} else {
			rbLeft.performClick();
		}
	}

	@Override
	protected void onResume() {
		// Redraws the first list with its current items before reflashUI re-selects a tab; the
		// first-click flags keep that re-selection from reloading data.
		if (preparePregnantMsgList != null && preparePregnantAdapter != null) {
			preparePregnantAdapter.notifyDataSetChanged();
		}
		reflashUI();
		super.onResume();
		MobclickAgent.onResume(this);
		// Reports this screen to both analytics agents each time it resumes, paired with
		// MobclickAgent.onPause in onPause.
		BzAgent.onPageResume(this, "每日精选");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
