/*
 * Holds a sign-in listing: a total and the items, each item being a set of public fields filled
 * from JSON. isPostType and isLinkType read the item's type code.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * Function: 签到列表
 */
public class SignInItems implements JsonTag {

    /**
     * `type`: 1:链接类型, 2:跳转到发帖界面
     * `status`: 状态 0 为未开始，1为正在进行，2为已经结束
     */
    public static final int STATUS_NOT_BEGIN = 0;
    /**
     * Values for SignInItem.status: 0 not begun, 1 in progress, 2 ended.
     */
    public static final int STATUS_ING = 1;
    public static final int STATUS_END = 2;

    //cost_type
    public static final int COST_TYPE_KEDOU = 1;
    /**
     * Values for SignInItem.cost_type.
     */
    public static final int COST_TYPE_RMB = 2;


    public int total;
    /**
     * May be null if no list was filled in; check before iterating.
     */
    public List<SignInItem> list;

    public static class SignInItem {
        public int activity_type;
        public String btn_text;
        public String corner_pic;
        public String cost_price;
        public int cost_type;
        public int dateline;
        public String id;
        public String link;
        public String pic_url;
        public int sort;
        public String special_price;
        public int special_type;
        public int status;
        public String sub_title;
        public String title;
        public int type;

        public boolean isPostType() {
            // True only for type 2. A type other than 1 or 2 makes both checks false.
            return type == 2;
        }

        public boolean isLinkType() {
            return type == 1;
        }
    }


}
