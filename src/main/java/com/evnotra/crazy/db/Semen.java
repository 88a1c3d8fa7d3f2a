/*
 * Holds one semen analysis record: measurements as float fields, two choice-list entries and a few
 * other values as strings, patient name, gender and age, and fields for report links and syncing.
 * Beyond storage, it only forwards work to SemenAnalysisHelper: getAnalyzeResult passes this
 * object, and the two static range methods pass an item code. The ITEM_ constants are those codes.
 * The overridden id, deletion, sync time, status, sid and rid accessors satisfy
 * IDSyncDataInterface, so code holding that interface can read and set them on a Semen.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.SemenAnalysisHelper;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * Fields are primitives or Strings, so a fresh instance has 0 in every number and null in id and
 * every String until set.
 */
public class Semen implements IDSyncDataInterface {

    /**
     * Recomputed from the current field values on every call, since no result is kept here; a
     * setter called later changes the next result but not one already returned.
     */
    public AnalyzeResult getAnalyzeResult() {
        return SemenAnalysisHelper.analyze(this);
    }

    // 各检查项目的编号
    public static final int ITEM_VOL = 1;
    /**
     * Together with ITEM_VOL these codes run from 1 to 20 without gaps and are the values defined
     * here for the item argument of getNormalRange and getRangeList.
     */
    public static final int ITEM_AGGL1 = 2;
    public static final int ITEM_APPR1 = 3;
    public static final int ITEM_PH = 4;
    public static final int ITEM_ABSTINENCY = 5;
    public static final int ITEM_LIQUEFY = 6;
    public static final int ITEM_LIQUEFY_TIME = 7;
    public static final int ITEM_TOTAL_SAMPLE = 8;
    public static final int ITEM_DENSITY = 9;
    public static final int ITEM_ABNORMALRATE = 10;
    public static final int ITEM_WBC = 11;
    public static final int ITEM_RBC = 12;
    public static final int ITEM_MSC = 13;
    public static final int ITEM_LIVINGRATE = 14;
    public static final int ITEM_ALV = 15;
    public static final int ITEM_BLV = 16;
    public static final int ITEM_DLV = 17;
    public static final int ITEM_FUNCS = 18;
    public static final int ITEM_FSC = 19;
    public static final int ITEM_LIVINGINDEX = 20;

    /**
     * Choice labels for aggl1; that field is a plain String, and nothing in this class checks it
     * against this list.
     */
    public static final String[] AGGL1_ITEMS = new String[] {
            "正常",
            "一般",
            "粘稠",
            "适中",
            "粘度低",
            "其他"};

    /**
     * Choice labels for appr1, related to that field the same way AGGL1_ITEMS is to aggl1.
     */
    public static final String[] APPR1_ITEMS = new String[] {
            "灰白",
            "乳白",
            "浅黄",
            "黄色",
            "棕色",
            "鲜红",
            "暗红",
            "其他"};

    /**
     * Boxed so it can be null; the no-argument constructor leaves it null.
     */
    private Long id;
    /**
     * date is a whole-number int, not a Date object, and this class does not interpret it.
     */
    private int date;
    /**
     * Measurements are primitive floats, so an unset value cannot be null and reads as 0.
     */
    private float vol;
    private String aggl1;
    private String appr1;
    /**
     * Kept as text while most neighbouring values are floats, so it may hold non-numeric content
     * or null.
     */
    private String qw;
    private float ph;
    private float abstinency;
    private float liquefy;
    private float liquefy_time;
    private String total_sample;
    private float density;
    private float detectedtotal;
    private float abnormalrate;
    private float wbc;
    private float rbc;
    private float msctotal;
    private float msc;
    private float livingrate;
    private float alv;
    private float blv;
    private float clv;
    private float dlv;
    private float funcs;
    private float fsc;
    private float livingindex;
    /**
     * Stored as an int to match the other int columns; isNewReport decides what counts as new.
     */
    private int is_new;
    private String name;
    private int gender;
    private int age;
    private String report_url;
    private String remarks;
    private String original_report;
    /**
     * isdelete, sync_time, sync_status, sid and rid back the IDSyncDataInterface accessors below;
     * rid is the only String among them and so the only one that can be null.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    public Semen() {
    }

    /**
     * Sets only the key; every measurement stays 0 and every String stays null.
     */
    public Semen(Long id) {
        this.id = id;
    }

