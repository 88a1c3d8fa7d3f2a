/*
 * Holds one pregnancy record: sync bookkeeping, a fetus code, weight_before, due_date_period and
 * due_date_final, and a due_date_history kept as a JSON string. dateHistoryToList parses that
 * string into DateHistory objects. DateHistoryComparator sorts those objects newest modification
 * first, and DateHistory compares entries by modifyDate alone.
 */
package com.evnotra.crazy.db;

import android.text.TextUtils;

import com.evnotra.crazy.entity.JsonTag;
import com.evnotra.crazy.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;

public class Pregnancy implements DateSyncDataInterface{
	
	/**胎儿状态*/
	public static final int FETUS_ONE=0;
	public static final int FETUS_TWO=1;
	/**
	 * These are the values for fetus; FETUS_ONE, which is 0, is what a new Pregnancy holds because
	 * int fields default to 0.
	 */
	public static final int FETUS_MUTIL=2;


    private Long id;
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
    private int fetus;//胎儿的状态
    private double weight_before;
    private int due_date_period; //预产期
    private int due_date_final; //定产期
    private String due_date_history; //预产期历史

    /**
     * The no-argument and id-only constructors start the history as an empty string, so
     * dateHistoryToList returns null instead of parsing; the full constructor stores whatever
     * history it is given.
     */
    public Pregnancy() {
        due_date_history = "";
    }

    public Pregnancy(Long id) {
        this.id = id;
        due_date_history = "";
    }

    public Pregnancy(Long id, int date, int sync_status, int sync_time,
            int isdelete, int fetus, double weight_before, int due_date_period,
            int due_date_final, String due_date_history) {
        super();
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.fetus = fetus;
        this.weight_before = weight_before;
        this.due_date_period = due_date_period;
        this.due_date_final = due_date_final;
        this.due_date_history = due_date_history;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getFetus() {
        return fetus;
    }

    public void setFetus(int fetus) {
        this.fetus = fetus;
    }

    public double getWeigth_before() {
        return weight_before;
    }

    public void setWeigth_before(double d) {
        this.weight_before = d;
    }

    public int getDue_date_period() {
        return due_date_period;
    }

    public void setDue_date_period(int due_date_period) {
        this.due_date_period = due_date_period;
    }

    public int getDue_date_final() {
        return due_date_final;
    }

    public void setDue_date_final(int due_date_final) {
        this.due_date_final = due_date_final;
    }

    public String getDue_date_history() {
        return due_date_history;
    }

    public void setDue_date_history(String due_date_history) {
        this.due_date_history = due_date_history;
    }

    /** 转换成 集合 */
    public List<DateHistory> dateHistoryToList() {
        // Returns null, not an empty list, when the history is null or empty, so callers must
        // check for null.
        if (TextUtils.isEmpty(due_date_history)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type List<DateHistory> available at
        // runtime, which Gson needs because of type erasure.
        Type type = new TypeToken<List<DateHistory>>() {
        }.getType();
        return JsonUtil.fromJson(due_date_history, type);
    }

    // 用于比较 历史预产期　列表
    public static class DateHistoryComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            // Both arguments must be DateHistory; the raw Comparator accepts any Object, and
            // anything else throws ClassCastException here.
            DateHistory left = (DateHistory) lhs;
            DateHistory right = (DateHistory) rhs;
            // The right entry's date is compared to the left one's, so sorting orders entries by
            // modifyDate, newest first. For example, modify dates 10 and 20 sort as 20, 10.
            Long rightDate = Long.valueOf(right.modifyDate);
            Long leftDate = Long.valueOf(left.modifyDate);
            return rightDate.compareTo(leftDate);
        }

    }

    /**
     * @description 历史预产期
     */
    public static class DateHistory implements JsonTag {
        // 预产期
        public int expectBirthDate;
        // 修改时间
        public int modifyDate;

        @Override
        public boolean equals(Object o) {
            // This check also rejects null, since instanceof is false for null.
            if (!(o instanceof DateHistory)) {
                return false;
            }
            DateHistory d = (DateHistory) o;
            // Only modifyDate counts: entries with expectBirthDate 100 and 200 but the same
            // modifyDate 5 are equal, so a HashSet or List.remove treats them as one.
            return d.modifyDate == modifyDate;
        }

        @Override
        public int hashCode() {
            // Uses the same single field as equals, which keeps the hash contract: equal entries
            // always share modifyDate and therefore the hash.
            return modifyDate;
        }
    }

}
