/*
 * Groups search results into five lists that all use one item type, UserListBean, whose fields
 * cover everything the five sections show. Each getter returns its list itself, not a copy, so
 * callers see null when a list was never filled and share any changes they make to it.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The results of a community search: posts, users, stories, topics and questions (one item shape;
 * each item's view_type says its section: 1 posts, 2 users, 3 stories, 4 topics, 5 questions).
 */
public class SearchAllEntity {
    private List<UserListBean> dt_list;
    private List<UserListBean> user_list;
    private List<UserListBean> tape_list;
    private List<UserListBean> topic_list;
    private List<UserListBean> ask_list;

    public List<UserListBean> getDt_list() {
        return dt_list;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public List<UserListBean> getTape_list() {
        return tape_list;
    }

    public List<UserListBean> getAsk_list() {
        return ask_list;
    }

    public List<UserListBean> getTopic_list() {
        return topic_list;
    }

    /**
     * Because every section shares this shape, fields a section does not use keep their defaults:
     * null, or 0 for uid, view_type and is_admin.
     */
    public static class UserListBean {
        private int uid;
        private String username;
        private String avatar;
        private String name;
        private String title;
        private String subject;
        private String content;
        private String pic;
        private String url;
        private String r_url;
        /**
         * words is a list of strings kept apart from the text fields; getWords hands it out
         * uncopied.
         */
        private List<String> words;
        /**
         * A view_type left at the default 0 matches none of the five sections named above.
         */
        private int view_type;
        private String fir_reply;
        private String clinic_name;
        /**
         * is_admin is an int, not a boolean, so a check on it has to compare numbers.
         */
        private int is_admin;
        private String dImg;
        private String dName;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getR_url() {
            return r_url;
        }

        public int getView_type() {
            return view_type;
        }

        public List<String> getWords() {
            return words;
        }

        public String getFir_reply() {
            return fir_reply;
        }

        public String getClinic_name() {
            return clinic_name;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public String getdImg() {

        return dImg;

        }

        public String getdName() {

        return dName;

        }
    }
}
