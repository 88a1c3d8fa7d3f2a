/*
 * Renders the BBT overview list. A summary item either invites the user to join the plan or shows
 * totals, streak and completion, and one row follows per BBT record with its pregnancy date and
 * grade. The activity first supplies the server summary page, then the locally computed counts
 * through setSummaryData, which redraws the summary item. Clicks either reach the activity through
 * mListener or open the chart screen.
 */
package com.evnotra.babytracker.ui.bbt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

class BBTPandectAdapter extends BasePandectAdapter {

	private static final String KEY_TOTALDAYS="totalDays";
	private static final String KEY_CONTINUEDAYS="continueDays";
	private static final String KEY_HASBBTLOW = "hasBBTLow";

	/**
	 * Read once in the constructor, so rows keep using the pregnancy start known when the adapter
	 * was built.
	 */
	private long pregncStartTimestamp;

	/**
	 * Stays null until setSummaryData runs; while it is null, binding leaves the three data panels
	 * untouched.
	 */
	private Bundle summaryData;

	public BBTPandectAdapter(Context context, List<?> data, int currentIndex) {
		super(context, data, currentIndex);
		pregncStartTimestamp = RecordRepository.getLatestPeriod().getPregStartDate();
	}

	@Override
	protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
		LinearLayout llAll = (LinearLayout) holder.getView(R.id.ll_all);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
		tvTitle.setText("详情");
		if (mSummaryPage != null) {
			Button toClock = (Button) holder.getView(R.id.to_clock);
			// is_join 0 means the user has not joined. The join layout is shown with a fixed
			// 35-day plan length, the button calls toJoin, and the method returns before any
			// statistics are bound.
			if (mSummaryPage.card_info.is_join == 0) {
				holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
				holder.getView(R.id.ll_join_complete).setVisibility(View.VISIBLE);
				toClock.setText("立即参与");
				((TextView) holder.getView(R.id.tv_number)).setText("35");
				((TextView) holder.getView(R.id.tv_number_end)).setText(" 天");
				toClock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							EventTracker.trackEvent("计划总览2","操作","立即参与");
							mListener.toJoin();
						}
					}
				});
				return;
			}
			holder.getView(R.id.ll_summary_card).setVisibility(View.VISIBLE);
			holder.getView(R.id.ll_join_complete).setVisibility(View.GONE);

			int pregW = CommonUtils.getPregnancyWeeksFromTime(DateUtils2.currentTimeSeconds());
			int pregD = CommonUtils.getExtraDaysFromTime(DateUtils2.currentTimeSeconds());

			int todayBbtValue = RecordRepository.getInstance(context).getTodayBbtValue();
			int mditPregBbtRecordsTime = RecordRepository.getInstance(context).countBbtMidPregnancy();
			// The button reads 本次已完成 when 35 mid-pregnancy records exist or today already has a
			// value above 0. Only when neither holds does it read 去打卡.
			if (mditPregBbtRecordsTime == 35) {
				toClock.setText("本次已完成");
			} else if (todayBbtValue > 0) {
				toClock.setText("本次已完成");
			} else {
				toClock.setText("去打卡");
			}
			if (summaryData != null) {
				CharSequence left = getDataPanelTxt(context, summaryData.getLong(KEY_TOTALDAYS,0) + "","天", "累计监测");
				((TextView) holder.getView(R.id.tv_left)).setText(left);
				CharSequence midder = getDataPanelTxt(context, summaryData.getInt(KEY_CONTINUEDAYS ,0) + "", "天","连续监测");
				((TextView) holder.getView(R.id.tv_midder)).setText(midder);
				// Completion is read from the repository on every bind rather than from
				// summaryData, and is shown as count over 35.
				CharSequence right = getDataPanelTxt(context,RecordRepository.getInstance(context).countBbtMidPregnancy() + "","/35", "完成度");
				((TextView) holder.getView(R.id.tv_right)).setText(right);
			}
			toClock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker.trackEvent("计划总览2","操作","去打卡");
					BBTChartActivity.launch(context);
				}
			});
		}
	}
	public void setSummaryData(long totalDays, int continueDays,boolean hasBBTLow) {
		// Each call replaces the old Bundle with a new one. Item 1 is refreshed asynchronously
		// because the activity calls this method from a background thread.
		summaryData = new Bundle();
		summaryData.putLong(KEY_TOTALDAYS,totalDays);
		summaryData.putInt(KEY_CONTINUEDAYS,continueDays);
		summaryData.putBoolean(KEY_HASBBTLOW,hasBBTLow);
		notifyItemChangedAsync(1);
	}

	@Override
	protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {
		BBT bbt = (BBT) getItem(position);
		((TextView) holder.getView(R.id.tv_date)).setText(getDateStr(pregncStartTimestamp,bbt.getDate_day()));
		((TextView) holder.getView(R.id.tv_item_data)).setText(getBBTStr(bbt));
	}

	private String getBBTStr(BBT bbt) {
		// Level 2 from getLevelResult shows as 偏低 and every other level as 正常, matching the
		// activity's low-temperature check.
		String result = BBT.getLevelResult(bbt.getBbt(), CommonUtils.getPregnancyDays(bbt.getDate_day())) == 2 ? "偏低" : "正常";
		return bbt.getTempDisplayValue() + "℃  (" + result + ")";
	}

	@Override
	protected String getNoDataTitle() {
		return "详情";
	}

	@Override
	protected int getSummaryItemResource() {
		return R.layout.item_common_pandect_summary;
	}

	@Override
	public int getItemResource(int type) {
		return R.layout.item_common_pandect;
	}


}
