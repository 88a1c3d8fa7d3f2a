/*
 * Fills the summary row of a daily-tips overview list from a DailyTipsPandect set through
 * setDailyTipsPandect, which must be called before the summary row is bound. The row shows three
 * data panels: days read, minutes read, and completion as top/bottom. Its button opens
 * DailyTipsActivity with the current pregnancy day and logs an event. If the entity is still null,
 * only the container and the title are set. Normal rows bind nothing.
 */
package com.evnotra.babytracker.ui.dailytips.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.DailyTipsPandect;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

/**
 * des:每日贴士
 */

public class DailyTipsPandectAdapter extends BasePandectAdapter {
    /**
     * Compared against getIs_finish; 1 means every check-in is done.
     */
    private static final int FINISH_ALL_CLOCK = 1;//已完成所有打卡

    /**
     * Compared against getIs_sign; it shares the value 1 with FINISH_ALL_CLOCK but is read from a
     * different field.
     */
    private static final int IS_SIGN = 1;//已经打过卡
    private static final int NOT_SIGN = 0;//还未打卡

    /**
     * Held until the summary row is bound; it is not pushed to views, so a later set takes effect
     * only when the row is bound again.
     */
    private DailyTipsPandect mDailTipsPandect;

    public void setDailyTipsPandect(DailyTipsPandect dailTipsPandect) {
        mDailTipsPandect = dailTipsPandect;
    }

    public DailyTipsPandectAdapter(Context context, List data, int pregnancyWeek) {
        super(context, data, pregnancyWeek);
    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.item_daily_tips_pandect;
    }

    @Override
    protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        // The summary layout hides this container by default or in other adapters, so it is made
        // visible here on every bind.
        LinearLayout ll_all = (LinearLayout) holder.getView(R.id.ll_all);
        ll_all.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        tv_title.setText("详情");
        Button btn = (Button) holder.getView(R.id.to_clock);


        //跳转到打卡页面
        if(mDailTipsPandect!=null) {

            // The base class's getDataPanelTxt builds the styled panel text from a value, a unit
            // suffix and a caption. Numbers are turned into strings by concatenating them with an
            // empty string.
            CharSequence readDaysStr = getDataPanelTxt(context, mDailTipsPandect.getRead_days() + "", "天", "坚持阅读");
            TextView tv_left = (TextView) holder.getView(R.id.tv_left);
            tv_left.setText(readDaysStr);

            CharSequence readTimeStr = getDataPanelTxt(context, mDailTipsPandect.getRead_time() + "", "分钟", "累计阅读");
            TextView tv_midder = (TextView) holder.getView(R.id.tv_midder);
            tv_midder.setText(readTimeStr);

            // Completion is passed as a string top and a suffix "/bottom", so 3 and 7 show as 3/7.
            CharSequence completeStr = getDataPanelTxt(context, mDailTipsPandect.getCompletion_top(), "/" + mDailTipsPandect.getCompletion_bottom(), "完成度");
            TextView tv_right = (TextView) holder.getView(R.id.tv_right);
            tv_right.setText(completeStr);


            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day count is computed when the button is clicked, not when the row is
                    // bound, so a row left on screen past midnight still opens the correct day.
                    int pregnancyDays = CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds());
                    //跳转
                    DailyTipsActivity.launch( context, pregnancyDays);
                    //打点
                    EventTracker.trackEvent("计划总览2", "操作", "去打卡");

                }
            });

            // Either flag is enough to show the done label. For example, is_finish 0 with is_sign
            // 1 gives "本次已完成", and both 0 give "去打卡".
            if (mDailTipsPandect.getIs_finish() == FINISH_ALL_CLOCK || mDailTipsPandect.getIs_sign() == IS_SIGN) {
                btn.setText("本次已完成");
            } else {
                btn.setText("去打卡");
            }
        }

    }

    @Override
    protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {

    }
}
