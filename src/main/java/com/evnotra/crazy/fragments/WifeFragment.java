/*
 * Builds the wife home screen as one scrolling list: onCreateView binds the layout, adds three
 * header views and attaches a FeedFlowAdapter over mDataList, then fills the headers from
 * PeriodInfoManager and starts the feed request. onRefresh repeats those two loads once the view
 * exists. The request runs through RequestTask, and its success callback rebuilds mDataList in
 * place before notifying the adapter. ButterKnife binding and unbinding bracket the view's life,
 * and the null checks on lvFeedFlow depend on that.
 */
package com.evnotra.crazy.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LuckPregnancyActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.adapter.FeedFlowAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.DaySexPlans;
import com.evnotra.crazy.entity.FeedFlowEntity;
import com.evnotra.crazy.entity.FeedFlowType;
import com.evnotra.crazy.entity.IFeedFlowData;
import com.evnotra.crazy.entity.ProStage;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.views.CalLuckPregnacyView;
import com.evnotra.crazy.views.HomeEnterView;
import com.evnotra.crazy.views.PregnacyChangeView;
import com.evnotra.crazy.views.ViewPagerListView;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 首页（老婆）: today's cycle card, the configured entries and the pregnancy changes above the
 * daily feed (FEED_FLOW), which starts with the today-recommend row and ends with the community
 * row. CELL_WIDTH is in dp; getDPI returns pixels despite its name.
 */
public class WifeFragment extends MainFragment implements FeedFlowAdapter.CommunityIndexClickListener {
	public static final int CELL_WIDTH = 100;

	ViewPagerListView lvFeedFlow;

	private Unbinder unbinder;
	private CalLuckPregnacyView calLuckPregnacyView;
	private HomeEnterView homeEnterView;
	private PregnacyChangeView pregnacyChangeView;
	/**
	 * Final and handed to the adapter once; loadFeedFlow clears and refills this same list and
	 * then calls notifyDataSetChanged instead of building a new one.
	 */
	private final List<IFeedFlowData> mDataList = new ArrayList<>();
	private FeedFlowAdapter mAdapter;

	// 按屏幕密度换算出的单元格宽度（像素）
	public static int getDPI() {
		Resources resources = CrazyApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;
		// The cast truncates, so density 2.0 gives 200, 1.5 gives 150 and 2.625 gives 262.
		int cell_width = (int) (CELL_WIDTH * density);
		return cell_width;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_wife, container, false);
		unbinder = ButterKnife.bind(this, view);

