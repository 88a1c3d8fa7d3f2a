/*
 * Carries a login answer as read-only fields. hasBindPhone turns bind_phone into a boolean that is
 * true only for 1, while uid, access_token, nickname and msg are returned exactly as stored.
 */
package com.evnotra.babytracker.entity;

/**
 * The answer of a login (password, SMS code or third-party account): the user's id and access
 * token, the nickname, and whether a phone is bound to the account.
 */
public class LoginInfo2 implements JsonTag {

    private int uid;
    private String access_token;
    private String nickname;
    private String msg;
    private int bind_phone;

    public int getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }

    public boolean hasBindPhone() {
        return bind_phone == 1;
    }
}
