/*
 * Makes the two band types with fixed colours and labels, and four reference curves that all go
 * through build. build turns the dates into day offsets, places the ovulation offset, asks the
 * curve for a Celsius value for each day, and converts it to Fahrenheit when the saved setting is
 * not Celsius. Each curve is a small function of the day's offset, the ovulation offset and the
 * last offset, so a new pattern needs only a new Curve.
 */
package com.evnotra.crazy.views.bbtchart;

import android.graphics.Color;

import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.SPUtil;

import java.util.ArrayList;

import hirondelle.date4j.DateTime;

/**
 * The bands behind the temperature chart (period, ovulation window) and the reference curves the
 * analysis shows beside the user's temperatures, for a cycle from start to end: ovulation 14 days
 * before the cycle's end; low phase 36.3°C, a normal high phase 0.5° above it.
 */
public class BBTLineBuilder {

    private static final int LUTEAL_DAYS = 14;
    private static final float LOW = 36.3f;
    private static final float HIGH = 36.8f;
    private static final int REFERENCE_COLOR = Color.parseColor("#B5B5B5");

    public static BBTBgEntry createPeriodEntry(int startDayIndex, int days) {
        return new BBTBgEntry(startDayIndex, days, Color.parseColor("#FFE4EA"), "月经期", Color.parseColor("#FF668C"));
    }

    public static BBTBgEntry createOvulationEntry(int startDayIndex, int days) {
        return new BBTBgEntry(startDayIndex, days, Color.parseColor("#EEE4FF"), "排卵期", Color.parseColor("#9A6BE0"));
    }

    /** 正常: low, a dip on ovulation day, high after it, falling on the last day before the period. */
    public static ChartLine buildNormalLine(DateTime start, DateTime end) {
        return build(start, end, new Curve() {
            // E.g. for last = 27 (ovulation 13): offsets 0–12 give 36.3, offset 13 gives 36.2,
            // offsets 14–26 give 36.8 and offset 27 gives 36.4.
            public float at(int day, int ovulation, int last) {
                if (day < ovulation) return LOW;
                if (day == ovulation) return LOW - 0.1f;
                return day == last ? LOW + 0.1f : HIGH;
            }
        });
    }

    /** 黄体不足: after ovulation the temperature rises too little and stays up less than 12 days. */
    public static ChartLine buildLuteumLine(DateTime start, DateTime end) {
        return build(start, end, new Curve() {
            public float at(int day, int ovulation, int last) {
                // Rises 0.05 per day after ovulation up to the +0.25 cap, reached on the fifth
                // day, and drops back to LOW from the tenth day on; e.g. 36.35 one day after,
                // 36.55 from five to nine days after.
                if (day <= ovulation) return LOW;
                int after = day - ovulation;
                return after <= 9 ? Math.min(LOW + 0.05f * after, LOW + 0.25f) : LOW;
            }
        });
    }

    /** 无排卵: no high phase at all. */
    public static ChartLine buildNoOvulationLine(DateTime start, DateTime end) {
        return build(start, end, new Curve() {
            public float at(int day, int ovulation, int last) {
                return LOW;
            }
        });
    }

    /** 怀孕: the high phase goes on past the expected period. */
    public static ChartLine buildPregnancyLine(DateTime start, DateTime end) {
        return build(start, end, new Curve() {
            public float at(int day, int ovulation, int last) {
                // Same as the normal curve except on the last day, which stays HIGH instead of
                // falling.
                if (day < ovulation) return LOW;
                return day == ovulation ? LOW - 0.1f : HIGH;
            }
        });
    }

    private interface Curve {
        float at(int day, int ovulation, int last);
    }

    private static ChartLine build(DateTime start, DateTime end, Curve curve) {
        // Offsets are counted from the start day, so last is the number of days between the dates
        // and the line gets last + 1 points.
        int first = DateUtil.toDayIndex(start);
        int last = DateUtil.toDayIndex(end) - first;
        // A span shorter than 14 days puts ovulation on offset 0 instead of a negative offset;
        // e.g. last = 10 gives ovulation 0.
        int ovulation = Math.max(0, last - LUTEAL_DAYS);
        // The unit setting is read once per build, so a line built before the setting changes
        // keeps the old unit.
        boolean celsius = SPUtil.getDefault().isDegreesCelsius();
        ArrayList<BBTPoint> points = new ArrayList<BBTPoint>();
        // If end is before start, last is negative and the line has no points.
        for (int day = 0; day <= last; day++) {
            float c = curve.at(day, ovulation, last);
            // x holds the absolute day index (first + day), not the offset used by the curve.
            points.add(new BBTPoint(first + day, celsius ? c : (float) ListUtils.celsiusToFahrenheit(c)));
        }
        // Reference lines all get the shared colour and are drawn without dots.
        return new ChartLine(points, REFERENCE_COLOR, false);
    }
}
