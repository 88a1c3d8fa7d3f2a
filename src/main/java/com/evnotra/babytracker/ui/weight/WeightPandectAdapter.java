/*
 * Binds the weight overview list: one summary card followed by rows of preformatted date and
 * weight text. The activity pushes in the server summary page and four integers stored in a
 * Bundle. bindSummaryViewHolder reads them to choose between the join offer and the data card.
 * Weights and suggested bounds are integers shown after dividing by 100. Gain status codes 0, 1
 * and 2 map to colored labels.
 */
package com.evnotra.babytracker.ui.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.WeightPandectEntry;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.text.DecimalFormat;
import java.util.List;

class WeightPandectAdapter extends BasePandectAdapter<WeightPandectEntry> {
    /**
     * Bundle keys for the four figures written by setSummaryData and read back while binding the
     * card.
     */
    private static final String KEY_STANDAR_WEIGHT = "standar_Weight";
    private static final String KEY_TODAY_WEIGHT = "last_weight";
    private static final String KEY_WEEK_SPEED_LEVEL = "week_Speed_Level";
    private static final String KEY_ADD_LEVEL = "add_level";

    public WeightPandectAdapter(Context context, List<WeightPandectEntry> objects) {
        super(context, objects, 6);
    }

    /**
     * The summary block is hidden for a baby count of 3, or when no more than 2 weeks have passed
     * since the latest period's pregnancy start.
     */
    private boolean hasNoSummary() {
        RecordRepository.getInstance(context);

        Period period = RecordRepository.getLatestPeriod();
        int week = CommonUtils.getWeeksBetween(period.getPregStartDate(), DateUtils2.currentTimeSeconds());
        if (period.getBaby_count() == 3
                || week <= 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_title)).setText("详情");
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_all);
        if (mSummaryPage != null) {
            Button btnChart = holder.getView(R.id.to_clock);

            // An is_join value of 0 shows the join panel instead of the summary, and turns the
            // button into a join action that goes through the activity's listener.
            if (mSummaryPage.card_info.is_join == 0) {
                holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                holder.getView(R.id.ll_join_complete).setVisibility(View.VISIBLE);
                btnChart.setText("立即参与");
                ((TextView) holder.getView(R.id.tv_number)).setText("40");
                ((TextView) holder.getView(R.id.tv_number_end)).setText(" 次");

                btnChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            EventTracker.trackEvent("计划总览2", "操作", "立即参与");
                            mListener.toJoin();
                        }
                    }
                });

            } else {//无数据是 不显示 "总结"
                if (hasNoSummary()) {
                    holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_summary_card).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.ll_join_complete).setVisibility(View.GONE);

                // The button reads as a call to record a weight only while the pregnancy week is
                // under 43 and no weight is counted for that week. Otherwise it reads as done,
                // though it still opens the chart.
                int week = CommonUtils.getPregnancyWeeksFromTime((long) DateUtils2.currentTimeSeconds());
                int countWeightsInRange = RecordRepository.getInstance(context).countWeightsInRange(week);
                if (week < 43 && countWeightsInRange <= 0) {
                    btnChart.setText("去打卡");
                } else {
                    btnChart.setText("本次已完成");
                }

                holder.getView(R.id.tv_empty).setVisibility(View.GONE);
                holder.getView(R.id.ll_data).setVisibility(View.VISIBLE);

                // Bundle.getInt returns 0 for keys not yet written, so before the first
                // setSummaryData the card shows zero values.
                int last_weight = summaryData.getInt(KEY_TODAY_WEIGHT);//上次测量体重
                setLeftTxt((TextView) holder.getView(R.id.tv_left), last_weight);

                //建议体重
                int standar_Weight = summaryData.getInt(KEY_STANDAR_WEIGHT);
                String beforeTips = "建议体重\n";
                // The suggested range is ±200 units, which is ±2.0 kg after dividing by 100. For
                // example, 6000 displays as "58.0kg-62.0kg".
                double beforeStandardWeight = standar_Weight - 200;
                double afterStandardWeight = standar_Weight + 200;
                String afterTips = getDisplayValueOne(beforeStandardWeight) + "kg-" + getDisplayValueOne(afterStandardWeight) + "kg";
                SpannableStringBuilder spannable = setSpannableString2(beforeTips, afterTips);
                ((TextView) holder.getView(R.id.tv_right)).setText(spannable);

                //增重等级
                int add_level = summaryData.getInt(KEY_ADD_LEVEL,0);
                String before3 = "孕期增重(kg) ";
                // Status 0, 1 or 2 adds a labelled line. Any other value, such as the -1 the
                // activity passes for speed, leaves this text view empty.
                spannable = setSpannableString(before3, add_level);
                ((TextView) holder.getView(R.id.tv_weight_add)).setText(spannable);

                //增长速度等级
                int week_Speed_Level = summaryData.getInt(KEY_WEEK_SPEED_LEVEL,0);
                String before4 = "增长速度(kg/周) ";
                spannable = setSpannableString(before4, week_Speed_Level);
                ((TextView) holder.getView(R.id.tv_weight_add_speed)).setText(spannable);

                btnChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeightChartActivity.launch(context);
                    }
                });
            }
        }
    }

    // 除以100后保留一位小数
    private String getDisplayValueOne(double v) {
        // The "#.0" pattern always keeps one decimal and drops a lone zero before the point, so 50
        // units give ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        return decimalFormat.format(v / 100f);
    }

    private SpannableStringBuilder setSpannableString2(String beforeTips, String afterTips) {
        CharSequence afterSpan = TextHelper.createSpannable(
                afterTips,
                new AbsoluteSizeSpan(22, true),
                new ForegroundColorSpan(Color.parseColor("#444444"))
        );
        return new SpannableStringBuilder(beforeTips)
                .append(afterSpan);
    }

    /**
     * Formats the weight with one decimal and appends a 14dp "kg" unit span.
     */
    private void setLeftTxt(TextView tv, int weightVlue) {
        String str_w = TextHelper.formatOneDecimal(weightVlue);
        CharSequence unit = TextHelper.createSpannable(
                "kg",
                new AbsoluteSizeSpan(14, true)
        );
        SpannableStringBuilder spannable = new SpannableStringBuilder(str_w);
        spannable
                .append(unit);
        tv.setText(spannable);
    }

    @NonNull
    private SpannableStringBuilder setSpannableString(String beforeTips, int weightVlue) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        CharSequence afterSpan = "";
        switch (weightVlue) {
            case 0:
                afterSpan = TextHelper.createSpannable(
                        "正常",
                        new ForegroundColorSpan(Color.parseColor("#878c8e"))
                );
                break;
            case 1:
                afterSpan = TextHelper.createSpannable(
                        "偏高",
                        new ForegroundColorSpan(Color.parseColor("#fe5072"))
                );
                break;
            case 2:
                afterSpan = TextHelper.createSpannable(
                        "偏低",
                        new ForegroundColorSpan(Color.parseColor("#26b3d6"))
                );
                break;
        }
        if (TextUtils.isEmpty(afterSpan)) {
            return spannableStringBuilder;
        }
        return spannableStringBuilder.append(beforeTips)
                .append(afterSpan);
    }

    /**
     * Written by the activity on an IO thread and read here on the main thread. The activity posts
     * notifyDataSetChanged only after all four values are set.
     */
    private Bundle summaryData = new Bundle();

    /**
     * Each call overwrites all four keys, so the card never mixes figures from two computations.
     */
    public void setSummaryData(int todayWeight, int standardWeight, int statusLevel, int speedLevel) {
        summaryData.putInt(KEY_TODAY_WEIGHT, todayWeight);
        summaryData.putInt(KEY_STANDAR_WEIGHT, standardWeight);
        summaryData.putInt(KEY_ADD_LEVEL, statusLevel);
        summaryData.putInt(KEY_WEEK_SPEED_LEVEL, speedLevel);
    }

    @Override
    protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {
        WeightPandectEntry entry = getItem(position);
        TextView tvDate = holder.getView(R.id.tv_date);
        tvDate.setText(entry.dateStr);

        TextView tvData = holder.getView(R.id.tv_item_data);
        tvData.setText(entry.resultStr);
    }


    @Override
    public int getItemResource(int position) {
        return R.layout.item_common_pandect;
    }

    @Override
    protected String getNoDataTitle() {
        return "详情";
    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_weight_pandect_summary;
    }
}
