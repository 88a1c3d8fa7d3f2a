/*
 * Holds one AMH test report as a synced record and grades its value. getAnalyzeResult and
 * getAMHRange both take their bounds from getNormalRange. That method prefers the report's own
 * range and otherwise falls back to a fixed ng/ml range scaled to the report's unit.
 * getAnalyzeResult turns the value into a level code with advice text, and getAMHRange turns the
 * same bounds into display bars. The sid, rid, sync and isdelete fields serve the
 * IDSyncDataInterface contract.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.HormoneAnalyzeHelper;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * One ovarian reserve (AMH) report. amh_minValue and amh_maxValue are the report's own normal
 * range when it gives one.
 */
public class OvarianReserve implements IDSyncDataInterface {
    /** Result id of the AMH item in the AnalyzeResult. */
    public static final int ITEM_AMH = 1;
    /** Normal AMH range in ng/ml when the report gives none. */
    private static final float AMH_LOW = 2.0f;
    /**
     * Upper bound of the fallback range. With a pmol unit it becomes 6.8 * 7.14, about 48.55.
     */
    private static final float AMH_HIGH = 6.8f;
    /** 1 ng/ml = 7.14 pmol/L. */
    private static final float PMOL_PER_NG = 7.14f;

    private Long id;
    private int date;
    private float amh;
    private String amh_unit;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;
    /**
     * Read by isNewReport, where only the value 1 means a new report.
     */
    private int is_new;
    private String name;
    private int gender;
    private int age;
    private String report_url;
    private String remarks;
    private String original_report;
    /**
     * Kept as text and parsed in getNormalRange. Null or non-numeric text counts as no lower
     * bound, so the default range is used.
     */
    private String amh_minValue;
    /**
     * Upper bound of the report's own range. It is used only when the parsed lower bound is
     * positive and below it.
     */
    private float amh_maxValue;
    private String amh_suggestion;

    public OvarianReserve() {
    }

