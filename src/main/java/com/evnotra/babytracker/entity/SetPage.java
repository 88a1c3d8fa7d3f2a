/*
 * Holds a settings row's name and the address it opens, both read-only here.
 */
package com.evnotra.babytracker.entity;

/**
 * A settings row that opens a page: its name and address.
 */
public class SetPage {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
