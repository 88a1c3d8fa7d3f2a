/*
 * Fills the summary row of a weekly-change overview list, where three data panels show weeks read,
 * total minutes read and completion as top over bottom, and a button reads either done or
 * go-to-check-in. The overview data arrives through setWeeklyChangePandect and is read only when
 * the summary row binds, so it must be set before that bind to appear. The button opens
 * WeeklyChangeActivity for the week computed from the current time. Normal rows bind nothing.
 */
package com.evnotra.babytracker.ui.weeklychange.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.WeeklyChangePandect;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class WeeklyChangePandectAdapter extends BasePandectAdapter {
    /**
     * Sign-state values compared with getIs_sign, where IS_SIGN = 1 means this week is already
     * signed.
     */
    private static final int NOT_SIGN = 0;
    private static final int IS_SIGN = 1;
    /**
     * getIs_finish equals 1 when all check-ins are finished. It shares the value 1 with IS_SIGN
     * but is compared against a different field.
     */
    private static final int FINISH_ALL_CLOCK = 1;
    /**
     * Overview data for the summary row. It stays null until setWeeklyChangePandect is called, and
     * while null the panels keep their layout text.
     */
    private WeeklyChangePandect mWeeklyChangePandect;


    public WeeklyChangePandectAdapter(Context context, List list, int min_week) {
        super(context, list, min_week);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_weekly_change_pandect;
    }

    public void setWeeklyChangePandect(WeeklyChangePandect weeklyChangePandect) {
        this.mWeeklyChangePandect = weeklyChangePandect;
    }

    @Override
    protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        LinearLayout linearLayout = holder.getView(R.id.ll_all);
        ((TextView) holder.getView(R.id.tv_title)).setText("详情");
        final Button toClock=holder.getView(R.id.to_clock);

        // With no data the panels and button keep their layout defaults, but the click listener
        // below is still attached.
        if (mWeeklyChangePandect != null) {

            CharSequence readWeeks = getDataPanelTxt(context, "" + mWeeklyChangePandect.getRead_weeks(), "周", "坚持阅读");
            ((TextView) holder.getView(R.id.tv_left)).setText(readWeeks);

            CharSequence readTime = getDataPanelTxt(context, "" + mWeeklyChangePandect.getRead_time(), "分钟", "累计阅读");
            ((TextView) holder.getView(R.id.tv_midder)).setText(readTime);

            // Completion passes the top as the value and "/" plus the bottom as its unit, so top 3
            // and bottom 7 render as 3 and /7 under the completion label.
            CharSequence readFinish = getDataPanelTxt(context, mWeeklyChangePandect.getCompletion_top(), "/" + mWeeklyChangePandect.getCompletion_bottom(), "完成度");
            ((TextView) holder.getView(R.id.tv_right)).setText(readFinish);

            // Either the finished-all flag or the already-signed flag shows the done label. Only
            // when both are off does the button invite a check-in.
            if (mWeeklyChangePandect.getIs_finish() == FINISH_ALL_CLOCK || mWeeklyChangePandect.getIs_sign() == IS_SIGN) {
                toClock.setText("本次已完成");
            } else {
                toClock.setText("去打卡");
            }
        }

        holder.getView(R.id.to_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("计划总览2","操作","去打卡");

                // The week passed on is computed from the current time in seconds, not taken from
                // the loaded overview data.
                int pregnancyWeeks = CommonUtils.getPregnancyWeeksFromTime(DateUtils2.currentTimeSeconds());
                WeeklyChangeActivity.launch(context,pregnancyWeeks);

            }
        });


    }

    @Override
    protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {

    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }
}
