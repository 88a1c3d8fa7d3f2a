/*
 * Holds one report record together with the sync fields required by IDSyncDataInterface: deletion
 * flag, sync time, sync status, and the sid and rid ids. Apart from plain getters and setters, the
 * only logic is isNewReport, which turns the integer is_new flag into a boolean.
 */
package com.evnotra.crazy.db;

public class RestReport implements IDSyncDataInterface{

    private Long id;
    /**
     * Kept as an int, unlike the long date field that Prenatal uses.
     */
    private int date;
    /**
     * 方案名称
     */
    private String report_name;
    /**
     * 方案图片
     */
    private String report_image;
    /**
     * 方案备注信息
     */
    private String remarks;
    /**
     * 是否为新方案 0：不是 1:是
     */
    private int is_new;
    /**
     * 报告单H5地址
     */
    private String report_url;
    /**
     * 报告原始数据
     */
    private String original_report;
    /**
     * These five fields back the IDSyncDataInterface accessors below and carry no logic of their
     * own.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    /**
     * Leaves every string field null, unlike Prenatal, whose text fields start empty.
     */
    public RestReport() {
    }

    /**
     * Sets only the id; all other fields keep their defaults, which are null for strings and 0 for
     * ints.
     */
    public RestReport(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order, from id through rid, so positional callers must
     * keep that order when fields change.
     */
    public RestReport(Long id, int date, String report_name, String report_image, String remarks, int is_new, String report_url, String original_report, int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.report_name = report_name;
        this.report_image = report_image;
        this.remarks = remarks;
        this.is_new = is_new;
        this.report_url = report_url;
        this.original_report = original_report;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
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

    /**
     * 方案名称
     */
    public String getReport_name() {
        return report_name;
    }

    /**
     * 方案名称
     */
    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    /**
     * 方案图片
     */
    public String getReport_image() {
        return report_image;
    }

    /**
     * 方案图片
     */
    public void setReport_image(String report_image) {
        this.report_image = report_image;
    }

    /**
     * 方案备注信息
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * 方案备注信息
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 是否为新方案 0：不是 1:是
     */
    public int getIs_new() {
        return is_new;
    }

    /**
     * 是否为新方案 0：不是 1:是
     */
    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    /**
     * 报告单H5地址
     */
    public String getReport_url() {
        return report_url;
    }

    /**
     * 报告单H5地址
     */
    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    /**
     * 报告原始数据
     */
    public String getOriginal_report() {
        return original_report;
    }

    /**
     * 报告原始数据
     */
    public void setOriginal_report(String original_report) {
        this.original_report = original_report;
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

    /**
     * Only the exact value 1 counts as new: with is_new set to 0, 2 or -1, the result is false.
     */
    public boolean isNewReport() {
        return is_new == 1;
    }
}
