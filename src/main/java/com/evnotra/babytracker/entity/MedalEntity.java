/*
 * image and app_url are public fields read directly, while bgcolor is private and read through its
 * getter.
 */
package com.evnotra.babytracker.entity;

/**
 * A medal shown beside a user's name.
 */
public class MedalEntity {
    public String image;
    public String app_url;
    private String bgcolor;

    public String getBgcolor() {
        return bgcolor;
    }
}
