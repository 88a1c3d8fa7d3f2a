/*
 * Pairs a community search tag's text with its link.
 */
package com.evnotra.babytracker.entity;

/**
 * 社区搜索标签
 */
public class CommunitySearchTag implements JsonTag {

    public String tag;
    public String link;

}
