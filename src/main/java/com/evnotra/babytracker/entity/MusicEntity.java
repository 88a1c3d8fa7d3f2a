/*
 * Holds a list of tracks, each with a title and a url. Unlike most beans here, ListBean has
 * setters for both, so a caller can build or edit a track itself.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The background music a story can be published with.
 */
public class MusicEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
