/*
 * Holds one read-only message with a title, content, url and an int dateline. Nothing here formats
 * or converts dateline, so callers turn it into a time themselves.
 */
package com.evnotra.babytracker.entity;

/**
 * A message of the user's message box: its text, when it came and the page it leads to.
 */
public class Message {
    private String title;
    private String content;
    private int dateline;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getDateline() {
        return dateline;
    }

    public String getUrl() {
        return url;
    }
}
