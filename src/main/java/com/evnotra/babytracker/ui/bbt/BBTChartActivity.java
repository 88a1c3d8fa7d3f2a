/*
 * Shows the current cycle's temperature records on a chart that spans 280 days from the pregnancy
 * start date, and moves it to today. The range start and the data offset both come from the latest
 * period record, read once in onCreate.
 */
package com.evnotra.babytracker.ui.bbt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.views.chart.BBTChartView;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.List;

/**
 * 基础体温曲线：本孕期的体温记录，从怀孕第一天到预产期.
 */
public class BBTChartActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BBTChartActivity.class));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_bbt_chart;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        BBTChartView chartView = findViewById(R.id.chart_view);
        Period period = RecordRepository.getLatestPeriod();
        // Seconds become a date and the time of day is dropped, so the range begins with the whole
        // first day.
        DateTime start = DateUtils2.toDateOnly(DateUtils2.fromSeconds(period.getPregStartDate()));
        // plusDays(279) puts the end 279 days later, 280 days counting the start.
        chartView.setRange(start, start.plusDays(279));
        List<BBT> bbts = RecordRepository.getCurrentCycleRecords(Module.BBT);
        // The chart also receives the start date in seconds along with the records.
        chartView.setData(bbts, period.getPregStartDate());
        chartView.moveToToday(false);
    }
}
