/*
 * Holds a user's reward totals (amount, at_amount, remain_amount) and one page of RewardItem
 * records with user, subject, amounts, thread and time. TYPE_SPEND and TYPE_INCOME are constants
 * that this class itself never reads.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人钱包
 */
public class RewardUserEntity implements JsonTag {
    /**
     * 花了多少钱
     */
    public static final int TYPE_SPEND = 1;

    /**
     * 赚了多少钱
     */
    public static final int TYPE_INCOME = 2;

    /**
     * 未转化红宝石的个数
     */
    public int amount;
    /**
     * 已经转化的红宝石个数
     */
    public int at_amount;
    /**
     * 总共的红宝石个数
     */
    public int remain_amount;

    public int page;

    public int limit;

    public int count;

    public List<RewardItem> list;

    /**
     * Returns a new empty ArrayList when list is null, and that list is not stored back.
     */
    public List<RewardItem> optList() {
        return list == null ? new ArrayList<RewardItem>() : list;
    }

    public static class RewardItem {

        public int uid;

        public String username;

        public String subject;

        public int amount;

        public int at_amount;

        public int tid;

        public int time;
    }

}
