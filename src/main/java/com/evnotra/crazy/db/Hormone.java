/*
 * Holds one hormone test report: six measured values (FSH, LH, E2, progesterone, prolactin,
 * testosterone), each with its own unit text and range and suggestion strings, plus the sync
 * bookkeeping fields exposed through IDSyncDataInterface. The standardized getters convert a few
 * units by fixed factors and then pass the value through ListUtils.round. Analysis is lazy:
 * getAnalyzeResult, getNormalRange and getRangeList each run
 * HormoneAnalyzeHelper.analyzeHormone(this) only when cachedResult is null, and all three share
 * that one cached result. getSexHormoneType classifies the report by the cycle day that
 * PeriodInfoManager gives for its date.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.HormoneAnalyzeHelper;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * The overridden id, isdelete, sync_time, sync_status, sid and rid accessors are what the sync
 * interface reads and writes; the other accessors are plain field access.
 */
public class Hormone implements IDSyncDataInterface {

    //项目类型
    public static final int BASIC = 1;//基础性激素
    public static final int GENERAL = 2;//全项性激素

    //分项目
    public static final int ITEM_FSH = 1;
    public static final int ITEM_LH = 2;
    public static final int ITEM_E2 = 3;
    public static final int ITEM_P = 4;
    public static final int ITEM_PRL = 5;
    public static final int ITEM_T = 6;

    private Long id;
    /**
     * Passed as is to PeriodInfoManager.getCycleDay when classifying the report.
     */
    private int date;
    /**
     * Raw value in whatever unit fsh_unit names. The unit text is compared exactly in the
     * standardized getters, so a differently spelled unit is not converted.
     */
    private float fsh;
    private String fsh_unit;
    private float lh;
    private String lh_unit;
    private float e2;
    private String e2_unit;
    private float prog;
    private String prog_unit;
    private float prl;
    private String prl_unit;
    private float testosterone;
    private String testosterone_unit;

    //Sync.
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;
    /**
     * isNewReport is true only when this is exactly 1.
     */
    private int is_new;
    private String name;
    private int gender;
    private int age;
    private String report_url;

    private String remarks;//备注
    private String original_report;//原始报告
    private String fsh_range;
    private String fsh_suggestion;
    private String lh_range;
    private String lh_suggestion;
    private String e2_range;
    private String e2_suggestion;
    private String prog_range;
    private String prog_suggestion;
    private String testosterone_range;
    private String testosterone_suggestion;
    private String prl_range;
    private String prl_suggestion;

    /**
     * Filled on first use by the analysis methods. The setters do not clear it, so values changed
     * after the first analysis are not reflected until it is reset through setcachedResult.
     */
    private HormoneAnalyzeHelper.HormoneResult cachedResult;

    /**
     * Passing null forces the next analysis call to recompute from the current field values.
     */
    public void setcachedResult(HormoneAnalyzeHelper.HormoneResult cachedResult) {
        this.cachedResult = cachedResult;
    }

    public Hormone() {
    }

    public Hormone(Long id) {
        this.id = id;
    }

