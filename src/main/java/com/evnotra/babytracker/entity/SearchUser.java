/*
 * One user in discovery or search results, with follower and post counts, the matched keywords and
 * a `relation` code. `relation` is read against the `RELATION_*` constants (0 to 3), and `isAdmin`
 * turns the private `is_admin` flag into a `boolean`.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * <p/>
 * 发现-人模块，以及全局搜索界面人的模块搜索的搜索结果
 * <p/>
 *
 */
public class SearchUser implements JsonTag {

    public long uid;
    public String username;
    public String avatar;
    /**
     * 粉丝数
     */
    public int follow_count;
    /**
     * 帖子数
     */
    public int thread_count;
    /**
     * 搜索关键字
     */
    public List<String> words;
    /**
     * Holds one of the `RELATION_*` values below; 0 means no relation.
     */
    public int relation;

    /**
     * 粉丝
     */
    public static final int RELATION_FAN = 1;
    /**
     * 关注
     */
    public static final int RELATION_FOLLOWED = 2;
    /**
     * 互相关注
     */
    public static final int RELATION_FOLLOW_EACH_OTHER = 3;
    /**
     * 无关
     */
    public static final int RELATION_NO_RE = 0;
    private int is_admin;

    public boolean isAdmin() {
        // Only the value 1 counts as admin; 0 and any other value give false.
        return is_admin == 1;
    }
}
