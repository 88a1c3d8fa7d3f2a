/*
 * Holds one test strip entry: its time, color, status and image, and flags for menstrual days and
 * upload. JSON carries only color, image, time and status; the date is passed separately to
 * fromJson. getClone copies through toJson and fromJson.
 */
package com.evnotra.crazy.entity;

import android.graphics.Bitmap;

import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 试纸数据 */
public class PaperData implements JsonTag, Serializable {
    private static final long serialVersionUID = 1111964896803158829L;

    /** boolean 是否是本月月经的日子*/
    public boolean isYueJinDay = false;

    public DateTime dateTime;
    /** int 试纸颜色*/
    public int color;
    /**int 试纸状态*/
    public int status;
    /** String 加载显示的图url*/
    public String imgPath;
    /** String 上传的图文件文件*/
    public String imgFilePath;
    /** int 是否上传*/
    public int isUpload = 0;

    public Bitmap bitmap;
    public static final String EXTRA_KEY = "paperdata";


    public PaperData(boolean isYueJinDay,String time ,String date ,int color, String imgPath,int status) {
        super();
        this.isYueJinDay = isYueJinDay;
        this.color = color;
        this.imgPath = imgPath;
        this.status=status;
        isUpload = 0;
        imgFilePath = "";
        bitmap=null;
        // Date and time are joined with a space and parsed; if the result cannot be parsed,
        // dateTime stays null.
        setDateTime(date, time);
    }

    public PaperData(boolean isYueJinDay, DateTime dateTime, int color, String imgPath) {
        super();
        this.isYueJinDay = isYueJinDay;
        this.color = color;
        this.dateTime = dateTime;
        this.imgPath = imgPath;
        status=0;
        imgFilePath = "";
        isUpload = 0;
        bitmap=null;
    }

    public PaperData(){super();}


    public void setDateTime(String date, String time) {
        String d = date + " " + time;
        if (DateTime.isParseable(d)) {
            // When parsing fails the old dateTime is kept, so it is not cleared to null.
            this.dateTime = new DateTime(d);
        }
    }

    public String getDate() {
        // A null dateTime gives "" here and in getTime, so toJson and getClone still work on an
        // entry without a time.
        return dateTime != null ? DateUtil.formatDate(dateTime) : "";
    }

    public String getTime() {
        return dateTime != null ? DateUtil.formatTime(dateTime) : "";
    }

    public static PaperData fromJson(String date, JSONObject json) {
        PaperData paperData = null;
        try {
            // Only color is required: without it getInt throws, the exception is caught and null
            // is returned. Missing time or image become "", and a missing status becomes 0.
            int color = json.getInt("color");
            String time = json.optString("time");  //可能没有
            String image = json.optString("image");  //可能没有
            int status=json.optInt("status");//可能没有
            paperData = new PaperData(false,time,date,color, image,status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paperData;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("color", this.color);
            json.put("image", this.imgPath);
            json.put("time", this.getTime());
            json.put("status",this.status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public PaperData getClone() {
        JSONObject json = this.toJson();
        // Only color, image, time, status and the date survive the copy. The bitmap, imgFilePath
        // and isUpload are reset, and isYueJinDay is always false.
        return fromJson(this.getDate(), json);
    }
}
