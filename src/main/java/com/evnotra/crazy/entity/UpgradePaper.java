/*
 * Turns one article's JSON into an UpgradePaper. Both parsers return null instead of throwing when
 * the input is empty, malformed or incomplete.
 */
package com.evnotra.crazy.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 做标文章
 */
public class UpgradePaper implements JsonTag {

    public int tid;//帖子ID
    public String author;//用户昵称
    public String subject;//帖子标题
    public int authorid;//用户ID
    public String dateline;//发布时间
    public int replies;//回复数
    public int timestamp;//更新时间
    public String message;//文章内容
    public String url;//帖子地址

    /**
     * Null or empty text gives null without parsing; a JSONException from bad text is printed and
     * also yields null.
     */
    public static UpgradePaper fromJson(String json){
        UpgradePaper upgradePaper = null;
        if(!TextUtils.isEmpty(json)){
            try {
                upgradePaper = UpgradePaper.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return upgradePaper;
    }

    /**
     * Uses strict get* calls, so one missing or wrongly typed key aborts parsing. The half-filled
     * object is then discarded and the result is null, the same as for a null JSONObject.
     */
    public static UpgradePaper fromJson(JSONObject json){
        UpgradePaper upgradePaper = null;
        if(json != null){
            upgradePaper = new UpgradePaper();
            try {
                upgradePaper.tid = json.getInt("tid");
                upgradePaper.author  = json.getString("author");
                upgradePaper.subject  = json.getString("subject");
                upgradePaper.authorid  = json.getInt("authorid");
                upgradePaper.dateline  = json.getString("dateline");
                upgradePaper.message  = json.getString("message");
                upgradePaper.replies  = json.getInt("replies");
                upgradePaper.message  = json.getString("message");
                upgradePaper.url  = json.getString("url");
                upgradePaper.timestamp = json.getInt("timestamp");
            } catch (JSONException e) {
                e.printStackTrace();
                upgradePaper = null;
            }
        }
        return upgradePaper;
    }
}
