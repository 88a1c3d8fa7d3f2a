/*
 * Binds one period-cycle record to a list item's views and routes its two button taps to a
 * listener. The helper stores itself as the item view's tag for later reuse. bindInfo fills the
 * day counts and dates, and sets the ring chart angles for blood end and ovulation. It also sets a
 * status label, hides editing for cycles that started over a year ago, and labels the right button
 * as export or delete. SPUtil supplies the user's min and max limits for the status and too-long
 * warning checks, and it also holds the dates already warned about.
 */
package com.evnotra.crazy.views;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

public class PeriodManagerItemViewHelper {

    private TextView bloodLengthText;   //经期天数
    private TextView periodLengthText;  //周期天数
    private TextView ovulateIndexText;  //排卵日在周期第x天

    private TextView startDateText; //开始日期
    private TextView endDateText;   //结束日期
    private TextView bloodEndDateText;  //血天日期

    private TextView ovulateDateText;   //排卵日

    private TextView editText;  //编辑
    private TextView rightText; //右面文字

    private TextView errTipsText;

    private View itemView;
    private PeriodInfo periodInfo;

    private RingChart ringChart;
    private View chartView;

    private final SPUtil spUtil;

    /**
     * Fixed at construction as the start of the day one year before today, so a helper kept past
     * midnight uses the older boundary.
     */
    private final DateTime yearAgoDate;

    private OnButtonClickListener buttonClickListener;
    private boolean warningShown = false;
    /**
     * Read when the right button is tapped, so the statistics event carries the label from the
     * most recent bind.
     */
    private String buttonText;

    public interface OnButtonClickListener {
        /**
         * isModify is true for the edit button and false for the right-hand export or delete
         * button.
         */
        void onButtonClick(PeriodInfo item, boolean isModify);
    }

    public PeriodManagerItemViewHelper(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);

        yearAgoDate = DateUtil.startOfDay(DateUtil.getToday().minus(1, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay));

        spUtil = new SPUtil(itemView.getContext());
        chartView = ViewUtil.findView(itemView, R.id.rl_chartView);
        ringChart = (RingChart) ViewUtil.findView(itemView, R.id.rc_1);
        bloodLengthText = (TextView) ViewUtil.findView(itemView, R.id.tv_blood_length);
        periodLengthText = (TextView) ViewUtil.findView(itemView, R.id.tv_period_length);
        ovulateIndexText = (TextView) ViewUtil.findView(itemView, R.id.tv_ovlualte_index);

        startDateText = (TextView) ViewUtil.findView(itemView, R.id.tv_startdate);
        endDateText = (TextView) ViewUtil.findView(itemView, R.id.tv_enddate);
        bloodEndDateText = (TextView) ViewUtil.findView(itemView, R.id.tv_bloodend_date);
        ovulateDateText = (TextView) ViewUtil.findView(itemView, R.id.tv_ovluate_date);

        editText = (TextView) ViewUtil.findView(itemView, R.id.tv_edit);

        rightText = (TextView) ViewUtil.findView(itemView, R.id.tv_right);

        errTipsText = (TextView) ViewUtil.findView(itemView, R.id.tv_err_tips);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void refreshRingChart() {
        if (periodInfo == null) return;
        // Status 1, 2 and 3 map to normal, unknown and abnormal labels, each with its own color;
        // any other value leaves the chart as it was.
        switch (getCycleStatus(periodInfo)) {
            case 1:
                ringChart.setCenterText("正常");
                ringChart.setCenterColor(Color.parseColor("#69E069"));
                break;
            case 2:
                ringChart.setCenterText("未知");
                ringChart.setCenterColor(Color.parseColor("#FFC926"));
                break;
            case 3:
                ringChart.setCenterText("异常");
                ringChart.setCenterColor(Color.parseColor("#FF738A"));
                break;
        }
    }

