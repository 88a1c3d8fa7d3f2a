/*
 * Describes a single activity entry by its title, icon image and target link.
 */
package com.evnotra.crazy.entity;

public class HomeEnterEntity implements JsonTag {

    public static final long serialVersionUID = 1L;
    public String title;// 活动页标题
    public String pic;// 首页活动入口图标
    public String link;// 首页活动入口链接

}
