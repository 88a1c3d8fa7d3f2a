/*
 * A follow list: a total count plus a list of entries, each with profile counters and a relation
 * code. optList shields callers from a missing list.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class Follows implements JsonTag {
    public static final long serialVersionUID = 1L;
    public int total;
    public List<Follow> list;

    /**
     * NORMAL_USER and ADMIN are the is_admin values. NO_RELATIONSHIP through MUTUAL_FOLLOWED (0 to
     * 3) are the relation values.
     */
    public static class Follow {
        public static final int NORMAL_USER = 0;
        public static final int ADMIN = 1;

        public static final int NO_RELATIONSHIP = 0;
        public static final int FANS = 1;
        public static final int FOLLOWED = 2;
        public static final int MUTUAL_FOLLOWED = 3;

        public int uid;
        public String username;
        public int is_admin;// 是否为管理员(0,1)
        public String grade;// 社区等级
        public int follow_count;// 关注人数
        public int fans_count;// 粉丝人数
        public int praise_count;// 获赞数
        public int relation;// 关系(0:无,1:粉丝,2:已关注,3:互相关注)
        public long lastvisit;// 最近访问时间

        /**
         * Only is_admin equal to ADMIN (1) counts; any other value is treated as a normal user.
         */
        public boolean isAdmin() {
            return is_admin == 1;
        }

        @Override
        public String
        toString() {
            // Leaves out is_admin, so two entries that differ only in the admin flag print the
            // same.
            return "Follow{" +
                    "uid=" + uid +
                    ", username='" + username + '\'' +
                    ", grade='" + grade + '\'' +
                    ", follow_count=" + follow_count +
                    ", fans_count=" + fans_count +
                    ", praise_count=" + praise_count +
                    ", relation=" + relation +
                    ", lastvisit=" + lastvisit +
                    '}';
        }
    }

    /**
     * Returns a new empty list when list is null; that list is not stored, so anything added to it
     * is dropped.
     */
    public List<Follow> optList() {
        return list == null ? new ArrayList<>() : list;
    }
}
