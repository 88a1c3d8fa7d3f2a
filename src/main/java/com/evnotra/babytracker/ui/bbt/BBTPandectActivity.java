/*
 * Shows the basal body temperature plan overview. On each resume it fetches the summary page from
 * the server and gives it to the adapter. It then counts the local records in the background and
 * pushes those numbers into the same adapter. Joining or leaving the plan goes through
 * toJoin/cancelJoin; the adapter calls these via JoinListener, and a successful reply reloads the
 * summary. mSummaryPage holds the last loaded page and must be set before either join call runs.
 */
package com.evnotra.babytracker.ui.bbt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;

import io.reactivex.Completable;

import java.util.List;

public class BBTPandectActivity extends BasePandectActivity implements BasePandectAdapter.JoinListener{
	private SummaryPage mSummaryPage;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires it
	 * to start an activity from such a context.
	 */
	public static void launch(Context context) {
		BzAgent.trackEvent(context,"基础体温","计划总览");
		Intent intent = new Intent(context, BBTPandectActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenFooter();

	}

	@Override
	protected void onStart() {
		super.onStart();
		BzAgent.trackPage(this,"基础体温计划总览");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the overview after returning from the chart screen
		// or after a join change.
		querySummaryPage();
	}

	private void querySummaryPage(){
		// type is the current phase plus one, so phase 0 gives type 1. For types 1 and 2 the
		// pregnancy day is passed as the weeks argument; for higher types 0 is sent.
		int type = CommonUtils.getCurrentPhase()+1;
		int weeks = type > 2 ? 0 : CycleCalculator.getInstance().getPregnancyDay();
		ApiFactory.getSummaryPage(this,getCardId(),getAlias(),type,weeks)
			.subscribe(new ToastErrorListener() {
				@Override
				public void onNext(Object value) {
					onSummaryLoaded((SummaryPage) value);
				}

				public void onSummaryLoaded(SummaryPage value) {
					// The base listener runs first, then the adapter gets the page. The local
					// statistics are computed only after a page has loaded, so addData always
					// follows setSummaryPage.
					super.onNext(value);
					mAdapter.setSummaryPage(value);
					mSummaryPage = value;
					addData();
				}

				});
	}

	private void addData() {
		// The database counts run on the io scheduler, so setSummaryData is called off the main
		// thread and relies on the adapter's notifyItemChangedAsync for the redraw.
		Completable.fromAction(() -> {
			long totalDays = RecordRepository.getInstance(this).countBbtRecords();
			final int continusDays = getContinusDays();
			final boolean result = getResult();
			((BBTPandectAdapter) mAdapter).setSummaryData(totalDays,continusDays,result);
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
	}

	// 有偏低的就返回true
	private boolean getResult(){
		// Stops at the first record that BBT.getLevelResult grades as level 2 for its pregnancy
		// day; an empty list gives false.
		List<BBT> list = RecordRepository.getInstance(this).getBbts(false);
		for (BBT bbt:list){
			if (isLowBBT(bbt)) return true;
		}
		return false;
	}

	private boolean isLowBBT(BBT bbt){
		return (BBT.getLevelResult(bbt.getBbt(), CommonUtils.getPregnancyDays(bbt.getDate_day())) == 2);
	}

	/**
	 * 获取连续监测天数
	 * 1、第一天的日期和今天的日期或昨天的日期一样，才开始算连续监测
	 * 2、如果连续两次的测量日期大于一天，则停止计算
	 */
	private int getContinusDays() {
		RecordRepository mRecordRepository = RecordRepository.getInstance(this);
		List<BBT> mBbts = mRecordRepository.getBbts(false);
		// No records means no streak.
		if (mBbts.isEmpty()) return 0;
		BBT bbt = mBbts.get(0);
		DateTime d1 = DateUtils2.toDateOnly(DateUtils2.fromSeconds(bbt.getDate_day()));
		DateTime today = DateUtils2.today();
		// The streak counts only when the first record in the list falls on today or yesterday;
		// any other date returns 0.
		if (d1.isSameDayAs(today) || d1.isSameDayAs(today.minusDays(1))) {
			int length = mBbts.size();
			for (int i = 0; i < length; i++) {
				// d2 is read from the previous record before bbt moves to index i, so each step
				// compares neighbouring records. At i = 0 the record is compared with itself and
				// the gap is 0.
				DateTime d2 = DateUtils2.toDateOnly(DateUtils2.fromSeconds(bbt.getDate_day()));
				bbt = mBbts.get(i);
				int t = Math.abs(DateUtils2.toDateOnly(DateUtils2.fromSeconds(bbt.getDate_day())).numDaysFrom(d2));
				// Returns how many records came before the first gap of more than one day.
				// Example: today, yesterday and three days ago give gaps 0, 1 and 2, so the result
				// is 2. Two records on the same day have a gap of 0, and both are counted.
				if (t > 1) return i;
			}
			// No gap was found, so every record is part of the streak.
			return mBbts.size();
		}
		return 0;
	}


	@Override
	public BasePandectAdapter getAdapter() {
		// Passes null data and index 5 to the base adapter. The activity registers itself so that
		// the join button reaches toJoin.
		BBTPandectAdapter adapter = new BBTPandectAdapter(this, null, 5);
		adapter.setToJoinListener(this);
		return adapter;
	}

	@Override
	protected void onBottomFloatBtnClick() {
		BBTChartActivity.launch(this);
	}

	@Override
	protected String getAlias() {
		return "bbt";
	}

	@Override
	protected void requestData(int page) {

	}

	@Override
	protected int getTvContent() {
		return R.string.bbt_pandect_content;
	}

	@Override
	protected int getTvHead() {
		return R.string.bbt;
	}

	@Override
	public void toJoin() {
		// Sends 1 with the card id to join. mSummaryPage is already set here, because the adapter
		// wires the join button only after a page has loaded.
		ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id)
			.subscribe(new ToastErrorListener() {
				@Override
				public void onNext(Object value) {
					onJoinDone((JsonElement) value);
				}

				public void onJoinDone(JsonElement element) {
					super.onNext(element);
					querySummaryPage();
				}});
	}

	@Override
	public void cancelJoin() {
		// Sends the same request with 2 to leave the plan; a successful reply reloads the summary.
		ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id)
			.subscribe(new ToastErrorListener() {
				@Override
				public void onNext(Object value) {
					onJoinDone((JsonElement) value);
				}

				public void onJoinDone(JsonElement element) {
					super.onNext(element);
					querySummaryPage();
				}});
	}
}
