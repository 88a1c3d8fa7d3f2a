/*
 * Pairs a user ID with that user's kedou count.
 */
package com.evnotra.crazy.entity;

public class KedouCountInfo implements JsonTag {
    public long uid;
    public int kedou;
}
