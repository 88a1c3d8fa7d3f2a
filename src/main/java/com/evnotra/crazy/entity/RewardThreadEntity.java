/*
 * Holds the rewards given on one thread: paging fields, thread id and subject, the total amount
 * and converted at_amount, and a list of RewardItem entries with per-user amounts and time.
 * TYPE_SIMPLE_INFO and TYPE_ALL_INFO are not read anywhere in this class.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏信息
 */
public class RewardThreadEntity implements JsonTag {

    public int page;
    public int limit;
    public int count;
    public String subject;
    public int tid;
    /**
     * 打赏的红宝石数量
     */
    public int amount;
    /**
     * 红宝石数量折换成的米币
     */
    public int at_amount;
    
    public List<RewardItem> list;

    /**
     * Substitutes a new empty list for null. Items added to it are not kept on this object.
     */
    public List<RewardItem> optList() {
        return list != null ? list : new ArrayList<RewardItem>();
    }

    public static class RewardItem {

        public int uid;
        /**
         * 打赏人的用户名
         */
        public String username;
        /**
         * 打赏的红宝石数量
         */
        public int amount;
        /**
         * 红宝石数量折换成的米币
         */
        public int at_amount;
        public int time;
    }

    /**
     * 获取最简单的记录
     */
    public static final int TYPE_SIMPLE_INFO = 1;

    /**
     * 获取着详细的信息，如数量等
     */
    public static final int TYPE_ALL_INFO = 2;

}
