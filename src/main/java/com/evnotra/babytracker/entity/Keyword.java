/*
 * Carries a single public keywords string and implements JsonTag.
 */
package com.evnotra.babytracker.entity;

public class Keyword implements JsonTag {
    public String keywords;
}
