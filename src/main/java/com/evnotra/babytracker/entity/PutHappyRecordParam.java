/*
 * Request parameters for a pregnancy record post: the record date, a mood score, symptoms and four
 * body or fetal measurements kept as strings. The class extends `PutDynamicParam`, and its
 * constructor presets the inherited `fid` and `sortid` so every instance is tagged for the
 * pregnancy category. All other fields start null or zero and are filled through the setters.
 * Measurements are stored as strings, and nothing here parses or checks their format, so callers
 * must supply text in whatever format the receiver expects.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.entity.request.PutDynamicParam;

public class PutHappyRecordParam extends PutDynamicParam {

    /**
     * 记录日期
     */
    private String record_date;
    /**
     * 心情指数
     */
    private int mood;
    /**
     * 症状
     */
    private String symptom;
    /**
     * 腰围
     */
    private String yaowei;
    /**
     * 双顶径
     */
    private String shuangdingjing;
    /**
     * 股骨长
     */
    private String guguchang;
    /**
     * 顶臀长
     */
    private String dingtunchang;


    // fid = 10 孕期
    public PutHappyRecordParam() {
        // Fixed category values used through the inherited setters. Changing them moves every
        // record built from this class into a different category.
        setFid(10);
        setSortid(2);
    }

    // ---------------- getter, setter ------------------------------

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getYaowei() {
        return yaowei;
    }

    public void setYaowei(String yaowei) {
        this.yaowei = yaowei;
    }

    public String getShuangdingjing() {
        return shuangdingjing;
    }

    public void setShuangdingjing(String shuangdingjing) {
        this.shuangdingjing = shuangdingjing;
    }

    public String getGuguchang() {
        return guguchang;
    }

    public void setGuguchang(String guguchang) {
        this.guguchang = guguchang;
    }

    public String getDingtunchang() {
        return dingtunchang;
    }

    public void setDingtunchang(String dingtunchang) {
        this.dingtunchang = dingtunchang;
    }
}