    public OvarianReserve(Long id, int date, float amh, String amh_unit, int isdelete, int sync_time, int sync_status, int sid, String rid, int is_new, String name, int gender, int age, String report_url, String remarks, String original_report, String amh_minValue, float amh_maxValue, String amh_suggestion) {
        this.id = id;
        this.date = date;
        this.amh = amh;
        this.amh_unit = amh_unit;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.is_new = is_new;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.report_url = report_url;
        this.remarks = remarks;
        this.original_report = original_report;
        this.amh_minValue = amh_minValue;
        this.amh_maxValue = amh_maxValue;
        this.amh_suggestion = amh_suggestion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public float getAmh() {
        return amh;
    }

    public void setAmh(float amh) {
        this.amh = amh;
    }

    public String getAmh_unit() {
        return amh_unit;
    }

    public void setAmh_unit(String amh_unit) {
        this.amh_unit = amh_unit;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOriginal_report() {
        return original_report;
    }

    public void setOriginal_report(String original_report) {
        this.original_report = original_report;
    }

    public String getAmh_minValue() {
        return amh_minValue;
    }

    public void setAmh_minValue(String amh_minValue) {
        this.amh_minValue = amh_minValue;
    }

    public float getAmh_maxValue() {
        return amh_maxValue;
    }

    public void setAmh_maxValue(float amh_maxValue) {
        this.amh_maxValue = amh_maxValue;
    }

    public String getAmh_suggestion() {
        return amh_suggestion;
    }

    public void setAmh_suggestion(String amh_suggestion) {
        this.amh_suggestion = amh_suggestion;
    }

    public boolean isNewReport() {
        // Any value other than 1, including the default 0, gives false.
        return is_new == 1;
    }

    /**
     * The normal range in the report's unit: the report's own bounds, else 2.0-6.8 ng/ml.
     */
    private static float[] getNormalRange(OvarianReserve o) {
        // 0 stands for "no usable lower bound from the report".
        float min = 0;
        try {
            // Parses the report's lower bound: for example, "1.5" gives 1.5, and null skips
            // parsing.
            min = o.amh_minValue == null ? 0 : Float.parseFloat(o.amh_minValue);
        } catch (NumberFormatException e) {
            // Non-numeric text is treated like a missing bound instead of propagating the
            // exception.
            min = 0;
        }
        // The report's range is used only when it is well formed. For example, min "1.5" with max
        // 5 gives [1.5, 5]. Min "0", or min "1.5" with max 1, falls through to the default.
        if (min > 0 && o.amh_maxValue > min) {
            return new float[]{min, o.amh_maxValue};
        }
        // The unit check ignores case, so "pmol/L" and "PMOL/L" both scale by 7.14. A null unit or
        // any other unit, such as ng/ml, uses factor 1.
        float factor = o.amh_unit != null && o.amh_unit.toLowerCase().contains("pmol") ? PMOL_PER_NG : 1f;
        // With factor 7.14 this gives about [14.28, 48.55]; with factor 1 it gives [2.0, 6.8].
        return new float[]{AMH_LOW * factor, AMH_HIGH * factor};
    }

    /**
     * Level of AMH (see AnalyzeResult.getHormoneLeverStr): 0 not recorded, 2 low, 1 normal, 4 high.
     */
    public AnalyzeResult getAnalyzeResult() {
        AnalyzeResult result = new AnalyzeResult();
        // A value of 0 or a missing or empty unit means no AMH was recorded. Only level 0 is
        // added, and no range is computed.
        if (amh == 0 || amh_unit == null || amh_unit.length() == 0) {
            result.addNewItemResult(ITEM_AMH, 0);
            return result;
        }
        float[] range = getNormalRange(this);
        // Both bounds count as normal: a value exactly equal to range[0] or range[1] reaches the
        // last branch as level 1. For example, 1.2 ng/ml against the default range is below 2.0
        // and is graded 2.
        if (amh < range[0]) {
            // The report's own suggestion is used when non-empty; otherwise a fixed low-AMH advice
            // text is used.
            result.addNewItemResult(ITEM_AMH, 2, amh_suggestion != null && amh_suggestion.length() > 0 ? amh_suggestion
                    : "AMH偏低，提示卵巢储备功能下降，建议尽早咨询医生并积极备孕。");
        } else if (amh > range[1]) {
            // Same choice of advice as the low branch, with a fixed high-AMH text as the fallback.
            result.addNewItemResult(ITEM_AMH, 4, amh_suggestion != null && amh_suggestion.length() > 0 ? amh_suggestion
                    : "AMH偏高，需警惕多囊卵巢综合征，建议结合B超和性激素检查咨询医生。");
        } else {
            result.addNewItemResult(ITEM_AMH, 1);
        }
        return result;
    }

    /**
     * Range bars low / normal / high with the report's value marked.
     */
    public static ArrayList<RangeBarData> getAMHRange(OvarianReserve o) {
        float[] range = getNormalRange(o);
        // The third bound passed is twice the upper bound: 13.6 for the default ng/ml range.
        ArrayList<RangeBarData> list = HormoneAnalyzeHelper.buildE2RangeBars(o.amh, range[0], range[1], range[1] * 2);
        // The helper's last bar is dropped, and the bar before it becomes the last. The helper
        // must return at least two bars, or the get below fails.
        list.remove(list.size() - 1);
        RangeBarData high = list.get(list.size() - 1);
        // The new last bar has its max cleared to 0 instead of keeping the bound the helper gave
        // it.
        high.setRangeMax(0);
        // Unlike getAnalyzeResult, this test includes the bound itself: with the default range,
        // both 7.0 and 6.8 mark the high bar with the value and the high color.
        if (o.amh >= range[1]) {
            high.setIsIndicator(true);
            high.setIndicatorValue(o.amh);
            high.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }
        return list;
    }
}
