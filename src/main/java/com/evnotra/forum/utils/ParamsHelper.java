/*
 * Builds the request parameter maps for the forum's server calls. Each static method gets a new
 * HashMap from getMap, stores its arguments under the key names that call expects (numbers as
 * decimal strings) and returns the map for the caller to send. No state is shared between calls,
 * and HashMap keeps no key order.
 */
package com.evnotra.forum.utils;

import com.evnotra.forum.po.ActivityField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsHelper {
    public static Map<String, String> msgList(int isnew, int page, int limit) {
        Map<String, String> map = getMap();
        // For example, msgList(1, 2, 20) gives {isnew=1, page=2, limit=20}. notiList takes the
        // same kinds of values but stores them under is_new, p and num, so the two maps are not
        // interchangeable.
        map.put("isnew", String.valueOf(isnew));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        return map;
    }

    public static Map<String, String> notiList(int isnew, int p, int num) {
        Map<String, String> map = getMap();
        map.put("is_new", String.valueOf(isnew));
        map.put("p", String.valueOf(p));
        map.put("num", String.valueOf(num));
        return map;
    }

    public static Map<String, String> hotPush(int page, int limit) {
        Map<String, String> map = getMap();
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        return map;
    }

    public static Map<String, String> authCodeToken(String type) {
        Map<String, String> map = getMap();
        map.put("type", type);
        return map;
    }

    public static Map<String, String> checkAuthCode(String token, String code) {
        Map<String, String> map = getMap();
        map.put("token", token);
        map.put("code", code);
        return map;
    }

    public static Map<String, String> checkUserNameAndEmail(String type, String value) {
        Map<String, String> map = getMap();
        map.put("type", type);
        map.put("value", value);
        return map;
    }

    public static Map<String, String> push(String regId) {
        Map<String, String> map = getMap();
        map.put("push_id", regId);
        // push_type is always sent as 1; only the push id varies.
        map.put("push_type", String.valueOf(1));
        return map;
    }

    public static Map<String, String> postDetail(int tid, int see, int page) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        map.put("see", String.valueOf(see));
        map.put("page", String.valueOf(page));
        return map;
    }

    public static Map<String, String> collect(int tid, String title) {
        Map<String, String> map = getMap();
        // idtype is the fixed text tid. String.valueOf turns a null title into the text null
        // rather than a missing value.
        map.put("idtype", "tid");
        map.put("title", String.valueOf(title));
        map.put("id", String.valueOf(tid));
        return map;
    }

    public static Map<String, String> setBest(int tid, int pid) {
        Map<String, String> map = getMap();
        map.put("pid", String.valueOf(pid));
        map.put("tid", String.valueOf(tid));
        return map;
    }

    public static Map<String, String> postPrise(int tid, int pid, int first,int special) {
        Map<String, String> map = getMap();
        map.put("pid", String.valueOf(pid));
        map.put("tid", String.valueOf(tid));
        map.put("first", String.valueOf(first));
        map.put("special", String.valueOf(special));
        return map;
    }

    public static Map<String, String> postReport(String rtype,
                                                 int rid, int tid, int fid) {
        Map<String, String> params = getMap();
        // rtype is put as given, so a null stays null in the map, unlike the numeric ids, which
        // are always converted.
        params.put("rtype", rtype);
        params.put("rid", String.valueOf(rid));
        params.put("tid", String.valueOf(tid));// 帖子ID
        params.put("fid", String.valueOf(fid));
        return params;
    }

    public static Map<String, String> getVoteInfo(int tid) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        return map;
    }

    public static Map<String, String> sendVoteInfo(int tid, String pollanswers) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        // pollanswers is put exactly as given; nothing here joins or encodes it.
        map.put("pollanswers", pollanswers);
        return map;
    }

    public static Map<String, String> getSortInfo(int sortid) {
        Map<String, String> map = getMap();
        map.put("sortid", String.valueOf(sortid));
        return map;
    }

    public static Map<String, String> getActivityFields(int tid) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        return map;
    }

    public static Map<String, String> getCancelActivity(int tid, String msg) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        map.put("message", msg);
        return map;
    }

    public static Map<String, String> getJoinActivity(int tid, List<ActivityField> options) {
        Map<String, String> map = getMap();
        map.put("tid", String.valueOf(tid));
        // Each field's fieldid becomes a key and its myvalue the value. A repeated fieldid keeps
        // the last value, a field whose id is tid replaces the thread id, and a null options list
        // throws NullPointerException.
        for (ActivityField op : options) {
            map.put(op.fieldid, op.myvalue);
        }
        return map;
    }

    public static Map<String, String> getUid(int uid) {
        Map<String, String> map = getMap();
        map.put("uid", String.valueOf(uid));

        return map;
    }

    public static Map<String, String> getFuid(int fuid) {
        Map<String, String> map = getMap();
        map.put("fuid", String.valueOf(fuid));
        return map;
    }

    public static Map<String, String> get2uid(int fuid, int uid) {
        Map<String, String> map = getMap();
        map.put("fuid", String.valueOf(fuid));
        // For example, get2uid(3, 7) gives {fuid=3, uid=7}.
        map.put("uid", String.valueOf(uid));
        return map;
    }

    public static Map<String, String> getThreadList(int uid,int page) {
        Map<String, String> map = getMap();
        map.put("uid", String.valueOf(uid));
        map.put("page", String.valueOf(page));
        return map;
    }

    /**
     * get Params Map
     *
     * @return Map
     */
    protected static Map<String, String> getMap() {
        // Every builder goes through this one factory, so each call returns its own map and the
        // caller may change it freely.
        return new HashMap<>();
    }

    /** 搜索：type 为搜索的范围（1 至 4），keyword 已编码 */
    public static Map<String, String> search(int type, String keyword, int page) {
        Map<String, String> map = getMap();
        map.put("type", String.valueOf(type));
        // keyword is stored as passed; nothing here encodes it or checks that type is in range.
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        return map;
    }
}
