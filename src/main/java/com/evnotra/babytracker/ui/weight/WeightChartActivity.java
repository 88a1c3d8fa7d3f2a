/*
 * Draws this pregnancy's weight curve. Both the date range and the data are based on the latest
 * period's pregnancy start date, so the points line up with the axis. The range is set before the
 * data, and the view is centred on today last, after the data is in.
 */
package com.evnotra.babytracker.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.views.chart.WeightChartView;

import java.util.List;

/**
 * 体重曲线：本孕期的体重记录，横轴为孕12周到孕40周的日期.
 */
public class WeightChartActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WeightChartActivity.class));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_weight_chart;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WeightChartView chartView = findViewById(R.id.chart_view);
        // Both the axis range and the plotted points are measured from this one start date.
        Period period = RecordRepository.getLatestPeriod();
        long start = period.getPregStartDate();
        chartView.setDateRange(start, false);
        // Only the weights of the current cycle are plotted.
        List<Weight> weights = RecordRepository.getCurrentCycleRecords(Module.Weight);
        chartView.setWeightData(weights, start, false);
        chartView.centerOnToday(false);
    }
}
