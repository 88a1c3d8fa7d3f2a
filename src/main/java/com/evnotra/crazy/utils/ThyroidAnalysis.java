/*
 * Grades thyroid report items against the reference range stored with each item on the record.
 * item() packs one item's fields into a positional array (value, unit, lower bound as text, upper
 * bound, suggestion) that analyze and getNormalRange unpack by index. analyze loops over all item
 * constants, filling in a generic suggestion where the record has none, and the range helpers turn
 * the same bounds into display text and bars.
 */
package com.evnotra.crazy.utils;

import android.text.TextUtils;

import com.evnotra.crazy.db.Thyroid;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * Judges each thyroid item against the reference range printed on the report (lower bound as text,
 * upper bound as number): 4 above it, 2 below it, 1 inside it, 0 not measured or no range.
 */
public class ThyroidAnalysis {

    private static float parseMin(String minValue) {
        // Empty or unparseable lower bounds become NaN, the marker for no lower bound.
        return TextUtils.isEmpty(minValue) ? Float.NaN : ListUtils.parseFloat(minValue, Float.NaN);
    }

    /** value, unit, lower bound, upper bound and suggestion of an item. */
    private static Object[] item(Thyroid t, int item) {
        switch (item) {
            case Thyroid.ITEM_TT3:
                return new Object[]{t.getTt3(), t.getTt3_unit(), t.getTt3_minValue(), t.getTt3_maxValue(), t.getTt3_suggestion()};
            case Thyroid.ITEM_TT4:
                return new Object[]{t.getTt4(), t.getTt4_unit(), t.getTt4_minValue(), t.getTt4_maxValue(), t.getTt4_suggestion()};
            case Thyroid.ITEM_TSH:
                return new Object[]{t.getTsh(), t.getTsh_unit(), t.getTsh_minValue(), t.getTsh_maxValue(), t.getTsh_suggestion()};
            case Thyroid.ITEM_FT3:
                return new Object[]{t.getFt3(), t.getFt3_unit(), t.getFt3_minValue(), t.getFt3_maxValue(), t.getFt3_suggestion()};
            case Thyroid.ITEM_FT4:
                return new Object[]{t.getFt4(), t.getFt4_unit(), t.getFt4_minValue(), t.getFt4_maxValue(), t.getFt4_suggestion()};
            case Thyroid.ITEM_TPO_AB:
                return new Object[]{t.getTpo_ab(), t.getTpo_ab_unit(), t.getTpo_ab_minValue(), t.getTpo_ab_maxValue(), t.getTpo_ab_suggestion()};
            default:
                // Any item number not matched above, including ITEM_TG_AB itself, reads the TG-Ab
                // fields.
                return new Object[]{t.getTg_ab(), t.getTg_ab_unit(), t.getTg_ab_minValue(), t.getTg_ab_maxValue(), t.getTg_ab_suggestion()};
        }
    }

    public static AnalyzeResult analyze(Thyroid thyroid) {
        AnalyzeResult result = new AnalyzeResult();
        // Relies on the item constants running consecutively from ITEM_TT3 to ITEM_TG_AB.
        for (int i = Thyroid.ITEM_TT3; i <= Thyroid.ITEM_TG_AB; i++) {
            Object[] item = item(thyroid, i);
            String suggestion = (String) item[4];
            if (TextUtils.isEmpty(suggestion)) {
                // Used only when the record carries no suggestion of its own; it names the item
                // and its code.
                suggestion = Thyroid.getItemName(i) + "(" + Thyroid.getItemCode(i) + ")超出参考范围，建议咨询内分泌科医生。";
            }
            // Index 3 is passed as the upper limit and the parsed index 2 as the lower one; the
            // casts rely on item() boxing those fields as Float and String.
            AnalyzeResult.getCommonResult(result, (Float) item[0], (Float) item[3], parseMin((String) item[2]), i, suggestion);
        }
        return result;
    }

    /** The report's reference range of the item as text, e.g. "0.27~4.2mIU/L"; empty without one. */
    public static ArrayList<String> getNormalRange(Thyroid thyroid, int item, String minValue) {
        ArrayList<String> ranges = new ArrayList<>();
        Object[] values = item(thyroid, item);
        String unit = values[1] == null ? "" : (String) values[1];
        // An upper bound of 0 or less counts as no upper bound in the cases below.
        float max = (Float) values[3];
        // The lower bound comes from the minValue argument rather than the record, and it is shown
        // exactly as the caller wrote it.
        boolean hasMin = !Float.isNaN(parseMin(minValue));
        if (hasMin && max > 0) {
            // Both bounds give "min~max", e.g. "0.27" and 4.2 with unit "mIU/L" give "0.27~" plus
            // the formatted 4.2 and the unit; only max gives "<max", only min gives ">min",
            // neither gives an empty list.
            ranges.add(minValue + "~" + MoneyUtil.formatNumber(max) + unit);
        } else if (max > 0) {
            ranges.add("<" + MoneyUtil.formatNumber(max) + unit);
        } else if (hasMin) {
            ranges.add(">" + minValue + unit);
        }
        return ranges;
    }

    public static ArrayList<RangeBarData> getRangeList(float value, String minStr, float max) {
        // The lower bound text goes through the same parsing as in analyze, so text that cannot be
        // parsed yields NaN, the same value as no lower bound.
        return AnalyzeResult.getCommonRange(value, parseMin(minStr), max);
    }
}
