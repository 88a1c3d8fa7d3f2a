/*
 * Describes one column: picture, title, info, id, view, article and share counts, follow state,
 * and lists of Article and Service entries. following is private with only a setter, and
 * isFollowed exposes it as a boolean. optArticleList and optServiceList give a fresh empty list in
 * place of null.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 育学院栏目
 */
public class ScienceColumnEntity implements JsonTag {
    
    public String column_pic;
    public String title;
    public String info;
    public int cid;
    public int view_count;
    public int article_count;
    public int share_count;
    private int following;
    public List<Article> article;
    public List<Service> service;

    public void setFollowing(int following) {
        this.following = following;
    }

    /**
     * True only when following is exactly 1, so 0 or any other value reads as not followed.
     */
    public boolean isFollowed() {
        return following == 1;
    }

    /**
     * Substitutes a new empty list when article is null; that list is not stored, so additions to
     * it are lost.
     */
    public List<Article> optArticleList() {
        return article == null ? new ArrayList<Article>() : article;
    }

    /**
     * Same null handling for service.
     */
    public List<Service> optServiceList() {
        return service == null ? new ArrayList<Service>() : service;
    }

    public static class Article {

        public int tid;
        public String title;
        public String thumb_small;
        public int view_count;
        public int share_count;
        public String jump_url;

    }

    public static class Service {

        public String pic;
        public String name;
        public String special_price;
        /**
         * special_price and cost_price are strings, so comparing them or computing a discount
         * needs parsing first.
         */
        public String cost_price;
        public String link;

    }
}
