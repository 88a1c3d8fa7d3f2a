/*
 * Holds a read-only list of articles, each with a title, a link and an audio_id. audio_id is a
 * string, so it is handed on as given and never parsed as a number here.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The fetal-heart articles shown under a result.
 */
public class HeartListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String url;
        private String audio_id;

        public String getAudio_id() {
            return audio_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
