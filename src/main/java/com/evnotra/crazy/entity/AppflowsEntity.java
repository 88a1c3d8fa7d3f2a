package com.evnotra.crazy.entity;

/**
 * Plain holders for feed-flow ads and statistics; every field keeps its Java default until it is
 * filled from JSON.
 */
public class AppflowsEntity implements JsonTag {

    public static final long serialVersionUID = 1L;

    public static class FeedFlow {
        public String ad_text;// ad_text 广告文字
        public String ad_color;// ad_color 十六进制色号
        public String ad_link;// ad_link 广告url地址
    }

    public static class FeedFlowItemStatistics implements JsonTag {
        /**
         * Counts from 1, so 0 means the field was never set.
         */
        public int location; // location 展示位置(从1开始)
        public String title; // title 标题内容
        public String tid_url; // tid_url tid(网页时为url)
        public int category;
        // 0-未知（控制无tid内容时的排列），1-别人家的宝宝，2-老司机爱聊，3-常见问题，4-准爸专栏(先简单分类，后面再进一步细化)
        public int type;
        // type 0-图文，1-纯文字，2-网页，3-文章（max可以动的那种），4-视频，5-图集，6-音频（帖子，通联）
        public int status; // status 0-展示，1-click
        public int jump_type; // jump_type 跳转类型（0：feed流内容；1：feed流更多页，2:备孕期，3:孕前期）
        public int item_time; // item_time feed流更多页内容，点击时通过tid跳转到3.X之前,不用记录日志
        /**
         * Used only for offline records; 0 for live ones.
         */
        public int date; // 如果是离线统计的数据，要标出数据的时间
    }

    /**
     * Here status 1 means a new banner was clicked, 0 means it was only shown.
     */
    public static class FeedFlowBottomStatistics implements JsonTag { // 点击底部通联栏的统计，点击了（1），没有点击（0）
        public int status; // 0-展示，1-点击新通联
        public int browse_location; // 1-是老帖子进去的，2-首页栏进去的
        public int item_time; // 展示的时间
        public int date; // 如果是离线统计的数据，要标出数据的时间
    }

    /**
     * feed流广告统计
     */
    public static class FeedFlowTextAdStatistics implements JsonTag { // 广告统计（文字广告），只需要记录点击
        public String ad_id; // 广告的id
        public int item_time; // 点击时间
        public int date; // 如果是离线统计的数据，要标出数据的时间
    }
}
