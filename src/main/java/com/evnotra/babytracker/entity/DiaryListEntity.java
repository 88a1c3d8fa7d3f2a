/*
 * Holds one page of diary rows in list. Each ListBean is a row with an id, a type, its text, image
 * paths, a day and a date. Most row fields are read-only. field, diary_time and showAll have
 * setters, so a caller can relabel a row, move its day or flip the showAll flag per row without
 * touching the other values.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * One page of the diary.
 */
public class DiaryListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private int type;
        private String message;
        private List<String> img;
        private String field;
        private int diary_time;
        /**
         * date_ms is a long while diary_time is an int, so values beyond the int range fit only in
         * date_ms.
         */
        private long date_ms;
        private boolean showAll;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getImg() {
            return img;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public int getDiary_time() {
            return diary_time;
        }

        public void setDiary_time(int diary_time) {
            this.diary_time = diary_time;
        }

        public long getDate_ms() {
            return date_ms;
        }

        public boolean isShowAll() {
            return showAll;
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }
    }
}
