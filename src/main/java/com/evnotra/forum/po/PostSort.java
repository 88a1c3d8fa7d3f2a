/*
 * Describes one field of a post's classification form: its ids, title, input type, unit, int
 * flags, description and current value, plus a SortRule whose choices list the allowed
 * PoSortChoice pairs. The SORT_TYPE_* constants give the type strings for a free text box, a
 * picker and a calendar.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;
import java.util.List;

/**
 * @desc 帖子的分类请求实体类
 */
public class PostSort implements JsonTag {

    /**
     * SortRule is a non-static inner class, so an instance can only be created through an
     * enclosing PostSort. choices stays null until something assigns it.
     */
    public class SortRule implements JsonTag {

        private static final long serialVersionUID = 1L;
        public List<PoSortChoice> choices;

        @Override
        public String toString() {
            return "SortRule [choices=" + choices + "]";
        }

    }

    public static final String SORT_TYPE_TEXT = "text";// 自定义输入框
    public static final String SORT_TYPE_RADIO = "radio";// 选择器
    public static final String SORT_TYPE_CALENDAR = "calendar";// 日历

    private static final long serialVersionUID = 1L;
    public int sortid, optionid, required, unchangeable, search, expiration;
    public String title, type, unit, identifier, description, value;

    public SortRule rules;

    @Override
    public String toString() {
        return "PostSort [sortid=" + sortid + ", optionid=" + optionid
                + ", title=" + title + ", type=" + type + ", unit=" + unit
                + ", rules=" + rules + ", identifier=" + identifier
                + ", description=" + description + ", required=" + required
                + ", unchangeable=" + unchangeable + ", search=" + search
                + ", expiration=" + expiration + ", value=" + value + "]";
    }

}
