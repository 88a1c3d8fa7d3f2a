/*
 * Extends MPAndroidChart's LineChart only by passing its three constructors through, so the view
 * can be created in code and from layout XML under its own type.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 胎心曲线图：胎心结果、横屏图和导出图共用的折线图.
 */
public class BZFHLineChartView extends LineChart {

    public BZFHLineChartView(Context context) {
        super(context);
    }

    public BZFHLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BZFHLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
