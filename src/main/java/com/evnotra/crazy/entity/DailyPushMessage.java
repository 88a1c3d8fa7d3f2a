/*
 * Holds a daily broadcast feed. It carries a list of items and constants for the two user states
 * and for post or link entries. optList returns the parsed list, or a fresh empty list when list
 * is null, so callers can iterate without checking for null.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class DailyPushMessage implements JsonTag {

    public static final int TYPE_PREPARE_PREGNANT = 0;
    public static final int TYPE_PREGNANT_PERIOD = 1;
    public static final int VIEWTYPE_POST = 1;// 每日播报帖子
    public static final int VIEWTYPE_URL = 3;// 网页链接

    /**
     * Null when the JSON carried no list; read it through optList to avoid the null.
     */
    public List<Item> list;

    public List<Item> optList(){
        return list == null ? new ArrayList<DailyPushMessage.Item>() : list;
    }

    public static class Item {

        public String author;
        public String id;

        public int types;
        public String title;
        public String content;
        // view=3时，分享用URL
        public String url;
        // 帖子tid或url填充，具体看type
        public int tid;
        public int fid;
        public int authorid;
        public int views;
        public int replies;

        @Override
        public String toString() {
            // Lists every field of the item.
            return "Item{"
                    + "author='" + author + '\''
                    + ", id='" + id + '\''
                    + ", types=" + types
                    + ", title='" + title + '\''
                    + ", content='" + content + '\''
                    + ", url='" + url + '\''
                    + ", tid=" + tid
                    + ", fid=" + fid
                    + ", authorid=" + authorid
                    + ", views=" + views
                    + ", replies=" + replies
                    + '}';
        }
    }

}
