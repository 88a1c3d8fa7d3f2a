/*
 * Ultrasound record with an id, a date, sync and delete markers, follicle sizes in three slots per
 * ovary, the endothelium, a status, a picture url and a location, each with a plain getter and
 * setter. getBiggestFollicle takes the largest of the six sizes, and isBiggestFollicle tests a
 * diameter against that value. toLuaTable copies the date, status, endothelium and that largest
 * size into a table built by LuaConverter.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.LuaConverter;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * A B-scan (ultrasound) record: the three largest follicles of each ovary in mm, the endometrium
 * thickness, and the report picture. One record a day.
 */
public class Bscan implements DateSyncDataInterface {
    /**
     * A boxed Long, so the id can be null.
     */
    private Long id;
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
    private double endothelium;
    private int left1;
    private int left2;
    private int left3;
    private int right1;
    private int right2;
    private int right3;
    private int status;
    private String picurl;
    private String location;

    public Bscan() {
    }

    /**
     * The parameters follow the field order and callers pass all fifteen by position, so moving
     * one would silently swap values of the same type, for example left1 and right1.
     */
    public Bscan(Long id, int date, int sync_status, int sync_time, int isdelete, double endothelium, int left1, int left2, int left3, int right1, int right2, int right3, int status, String picurl, String location) {
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.endothelium = endothelium;
        this.left1 = left1;
        this.left2 = left2;
        this.left3 = left3;
        this.right1 = right1;
        this.right2 = right2;
        this.right3 = right3;
        this.status = status;
        this.picurl = picurl;
        this.location = location;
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

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public double getEndothelium() {
        return endothelium;
    }

    public void setEndothelium(double endothelium) {
        this.endothelium = endothelium;
    }

    public int getLeft1() {
        return left1;
    }

    public void setLeft1(int left1) {
        this.left1 = left1;
    }

    public int getLeft2() {
        return left2;
    }

    public void setLeft2(int left2) {
        this.left2 = left2;
    }

    public int getLeft3() {
        return left3;
    }

    public void setLeft3(int left3) {
        this.left3 = left3;
    }

    public int getRight1() {
        return right1;
    }

    public void setRight1(int right1) {
        this.right1 = right1;
    }

    public int getRight2() {
        return right2;
    }

    public void setRight2(int right2) {
        this.right2 = right2;
    }

    public int getRight3() {
        return right3;
    }

    public void setRight3(int right3) {
        this.right3 = right3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The largest follicle of both ovaries.
     */
    public int getBiggestFollicle() {
        // For example, left sizes 12, 18 and 0 with right sizes 20, 9 and 0 give 20. An unset slot
        // is 0, so a record with no sizes gives 0.
        return Math.max(Math.max(Math.max(left1, left2), left3), Math.max(Math.max(right1, right2), right3));
    }

    public boolean isBiggestFollicle(int diam) {
        // The diam > 0 check matters when every slot is 0: the largest size is then 0, and a
        // diameter of 0 would otherwise count as the biggest.
        return diam > 0 && diam == getBiggestFollicle();
    }

    public LuaObject toLuaTable(LuaState L) {
        LuaObject o = LuaConverter.createTable(L, "LuaBscan");
        try {
            LuaConverter.setField(o, "date", date);
            LuaConverter.setField(o, "status", status);
            LuaConverter.setField(o, "endothelium", endothelium);
            // Only the largest size goes to the table, not the six separate values.
            LuaConverter.setField(o, "follicle", getBiggestFollicle());
        } catch (LuaException e) {
            e.printStackTrace();
        }
        return o;
    }
}
