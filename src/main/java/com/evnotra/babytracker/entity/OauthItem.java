/*
 * fromJson reads binded and nickname from an org.json JSONObject with optInt and optString. A
 * missing key gives 0 or a default string instead of throwing. isBinded is true only when binded
 * is 1, and toString prints both fields for logging.
 */
package com.evnotra.babytracker.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One social account (qzone, sina, wechat, facebook) of the user: bound or not, and its name.
 */
public class OauthItem implements Serializable {
    private int binded;
    private String nickname;

    public static OauthItem fromJson(JSONObject object) {

    OauthItem item = new OauthItem();

    item.binded = object.optInt("binded");

    item.nickname = object.optString("nickname");

    return item;

    }

    public boolean isBinded() {

    return binded == 1;

    }

    @Override

    public String toString() {

    return "OauthItem{binded=" + binded + ", nickname='" + nickname + "'}";

    }
}
