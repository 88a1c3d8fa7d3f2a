/*
 * Holds one thyroid test record. It has seven measured items (TT3, TT4, TSH, FT3, FT4, TPO_Ab,
 * TG_Ab), and each item has a value, unit, lower bound, upper bound and suggestion text. Report
 * details and the sync fields required by IDSyncDataInterface sit alongside them. The integer
 * codes 1 to 7 identify items: getItemName and getItemCode turn a code into text. The analysis,
 * normal-range and range-bar methods pass their work to ThyroidAnalysis, handing it this record or
 * the given numbers.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.ThyroidAnalysis;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

public class Thyroid implements IDSyncDataInterface {

    /**
     * The codes run 1 to 7 with no gaps; 0 and any other number are not items, and both lookup
     * methods return an empty string for them.
     */
    public static final int ITEM_TT3 = 1; // 三碘甲状腺原氨酸 TT3
    public static final int ITEM_TT4 = 2; // 甲状腺素 TT4
    public static final int ITEM_TSH = 3; // 超敏促甲状腺激素 TSH
    public static final int ITEM_FT3 = 4; // 游离T3 FT3
    public static final int ITEM_FT4 = 5; // 游离T4 FT4
    public static final int ITEM_TPO_AB = 6; // 甲状腺过氧化物酶抗体 TPO_Ab
    public static final int ITEM_TG_AB = 7; // 甲状腺球蛋白抗体 TG_Ab

    /**
     * Turns an item code into its Chinese display name. An unknown code skips every case and
     * returns "", never null, so callers can't tell an unknown code apart by null.
     */
    public static String getItemName(int item) {
        String name = "";
        switch (item) {
            case ITEM_TT3:
                name = "三碘甲状腺原氨酸";
                break;
            case ITEM_TT4:
                name = "甲状腺素";
                break;
            case ITEM_TSH:
                name = "超敏促甲状腺激素";
                break;
            case ITEM_FT3:
                name = "游离T3";
                break;
            case ITEM_FT4:
                name = "游离T4";
                break;
            case ITEM_TPO_AB:
                name = "甲状腺过氧化物酶抗体";
                break;
            case ITEM_TG_AB:
                name = "甲状腺球蛋白抗体";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Same switch as getItemName but returns the short code. For example, 3 gives "TSH" and 6
     * gives "TPO_Ab", with that mixed case; an unknown code gives "".
     */
    public static String getItemCode(int item) {
        String name = "";
        switch (item) {
            case ITEM_TT3:
                name = "TT3";
                break;
            case ITEM_TT4:
                name = "TT4";
                break;
            case ITEM_TSH:
                name = "TSH";
                break;
            case ITEM_FT3:
                name = "FT3";
                break;
            case ITEM_FT4:
                name = "FT4";
                break;
            case ITEM_TPO_AB:
                name = "TPO_Ab";
                break;
            case ITEM_TG_AB:
                name = "TG_Ab";
                break;
            default:
                break;
        }
        return name;
    }

    /*
     * 分析结果
     */
    public AnalyzeResult getAnalyzeResult() {
        // Nothing is cached: each call analyses the field values held at that moment, so edits
        // made between calls change the result.
        return ThyroidAnalysis.analyze(this);
    }

    /**
     * 获取指定项目的正常值范围
     */
    public ArrayList<String> getNormalRange(int item, String minValue) {
        // minValue goes through as given; it is not read from this record's matching *_minValue
        // field, so the caller picks which lower bound applies.
        return ThyroidAnalysis.getNormalRange(this, item, minValue);
    }

    public static ArrayList<RangeBarData> getRangeList(float min, String midStr, float max) {
        // Static and needs no record: the two outer bounds are floats while the middle value is
        // passed as a string.
        return ThyroidAnalysis.getRangeList(min, midStr, max);
    }

    /**
     * Nullable key from IDSyncDataInterface; it stays null until set, for example by a DAO after
     * insert.
     */
    private Long id;
    /**
     * 检查日期 Not-null value.
     */
    private int date;
    /**
     * TT3 检测值
     */
    private float tt3;
    /**
     * Each item has four fields in this order: value, unit, lower bound, upper bound. The lower
     * bound is a String but the upper bound is a float, so any code comparing a value with both
     * bounds has to handle two types. Unset float values read as 0.0, the same as a measured zero.
     */
    private String tt3_unit;
    private String tt3_minValue;
    private float tt3_maxValue;
    /**
     * TT4 检测值
     */
    private float tt4;
    /**
     * Same four-field layout as TT3, for TT4.
     */
    private String tt4_unit;
    private String tt4_minValue;
    private float tt4_maxValue;
    /**
     * TSH 检测值
     */
    private float tsh;
    /**
     * Same four-field layout, for TSH.
     */
    private String tsh_unit;
    private String tsh_minValue;
    private float tsh_maxValue;
    /**
     * FT3 检测值
     */
    private float ft3;
    /**
     * Same four-field layout, for FT3.
     */
    private String ft3_unit;
    private String ft3_minValue;
    private float ft3_maxValue;
    /**
     * FT4 检测值
     */
    private float ft4;
    /**
     * Same four-field layout, for FT4.
     */
    private String ft4_unit;
    private String ft4_minValue;
    private float ft4_maxValue;
    /**
     * 抗TPO-Ab 检测值
     */
    private float tpo_ab;
    /**
     * Same four-field layout, for the TPO antibody item.
     */
    private String tpo_ab_unit;
    private String tpo_ab_minValue;
    private float tpo_ab_maxValue;
    /**
     * 抗TG-Ab 检测值
     */
    private float tg_ab;
    /**
     * Same four-field layout, for the TG antibody item.
     */
    private String tg_ab_unit;
    private String tg_ab_minValue;
    private float tg_ab_maxValue;
    /**
     * 1为新版体检报告
     */
    private int is_new;
    /**
     * Details of the person on the report; gender is a plain int whose coding is not set here.
     */
    private String name;
    private int gender;
    private int age;
    /**
     * Report details kept as plain strings with no checks, so each may be null.
     */
    private String report_url;
    private String remarks;
    private String original_report;
    /**
     * Not-null value.
     */
    private int isdelete;
    /**
     * Not-null value.
     */
    private int sync_time;
    /**
     * Not-null value.
     */
    private int sync_status;
    /**
     * Not-null value.
     */
    private int sid;
    /**
     * Record id as a String, paired with the int sid above; both come from IDSyncDataInterface,
     * but unlike sid this one may be null.
     */
    private String rid;

    /**
     * One suggestion text per item, in ITEM_ code order; nothing in this class fills them in, so
     * they stay null until set.
     */
    private String tt3_suggestion;
    private String tt4_suggestion;
    private String tsh_suggestion;
    private String ft3_suggestion;
    private String ft4_suggestion;
    private String tpo_ab_suggestion;
    private String tg_ab_suggestion;

    /**
     * Leaves every number at 0 and every string null; is_new is 0, so isNewReport() returns false.
     */
    public Thyroid() {
    }

    /**
     * Sets only the key; every other field keeps its default, as in the no-argument constructor.
     */
    public Thyroid(Long id) {
        this.id = id;
    }

    /**
     * Takes 49 values by position: id, date, the seven items each as value, unit, lower bound,
     * upper bound, then report details, then isdelete, sync_time, sync_status, sid, rid, then the
     * seven suggestions. Neighbouring arguments share types, for example four ints in a row for
     * the sync fields, so swapping two of them still compiles and silently stores the wrong
     * values.
     */
    public Thyroid(Long id, int date, float tt3, String tt3_unit,
            String tt3_minValue, float tt3_maxValue, float tt4,
            String tt4_unit, String tt4_minValue, float tt4_maxValue,
            float tsh, String tsh_unit, String tsh_minValue, float tsh_maxValue,
            float ft3, String ft3_unit, String ft3_minValue, float ft3_maxValue,
            float ft4, String ft4_unit, String ft4_minValue, float ft4_maxValue,
            float tpo_ab, String tpo_ab_unit, String tpo_ab_minValue,
            float tpo_ab_maxValue, float tg_ab, String tg_ab_unit,
            String tg_ab_minValue, float tg_ab_maxValue, int is_new,
            String name, int gender, int age, String report_url,
            String remarks, String original_report, int isdelete,
            int sync_time, int sync_status, int sid, String rid,
            String tt3_suggestion, String tt4_suggestion,
            String tsh_suggestion, String ft3_suggestion,
            String ft4_suggestion, String tpo_ab_suggestion,
            String tg_ab_suggestion) {
        this.id = id;
        this.date = date;
        this.tt3 = tt3;
        this.tt3_unit = tt3_unit;
        this.tt3_minValue = tt3_minValue;
        this.tt3_maxValue = tt3_maxValue;
        this.tt4 = tt4;
        this.tt4_unit = tt4_unit;
        this.tt4_minValue = tt4_minValue;
        this.tt4_maxValue = tt4_maxValue;
        this.tsh = tsh;
        this.tsh_unit = tsh_unit;
        this.tsh_minValue = tsh_minValue;
        this.tsh_maxValue = tsh_maxValue;
        this.ft3 = ft3;
        this.ft3_unit = ft3_unit;
        this.ft3_minValue = ft3_minValue;
        this.ft3_maxValue = ft3_maxValue;
        this.ft4 = ft4;
        this.ft4_unit = ft4_unit;
        this.ft4_minValue = ft4_minValue;
        this.ft4_maxValue = ft4_maxValue;
        this.tpo_ab = tpo_ab;
        this.tpo_ab_unit = tpo_ab_unit;
        this.tpo_ab_minValue = tpo_ab_minValue;
        this.tpo_ab_maxValue = tpo_ab_maxValue;
        this.tg_ab = tg_ab;
        this.tg_ab_unit = tg_ab_unit;
        this.tg_ab_minValue = tg_ab_minValue;
        this.tg_ab_maxValue = tg_ab_maxValue;
        this.is_new = is_new;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.report_url = report_url;
        this.remarks = remarks;
        this.original_report = original_report;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        // The sync fields come before the suggestion texts, which is also their order in the
        // parameter list.
        this.rid = rid;
        this.tt3_suggestion = tt3_suggestion;
        this.tt4_suggestion = tt4_suggestion;
        this.tsh_suggestion = tsh_suggestion;
        this.ft3_suggestion = ft3_suggestion;
        this.ft4_suggestion = ft4_suggestion;
        this.tpo_ab_suggestion = tpo_ab_suggestion;
        this.tg_ab_suggestion = tg_ab_suggestion;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 检查日期 Not-null value.
     */
    public int getDate() {
        return date;
    }

    /**
     * 检查日期 Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setDate(int date) {
        this.date = date;
    }

    /**
     * TT3 检测值
     */
    public float getTt3() {
        return tt3;
    }

    /**
     * TT3 检测值
     */
    public void setTt3(float tt3) {
        this.tt3 = tt3;
    }

    public String getTt3_unit() {
        return tt3_unit;
    }

    public void setTt3_unit(String tt3_unit) {
        this.tt3_unit = tt3_unit;
    }

    public String getTt3_minValue() {
        // Returns the lower bound text exactly as stored, possibly null; no parsing happens here.
        return tt3_minValue;
    }

    public void setTt3_minValue(String tt3_minValue) {
        this.tt3_minValue = tt3_minValue;
    }

    public float getTt3_maxValue() {
        // Returns 0.0 if never set, which cannot be told apart from a real upper bound of zero.
        return tt3_maxValue;
    }

    public void setTt3_maxValue(float tt3_maxValue) {
        this.tt3_maxValue = tt3_maxValue;
    }

    /**
     * TT4 检测值
     */
    public float getTt4() {
        return tt4;
    }

    /**
     * TT4 检测值
     */
    public void setTt4(float tt4) {
        this.tt4 = tt4;
    }

    public String getTt4_unit() {
        return tt4_unit;
    }

    public void setTt4_unit(String tt4_unit) {
        this.tt4_unit = tt4_unit;
    }

    public String getTt4_minValue() {
        return tt4_minValue;
    }

    public void setTt4_minValue(String tt4_minValue) {
        this.tt4_minValue = tt4_minValue;
    }

    public float getTt4_maxValue() {
        return tt4_maxValue;
    }

    public void setTt4_maxValue(float tt4_maxValue) {
        this.tt4_maxValue = tt4_maxValue;
    }

    /**
     * TSH 检测值
     */
    public float getTsh() {
        // TSH value; like the other item values it reads 0.0 when the item was never filled in.
        return tsh;
    }

    /**
     * TSH 检测值
     */
    public void setTsh(float tsh) {
        this.tsh = tsh;
    }

    public String getTsh_unit() {
        return tsh_unit;
    }

    public void setTsh_unit(String tsh_unit) {
        this.tsh_unit = tsh_unit;
    }

    public String getTsh_minValue() {
        return tsh_minValue;
    }

    public void setTsh_minValue(String tsh_minValue) {
        this.tsh_minValue = tsh_minValue;
    }

    public float getTsh_maxValue() {
        return tsh_maxValue;
    }

    public void setTsh_maxValue(float tsh_maxValue) {
        this.tsh_maxValue = tsh_maxValue;
    }

    /**
     * FT3 检测值
     */
    public float getFt3() {
        return ft3;
    }

    /**
     * FT3 检测值
     */
    public void setFt3(float ft3) {
        this.ft3 = ft3;
    }

    public String getFt3_unit() {
        return ft3_unit;
    }

    public void setFt3_unit(String ft3_unit) {
        this.ft3_unit = ft3_unit;
    }

    public String getFt3_minValue() {
        return ft3_minValue;
    }

    public void setFt3_minValue(String ft3_minValue) {
        this.ft3_minValue = ft3_minValue;
    }

    public float getFt3_maxValue() {
        return ft3_maxValue;
    }

    public void setFt3_maxValue(float ft3_maxValue) {
        this.ft3_maxValue = ft3_maxValue;
    }

    /**
     * FT4 检测值
     */
    public float getFt4() {
        return ft4;
    }

    /**
     * FT4 检测值
     */
    public void setFt4(float ft4) {
        this.ft4 = ft4;
    }

    public String getFt4_unit() {
        return ft4_unit;
    }

    public void setFt4_unit(String ft4_unit) {
        this.ft4_unit = ft4_unit;
    }

    public String getFt4_minValue() {
        return ft4_minValue;
    }

    public void setFt4_minValue(String ft4_minValue) {
        this.ft4_minValue = ft4_minValue;
    }

    public float getFt4_maxValue() {
        return ft4_maxValue;
    }

    public void setFt4_maxValue(float ft4_maxValue) {
        this.ft4_maxValue = ft4_maxValue;
    }

    /**
     * 抗TPO-Ab 检测值
     */
    public float getTpo_ab() {
        return tpo_ab;
    }

    /**
     * 抗TPO-Ab 检测值
     */
    public void setTpo_ab(float tpo_ab) {
        this.tpo_ab = tpo_ab;
    }

    public String getTpo_ab_unit() {
        return tpo_ab_unit;
    }

    public void setTpo_ab_unit(String tpo_ab_unit) {
        this.tpo_ab_unit = tpo_ab_unit;
    }

    public String getTpo_ab_minValue() {
        return tpo_ab_minValue;
    }

    public void setTpo_ab_minValue(String tpo_ab_minValue) {
        this.tpo_ab_minValue = tpo_ab_minValue;
    }

    public float getTpo_ab_maxValue() {
        // The upper bound is a float for every item, unlike the String lower bound returned by
        // getTpo_ab_minValue.
        return tpo_ab_maxValue;
    }

    public void setTpo_ab_maxValue(float tpo_ab_maxValue) {
        this.tpo_ab_maxValue = tpo_ab_maxValue;
    }

    /**
     * 抗TG-Ab 检测值
     */
    public float getTg_ab() {
        return tg_ab;
    }

    /**
     * 抗TG-Ab 检测值
     */
    public void setTg_ab(float tg_ab) {
        this.tg_ab = tg_ab;
    }

    public String getTg_ab_unit() {
        return tg_ab_unit;
    }

    public void setTg_ab_unit(String tg_ab_unit) {
        this.tg_ab_unit = tg_ab_unit;
    }

    public String getTg_ab_minValue() {
        return tg_ab_minValue;
    }

    public void setTg_ab_minValue(String tg_ab_minValue) {
        this.tg_ab_minValue = tg_ab_minValue;
    }

    public float getTg_ab_maxValue() {
        return tg_ab_maxValue;
    }

    public void setTg_ab_maxValue(float tg_ab_maxValue) {
        this.tg_ab_maxValue = tg_ab_maxValue;
    }

    /**
     * 1为新版体检报告
     */
    public int getIs_new() {
        // The raw flag; isNewReport below is the yes-or-no form.
        return is_new;
    }

    /**
     * 是否为新版型 1为新版
     */
    public boolean isNewReport() {
        // Only exactly 1 counts as the new report version; 0, 2 or -1 all return false.
        return is_new == 1;
    }

    /**
     * 1为新版体检报告
     */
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

    /**
     * Not-null value.
     */
    @Override
    public int getIsdelete() {
        // Read through IDSyncDataInterface along with the other sync fields, so sync code can
        // handle this record without knowing its type.
        return isdelete;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    /**
     * Not-null value.
     */
    @Override
    public int getSync_time() {
        // Sync timestamp held as an int; this class neither sets nor checks it.
        return sync_time;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    /**
     * Not-null value.
     */
    @Override
    public int getSync_status() {
        // Sync state code; its meaning is defined by whatever code uses IDSyncDataInterface, not
        // here.
        return sync_status;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    /**
     * Not-null value.
     */
    @Override
    public int getSid() {
        return sid;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String getRid() {
        // May be null, unlike sid, which is an int and reads 0 when unset.
        return rid;
    }

    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTt3_suggestion() {
        // The suggestion getters return null until a setter or the full constructor supplies text.
        return tt3_suggestion;
    }

    public void setTt3_suggestion(String tt3_suggestion) {
        this.tt3_suggestion = tt3_suggestion;
    }

    public String getTt4_suggestion() {
        return tt4_suggestion;
    }

    public void setTt4_suggestion(String tt4_suggestion) {
        this.tt4_suggestion = tt4_suggestion;
    }

    public String getTsh_suggestion() {
        return tsh_suggestion;
    }

    public void setTsh_suggestion(String tsh_suggestion) {
        this.tsh_suggestion = tsh_suggestion;
    }

    public String getFt3_suggestion() {
        return ft3_suggestion;
    }

    public void setFt3_suggestion(String ft3_suggestion) {
        this.ft3_suggestion = ft3_suggestion;
    }

    public String getFt4_suggestion() {
        return ft4_suggestion;
    }

    public void setFt4_suggestion(String ft4_suggestion) {
        this.ft4_suggestion = ft4_suggestion;
    }

    public String getTpo_ab_suggestion() {
        return tpo_ab_suggestion;
    }

    public void setTpo_ab_suggestion(String tpo_ab_suggestion) {
        this.tpo_ab_suggestion = tpo_ab_suggestion;
    }

    public String getTg_ab_suggestion() {
        return tg_ab_suggestion;
    }

    public void setTg_ab_suggestion(String tg_ab_suggestion) {
        // Plain assignment with no check, so an empty or null suggestion is stored as given.
        this.tg_ab_suggestion = tg_ab_suggestion;
    }

}
