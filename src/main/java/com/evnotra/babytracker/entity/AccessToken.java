/*
 * Holds one access_token string, set only by the constructor.
 */
package com.evnotra.babytracker.entity;

public class AccessToken {

    private String access_token;

    public AccessToken(String accessToken) {
        this.access_token = accessToken;
    }
}
