/*
 * A rating user's contact and address details, held in public string fields with no logic of its
 * own.
 */
package com.evnotra.babytracker.entity;

/**
 * 评论用户信息
 *
 */
public class RatingUserInfo implements JsonTag{

    private static final long serialVersionUID = 1L;
    public String username;
    public String qq;
    /** 城市 */
    public String city;
    public String province;
    public String phone;
    public String zipcode;
    public String address;

}
