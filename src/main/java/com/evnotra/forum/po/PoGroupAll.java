/*
 * Models a group entry in the full group directory and offers static builders that turn one JSON
 * reply into different filtered lists. Each builder parses the reply, walks its data array and
 * copies each element into a PoGroupAll. The builders differ in which fields they copy, in whether
 * they set add_check from a comma-separated id list, and in which entries they keep: by gid, by
 * the special type codes 297 and 304, or all of them. getLeftList pairs with getGroupGidList,
 * listing gid-0 categories behind two synthetic entries that carry those special codes, and
 * changeGidList reorders a finished list so that pintu groups lead. On a parse failure every
 * builder prints the stack trace and returns an empty list.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组全部实体类
 */
public class PoGroupAll implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * fid is the value matched against the lastCheckIds tokens; gid groups entries, and the gid-0
     * entries are the ones getLeftList lists as categories.
     */
    private int fid;
    private String fimg;
    private String fname;
    private int gid;
    private boolean is_hot;
    private boolean is_new;
    private int member_count;
    private int thread_count;
    private String id;
    /**
     * Set only by getGroupAllList and getGroupGidList, from whether the fid appears in
     * lastCheckIds; the other builders leave it false.
     */
    private boolean add_check;

    /**
     * Read from is_pintu by every builder and used by changeGidList to move those groups to the
     * front.
     */
    private boolean is_pintu;

    /**
     * Keeps only entries whose gid is non-zero; getAllGroupTypeList keeps the complement. For data
     * entries with gid 0, 3 and 0, this method returns only the middle one.
     */
    public static ArrayList<PoGroupAll> getAllGroupList(String jsonStr) {
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        try {
            // The parse sits inside the try, so a malformed jsonStr skips to the catch and the
            // empty list is returned.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject != null) {
                ArrayList<PoGroupAll> listPoGroupAll = parseData(ResponseUtils
                        .getJSONArray(jsonObject, "data"));
                // parseData returns null for a missing or empty data array, hence the null check.
                if (listPoGroupAll != null && listPoGroupAll.size() > 0) {
                    for (PoGroupAll group : listPoGroupAll) {
                        if (group.gid != 0) {
                            list.add(group);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps only the gid-0 entries from the same parse, so together with getAllGroupList each
     * parsed entry lands in exactly one of the two results.
     */
    public static ArrayList<PoGroupAll> getAllGroupTypeList(String jsonStr) {
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject != null) {
                ArrayList<PoGroupAll> listPoGroupAll = parseData(ResponseUtils
                        .getJSONArray(jsonObject, "data"));
                if (listPoGroupAll != null && listPoGroupAll.size() > 0) {
                    for (PoGroupAll group : listPoGroupAll) {
                        if (group.gid == 0) {
                            list.add(group);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every data entry, with add_check set when the entry's fid is among the ids in
     * lastCheckIds. fimg is not read here, so getFimg returns null on these entries.
     */
    public static ArrayList<PoGroupAll> getGroupAllList(String jsonStr,
                                                        String lastCheckIds) {
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // A missing or empty data array leaves the list empty.
            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroupAll groupAll = new PoGroupAll();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    groupAll.setFid(fid);
                    String fname = ResponseUtils.getString(json, "fname");
                    groupAll.setFname(fname);

                    int gid = ResponseUtils.getInt(json, "gid");
                    groupAll.setGid(gid);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    groupAll.setMember_count(member_count);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    groupAll.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    groupAll.setId(id);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    groupAll.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    groupAll.setIs_new(is_new);

                    boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                    groupAll.setIs_pintu(is_pintu);

                    // A null lastCheckIds makes split throw; the empty catch swallows it, checkIds
                    // stays null and the entry is left unchecked.
                    String[] checkIds = null;
                    try {
                        // The id list is split again for every data entry, and the result is the
                        // same each time.
                        checkIds = lastCheckIds.split(",");
                    } catch (Exception e) {
                    }
                    // Starts false for each entry, so one entry's match never carries over to the
                    // next.
                    boolean isChecked = false;
                    if (checkIds != null) {
                        // The loop starts at index 0, so every comma-separated token is
                        // matched. For "5,12,30", fids 5, 12 and 30 are all
                        // checked. getGroupGidList also starts at 0.
                        for (int j = 0; j < checkIds.length; j++) {
                            // A token must equal the fid's decimal text exactly: with "5, 12", fid
                            // 5 matches but fid 12 does not, because the second token is " 12".
                            if (String.valueOf(groupAll.getFid()).equals(
                                    checkIds[j])) {
                                isChecked = true;
                            }
                        }
                    }
                    // Set on every entry, so the flag is false whenever no token matched.
                    groupAll.setAdd_check(isChecked);

                    list.add(groupAll);
                }
            }
        }
        return list;
    }

    /**
     * 群组 右边群组modify
     */
    public static ArrayList<PoGroupAll> getGroupGidList(String jsonStr,
                                                        String lastCheckIds, int type) {
        // Builds the right-hand list for the category given by type and sets add_check the same
        // way getGroupAllList does; fimg is not copied.
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroupAll poGroupAll = new PoGroupAll();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    poGroupAll.setFid(fid);
                    String fname = ResponseUtils.getString(json, "fname");
                    poGroupAll.setFname(fname);

                    int gid = ResponseUtils.getInt(json, "gid");
                    poGroupAll.setGid(gid);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    poGroupAll.setMember_count(member_count);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    poGroupAll.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    poGroupAll.setId(id);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    poGroupAll.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    poGroupAll.setIs_new(is_new);
                    boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                    // Copies the same fields as getGroupAllList, so fimg is skipped here too.
                    poGroupAll.setIs_pintu(is_pintu);

                    String[] checkIds = null;
                    try {
                        checkIds = lastCheckIds.split(",");
                    } catch (Exception e) {
                    }
                    boolean isChecked = false;
                    if (checkIds != null) {
                        // As in getGroupAllList, this loop starts at index 0, so every token in
                        // lastCheckIds counts.
                        for (int j = 0; j < checkIds.length; j++) {
                            if (String.valueOf(poGroupAll.getFid()).equals(
                                    checkIds[j])) {
                                isChecked = true;
                            }
                        }
                    }
                    poGroupAll.setAdd_check(isChecked);

                    // 297: 热门分类, 304: 新版上线分类
                    if (type == 297 && is_hot) {
                        // A hot entry under type 297. The branches are exclusive, so an entry is
                        // added at most once.
                        list.add(poGroupAll);
                    } else if (type == 304 && is_new) {
                        // A new entry under type 304; reached only when the hot branch did not
                        // fire.
                        list.add(poGroupAll);
                    } else if (type == gid) {
                        // Reached when both special branches fail, so under type 297 a non-hot
                        // entry whose own gid is 297 is still added here.
                        list.add(poGroupAll);
                    }

                }
            }
        }
        // Order follows the data array; changeGidList can then bring the pintu groups forward.
        return list;
    }

    /**
     * Keeps entries whose gid equals the given gid, with fimg copied; passing gid 0 therefore
     * returns the same category entries that getLeftList lists.
     */
    public static ArrayList<PoGroupAll> getFidList(String jsonStr, int gid) {
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroupAll poGroupAll = new PoGroupAll();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    poGroupAll.setFid(fid);
                    String fname = ResponseUtils.getString(json, "fname");
                    poGroupAll.setFname(fname);
                    // A local named gid would clash with the parameter compared below, hence
                    // m_gid.
                    int m_gid = ResponseUtils.getInt(json, "gid");
                    poGroupAll.setGid(m_gid);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    poGroupAll.setMember_count(member_count);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    poGroupAll.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    poGroupAll.setId(id);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    poGroupAll.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    poGroupAll.setIs_new(is_new);
                    boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                    poGroupAll.setIs_pintu(is_pintu);

                    String fimg = ResponseUtils.getString(json, "fimg");
                    poGroupAll.setFimg(fimg);

                    // Each entry is fully built before this test, so non-matching ones are built
                    // and then dropped.
                    if (m_gid == gid) {
                        list.add(poGroupAll);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 群组 左边分类modify
     */
    public static ArrayList<PoGroupAll> getLeftList(String jsonStr) {
        // Builds the left-hand category column: two synthetic entries first, then the data entries
        // whose gid is 0.
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The synthetic entries are added whenever the reply parses, even if data is empty, so a
        // parsed reply gives at least two items and a parse failure gives none.
        if (jsonObject != null) {
            // Carries gid 297, the code getGroupGidList reads as the hot category; it has no
            // fname, so getFname returns null for it.
            PoGroupAll pog = new PoGroupAll();
            pog.setIs_hot(true);
            pog.setGid(297);
            list.add(pog);

            // Carries gid 304, which getGroupGidList reads as the new category.
            PoGroupAll pong = new PoGroupAll();
            pong.setIs_new(true);
            pong.setGid(304);
            pong.setFname("新版上线");
            list.add(pong);

            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroupAll poGroupAll = new PoGroupAll();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    poGroupAll.setFid(fid);
                    String fname = ResponseUtils.getString(json, "fname");
                    poGroupAll.setFname(fname);
                    int gid = ResponseUtils.getInt(json, "gid");
                    poGroupAll.setGid(gid);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    poGroupAll.setMember_count(member_count);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    poGroupAll.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    poGroupAll.setId(id);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    poGroupAll.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    poGroupAll.setIs_new(is_new);
                    String fimg = ResponseUtils.getString(json, "fimg");
                    poGroupAll.setFimg(fimg);

                    boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                    poGroupAll.setIs_pintu(is_pintu);
                    // Only category entries are kept, and they follow the two synthetic entries in
                    // data order.
                    if (gid == 0) {
                        list.add(poGroupAll);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns every data entry unfiltered, without fimg and with add_check left false.
     */
    public static ArrayList<PoGroupAll> getGroupFooterList(String jsonStr) {
        ArrayList<PoGroupAll> list = new ArrayList<PoGroupAll>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            JSONArray dataArray = ResponseUtils.getJSONArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    PoGroupAll poGroupAll = new PoGroupAll();
                    JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                    int fid = ResponseUtils.getInt(json, "fid");
                    poGroupAll.setFid(fid);
                    String fname = ResponseUtils.getString(json, "fname");
                    poGroupAll.setFname(fname);
                    int gid = ResponseUtils.getInt(json, "gid");
                    poGroupAll.setGid(gid);
                    int member_count = ResponseUtils.getInt(json, "member_count");
                    poGroupAll.setMember_count(member_count);
                    int thread_count = ResponseUtils.getInt(json, "thread_count");
                    poGroupAll.setThread_count(thread_count);
                    String id = ResponseUtils.getString(json, "id");
                    poGroupAll.setId(id);
                    boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                    poGroupAll.setIs_hot(is_hot);
                    boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                    poGroupAll.setIs_new(is_new);

                    boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                    poGroupAll.setIs_pintu(is_pintu);
                    // Every entry is added, including the gid-0 category entries that other
                    // builders filter out.
                    list.add(poGroupAll);
                }
            }
        }
        return list;
    }

    /**
     * Shared by getAllGroupList and getAllGroupTypeList. Unlike the other builders, it returns
     * null rather than an empty list when the array is null or empty, and it copies fimg.
     */
    private static ArrayList<PoGroupAll> parseData(JSONArray dataArray) {
        ArrayList<PoGroupAll> list = null;
        if (dataArray != null && dataArray.length() > 0) {
            list = new ArrayList<PoGroupAll>();
            for (int i = 0; i < dataArray.length(); i++) {
                PoGroupAll poGroupAll = new PoGroupAll();
                JSONObject json = ResponseUtils.getJSONObject(dataArray, i);
                int fid = ResponseUtils.getInt(json, "fid");
                poGroupAll.setFid(fid);
                String fname = ResponseUtils.getString(json, "fname");
                poGroupAll.setFname(fname);
                int gid = ResponseUtils.getInt(json, "gid");
                poGroupAll.setGid(gid);
                int member_count = ResponseUtils.getInt(json, "member_count");
                poGroupAll.setMember_count(member_count);
                int thread_count = ResponseUtils.getInt(json, "thread_count");
                poGroupAll.setThread_count(thread_count);
                String id = ResponseUtils.getString(json, "id");
                poGroupAll.setId(id);
                boolean is_hot = ResponseUtils.getBoolean(json, "is_hot");
                poGroupAll.setIs_hot(is_hot);
                boolean is_new = ResponseUtils.getBoolean(json, "is_new");
                poGroupAll.setIs_new(is_new);
                String fimg = ResponseUtils.getString(json, "fimg");
                poGroupAll.setFimg(fimg);

                boolean is_pintu = ResponseUtils.getBoolean(json, "is_pintu");
                poGroupAll.setIs_pintu(is_pintu);
                // Entries are appended in array order, so the result keeps the reply's order.
                list.add(poGroupAll);
            }
        }
        return list;
    }

    /**
     * 拼图群组排在前面, 其余群组保持原顺序排在后面
     */
    public static ArrayList<PoGroupAll> changeGidList(ArrayList<PoGroupAll> list) {
        // Two passes over the input form a stable partition: pintu entries first, then the rest,
        // each group keeping its relative order. For A, B(pintu), C, D(pintu) the result is B, D,
        // A, C. The input list is left unchanged and a new list is returned; a null list throws
        // NullPointerException at size().
        ArrayList<PoGroupAll> sorted = new ArrayList<PoGroupAll>();
        for (int i = 0; i < list.size(); i++) {
            PoGroupAll pog = list.get(i);
            if (pog.is_pintu) {
                sorted.add(pog);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            PoGroupAll pog = list.get(i);
            if (!pog.is_pintu) {
                sorted.add(pog);
            }
        }
        return sorted;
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

    public int getThread_count() {
        return thread_count;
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

    public void setThread_count(int thread_count) {
        this.thread_count = thread_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAdd_check() {
        return add_check;
    }

    public void setAdd_check(boolean add_check) {
        this.add_check = add_check;
    }

    public boolean isIs_pintu() {
        return is_pintu;
    }

    public void setIs_pintu(boolean is_pintu) {
        this.is_pintu = is_pintu;
    }
}
