/*
 * Holds one page of post previews: `list` holds the `Item`s, and `count`, `page` and `limit`
 * describe the paging. `optList` lets callers iterate without a null check. `Item.toString` prints
 * every field for logging.
 */
package com.evnotra.babytracker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢(帖子预览)
 *
 */

public class PostGuessYouLike implements JsonTag {
    public static final long serialVersionUID = 1L;
    public List<Item> list;
    public int count;
    public int page;
    public int limit;

    /**
     * When `list` is null this returns a new `ArrayList` on every call without storing it, so
     * items added to that result are lost.
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<Item>() : list;
    }

    /**
     * Unlike the outer class, this nested type does not implement `JsonTag`.
     */
    public static class Item {
        public String author;
        public int tid;
        public int authorid;
        public String pic;
        public String subject;
        public int views;
        public int replies;
        /**
         * `dateline` and `timestamp` are both plain `int` values; nothing here converts them to
         * dates.
         */
        public int dateline;
        public int timestamp;

        @Override
        public String toString() {
            return "Item{" +
                    "author='" + author + '\'' +
                    ", tid=" + tid +
                    ", authorid=" + authorid +
                    ", pic='" + pic + '\'' +
                    ", subject='" + subject + '\'' +
                    ", views=" + views +
                    ", replies=" + replies +
                    ", dateline=" + dateline +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
