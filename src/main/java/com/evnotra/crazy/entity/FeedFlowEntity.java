/*
 * Wraps a feed payload: a FeedFlow block holding ad lists and post lists under time_7, time_12 and
 * time_18, plus a list of FlipText text ads. Callers that read textad through optList get an empty
 * list instead of null.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowEntity implements JsonTag {
    public static final long serialVersionUID = 1L;

    public FeedFlow feedflow;// feedflow 相关数据
    public List<FlipText> textad;

    /**
     * A new empty list is made on each call where textad is null, and it is not stored back, so
     * anything added to it is lost; assign textad to keep items.
     */
    public List<FlipText> optList() {
        return textad == null ? new ArrayList<>() : textad;
    }

    /**
     * ad holds big-picture ads and ad_list holds in-feed ads that carry a position; both types
     * extend FeedFlowItem and so share every post field.
     */
    public static class FeedFlow {
        public List<FeedFlowType.BigPicAdvertise> ad;
        public List<FeedFlowItem> time_12;
        public List<FeedFlowItem> time_18;
        public List<FeedFlowItem> time_7;
        public List<FeedFlowType.FeedFlowAdvertise> ad_list;
    }

    /**
     * One feed card; TYPE_ESSENCE_POST, TYPE_HOT_POST and TYPE_DOCTOR name values 1 to 3 of the
     * type field.
     */
    public static class FeedFlowItem implements IFeedFlowData {
        public static final int TYPE_ESSENCE_POST = 1;// 精华帖
        public static final int TYPE_HOT_POST = 2;// 热帖
        public static final int TYPE_DOCTOR = 3;// 医生说
        public int type;// feedflow 类型状态 1：精华帖、2：热帖、3：医生说 4.本月精华(精华页使用)

        public int status;// 1、审核上线，0、未审核
        public int sort;
        public int date;

        public String title;
        public int is_puthat;// 1.戴印章 0.未戴
        public String hat_avatar;// 印章的头像地址
        public String sub_title;
        public String thumb_pic;
        public int view_count;// 浏览量
        public int realPosition;

        public int category;            // category 1：帖文，2：主题，3：图集标题
        public String tid_url;// tid跳转URL地址
        public String fid_url;// fid跳转URL地址
        public int width;
        public int height;

        public int uid;// 发帖人ID
        public String username;
        public String avatar;

        public String jump_content;

        /**
         * True only when is_puthat is exactly 1.
         */
        public boolean isPuthat() {
            return is_puthat == 1;
        }
    }

    /**
     * One text ad, made of its ID, text, colour string and link target.
     */
    public static class FlipText {
        public String ad_id;// 文本广告ID
        public String ad_text;
        public String ad_color;
        public String ad_link;
    }
}
