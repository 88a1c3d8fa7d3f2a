/*
 * Turns a JSON array of waterfall-feed items into PoWaterFall objects. From each element it copies
 * the type, author id and name, description, date, reply count, status, cover object and thread
 * id. getList is the only builder, and the getters and setters just expose the copied values. An
 * element that cannot be read as a JSON object is skipped after its stack trace is printed, so the
 * result can be shorter than the input.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流appmodel
 *
 */
public class PoWaterFall implements Serializable {

    private static final long serialVersionUID = 1L;

    private int typeid;
    private int authorid;
    private int replies;
    private int status;

    private String dateline;
    private String describe;
    private String author;
    private String tid;

    private int views;// 查看数
    private JSONObject cover;// 封面


    /**
     * ja must not be null, because ja.length() is called on it directly. Input order is kept: an
     * array of [item, 5, item] gives a list of two objects.
     */
    public static ArrayList<PoWaterFall> getList(JSONArray ja) {
        ArrayList<PoWaterFall> list = new ArrayList<PoWaterFall>();
        for (int i = 0; i < ja.length(); i++) {

            JSONObject jo = null;
            // getJSONObject throws when element i is not an object. That leaves jo null, so the if
            // below drops the element instead of adding a half-filled object.
            try {
                jo = ja.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo != null) {
                PoWaterFall poProfile = new PoWaterFall();
                int typeid = ResponseUtils.getInt(jo, "typeid");
                poProfile.setTypeid(typeid);
                int authorid = ResponseUtils.getInt(jo, "authorid");
                poProfile.setAuthorid(authorid);
                String author = ResponseUtils.getString(jo, "author");
                poProfile.setAuthor(author);
                String describe = ResponseUtils.getString(jo, "describe");
                poProfile.setDescribe(describe);
                String dateline = ResponseUtils.getString(jo, "dateline");
                poProfile.setDateline(dateline);
                int replies = ResponseUtils.getInt(jo, "replies");
                poProfile.setReplies(replies);
                int status = ResponseUtils.getInt(jo, "status");
                poProfile.setStatus(status);
                JSONObject jcover;
                // The cover is read with jo.getJSONObject rather than through ResponseUtils. A
                // missing or non-object "cover" therefore throws JSONException. It is caught and
                // printed, cover stays null, and the item is still completed and added.
                try {
                    jcover = jo.getJSONObject("cover");
                    poProfile.setCover(jcover);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // tid is read after the cover block. A cover failure is caught above and does not
                // stop tid from being set.
                String tid = ResponseUtils.getString(jo, "tid");
                poProfile.setTid(tid);

                list.add(poProfile);
            }

        }

        return list;
    }


    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorid() {
        return authorid;
    }

    public JSONObject getCover() {
        return cover;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDescribe() {
        return describe;
    }

    public int getReplies() {
        return replies;
    }

    public int getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public int getTypeid() {
        return typeid;
    }

    public int getViews() {
        return views;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public void setCover(JSONObject cover) {
        this.cover = cover;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setViews(int views) {
        this.views = views;
    }


}
