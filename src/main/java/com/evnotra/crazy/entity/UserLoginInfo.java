/*
 * A public-field record of a user's registration and last-visit times and IPs, all held as
 * strings.
 */
package com.evnotra.crazy.entity;

/**
 * 用户注册和最近登录信息
 */
public class UserLoginInfo implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int uid;
    public String username;
    public String regdate;
    public String regip;
    public String lastvisit;
    public String lastip;
}
