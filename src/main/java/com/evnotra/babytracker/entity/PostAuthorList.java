/*
 * Carries the author details returned for a post: `list` holds one `ListEntity` per author, each
 * with profile counters, text fields, a `UsergroupEntity` and a list of `MedalEntity`. Yes/no
 * style fields such as `is_admin`, `is_institution`, `is_puthat` and `is_follow` are kept as `int`
 * rather than `boolean`. Outside this package the only accessors available on an entry are
 * `getAuthorid` and `setInstitution_slogan`, because every other accessor on `ListEntity` is
 * package-private.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 获取帖子作者信息
 *
 */
public class PostAuthorList implements JsonTag {
    /**
     * Stays null until `setList` is called, and `getList` returns it as is, so callers must handle
     * a null list.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One author entry. It is static, so it can be created without a `PostAuthorList` instance.
     */
    public static class ListEntity implements JsonTag {
        private int uid;
        private int groupid;
        private int credits;
        private int adminid;
        private String username;
        /**
         * Nested group details for this user; null unless set through `setUsergroup`.
         */
        private UsergroupEntity usergroup;

        /**
         * Numeric flag rather than `boolean`; the code here does not interpret its values.
         */
        private int is_admin;
        private int authorid;
        private String author;
        private int is_institution;
        private String institution_slogan;
        private String field;
        private String sign;
        private int is_puthat;
        private String hat_avatar;
        private int is_follow;
        /**
         * The author's medals; null unless set, and `getMedal` returns the stored list itself.
         */
        private List<MedalEntity> medal;

        int getUid() {
            return uid;
        }

        void setUid(int uid) {
            this.uid = uid;
        }

        int getGroupid() {
            return groupid;
        }

        void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        int getCredits() {
            return credits;
        }

        void setCredits(int credits) {
            this.credits = credits;
        }

        int getAdminid() {
            return adminid;
        }

        void setAdminid(int adminid) {
            this.adminid = adminid;
        }

        String getUsername() {
            return username;
        }

        void setUsername(String username) {
            this.username = username;
        }

        UsergroupEntity getUsergroup() {
            return usergroup;
        }

        void setUsergroup(UsergroupEntity usergroup) {
            this.usergroup = usergroup;
        }

        int getIs_admin() {
            return is_admin;
        }

        void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        /**
         * One of only two public accessors on this class, so code in other packages can read the
         * author id but no other field.
         */
        public int getAuthorid() {
            return authorid;
        }

        void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        String getAuthor() {
            return author;
        }

        void setAuthor(String author) {
            this.author = author;
        }

        int getIs_institution() {
            return is_institution;
        }

        void setIs_institution(int is_institution) {
            this.is_institution = is_institution;
        }

        String getInstitution_slogan() {
            return institution_slogan;
        }

        /**
         * The only public setter here, so code in other packages can write the slogan but no other
         * field.
         */
        public void setInstitution_slogan(String institution_slogan) {
            this.institution_slogan = institution_slogan;
        }

        String getField() {
            return field;
        }

        void setField(String field) {
            this.field = field;
        }

        String getSign() {
            return sign;
        }

        void setSign(String sign) {
            this.sign = sign;
        }

        int getIs_puthat() {
            return is_puthat;
        }

        void setIs_puthat(int is_puthat) {
            this.is_puthat = is_puthat;
        }

        String getHat_avatar() {
            return hat_avatar;
        }

        void setHat_avatar(String hat_avatar) {
            this.hat_avatar = hat_avatar;
        }

        int getIs_follow() {
            return is_follow;
        }

        void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        List<MedalEntity> getMedal() {
            return medal;
        }

        void setMedal(List<MedalEntity> medal) {
            this.medal = medal;
        }
    }

}
