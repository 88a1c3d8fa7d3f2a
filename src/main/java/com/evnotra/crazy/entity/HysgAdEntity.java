/*
 * Holds one advertisement entry as image, link, name and subtitle strings.
 */
package com.evnotra.crazy.entity;

public class HysgAdEntity implements JsonTag {
    public String enter_pic;//广告
    public String enter_link;//连接
    public String enter_name;//名字
    public String enter_content;//副标题

}
