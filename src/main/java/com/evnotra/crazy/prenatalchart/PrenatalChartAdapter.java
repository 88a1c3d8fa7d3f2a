/*
 * Fills each row of a prenatal checkup list. For every row it binds its own view fields to that
 * row's view and loads the stored Prenatal record for the chart's orderby and pregnancy stage. It
 * then writes the order, pregnancy week, key point, date and picture icon, and finally sets the
 * status. The row matching nextChart is marked as next; any other row shows "未到", "已过期" or "已记录",
 * depending on dates and on whether a picture or suggestion was saved. The view fields are shared
 * by all rows and are only valid for the row being drawn during a getItemView call.
 */
package com.evnotra.crazy.prenatalchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.PrenatalChart;
import com.evnotra.crazy.utils.PeriodInfoManager;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

public class PrenatalChartAdapter extends SimpleBaseAdapter<PrenatalChart> {
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_pregnancy_week)
    TextView tvPregnancyWeek;
    @BindView(R.id.iv_has_pic)
    ImageView ivHasPic;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    /**
     * May be null: then no row is marked as next and every row's status depends only on
     * isNoRecord.
     */
    private Prenatal nextChart;
    private PregnancyStage pregnancyStage;

    public PrenatalChartAdapter(Context context, List<PrenatalChart> data, Prenatal nextChart, PregnancyStage pregnancyStage) {
        super(context, data);
        this.nextChart = nextChart;
        this.pregnancyStage = pregnancyStage;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_prenatal_chart;
    }

    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<PrenatalChart>.ViewHolder holder, ViewGroup parent) {
        // Rebinding on every call points the shared fields at this row's views, so it must happen
        // before any field is used.
        ButterKnife.bind(this, convertView);
        PrenatalChart prenatalChart = data.get(position);
        // Each drawn row makes one database query.
        Prenatal prenatal = DbUtils.getInstance(context).queryPrenatal(prenatalChart.getOrderby(), pregnancyStage);
        initView(prenatalChart, DateTime.today(TimeZone.getDefault()), prenatal);
        // Must run after initView, because initView resets the colors and the record text that
        // changeStatus may override.
        updateViewsByNextCheck(position, prenatal);
        return convertView;
    }

    private void updateViewsByNextCheck(int position, Prenatal prenatal) {
        if (isNextChart(position)) {
            tvNext.setVisibility(View.VISIBLE);
            tvStatus.setText("");
        } else {
            changeStatus(prenatal);
        }
    }

    private boolean isNextChart(int position) {
        // Order is 1-based and position is 0-based, so a next chart with order 3 marks position 2.
        return nextChart != null && nextChart.getOrder() - 1 == position;
    }

    @SuppressLint("DefaultLocale")
    private void initView(PrenatalChart prenatalChart, DateTime dateTime, Prenatal prenatal) {
        tvOrder.setText(prenatal.getOrder() + "");
        // numDaysFrom counts the days from the check date to the period start date, so negating it
        // gives the days elapsed since the start; for example, 76 days gives 76 / 7 = week 10
        // through integer division.
        int diffDay = -prenatal.getCheckDateTime().numDaysFrom(PeriodInfoManager.getInstance().getPeriodInfo().startDate);
        tvPregnancyWeek.setText(String.format("孕%d周", diffDay / 7));
        tvPoint.setText("重点:  " + prenatalChart.getPoint());
        tvRecord.setText("查看");

        DateTime checkTime = prenatal.getCheckDateTime();
        // Month and day are not zero-padded; the year is added only when it differs from today's
        // year.
        String date = checkTime.getMonth() + "月" + checkTime.getDay() + "日";
        if (!dateTime.getYear().equals(checkTime.getYear())) {
            date = checkTime.getYear() + "年" + date;
        }
        tvDate.setText(date);
        // Recycled rows may still carry the expired colors, so every bind first resets them to the
        // normal color.
        changeTextColor(0xFF333333, 0xFF333333);
        ivHasPic.setVisibility(TextUtils.isEmpty(prenatal.getPicurl()) ? View.GONE : View.VISIBLE);
    }

    private void changeStatus(Prenatal prenatal) {
        tvNext.setVisibility(View.GONE);
        // The future check comes first, so an unrecorded checkup on or after the next one shows
        // "未到" rather than "已过期".
        if (nextChart != null && prenatal.getDefaultDate() >= nextChart.getDefaultDate()) {
            tvStatus.setText("未到");
        } else if (isNoRecord(prenatal)) {
            changeTextColor(0xFF999999, 0xFFFF668C);
            tvStatus.setText("已过期");
            tvRecord.setText("补录");
        } else {
            tvStatus.setText("已记录");
        }
    }

    private void changeTextColor(int color, int recordColor) {
        tvOrder.setTextColor(color);
        tvPoint.setTextColor(color);
        tvPregnancyWeek.setTextColor(color);
        tvStatus.setTextColor(color);
        tvDate.setTextColor(color);
        tvRecord.setTextColor(recordColor);
    }

    /**
     * A record counts as missing only when both the picture URL and the suggestion are empty.
     */
    private boolean isNoRecord(Prenatal prenatal) {
        return TextUtils.isEmpty(prenatal.getPicurl()) && TextUtils.isEmpty(prenatal.getSuggest());
    }

    /**
     * Only affects rows drawn after this call.
     */
    public void setNextChart(Prenatal nextChart){
        this.nextChart = nextChart;
    }


}
