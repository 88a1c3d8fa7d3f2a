/*
 * Grades a semen analysis record item by item and returns an AnalyzeResult. Numeric items are read
 * through value() and checked against fixed limits from low() and up(), while text items
 * (agglutination and appearance) are checked against lists of acceptable entries. Items with
 * neither limit are skipped, and a+b motility gets its own combined check. NAMES and NORMAL_RANGES
 * are indexed by the Semen item constants and feed the suggestion texts and the range display;
 * getRangeList builds the bars for the UI from the same limits.
 */
package com.evnotra.crazy.utils;

import android.text.TextUtils;

import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Judges a semen analysis against the WHO reference values (5th edition lower limits; rapid
 * progressive and a+b motility from the 4th): 4 above the range, 2 below it, 1 inside it, 11
 * abnormal for the described items, 0 not recorded or not judged.
 */
public class SemenAnalysisHelper {
    /** Lower limit (NaN for none), upper limit (0 for none) and normal range text per item. */
    private static final float NONE = Float.NaN;

    /**
     * Returns the lower limit for items that have one; NaN is the marker for no lower limit, and
     * NaN compares false with every number.
     */
    private static float low(int item) {
        switch (item) {
            case Semen.ITEM_VOL:
                return 1.5f;
            case Semen.ITEM_PH:
                return 7.2f;
            case Semen.ITEM_ABSTINENCY:
                return 2f;
            case Semen.ITEM_TOTAL_SAMPLE:
                return 39f;
            case Semen.ITEM_DENSITY:
                return 15f;
            case Semen.ITEM_MSC:
                return 6f;
            case Semen.ITEM_LIVINGRATE:
                return 58f;
            case Semen.ITEM_ALV:
                return 25f;
            default:
                return NONE;
        }
    }

    /**
     * Returns the upper limit for items that have one; 0 is the marker for no upper limit, so no
     * item can use 0 as a real upper bound.
     */
    private static float up(int item) {
        switch (item) {
            case Semen.ITEM_PH:
                return 8.0f;
            case Semen.ITEM_ABSTINENCY:
                return 7f;
            case Semen.ITEM_LIQUEFY_TIME:
                return 60f;
            case Semen.ITEM_ABNORMALRATE:
                return 96f;
            case Semen.ITEM_WBC:
                return 1f;
            case Semen.ITEM_DLV:
                return 60f;
            default:
                return 0;
        }
    }

    /**
     * Index 0 and the trailing entries are empty, so items without a range text produce an empty
     * list in getNormalRange.
     */
    private static final String[] NORMAL_RANGES = {"", "≥1.5ml", "正常、一般、适中", "灰白、乳白、浅黄", "7.2~8.0", "2~7天",
            "60分钟内完全液化", "<60分钟", "≥39×10⁶", "≥15×10⁶/ml", "≤96%", "<1×10⁶/ml", "未见或偶见", "≥6×10⁶/ml", "≥58%",
            "≥25%", "a级+b级≥50%", "≤60%", "", "", ""};

    private static final String[] NAMES = {"", "精液量", "精液黏稠度", "精液外观", "pH值", "禁欲天数", "液化", "液化时间",
            "精子总数", "精子密度", "畸形率", "白细胞", "红细胞", "活动精子密度", "精子存活率", "a级精子", "b级精子", "d级精子",
            "", "", ""};

    /**
     * Entries 0, 1 and 3 of the agglutination options count as normal; any other entry is judged
     * abnormal.
     */
    private static final List<String> NORMAL_AGGL1 = Arrays.asList(Semen.AGGL1_ITEMS[0], Semen.AGGL1_ITEMS[1], Semen.AGGL1_ITEMS[3]);
    private static final List<String> NORMAL_APPR1 = Arrays.asList(Semen.APPR1_ITEMS[0], Semen.APPR1_ITEMS[1], Semen.APPR1_ITEMS[2]);

