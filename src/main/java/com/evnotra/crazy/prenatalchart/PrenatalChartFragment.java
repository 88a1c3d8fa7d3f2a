/*
 * Lists the prenatal check items and points out the next upcoming check. onViewCreated loads the
 * item list and pregnancy stage, then looks up the next check record on a single background
 * thread. Back on the UI thread it builds the list, shows the days remaining and scrolls near that
 * item. Tapping an item opens the detail screen with the item and its stored record; any return
 * from it repeats the lookup and refresh. The title from the intent decides whether the
 * past-records button appears.
 */
package com.evnotra.crazy.prenatalchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.PrenatalChart;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 孕产表  首页
 *
 */
public class PrenatalChartFragment extends BaseTitleBarFragment {
	public static final String TITLE_TIME_TABLE = "产检时间表";
	public static final String TITLE_RECODE = "过往记录";

	private ViewHolder holder;
	/** 产检项目列表 */
	private List<PrenatalChart> charts;
	/** 孕期阶段 */
	private PregnancyStage pregnancyStage;
	/** Adapter */
	private PrenatalChartAdapter adapter;
	/** 下次产检表 */
	private Prenatal nextChart;
	/** 标题 */
	private String title;

	/**
	 * A single thread runs lookups one at a time in submission order. nextChart is written on it
	 * and read on the UI thread after runOnUiThread. It is shut down in onDestroy.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// title must be non-null, because isTimeTable calls equals on it.
		title = getActivity().getIntent().getStringExtra("title");
		setTitle(title);
		initData();

		executorService.execute(new Runnable() {
			@Override
			public void run() {
				initDB();
				// getActivity() returns null once the fragment is detached; the UI step is then
				// skipped.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initView();
						upDateView();
						scrollListViewByNextChart();
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		BzAgent.onPageStart(getActivity(), "产检表");
	}

	@Override
	public void onPause() {
		super.onPause();
		BzAgent.onPageEnd(getActivity(), "产检表");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		executorService.shutdown();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		charts = PrenatalChartData.getCharts();
		pregnancyStage = PeriodInfoManager.getInstance().getPregnancyStage();
	}

	/**
	 * 初始化DB
	 */
	private void initDB() {
		// 获取下次产检表
		nextChart = PrenatalChartData.getNextChart(context, pregnancyStage);
	}

	/**
	 * 是否从产检时间表打开
	 */
	private boolean isTimeTable() {
		return title.equals(TITLE_TIME_TABLE);
	}

	@SuppressLint("DefaultLocale")
	private void initView() {
		// The holder is created only inside this posted task, so holder and adapter stay null
		// until the first background lookup finishes.
		holder = new ViewHolder(rlContainer);
		ButterKnife.bind(holder, rlContainer);
		adapter = new PrenatalChartAdapter(context, charts, nextChart, PeriodInfoManager.getInstance().getPregnancyStage());
		holder.lv.setAdapter(adapter);
		holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				PrenatalChart chart = charts.get(position);
				i.putExtra(PrenatalChart.class.getName(), chart);
				// The stored record is queried on the UI thread at tap time, by the item's orderby
				// and the current pregnancy stage.
				i.putExtra(Prenatal.class.getName(), DbUtils.getInstance(context).queryPrenatal(chart.getOrderby(), pregnancyStage));
				// Launched with request code 0. onActivityResult refreshes regardless of code or
				// result.
				CommonActivity.launchForActivityResult(getActivity(), PrenatalChartDetailFragment.class, i, 0);
				BzAgent.onEvent(getActivity(), "产检表", "查看");
				StatisticsUtil.onEvent("产检表", "进入详情", "产检表"+(position+1));
			}
		});
		// 判断是否显示过往记录
		if (isTimeTable()) {
			List<Prenatal> allPrenatal = DbUtils.getInstance(context).getAllPrenatal();
			// The past-records button shows whenever getAllPrenatal returns a non-null list,
			// including an empty one.
			tvRight.setVisibility(allPrenatal == null ? View.GONE : View.VISIBLE);
		} else {
			tvRight.setVisibility(View.GONE);
			tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_back, 0, 0, 0);
		}
	}

	/**
	 * 滚动列表到下次产检项目
	 */
	private void scrollListViewByNextChart() {
		// Runs 300 ms later on the list's message queue.
		holder.lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (nextChart != null) {
					// The list scrolls to two before the next check's order. For example, order 5
					// gives offset 3, while order 1 or 2 clamps to 0 and the list is left where it
					// is. With no next check, it scrolls to position 12.
					int scrollOffset = nextChart.getOrder() - 2;
					if (scrollOffset <= 0) {
						scrollOffset = 0;
					}
					if (scrollOffset != 0) {
						// 滚动到下次产检项目附近
						PrenatalChartData.scrollToPosition(holder.lv, scrollOffset);
					}
				} else {
					// 没有下次产检时滚动到第 12 项
					PrenatalChartData.scrollToPosition(holder.lv, 12);
				}
			}
		}, 300);
	}

	@SuppressLint("DefaultLocale")
	private void upDateView() {
		if (nextChart != null) {
			// 查询距离下次产检时间
			long numDaysFrom = DateTime.today(TimeZone.getDefault()).numDaysFrom(nextChart.getCheckDateTime());
			// 设置时间显示
			if (numDaysFrom < 0) {
				holder.tvTip.setVisibility(View.GONE);
			} else {
				holder.tvTip.setVisibility(View.VISIBLE);
			}
			holder.tvTip.setText(String.format("距离下次产检还有 %d 天", numDaysFrom));
		} else {
			holder.tvTip.setVisibility(View.GONE);
		}
		// 设置更新数据
		adapter.setNextChart(nextChart);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onLeftClick() {
		// finish() does not detach the fragment at once, so getActivity() on the next line still
		// returns the activity for the event.
		getActivity().finish();
		BzAgent.onEvent(getActivity(), "产检表", "返回");
	}

	@Override
	protected void onRightClick() {
		CommonActivity.launch(context, PrenatalPastFragment.class, TITLE_RECODE);
		BzAgent.onEvent(getActivity(), "产检表", "过往记录");
		StatisticsUtil.onEvent("产检表", "其它", "过往记录");
	}

	@Override
	protected int getContainerLayoutResource() {
		return R.layout.fragment_prenatal_chart;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return, including a cancelled one, triggers a new background lookup and refresh.
		upDate();
	}

	/**
	 * 更新
	 */
	private void upDate() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				initDB();
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						upDateView();
					}
				});
			}
		});
	}

	/**
	 * Holds the list screen's tip text and ListView, which
	 * PrenatalChartFragment$ViewHolder_ViewBinding fills when the constructor binds.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_tip)
		TextView tvTip;
		@BindView(R.id.lv)
		ListView lv;

		ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}
	}
}
