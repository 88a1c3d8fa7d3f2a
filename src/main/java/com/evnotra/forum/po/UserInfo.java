/*
 * Keeps the current user's account data and shares one process-wide instance through the static
 * userInfo field. setUserInfo(String) parses JSON into a new UserInfo but does not store it. A
 * caller must pass that result to setUserInfo(UserInfo) to make it current. getInstance creates an
 * empty instance on first use, while getUserInfo returns whatever is stored, possibly null.
 * isCanRename reads isrename against the RENAME_STATUS_* codes.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能说明: 当前用户信息
 */
public class UserInfo implements Serializable {
    private static final String TAG = "UserInfo";
    private static final long serialVersionUID = 1L;
    /**
     * Public and static, so any code can replace or clear the current user directly, bypassing the
     * setters below.
     */
    public static UserInfo userInfo;

    public int uid;

    private String avatar;
    private String username;
    private String group_name;
    private int avatarstatus;
    private int groupid;

    // 以下是详细信息
    /**
     * 生动币
     */
    public int gold;
    // 以下为others
    private int credits;
    private int newpm;
    private int newprompt;
    private int creditslower;
    private int friends;
    private int views;
    /**
     * 用户信息
     */
    public String auth, fids;
    private String email;// 邮箱
    public String rids;// 收藏版块的id拼成的字符串

    /**
     * 是否可修改名称，取值见RENAME_STATUS_*
     */
    private int isrename = 1;//默认不可修改
    /**
     * 修改返回错误信息
     */
    private String isrename_errmsg = "";

    /**
     * Never returns null. If nothing is stored yet, it creates and stores a blank UserInfo whose
     * isrename is 1, so isCanRename is false for it.
     */
    public static UserInfo getInstance() {
        if (userInfo == null)
            userInfo = new UserInfo();
        return userInfo;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Returns null when ResponseUtils.toJsonObject gives null. Otherwise it returns a fresh object
     * that has not yet been installed as the current user. auth, fids, email and rids are not read
     * from the JSON, so they stay null in the result.
     */
    public static UserInfo setUserInfo(String json) {
        JSONObject jo = ResponseUtils.toJsonObject(json);
        UserInfo info = null;
        if (jo != null) {
            info = new UserInfo();
            info.setUid(ResponseUtils.getInt(jo, "uid"));
            info.setAvatar(ResponseUtils.getString(jo, "avatar"));
            info.setUsername(ResponseUtils.getString(jo, "username"));
            info.setGroup_name(ResponseUtils.getString(jo, "group_name"));
            info.setAvatarstatus(ResponseUtils.getInt(jo, "avatarstatus"));
            info.setGroupid(ResponseUtils.getInt(jo, "groupid"));
            info.setCredits(ResponseUtils.getInt(jo, "credits"));
            info.setNewpm(ResponseUtils.getInt(jo, "newpm"));
            info.setNewprompt(ResponseUtils.getInt(jo, "newprompt"));
            info.setGold(ResponseUtils.getInt(jo, "gold"));
            info.setCreditslower(ResponseUtils.getInt(jo, "creditslower"));
            info.setFriends(ResponseUtils.getInt(jo, "friends"));
            info.setViews(ResponseUtils.getInt(jo, "views"));
            // Passes 1 as the fallback, matching the field's initial value. 1 is
            // RENAME_STATUS_SUCCESS, so with the fallback isCanRename returns false.
            info.setIsrename(ResponseUtils.getInt(jo, "isrename", 1));// 为空默认不可修改
            info.setIsrename_errmsg(ResponseUtils.getString(jo,
                    "isrename_errmsg"));
        }
        return info;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public String getAuth() {
        return auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public int getCredits() {
        return credits;
    }

    public int getCreditslower() {
        return creditslower;
    }

    public String getEmail() {
        return email;
    }

    public String getFids() {
        return fids;
    }

    public int getFriends() {
        return friends;
    }

    public int getGold() {
        return gold;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getGroupid() {
        return groupid;
    }

    public int getIsrename() {
        return isrename;
    }

    public String getIsrename_errmsg() {
        return isrename_errmsg;
    }

    public int getNewpm() {
        return newpm;
    }

    public int getNewprompt() {
        return newprompt;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getViews() {
        return views;
    }

    /**
     * True only for isrename 0 (NORMAL) or 2 (FAILE). For example, 1, 3 or any other value gives
     * false.
     */
    public boolean isCanRename() {
        return isrename == RENAME_STATUS_NORMAL || isrename == RENAME_STATUS_FAILE;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarstatus(int avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setCreditslower(int creditslower) {
        this.creditslower = creditslower;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFids(String fids) {
        this.fids = fids;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setIsrename(int isrename) {
        this.isrename = isrename;
    }

    public void setIsrename_errmsg(String isrename_errmsg) {
        this.isrename_errmsg = isrename_errmsg;
    }

    public void setNewpm(int newpm) {
        this.newpm = newpm;
    }

    public void setNewprompt(int newprompt) {
        this.newprompt = newprompt;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * 是否可修改名称
     */
    public static final int RENAME_STATUS_NORMAL = 0;// 0 可修改
    /**
     * The four codes run 0 to 3. Only 0 and 2 allow a rename in isCanRename.
     */
    public static final int RENAME_STATUS_SUCCESS = 1;// 1 不可修改
    public static final int RENAME_STATUS_FAILE = 2;// 2 非正常
    public static final int RENAME_STATUS_ING = 3;// 3 审核中

}
