/*
 * Holds the answer to a publish: the address of the recommending page and the published story's
 * id, title and cover. It also defines a separate entry type for a user with a cover.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;

/**
 * The answer to publishing a story: the page that recommends it and the story as published.
 */
public class RecordRecommend {
    private String r_url;
    private TapeInfoBean tape_info;

    public String getR_url() {
        return r_url;
    }

    public TapeInfoBean getTape_info() {
        return tape_info;
    }

    /**
     * Unlike the outer class, this nested type is Serializable, so the published story can be
     * serialized on its own.
     */
    public static class TapeInfoBean implements Serializable {
        private int tape_id;
        private String title;
        private String cover_pic;

        public int getTape_id() {
            return tape_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_pic() {
            return cover_pic;
        }
    }

    /**
     * A user entry with a cover picture; unlike TapeInfoBean it is not Serializable.
     */
    public static class NewListBean {
        private int id;
        private String username;
        private String avatar;
        private String cover_pic;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCover_pic() {
            return cover_pic;
        }
    }
}
