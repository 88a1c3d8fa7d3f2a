/*
 * Carries a single url string, exposed through a getter with no setter.
 */
package com.evnotra.babytracker.entity;

public class HeadIconInfo {
    private String url;

    public String getUrl() {
        return url;
    }

}
