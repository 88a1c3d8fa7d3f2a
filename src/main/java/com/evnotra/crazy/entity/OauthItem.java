/*
 * Built from one JSON object by fromJson and then asked through isBinded whether the authorized
 * flag is 1.
 */
package com.evnotra.crazy.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个第三方账号的绑定状态
 */
public class OauthItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 1 when the account is bound to that platform. */
    public int authorized;
    private String nickname;

    public static OauthItem fromJson(JSONObject json) {
        OauthItem item = new OauthItem();
        // A missing key reads as 0, so the account counts as not bound.
        item.authorized = json.optInt("authorized");
        // A missing nickname becomes an empty string, not null.
        item.nickname = json.optString("nickname");
        return item;
    }

    public boolean isBinded() {
        return authorized == 1;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "OauthItem [authorized=" + authorized + ", nickname=" + nickname + "]";
    }
}
