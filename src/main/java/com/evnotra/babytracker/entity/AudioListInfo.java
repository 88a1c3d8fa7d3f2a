/*
 * Response data for one page of stories: the album, the page number, a count and the list of
 * stories. Each ListBean holds a story's id, title, cover, audio url, album id and duration. Its
 * int flags are read as booleans by the is* methods, where only the value 1 counts as true.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * One page of the voice stories of an album.
 */
public class AudioListInfo {
    private Category category;
    private int page;
    /**
     * Kept as sent by the server and never checked against the size of list.
     */
    private int count;
    private List<ListBean> list;

    public Category getCategory() {
        return category;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        // Returned as is, so it is null when the field was never set.
        return list;
    }

    public static class ListBean {
        private int tape_id;
        private String title;
        private String cover_pic;
        private String tape_url;
        private int category_id;
        private int duration;
        private int collect;
        private int now;
        private int full_screen;
        private int show_lock;

        public int getTape_id() {
            return tape_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTape_url() {
            return tape_url;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getDuration() {
            return duration;
        }

        public int getCollect() {
            return collect;
        }

        /**
         * collect and now are the only flags with setters; full_screen and show_lock can only be
         * read here.
         */
        public void setCollect(int collect) {
            this.collect = collect;
        }

        public void setNow(int now) {
            this.now = now;
        }

        public boolean isCollect() {

        // Any value other than 1 reads as false, including a field left at its default of 0.
        return collect == 1;

        }

        public boolean isNow() {

        return now == 1;

        }

        public boolean isFullScreen() {

        return full_screen == 1;

        }

        public boolean isShowLock() {

        return show_lock == 1;

        }
    }
}