		calLuckPregnacyView = new CalLuckPregnacyView(getActivity());
		calLuckPregnacyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LuckPregnancyActivity.class));
			}
		});
		homeEnterView = new HomeEnterView(getActivity());
		pregnacyChangeView = new PregnacyChangeView(getActivity());
		lvFeedFlow.addHeaderView(calLuckPregnacyView);
		lvFeedFlow.addHeaderView(homeEnterView);
		lvFeedFlow.addHeaderView(pregnacyChangeView);

		mAdapter = new FeedFlowAdapter(getActivity(), mDataList);
		mAdapter.setOnCommunityIndexClickListener(this);
		lvFeedFlow.setAdapter(mAdapter);

		refreshHead();
		loadFeedFlow();
		return view;
	}

	/**
	 * 今天的周期卡片与孕期变化
	 */
	private void refreshHead() {
		PeriodInfoManager.CurrentInfo info = PeriodInfoManager.getInstance().getPeriodInfo();
		// Stays 0 when there is no period record or no ovulation date, and that 0 is what the card
		// receives.
		double highThreshold = 0;
		if (info.periodInfo != null && info.periodInfo.ovalute != null) {
			highThreshold = PoMensesUtil.getMaxChance(info.periodInfo.ovalute, DateUtil.getToday(),
					info.periodInfo.bloodDays, info.periodInfo.periodDays);
		}
		calLuckPregnacyView.refreshView(info.stage, highThreshold);
		// The sex plan is looked up only outside the HuaiYun and UNKNOW stages. The map is keyed
		// by today's timestamp formatted as a date string, so a day with no plan passes null.
		if (info.stage != ProStage.HuaiYun && info.stage != ProStage.UNKNOW) {
			TreeMap<String, DaySexPlans> plans = PoMensesUtil.getSexPlans(application.getPoMenses(), mDbUtils);
			calLuckPregnacyView.setSexPlan(plans.get(DateUtil.formatDate(DateUtil.toTimestamp(DateUtil.getToday()))));
		}
		pregnacyChangeView.setPregnacyChange(info.stage, info.pregnancyDays);
	}

	/**
	 * 今天的信息流: the slots whose hour has come, newest first.
	 */
	private void loadFeedFlow() {
		// Captured once so the request date, the recommend row and the hour checks all use the
		// same day, even if the callback arrives after midnight.
		final DateTime today = DateUtil.getToday();
		new RequestTask(null).execute(getActivity(), new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<>(2);
				params.put("date", "" + DateUtil.toTimestamp(today));
				boolean isInPeriod = PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(today));
				// The status is "2" when today falls in pregnancy and "1" otherwise.
				params.put("status", isInPeriod ? "2" : "1");
				return HttpClient.getInstance(getActivity()).doGet(ApiUrls.FEED_FLOW, params);
			}

			@Override
			public void onSuccess(String content) {
				// ButterKnife's unbind nulls the bound list field, so this drops a response that
				// lands after onDestroyView as well as an empty one.
				if (TextUtils.isEmpty(content) || lvFeedFlow == null) {
					return;
				}
				BaseFiled<FeedFlowEntity> filed = JsonUtil.fromJson(content,
						new TypeToken<BaseFiled<FeedFlowEntity>>() {}.getType());
				FeedFlowEntity.FeedFlow feedflow = filed != null && filed.data != null ? filed.data.feedflow : null;

				// Even when the body has no feedflow, the list is rebuilt as the recommend row,
				// then the flash-deal row, then the community row.
				mDataList.clear();
				FeedFlowType.TodayRecommond recommond = new FeedFlowType.TodayRecommond();
				recommond.dateTime = today;
				recommond.textad = filed != null && filed.data != null ? filed.data.textad : null;
				mDataList.add(recommond);
				if (feedflow != null) {
					if (feedflow.ad != null) {
						mDataList.addAll(feedflow.ad);
					}
					List<IFeedFlowData> posts = new ArrayList<>();
					// Slots are appended from 18 down to 7, so the newest comes first. At 13:00,
					// time_12 then time_7 are added, and time_18 is left out until 18:00.
					if (feedflow.time_18 != null && DateUtil.now().gteq(DateUtil.atHour(today, 18))) {
						posts.addAll(feedflow.time_18);
					}
					if (feedflow.time_12 != null && DateUtil.now().gteq(DateUtil.atHour(today, 12))) {
						posts.addAll(feedflow.time_12);
					}
					if (feedflow.time_7 != null && DateUtil.now().gteq(DateUtil.atHour(today, 7))) {
						posts.addAll(feedflow.time_7);
					}
					// 广告插在 ad_index 所指的位置
					if (feedflow.ad_list != null) {
						for (FeedFlowType.FeedFlowAdvertise ad : feedflow.ad_list) {
							// The index is clamped to 0..size, so with 5 posts an ad_index of 9
							// appends at 5 and -1 inserts at 0. Ads go in list order, and each
							// insert shifts the positions seen by the later ones.
							posts.add(Math.max(0, Math.min(ad.ad_index, posts.size())), ad);
						}
					}
					mDataList.addAll(posts);
				}
				mDataList.add(new FeedFlowType.StoreFlashDeal());
				mDataList.add(new FeedFlowType.CommunityPageIndex());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean onError(int errorCode, String errorMsg) {
				// A failed request leaves the headers and the previous feed as they were.
				return true;
			}
		});
	}

	/**
	 * 更多精彩在社区
	 */
	@Override
	public void communityClick() {
		// Switches to the community tab only when hosted by MainActivity; in any other host the
		// click does nothing.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).turnToTheTab(MainActivity.TAB_BBS);
		}
	}

	@Override
	public void onRefresh() {
		// Does nothing before onCreateView has bound the list or after onDestroyView has unbound
		// it.
		if (lvFeedFlow != null) {
			refreshHead();
			loadFeedFlow();
		}
	}

	@Override
	public void onTabChanged() {
	}

	@Override
	public void scrollToTop() {
		if (lvFeedFlow != null) {
			// Position 0 is the first header, the cycle card, so this scrolls above the feed.
			lvFeedFlow.setSelection(0);
		}
	}

	@Override
	public void onActivityFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field makes a second onDestroyView skip unbinding.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