    /**
     * Assigns every persisted field. cachedResult is left null, so the first analysis call after
     * construction always recomputes.
     */
    public Hormone(Long id, int date, float fsh, String fsh_unit, float lh, String lh_unit, float e2, String e2_unit, float prog, String prog_unit, float prl, String prl_unit, float testosterone,
                   String testosterone_unit, int isdelete, int sync_time, int sync_status, int sid, String rid, int is_new, String name, int gender, int age, String report_url, String remarks,
                   String original_report, String fsh_range, String fsh_suggestion, String lh_range, String lh_suggestion, String e2_range, String e2_suggestion, String prog_range, String prog_suggestion, String testosterone_range,
                   String testosterone_suggestion, String prl_range, String prl_suggestion) {
        this.id = id;
        this.date = date;
        this.fsh = fsh;
        this.fsh_unit = fsh_unit;
        this.lh = lh;
        this.lh_unit = lh_unit;
        this.e2 = e2;
        this.e2_unit = e2_unit;
        this.prog = prog;
        this.prog_unit = prog_unit;
        this.prl = prl;
        this.prl_unit = prl_unit;
        this.testosterone = testosterone;
        this.testosterone_unit = testosterone_unit;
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
        this.fsh_range = fsh_range;
        this.fsh_suggestion = fsh_suggestion;
        this.lh_range = lh_range;
        this.lh_suggestion = lh_suggestion;
        this.e2_range = e2_range;
        this.e2_suggestion = e2_suggestion;
        this.prog_range = prog_range;
        this.prog_suggestion = prog_suggestion;
        this.testosterone_range = testosterone_range;
        this.testosterone_suggestion = testosterone_suggestion;
        this.prl_range = prl_range;
        this.prl_suggestion = prl_suggestion;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public float getFsh() {
        return fsh;
    }

    public void setFsh(float fsh) {
        this.fsh = fsh;
    }

    public String getFsh_unit() {
        return fsh_unit;
    }

    public void setFsh_unit(String fsh_unit) {
        this.fsh_unit = fsh_unit;
    }

    public float getLh() {
        return lh;
    }

    public void setLh(float lh) {
        this.lh = lh;
    }

    public String getLh_unit() {
        return lh_unit;
    }

    public void setLh_unit(String lh_unit) {
        this.lh_unit = lh_unit;
    }

    public float getE2() {
        return e2;
    }

    public void setE2(float e2) {
        this.e2 = e2;
    }

    public String getE2_unit() {
        return e2_unit;
    }

    public void setE2_unit(String e2_unit) {
        this.e2_unit = e2_unit;
    }

    public float getProg() {
        return prog;
    }

    public void setProg(float prog) {
        this.prog = prog;
    }

    public String getProg_unit() {
        return prog_unit;
    }

    public void setProg_unit(String prog_unit) {
        this.prog_unit = prog_unit;
    }

    public float getPrl() {
        return prl;
    }

    public void setPrl(float prl) {
        this.prl = prl;
    }

    public String getPrl_unit() {
        return prl_unit;
    }

    public void setPrl_unit(String prl_unit) {
        this.prl_unit = prl_unit;
    }

    public float getTestosterone() {
        return testosterone;
    }

    public void setTestosterone(float testosterone) {
        this.testosterone = testosterone;
    }

    public String getTestosterone_unit() {
        return testosterone_unit;
    }

    public void setTestosterone_unit(String testosterone_unit) {
        this.testosterone_unit = testosterone_unit;
    }

    @Override
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    @Override
    public int getSync_time() {
        return sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    @Override
    public int getSid() {
        return sid;
    }

    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String getRid() {
        return rid;
    }

    @Override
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

    public String getFsh_range() {
        return fsh_range;
    }

    public void setFsh_range(String fsh_range) {
        this.fsh_range = fsh_range;
    }

    public String getFsh_suggestion() {
        return fsh_suggestion;
    }

    public void setFsh_suggestion(String fsh_suggestion) {
        this.fsh_suggestion = fsh_suggestion;
    }

    public String getLh_range() {
        return lh_range;
    }

    public void setLh_range(String lh_range) {
        this.lh_range = lh_range;
    }

    public String getLh_suggestion() {
        return lh_suggestion;
    }

    public void setLh_suggestion(String lh_suggestion) {
        this.lh_suggestion = lh_suggestion;
    }

    public String getE2_range() {
        return e2_range;
    }

    public void setE2_range(String e2_range) {
        this.e2_range = e2_range;
    }

    public String getE2_suggestion() {
        return e2_suggestion;
    }

    public void setE2_suggestion(String e2_suggestion) {
        this.e2_suggestion = e2_suggestion;
    }

    public String getProg_range() {
        return prog_range;
    }

    public void setProg_range(String prog_range) {
        this.prog_range = prog_range;
    }

    public String getProg_suggestion() {
        return prog_suggestion;
    }

    public void setProg_suggestion(String prog_suggestion) {
        this.prog_suggestion = prog_suggestion;
    }

    public String getTestosterone_range() {
        return testosterone_range;
    }

    public void setTestosterone_range(String testosterone_range) {
        this.testosterone_range = testosterone_range;
    }

    public String getTestosterone_suggestion() {
        return testosterone_suggestion;
    }

    public void setTestosterone_suggestion(String testosterone_suggestion) {
        this.testosterone_suggestion = testosterone_suggestion;
    }

    public String getPrl_range() {
        return prl_range;
    }

    public void setPrl_range(String prl_range) {
        this.prl_range = prl_range;
    }

    public String getPrl_suggestion() {
        return prl_suggestion;
    }

    public void setPrl_suggestion(String prl_suggestion) {
        this.prl_suggestion = prl_suggestion;
    }

    /**
     * 统一数值单位，pmol/L 的数值除以 3.67 换算
     */
    public float getStandardE2Value() {
        // Only the exact text "pmol/L" is converted. For example, 367 pmol/L becomes 367 / 3.67 =
        // 100 before rounding. Any other unit, including null, is returned only rounded, since
        // "pmol/L".equals(null) is false.
        if ("pmol/L".equals(e2_unit)) {
            return ListUtils.round(e2 / 3.67f);
        } else {
            return ListUtils.round(e2);
        }
    }

    /**
     * FSH and LH get no unit conversion; the stored value is only rounded.
     */
    public float getStandardFSHValue() {
        return ListUtils.round(fsh);
    }

    public float getStandardLHValue() {
        return ListUtils.round(lh);
    }

    /**
     * 统一数值单位到 ng/ml
     */
    public float getStandardPRLValue() {
        // Only "mIU/L" is divided. For example, 424 mIU/L / 21.2 = 20 ng/ml. Any other unit is
        // assumed to be ng/ml already.
        if ("mIU/L".equals(prl_unit)) {
            return ListUtils.round(prl / 21.2f);
        } else {
            return ListUtils.round(prl);
        }
    }

    /**
     * 统一数值单位到 ng/mL
     */
    public float getStandardProgValue() {
        // 31.8 nmol/L / 3.18 = 10 ng/mL. Any other unit text passes through only rounded.
        if ("nmol/L".equals(prog_unit)) {
            return ListUtils.round(prog / 3.18f);
        } else {
            return ListUtils.round(prog);
        }
    }

    /**
     * 统一数值单位到 nmol/L
     */
    public float getStandardTestosteroneValue() {
        // This conversion runs the other way, multiplying into nmol/L. Both the ng/mL and μg/L
        // spellings are converted. For example, 2 ng/mL * 3.47 = 6.94 before rounding.
        if ("ng/mL".equals(testosterone_unit) || "\u03bcg/L".equals(testosterone_unit)) {
            return ListUtils.round(testosterone * 3.47f);
        } else {
            return ListUtils.round(testosterone);
        }
    }

    public boolean isNewReport() {
        return is_new == 1;
    }

    /**
     * 基础性激素判断
     */
    public int getSexHormoneType() {
        // The two nested ifs together mean 2 <= cycleStage <= 5. Day 3 gives BASIC. Day 1, day 6
        // or any non-positive value the manager returns gives GENERAL.
        int cycleStage = PeriodInfoManager.getInstance().getCycleDay(date);
        if (cycleStage > 2 || cycleStage == 2) {
            if (cycleStage < 5 || cycleStage == 5) {
                return BASIC;
            }
        }
        return GENERAL;
    }

    @Override
    public String toString() {
        // Leaves out report_url, the range and suggestion strings and cachedResult, so two reports
        // can print the same yet differ in those fields.
        return "Hormone{" +
                "age=" + age +
                ", id=" + id +
                ", date=" + date +
                ", fsh=" + fsh +
                ", fsh_unit='" + fsh_unit + '\'' +
                ", lh=" + lh +
                ", lh_unit='" + lh_unit + '\'' +
                ", e2=" + e2 +
                ", e2_unit='" + e2_unit + '\'' +
                ", prog=" + prog +
                ", prog_unit='" + prog_unit + '\'' +
                ", prl=" + prl +
                ", prl_unit='" + prl_unit + '\'' +
                ", testosterone=" + testosterone +
                ", testosterone_unit='" + testosterone_unit + '\'' +
                ", isdelete=" + isdelete +
                ", sync_time=" + sync_time +
                ", sync_status=" + sync_status +
                ", sid=" + sid +
                ", rid='" + rid + '\'' +
                ", is_new=" + is_new +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", remarks='" + remarks + '\'' +
                ", original_report='" + original_report + '\'' +
                '}';
    }

    /**
     * The HormoneResult is returned through its AnalyzeResult type. The first call on a report
     * pays for the analysis, and later calls reuse it.
     */
    public AnalyzeResult getAnalyzeResult() {
        if (cachedResult == null) {
            cachedResult = HormoneAnalyzeHelper.analyzeHormone(this);
        }
        return cachedResult;
    }

    /**
     * 正常值区间
     */
    public ArrayList<String> getNormalRange(int hormoneItem, String unit) {
        // Same lazy fill as getAnalyzeResult, so these analysis methods can be called in any
        // order.
        if (cachedResult == null) {
            cachedResult = HormoneAnalyzeHelper.analyzeHormone(this);
        }
        // A fresh list is built on each call, so callers can add or remove entries without
        // changing the lists held by cachedResult. The elements themselves are the same objects.
        ArrayList<String> list = new ArrayList<>();
        // An item code outside the six constants matches no case and yields an empty list.
        switch (hormoneItem) {
            case Hormone.ITEM_E2:
                list.addAll(cachedResult.getE2NormalRange());
                break;
            case Hormone.ITEM_FSH:
                list.addAll(cachedResult.getFshNormalRange());
                break;
            case Hormone.ITEM_LH:
                list.addAll(cachedResult.getLhNormalRange());
                break;
            case Hormone.ITEM_PRL:
                list.addAll(cachedResult.getPrlNormalRange());
                break;
            case Hormone.ITEM_P:
                list.addAll(cachedResult.getpNormalRange());
                break;
            case Hormone.ITEM_T:
                list.addAll(cachedResult.gettNormalRange());
                break;
        }
        return list;
    }

    /**
     * 分项目列表
     *
     * @param hormoneItem
     */
    public ArrayList<RangeBarData> getRangeList(int hormoneItem) {
        if (cachedResult == null) {
            cachedResult = HormoneAnalyzeHelper.analyzeHormone(this);
        }
        // Same copying rule as getNormalRange: the list is new, but its RangeBarData entries are
        // shared with the cached result.
        ArrayList<RangeBarData> list = new ArrayList<>();
        // Unrecognized item codes return an empty list, not null, so callers can iterate without a
        // null check.
        switch (hormoneItem) {
            case Hormone.ITEM_E2:
                list.addAll(cachedResult.getE2RangeList());
                break;
            case Hormone.ITEM_FSH:
                list.addAll(cachedResult.getFshRangeList());
                break;
            case Hormone.ITEM_LH:
                list.addAll(cachedResult.getLhRangeList());
                break;
            case Hormone.ITEM_PRL:
                list.addAll(cachedResult.getPrlRangeList());
                break;
            case Hormone.ITEM_P:
                list.addAll(cachedResult.getpRangeList());
                break;
            case Hormone.ITEM_T:
                list.addAll(cachedResult.gettRangeList());
                break;
        }
        return list;
    }

    /**
     * 获取分项目名称
     *
     * @param hormoneItem
     */
    public static String getItemName(int hormoneItem) {
        // Static and independent of any report. An unknown code leaves the empty-string default.
        String itemString = "";
        switch (hormoneItem) {
            case Hormone.ITEM_E2:
                itemString = "雌二醇";
                break;
            case Hormone.ITEM_FSH:
                itemString = "促卵泡刺激素";
                break;
            case Hormone.ITEM_LH:
                itemString = "促黄体生成素";
                break;
            case Hormone.ITEM_PRL:
                itemString = "泌乳素";
                break;
            case Hormone.ITEM_P:
                itemString = "孕酮";
                break;
            case Hormone.ITEM_T:
                itemString = "睾酮";
                break;
        }
        return itemString;
    }

    public static String getItemCode(int hormoneItem) {
        // Returns the short code for the item, such as "P" for ITEM_P. An unknown code returns an
        // empty string, the same default as getItemName.
        String itemCode = "";
        switch (hormoneItem) {
            case Hormone.ITEM_E2:
                itemCode = "E2";
                break;
            case Hormone.ITEM_FSH:
                itemCode = "FSH";
                break;
            case Hormone.ITEM_LH:
                itemCode = "LH";
                break;
            case Hormone.ITEM_PRL:
                itemCode = "PRL";
                break;
            case Hormone.ITEM_P:
                itemCode = "P";
                break;
            case Hormone.ITEM_T:
                itemCode = "T";
                break;
        }
        return itemCode;
    }
}
