/*
 * Holds one community entry: either a group (gid, gname) inside a category (fid, fname) with its
 * counts and sort order, or a topic-style item (id, subject, url, new/hot flags). Two factories
 * build synthetic entries. One is the due-date group, tagged by fid 99999. The other is the "my
 * groups" entry, recognised by gid 0 or by its name.
 */
package com.evnotra.crazy.communitys;

import com.evnotra.crazy.entity.JsonTag;

public class CommunityStructure implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int gid;// 组ID
    public String gname;// 组名
    public int fid;// 分组ID
    public String fname;// 分组名
    public int member_count;// 成员
    public int thread_count;// 话题数
    public int order;// 排序

    public String id;
    public String subject;// 描述
    public String url;
    public boolean is_new;
    public boolean is_hot;

    public static final String SAME_PRENG_DATE_GROUP_NAME = "同预产期";
    /**
     * Category id that getSamePrengDateGroup gives its synthetic entry, so callers can tell it
     * apart by fid.
     */
    public static final int FID_SAME_PRENG_DATE_GROUP = 99999;

    // 按 fid 排序用
    public static final int GROUP_ID_SGPD = 1929;
    public static final int GROUP_ID_YQSQ = 2147;
    public static final int GROUP_ID_YCQQ = 1925;
    public static final int GROUP_ID_YLBY = 1924;
    public static final int GROUP_ID_YSBY = 2322;
    public static final int GROUP_ID_HHSH = 2203;

    public static final String MY_BIG_GROUP_NAME = "我的群组";
    public boolean isMyFavGroup = false;

    /**
     * gid and fid start at -1, so a new entry never passes isBigGroup until gid is set to 0.
     * gname, fname and id start empty rather than null.
     */
    public CommunityStructure() {
        gid = -1;
        gname = "";
        fid = -1;
        fname = "";
        member_count = 0;
        thread_count = 0;
        order = 0;
        id = "";
    }



    public String getFname() {
        return fname;
    }

    public static CommunityStructure getSamePrengDateGroup() {
        CommunityStructure group = new CommunityStructure();
        group.fname = SAME_PRENG_DATE_GROUP_NAME;
        group.fid = FID_SAME_PRENG_DATE_GROUP;
        return group;
    }

    /**
     * Maps fid to a rank where lower comes first. The four listed categories take ranks 0 to 3 in
     * a different order for each value of isMy. Any other fid, including GROUP_ID_SGPD and
     * GROUP_ID_YCQQ, gets 100 and sorts after them. Example: fid 2147 gives 0 when isMy is true
     * and 3 otherwise.
     */
    private int getSortIndex(boolean isMy) {
        if (isMy == true) {
            switch (fid) {
                case GROUP_ID_HHSH:
                    return 1;
                case GROUP_ID_YLBY:
                    return 3;
                case GROUP_ID_YQSQ:
                    return 0;
                case GROUP_ID_YSBY:
                    return 2;
                default:
                    return 100;
            }
        } else {
            switch (fid) {
                case GROUP_ID_HHSH:
                    return 2;
                case GROUP_ID_YLBY:
                    return 1;
                case GROUP_ID_YQSQ:
                    return 3;
                case GROUP_ID_YSBY:
                    return 0;
                default:
                    return 100;
            }
        }
    }


    /**
     * 我的群组
     */
    public static CommunityStructure getMyBigGroup() {
        CommunityStructure group = new CommunityStructure();
        // gid 0 is what isBigGroup checks; fid stays at its default of -1.
        group.gid = 0;
        group.fname = MY_BIG_GROUP_NAME;
        return group;
    }

    public boolean isMyBigGroup() {
        // Matches by name, so any entry whose fname equals MY_BIG_GROUP_NAME counts, not only one
        // built by getMyBigGroup.
        return this.fname.equals(MY_BIG_GROUP_NAME);
    }

    public boolean isBigGroup() {
        return this.gid == 0;
    }
}
