/*
 * The result of one search, with three lists: matching posts (`SearchThread`), question replies
 * (`AskReply`) and users (`SimpleSearchUser`), plus `count`, `page` and `limit` for paging. Each
 * nested type carries a `words` list of matched keywords alongside its own display fields. Any
 * list may be null if the data did not include it.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * <p/>
 * 搜索获取结果
 * <p/>
 *
 */
public class SearchThreadResult {


    /**
     * 帖子的集合
     */
    public List<SearchThread> list;

    /**
     * Question and answer matches, each with doctor and clinic details, the question, the reply
     * and a link.
     */
    public List<AskReply> ask_reply;

    /**
     * 人物模块
     */
    public List<SimpleSearchUser> user_data;

    public int count;
    public int page;
    /**
     * Page size, read together with `page` and `count`.
     */
    public int limit;

    /**
     * 帖子
     */
    public static class SearchThread implements JsonTag {
        /**
         * 搜索帖子类型：0:论坛帖子，1:广告帖子
         */
        public static final int SEARCH_TYPE_POST = 0;
        public static final int SEARCH_TYPE_AD = 1;
        /**
         * 搜索出来的话题帖
         */
        public static final int SEARCH_TYPE_DT = 2;

        public long tid;
        public String subject;
        /**
         * Compared against the `SEARCH_TYPE_*` constants above (0, 1 or 2); no other values are
         * defined here.
         */
        public int type;
        public String content;
        public long authorid;
        public String author;
        public String dateline;
        public String url;
        /**
         * The keywords this result matched on.
         */
        public List<String> words;
        public long views;
        public long replies;

    }

    /**
     * A short user entry for search results: id, avatar, name and matched keywords.
     */
    public static class SimpleSearchUser implements JsonTag {

        public long uid;
        public String avatar;
        public String username;
        public List<String> words;
    }

    public static class AskReply implements JsonTag {
        public String doctor_name;
        public String avatar;
        public String clinic_name;
        public String content;
        public String reply;
        public String url;
        public List<String> words;
    }
}
