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
        private String type;
        private String subject;
        private String author;
        private String avatar;
        private String field;
        private String fname;
        private String img;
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

        public String getType() {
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

        public String getFname() {
            return fname;
        }

        public String getImg() {
            return img;
        }

        public int getIs_open_push_noti() {
            return is_open_push_noti;
        }

        public boolean isBBSPost() {

        return "tid".equals(type);

        }
    }
}