    /**
     * Takes all 38 fields in declaration order and assigns them with no checks. Long runs of float
     * parameters such as alv, blv, clv and dlv mean a swapped argument still compiles, so callers
     * must follow this order exactly.
     */
    public Semen(Long id, int date, float vol, String aggl1, String appr1, String qw, float ph, float abstinency, float liquefy, float liquefy_time, String total_sample, float density, float detectedtotal, float abnormalrate, float wbc, float rbc, float msctotal, float msc, float livingrate, float alv, float blv, float clv, float dlv, float funcs, float fsc, float livingindex, int is_new, String name, int gender, int age, String report_url, String remarks, String original_report, int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.vol = vol;
        this.aggl1 = aggl1;
        this.appr1 = appr1;
        this.qw = qw;
        this.ph = ph;
        this.abstinency = abstinency;
        this.liquefy = liquefy;
        this.liquefy_time = liquefy_time;
        this.total_sample = total_sample;
        this.density = density;
        this.detectedtotal = detectedtotal;
        this.abnormalrate = abnormalrate;
        this.wbc = wbc;
        this.rbc = rbc;
        this.msctotal = msctotal;
        this.msc = msc;
        this.livingrate = livingrate;
        this.alv = alv;
        this.blv = blv;
        this.clv = clv;
        this.dlv = dlv;
        this.funcs = funcs;
        this.fsc = fsc;
        this.livingindex = livingindex;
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
        this.rid = rid;
    }

    /**
     * Returns null for an instance built without an id.
     */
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

    public float getVol() {
        return vol;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    public String getAggl1() {
        return aggl1;
    }

    public void setAggl1(String aggl1) {
        this.aggl1 = aggl1;
    }

    public String getAppr1() {
        return appr1;
    }

    public void setAppr1(String appr1) {
        this.appr1 = appr1;
    }

    public String getQw() {
        return qw;
    }

    public void setQw(String qw) {
        this.qw = qw;
    }

    public float getPh() {
        return ph;
    }

    public void setPh(float ph) {
        this.ph = ph;
    }

    public float getAbstinency() {
        return abstinency;
    }

    public void setAbstinency(float abstinency) {
        this.abstinency = abstinency;
    }

    public float getLiquefy() {
        return liquefy;
    }

    public void setLiquefy(float liquefy) {
        this.liquefy = liquefy;
    }

    public float getLiquefy_time() {
        return liquefy_time;
    }

    public void setLiquefy_time(float liquefy_time) {
        this.liquefy_time = liquefy_time;
    }

    public String getTotal_sample() {
        return total_sample;
    }

    public void setTotal_sample(String total_sample) {
        this.total_sample = total_sample;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getDetectedtotal() {
        return detectedtotal;
    }

    public void setDetectedtotal(float detectedtotal) {
        this.detectedtotal = detectedtotal;
    }

    public float getAbnormalrate() {
        return abnormalrate;
    }

    public void setAbnormalrate(float abnormalrate) {
        this.abnormalrate = abnormalrate;
    }

    public float getWbc() {
        return wbc;
    }

    public void setWbc(float wbc) {
        this.wbc = wbc;
    }

    public float getRbc() {
        return rbc;
    }

    public void setRbc(float rbc) {
        this.rbc = rbc;
    }

    public float getMsctotal() {
        return msctotal;
    }

    public void setMsctotal(float msctotal) {
        this.msctotal = msctotal;
    }

    public float getMsc() {
        return msc;
    }

    public void setMsc(float msc) {
        this.msc = msc;
    }

    public float getLivingrate() {
        return livingrate;
    }

    public void setLivingrate(float livingrate) {
        this.livingrate = livingrate;
    }

    public float getAlv() {
        return alv;
    }

    public void setAlv(float alv) {
        this.alv = alv;
    }

    public float getBlv() {
        return blv;
    }

    public void setBlv(float blv) {
        this.blv = blv;
    }

    public float getClv() {
        return clv;
    }

    public void setClv(float clv) {
        this.clv = clv;
    }

    public float getDlv() {
        return dlv;
    }

    public void setDlv(float dlv) {
        this.dlv = dlv;
    }

    public float getFuncs() {
        return funcs;
    }

    public void setFuncs(float funcs) {
        this.funcs = funcs;
    }

    public float getFsc() {
        return fsc;
    }

    public void setFsc(float fsc) {
        this.fsc = fsc;
    }

    public float getLivingindex() {
        return livingindex;
    }

    public void setLivingindex(float livingindex) {
        this.livingindex = livingindex;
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

    /**
     * These overrides, with getId and setId, only read or assign their field; any meaning of
     * values such as isdelete or sync_status is decided by the callers.
     */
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

    /**
     * Only exactly 1 counts as new: 0 gives false, and so do 2 and -1.
     */
    public boolean isNewReport() {
        return this.is_new == 1;
    }


    /**
     * A static pass-through with no instance state, so it can be called without a Semen object.
     */
    public static ArrayList<String> getNormalRange(int item, String str) {
        return SemenAnalysisHelper.getNormalRange(item, str);
    }

    /**
     * Also static: the value comes from the caller, for example getVol() paired with ITEM_VOL, not
     * from any instance.
     */
    public static ArrayList<RangeBarData> getRangeList(int item, float curValue) {
        return SemenAnalysisHelper.getRangeList(item, curValue);
    }
}