    public void bindInfo(PeriodInfo model, boolean canDelete) {
        periodInfo = model;
        if (periodInfo == null) {
            showEmpty(canDelete);
            return ;
        }
        bloodLengthText.setText("经期天数:" + model.bloodDays + "天");
        // The most recent period has no finished cycle yet, so its length is shown as "?".
        String periodDaysStr = model.isLastPeriod ? "?" : "" + model.periodDays;
        periodLengthText.setText("周期天数:" + periodDaysStr + "天");
        // 排卵日有可能为空
        DateTime ovl = model.ovalute;
        // 1-based day within the cycle: a first date of Mar 1 and ovulation on Mar 14 give 13 + 1,
        // the 14th day.
        String ovlNumStr = ovl == null ? "?" : String.valueOf(model.firstDate.numDaysFrom(ovl) + 1);
        ovulateIndexText.setText("排卵日在周期第:" + ovlNumStr + "天");
        startDateText.setText(DateUtil.formatDate(model.firstDate));
        endDateText.setText(DateUtil.formatDate(model.endDate));
        // Last bleeding day is firstDate + bloodDays - 1: five blood days from Mar 1 end on Mar 5.
        bloodEndDateText.setText(DateUtil.formatDate(model.firstDate.plusDays(Integer.valueOf(model.bloodDays - 1))));
        ovulateDateText.setText("排卵日:" + DateUtil.formatDate(model.getOvlDate()));
        chartView.setVisibility(View.VISIBLE);
        ringChart.setAngle(calcAngle(model.periodDays, model.firstDate, model.optBloodEndDate()));
        ringChart.setOvulateAngle(calcAngle(model.periodDays, model.firstDate, model.getOvlDate()));
        // get chart status
        refreshRingChart();
        // 1年前的数据，隐藏编辑
        boolean isHideEdit = isFirstDateBeforeYearAgo(model);
        editText.setVisibility(isHideEdit ? View.GONE : View.VISIBLE);
        // Listeners pass the periodInfo field rather than model, so they always report whatever
        // record was bound last.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(periodInfo, true);
                    StatisticsUtil.onEvent("经期管理", "经期报表", "编辑");
                }
            }
        });

        if (!canDelete) {
            rightText.setText("导出到相册");
            rightText.setTextColor(Color.parseColor("#FF668C"));
            buttonText = "导出到相册";
        } else {
            rightText.setText("删除");
            rightText.setTextColor(Color.parseColor("#666666"));
            buttonText = "删除";
        }
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(periodInfo, false);
                    StatisticsUtil.onEvent("经期管理", "经期报表", buttonText);
                }
            }
        });

        // The warning needs all four conditions: delete mode, the edit button visible (start
        // within the past year), a cycle over the limit, and a start date not yet stored as
        // warned.
        boolean showErrText = canDelete && editText.getVisibility() == View.VISIBLE &&
                isCycleTooLong(model.isLastPeriod, model.periodDays) && isDateNotRecorded(model.firstDate);
        warningShown = showErrText;
        errTipsText.setVisibility(showErrText ? View.VISIBLE : View.GONE);
    }

    private void showEmpty(boolean isCanDelete) {
        bloodLengthText.setText("经期天数: ? 天");
        periodLengthText.setText("周期天数: ? 天");
        ovulateIndexText.setText("排卵日在周期第: ? 天");
        // INVISIBLE keeps the chart's space in the layout, so empty rows keep the same height as
        // filled ones.
        chartView.setVisibility(View.INVISIBLE);
        rightText.setText(isCanDelete ? "导出到相册" : "删除");
        rightText.setOnClickListener(null);
        editText.setOnClickListener(null);
        warningShown = false;
        errTipsText.setVisibility(View.GONE);
    }

    private boolean isCycleTooLong(boolean isLastPeriod, int periodDays) {
        // The threshold is never below 56 days: a user maximum of 45 gives 56, while 60 gives 60.
        int max = Math.max(spUtil.getCustomPeriodMax(), 56);
        return !isLastPeriod && periodDays > max;
    }

    private boolean isDateNotRecorded(DateTime firstDate) {
        // Dates are compared as formatted strings, so the stored set must use DateUtil.formatDate
        // output.
        return !spUtil.getErrTipsShowedDates().contains(DateUtil.formatDate(firstDate));
    }

    private boolean isFirstDateBeforeYearAgo(PeriodInfo model) {
        return model != null && model.firstDate.lt(yearAgoDate);
    }

    // 是：红、否：绿
    private int getCycleStatus(PeriodInfo item) {
        // An unfinished latest cycle is unknown (2). Otherwise the cycle is abnormal (3) if its
        // actual length or its blood days fall outside the user's range, and normal (1) if not.
        return item.isLastPeriod ? 2 : (isPeriodActDaysAbnormal(item, spUtil) || isBloodDaysAbnormal(item, spUtil) ? 3 : 1);
    }

    private static boolean isPeriodActDaysAbnormal(PeriodInfo item, SPUtil spUtil) {
        return item != null && !item.isLastPeriod && (item.getPeriodActDays() < spUtil.getCustomPeriodMin()
                || item.getPeriodActDays() > spUtil.getCustomPeriodMax());
    }

    private boolean isBloodDaysAbnormal(PeriodInfo item, SPUtil spUtil) {
        return item != null && (item.bloodDays < spUtil.getBloodMinDays() ||
                item.bloodDays > spUtil.getBloodMaxDays());
    }

    private int calcAngle(int periodDays, DateTime firstDate, DateTime compareDate) {
        int numDays = firstDate.numDaysFrom(compareDate);
        // Integer math truncates: 4 days into a 28-day cycle gives 360 * 4 / 28 = 51 degrees. A
        // periodDays of zero or less yields 0 instead of dividing.
        return periodDays > 0 ? 360 * numDays / periodDays : 0;
    }

    public boolean isWarningShown() {
        return warningShown;
    }
}