    private static float value(Semen semen, int item) {
        switch (item) {
            case Semen.ITEM_VOL:
                return semen.getVol();
            case Semen.ITEM_PH:
                return semen.getPh();
            case Semen.ITEM_ABSTINENCY:
                return semen.getAbstinency();
            case Semen.ITEM_LIQUEFY_TIME:
                return semen.getLiquefy_time();
            case Semen.ITEM_TOTAL_SAMPLE:
                // Total count is stored as text and parsed with 0 as the fallback for empty or
                // non-numeric input.
                return ListUtils.parseFloat(semen.getTotal_sample(), 0);
            case Semen.ITEM_DENSITY:
                return semen.getDensity();
            case Semen.ITEM_ABNORMALRATE:
                return semen.getAbnormalrate();
            case Semen.ITEM_WBC:
                return semen.getWbc();
            case Semen.ITEM_MSC:
                return semen.getMsc();
            case Semen.ITEM_LIVINGRATE:
                return semen.getLivingrate();
            case Semen.ITEM_ALV:
                return semen.getAlv();
            case Semen.ITEM_DLV:
                return semen.getDlv();
            default:
                return 0;
        }
    }

    private static String suggestion(int item, float value) {
        // Direction is "偏高" only when the item has an upper limit and the value exceeds it, e.g.
        // pH 8.3 over 8.0; every other case reads "偏低", including volume 1.2 ml, whose upper limit
        // is 0.
        return NAMES[item] + (value > up(item) && up(item) > 0 ? "偏高" : "偏低") + "，建议到男科或生殖科进一步检查。";
    }

    public static AnalyzeResult analyze(Semen semen) {
        AnalyzeResult result = new AnalyzeResult();
        // Walks every item constant from ITEM_VOL to ITEM_LIVINGINDEX, so the constants are
        // assumed to be consecutive; items with no limit at all are skipped.
        for (int item = Semen.ITEM_VOL; item <= Semen.ITEM_LIVINGINDEX; item++) {
            if (!Float.isNaN(low(item)) || up(item) > 0) {
                float value = value(semen, item);
                // The suggestion text is built before the judgement, so it is passed even for
                // in-range values.
                AnalyzeResult.getCommonResult(result, value, up(item), low(item), item, suggestion(item, value));
            }
        }
        judgeText(result, Semen.ITEM_AGGL1, semen.getAggl1(), NORMAL_AGGL1);
        judgeText(result, Semen.ITEM_APPR1, semen.getAppr1(), NORMAL_APPR1);
        // a+b motility is judged only when the sum is positive: a 30 plus b 15 gives 45, below 50,
        // so grade 2 with the low-motility text; 50 or more gives 1.
        float ab = semen.getAlv() + semen.getBlv();
        if (ab > 0) {
            result.addNewItemResult(Semen.ITEM_BLV, ab >= 50 ? 1 : 2, ab >= 50 ? null : "a级+b级精子偏低，精子活力不足，建议到男科或生殖科进一步检查。");
        }
        return result;
    }

    private static void judgeText(AnalyzeResult result, int item, String value, List<String> normal) {
        // An empty entry means not recorded (0), a listed entry is normal (1), and anything else
        // gets grade 11 with the abnormal text.
        if (TextUtils.isEmpty(value)) {
            result.addNewItemResult(item, 0);
        } else if (normal.contains(value)) {
            result.addNewItemResult(item, 1);
        } else {
            result.addNewItemResult(item, 11, NAMES[item] + "异常，建议到男科或生殖科进一步检查。");
        }
    }

    /** The normal range of the item as text; empty for an item without one. */
    public static ArrayList<String> getNormalRange(int item, String unit) {
        ArrayList<String> ranges = new ArrayList<>();
        // The bounds check keeps item numbers outside the table from throwing; a null unit adds
        // nothing.
        if (item > 0 && item < NORMAL_RANGES.length && !TextUtils.isEmpty(NORMAL_RANGES[item])) {
            ranges.add(NORMAL_RANGES[item] + (unit == null ? "" : unit));
        }
        return ranges;
    }

    /** The low / normal / high bars of the item with the value marked; empty for an item without a range. */
    public static ArrayList<RangeBarData> getRangeList(int item, float curValue) {
        if (Float.isNaN(low(item)) && up(item) == 0) {
            return new ArrayList<>();
        }
        // A missing lower limit is drawn from 0 in the bars.
        return AnalyzeResult.getCommonRange(curValue, Float.isNaN(low(item)) ? 0 : low(item), up(item));
    }
}
