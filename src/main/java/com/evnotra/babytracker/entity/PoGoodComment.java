/*
 * Three public strings for a product comment: store, content and username.
 */
package com.evnotra.babytracker.entity;

public class PoGoodComment implements JsonTag {
    /** 商家 */
    public String store;
    /** 评论内容 */
    public String content;
    /** 用户名 */
    public String username;

}
