/*
 * Describes a page of favourites: each entry carries the post's ids, kind, subject, author,
 * avatar, forum name (a shared FName object), picture addresses and a push flag. The entries only
 * have getters, and isBBSPost turns the numeric type into a yes-or-no answer.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The user's favourite posts.
 */
public class PostFavorite {
    private List<PostFavoriteBean> list;

    public static class PostFavoriteBean {
        private int id;
        private int tid;
        private int pid;
        private int type;
        private String subject;
        private String author;
        private String avatar;
        private String field;
        private DynamicPosts.PostDetail.FName fname;
        /**
         * getImg returns this list itself, not a copy, so a caller that changes it also changes
         * the entry.
         */
        private List<String> img;
        private int is_open_push_noti;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public int getPid() {
            return pid;
        }

        public int getType() {
            return type;
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthor() {
            return author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getField() {
            return field;
        }

        public DynamicPosts.PostDetail.FName getFname() {
            return fname;
        }

        public List<String> getImg() {
            return img;
        }

        public int getIs_open_push_noti() {
            return is_open_push_noti;
        }

        /**
         * idtype 1 is a forum post, 2 a dynamic.
         */
        public boolean isBBSPost() {
            // Any other type gives false, including the default 0 of an entry whose type was never
            // set.
            return type == 1;
        }
    }
}
