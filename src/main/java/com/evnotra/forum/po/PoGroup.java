/*
 * Models one group on the main group screen and builds lists of them from a server JSON reply.
 * getMainGroupList parses the text, walks the data array and copies each element's fields into a
 * new PoGroup through its setters. When a second JSON string is given, it also attaches a
 * PoGroupLateLy built from that string for the group's fid. member and thread_list stay as raw
 * JSONArray values for callers to read. A parse failure prints the stack trace and yields an empty
 * list, never null.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组主界面的群组实体类
 */
public class PoGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private int fid;// 群组用到
    private String fimg;
    private String fname;
    private int gid;
    private boolean is_hot;
    private boolean is_new;
    private int member_count;
    /**
     * Kept as the raw JSONArray from the reply, unparsed.
     */
    private JSONArray member;
    private int order;
    private int thread_count;
    private String id;
    private JSONArray thread_list;

    /**
     * Set only when getMainGroupList receives a non-null jsonParams; otherwise it stays null.
     */
    private PoGroupLateLy groupLaterLy; // 封装与群组相关的最新小纸条

    private boolean is_pintu;   // 是否为拼图群组

    /**
     * Returns one PoGroup per element of the reply's data array, in array order. jsonParams may be
     * null, in which case no PoGroupLateLy is attached.
     */
    public static ArrayList<PoGroup> getMainGroupList(String jsonStr,
                                                      String jsonParams) {
        ArrayList<PoGroup> list = new ArrayList<PoGroup>();
        JSONObject jsonObject = null;
        // A malformed jsonStr is caught here, which leaves jsonObject null, so the method falls
        // through and returns an empty list.
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            // A missing or empty data array also yields an empty list.
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroup poGroup = new PoGroup();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    poGroup.setFid(fid);
                    String fimg = ResponseUtils.getString(json, "fimg");
                    poGroup.setFimg(fimg);
                    String fname = ResponseUtils.getString(json, "fname");
                    poGroup.setFname(fname);
                    int gid = ResponseUtils.getInt(json, "gid");
                    poGroup.setGid(gid);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    poGroup.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    poGroup.setIs_new(is_new);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    poGroup.setMember_count(member_count);
                    JSONArray member = ResponseUtils.getJSONArray(json, "member");
                    poGroup.setMember(member);
                    int order = ResponseUtils.getInt(json, "order");
                    poGroup.setOrder(order);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    poGroup.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    poGroup.setId(id);
                    JSONArray thread_list = ResponseUtils.getJSONArray(json, "thread_list");
                    poGroup.setThread_list(thread_list);

                    // 判断是否是拼图群组
                    boolean is_pintu = ResponseUtils.getBoolean(json,"is_pintu");
                    // is_pintu is stored like the other flags and drives no branch in this method.
                    poGroup.setIs_pintu(is_pintu);

                    // The same jsonParams string is handed to getPoGroupLateLy once per group,
                    // together with this group's fid as text; for example, fid 42 is passed as
                    // "42".
                    if (jsonParams != null) {
                        PoGroupLateLy laterLy = PoGroupLateLy.getPoGroupLateLy(
                                jsonParams, Integer.toString(fid));
                        // Every attached PoGroupLateLy is marked new here before it is stored on
                        // the group.
                        laterLy.setNew(true);
                        poGroup.setGroupLaterLy(laterLy);
                    }
                    list.add(poGroup);
                }
            }
        }
        return list;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getFid() {
        return fid;
    }

    public String getFimg() {
        return fimg;
    }

    public String getFname() {
        return fname;
    }

    public int getGid() {
        return gid;
    }

    public boolean isIs_hot() {
        return is_hot;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public int getMember_count() {
        return member_count;
    }

    public JSONArray getMember() {
        return member;
    }

    public int getOrder() {
        return order;
    }

    public int getThread_count() {
        return thread_count;
    }

    public JSONArray getThread_list() {
        return thread_list;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFimg(String fimg) {
        this.fimg = fimg;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setMember(JSONArray member) {
        this.member = member;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setThread_count(int thread_count) {
        this.thread_count = thread_count;
    }

    public void setThread_list(JSONArray thread_list) {
        this.thread_list = thread_list;
    }

    public PoGroupLateLy getGroupLaterLy() {
        return groupLaterLy;
    }

    public void setGroupLaterLy(PoGroupLateLy groupLaterLy) {
        this.groupLaterLy = groupLaterLy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_pintu() {
        return is_pintu;
    }

    public void setIs_pintu(boolean is_pintu) {
        this.is_pintu = is_pintu;
    }
}
