/*
 * Holds one day's diary entries as a single list row. The constructor takes the first entry,
 * derives year and day strings and a display title from its diary_time (in seconds), and seeds the
 * list with that entry. The placeholder and no-data flags are set only through setters. getList
 * returns the live list, so entries a caller adds to it show up in this row.
 */
package com.evnotra.babytracker.ui.calendar.diary;

import android.text.TextUtils;

import com.evnotra.babytracker.entity.DiaryListEntity;
import com.evnotra.babytracker.entity.JsonTag;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class DiaryListData implements JsonTag {
    /**
     * The entry the row was built from; its diary_time drives the year, day and title.
     */
    private DiaryListEntity.ListBean listBean;//第一个bean
    private boolean empty;//是否作为占位符
    private boolean noData;//true:无记录
    private String title;//标题
    private String year;//年
    private String day;//天
    private List<DiaryListEntity.ListBean> list = new ArrayList<>();
    private boolean today;//是不是今天
    private boolean thisYear;//是不是今年


    /**
     * diary_time is an int number of seconds; multiplying by 1000L widens it to long, so a value
     * such as 2000000000 becomes 2000000000000 ms instead of overflowing int.
     */
    public DiaryListData(DiaryListEntity.ListBean listBean) {
        this.listBean = listBean;
        this.year = DateUtils2.formatMillis(listBean.getDiary_time() * 1000L, "yyyy年");
        this.day = DateUtils2.formatMillis(listBean.getDiary_time() * 1000L, "yyyy MM月dd");

        // Today is detected by comparing the formatted day strings, so any time on the same
        // calendar day counts.
        String now = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy MM月dd");

        // A null or empty field adds nothing; otherwise it is wrapped in parentheses and placed
        // after the date or "今天".
        String field = TextUtils.isEmpty(listBean.getField()) ? "" : "(" + listBean.getField() + ")";
        if (now.equals(day)) {
            this.today = true;
            this.title = "今天  " + field;
        } else {
            this.today = false;
            // The field text is appended after formatting, so it is never read as format symbols.
            this.title = DateUtils2.formatMillis(listBean.getDiary_time() * 1000L, "MM月dd日  ") + field;
        }
        // Current-year detection compares the "yyyy年" strings of the entry and of now.
        this.thisYear = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy年").equals(year);

        list.add(listBean);
    }


    public DiaryListEntity.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(DiaryListEntity.ListBean listBean) {
        this.listBean = listBean;
    }

    public boolean isThisYear() {
        return thisYear;
    }

    public void setThisYear(boolean thisYear) {
        this.thisYear = thisYear;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<DiaryListEntity.ListBean> getList() {
        return list;
    }

    public void setList(List<DiaryListEntity.ListBean> list) {
        this.list = list;
    }
}
