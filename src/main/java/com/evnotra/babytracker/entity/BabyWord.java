/*
 * Data for the baby's word of the day: a type, a link, the text and a huodong value. The
 * one-argument constructor makes a word with text only and leaves the other fields at 0 or null.
 */
package com.evnotra.babytracker.entity;

/**
 * What the baby "says" today on the home page.
 */
public class BabyWord {
    private int type;
    private String url;
    private String content;
    private int huodong;

    public BabyWord() {
    }

    /** A plain text word (type 0: no link, no recording). */
    public BabyWord(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getHuodong() {
        return huodong;
    }
}
