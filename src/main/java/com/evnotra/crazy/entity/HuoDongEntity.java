package com.evnotra.crazy.entity;

/**
 * An activity entry's icon and link, together with a show flag.
 */
public class HuoDongEntity implements JsonTag {

    public String icon;// 首页活动入口图标
    public String url;// 首页活动入口链接
    public int show; // 0:hide, 1:show

    /**
     * True only when show is exactly 1.
     */
    public boolean isShow() {
        return show == 1;
    }

}
