/*
 * Holds a list of article Items, each carrying column and thread ids, title, content, large and
 * small thumbnails, column picture and title, share and view counts, and a jump link. optList
 * supplies an empty list when list is null. TYPE_PREPARE_PREGNANT and TYPE_PREGNANT_PERIOD are
 * constants that this class itself never reads.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 育学院
 */
public class ScienceHallEntity implements JsonTag {

    // 0 订阅 1 准备怀孕 2 怀孕期
    public final static int TYPE_PREPARE_PREGNANT = 1;//准备怀孕
    public final static int TYPE_PREGNANT_PERIOD = 2;//怀孕中

    public List<Item> list;

    public static class Item {

        public int column_id;
        public int tid;
        public String title;
        public String content;
        public String thumb_big;
        public String thumb_small;
        public String column_pic;
        public String column_title;
        public int share_count;
        public String jump_url;
        public int view_count;
        
        /**
         * Prints every Item field, with each string quoted, for logging.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "column_id=" + column_id +
                    ", tid=" + tid +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", thumb_big='" + thumb_big + '\'' +
                    ", thumb_small='" + thumb_small + '\'' +
                    ", column_pic='" + column_pic + '\'' +
                    ", column_title='" + column_title + '\'' +
                    ", share_count=" + share_count +
                    ", jump_url='" + jump_url + '\'' +
                    ", view_count=" + view_count +
                    '}';
        }
    }

    /**
     * Returns a new empty ArrayList when list is null. Items added to it are not stored back, so
     * callers must not rely on it to fill list.
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<Item>() : list;
    }

}
