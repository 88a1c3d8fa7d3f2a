/*
 * Binds the HCG overview list: a summary card in the base adapter's summary slot, then one row per
 * HCG record. The summary shows a join button when is_join is 0, and otherwise a check-in button
 * whose label depends on stored records. Each record row shows the pregnancy age at the record
 * time, its date, an optional remark and an optional horizontal strip of pictures built with
 * HCGAdapter. Tapping a row opens the detail screen.
 */
package com.evnotra.babytracker.ui.hcgmonitor.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorEditActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class HCGMonitorPandectAapter extends BasePandectAdapter<HCG> {

    public HCGMonitorPandectAapter(Context context, List<HCG> data, int summaryItemCount) {
        super(context, data, summaryItemCount);
    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.item_hcg_monitor_pandect;
    }

    @Override
    protected void bindSummaryViewHolder(CustomViewHolder holder) {
        TextView title = holder.getView(R.id.tv_title);
        title.setText("详情");
        // Without summary page data, only the title is set and the button, panels and handlers are
        // left untouched.
        if (mSummaryPage != null) {
            Button toClock = holder.getView(R.id.to_clock);
            // When is_join is 0, the join panel is shown with a fixed target of 5 times, and the
            // tap is only forwarded when a listener is set.
            if (mSummaryPage.card_info.is_join == 0) {
                holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                holder.getView(R.id.ll_join_complete).setVisibility(View.VISIBLE);
                toClock.setText("立即参与");
                ((TextView) holder.getView(R.id.tv_number)).setText("5");
                ((TextView) holder.getView(R.id.tv_number_end)).setText(" 次");
                toClock.setOnClickListener(v -> {
                    if (mListener != null) {
                        EventTracker.trackEvent("计划总览2", "操作", "立即参与");
                        mListener.toJoin();
                    }
                });
            } else {
                // Both panels are hidden in the joined case.
                holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                holder.getView(R.id.ll_join_complete).setVisibility(View.GONE);
                // The database is read on each bind: the pregnancy week is worked out from the
                // current time, then the HCG records in that week of the latest period are
                // counted.
                long timestamp = DateUtils2.currentTimeSeconds();
                int gestationalWeek = CommonUtils.getPregnancyWeeksFromTime(timestamp);
                Period period = RecordRepository.getLatestPeriod();
                long count = RecordRepository.countHcgInWeeks(period, gestationalWeek);
                // The completed label shows when a record exists this week or at least 5 records
                // exist overall. For example, 0 this week and 5 in total still counts as
                // completed, while 0 and 4 gives the check-in label.
                if (count > 0) {
                    toClock.setText("本次已完成");
                } else {
                    long total = RecordRepository.countHcgRecords();
                    if (total >= 5) {
                        toClock.setText("本次已完成");
                    } else {
                        toClock.setText("去打卡");
                    }
                }
                // The tap opens the edit screen with no record and the true flag, whatever the
                // label says.
                toClock.setOnClickListener(v -> {
                    EventTracker.trackEvent("计划总览2", "操作", "去打卡");
                    HCGMonitorEditActivity.launch(context, null, true);
                });
            }
        }
    }

    @Override
    protected void bindNormalViewHolder(CustomViewHolder holder, int position) {
        TextView tvPreDate = holder.getView(R.id.tv_pre_date);
        TextView tvDate = holder.getView(R.id.tv_date);
        RelativeLayout rlOpen = holder.getView(R.id.rl_open);
        TextView tvRemark = holder.getView(R.id.tv_remark);
        RecyclerView rvPics = holder.getView(R.id.rv_pics);
        View viewLine = holder.getView(R.id.view_line);

        HCG hcg = data.get(position);
        long time = hcg.getDateline();
        // With no period covering the record time, the age text is not set.
        Period p = PeriodManager.getInstance().getPeriodAt(time);
        if (p != null) {
            String s = CommonUtils.getPregnancyAgeTextForPeriod(p, time);
            tvPreDate.setText(s);
        }

        tvDate.setText(DateUtils2.formatTimestamp("yyyy-MM-dd", time));
        rlOpen.setOnClickListener(v -> HCGMonitorInfoActivity.launch(context, hcg));
        if (!TextUtils.isEmpty(hcg.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(hcg.getRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(hcg.getPic_url())) {
            rvPics.setVisibility(View.GONE);
        } else {
            rvPics.setVisibility(View.VISIBLE);
            // A new HCGAdapter and layout manager are made on every bind, from the picture URL
            // string parsed into media items.
            HCGAdapter hcgAdapter = new HCGAdapter(context, CommonUtils.parseLocalMedia(hcg.getPic_url() + ""));
            rvPics.setAdapter(hcgAdapter);
            rvPics.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        // The divider shows only when the remark or the pictures, or both, are visible.
        if (rvPics.getVisibility() == View.GONE && tvRemark.getVisibility() == View.GONE) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
