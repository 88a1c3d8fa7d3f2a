/*
 * Holds another user's profile, as seen by the current user. relation takes one of four values: 0
 * none, 1 fan, 2 followed, 3 following each other. The is_* flags count as true only when equal to
 * 1. The nested types hold the profile details, the followed groups and the medals.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class OtherUserInfo implements JsonTag {

    public static final long serialVersionUID = 1L;

    // 0 无关系 1粉丝 2已关注 3互相关注
    public static final int RELATION_NO_RE = 0;
    public static final int RELATION_FAN = 1;
    public static final int RELATION_FOLLOWED = 2;
    public static final int RELATION_FOLLOW_EACH_OTHER = 3;

    public String cuid;
    public String hat_avatar;
    public String bavatar;
    public String username;
    public String grade;
    public int uid;
    public int follow_count;
    public int fans_count;
    public int praise_count;
    public int relation;
    public int is_admin;
    public int is_crazy;
    public int is_puthat;
    public List<Title> medal;
    public Information infomation;

    public List<FollowGroup> group;

    public String getHat_avatar() {
        return hat_avatar;
    }

    public void setHat_avatar(String hat_avatar) {
        this.hat_avatar = hat_avatar;
    }

    public boolean isPuthat() {
        return is_puthat == 1;
    }

    public boolean isAdmin() {
        return is_admin == 1;
    }

    public boolean isCrazyUser() {
        return is_crazy == 1;
    }


    /**
     * A non-static inner class, so creating one needs an enclosing OtherUserInfo instance, unlike
     * FollowGroup and Title.
     */
    public class Information implements JsonTag {

        public int sex;
        public String birthday;
        public String province;
        public String city;
        public String pregnant;
        public String field;

    }


    public static class FollowGroup implements JsonTag{

        public String fname;
        public String fimg;
        public int fid;
        public int gid;
        public String id;
    }


    public static class Title implements JsonTag{

        public String name;
        public String image;
        public String bgcolor;
        // 1 允许跳转 0 不允许
        public int crazy_redirect;
        /**
         * Used together with crazy_redirect: a value of 1 allows the jump, 0 does not.
         */
        public String crazy_url;

        /**
         * The parameters are not in field order: bgcolor comes before image, and crazy_url before
         * crazy_redirect.
         */
        public Title(String name, String bgcolor, String image, String crazy_url, int crazy_redirect) {
            this.name = name;
            this.bgcolor = bgcolor;
            this.image = image;
            this.crazy_url = crazy_url;
            this.crazy_redirect = crazy_redirect;
        }

    }

}
