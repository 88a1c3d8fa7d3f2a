/*
 * Keeps every keyword in one string rather than a list, so reading single terms means splitting
 * it.
 */
package com.evnotra.crazy.entity;

public class Keyword implements JsonTag {

    public String keywords;
    // （关键词用\n间隔，没有关键词为空，例如：助孕\n备孕\n）
}
