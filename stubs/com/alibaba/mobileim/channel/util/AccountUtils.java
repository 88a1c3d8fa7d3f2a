// Stand-in for the OpenIM SDK's AccountUtils (called members only). An IM account id is a prefix of
// 8 characters (the site) and the user id; a child account is "main:child".
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    private static final int PREFIX_LENGTH = 8;

    /** The id without its site prefix. */
    public static String getShortUserID(String id) {
        return id != null && id.length() > PREFIX_LENGTH ? id.substring(PREFIX_LENGTH) : id;
    }

    /** The main account of a child account id ("main:child"), or the id itself. */
    public static String getMainAccouintId(String id) {
        if (id == null) {
            return null;
        }
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(0, colon);
    }

    /** The child part of a child account id ("main:child"), or the id itself. */
    public static String getChildAccountId(String id) {
        if (id == null) {
            return null;
        }
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(colon + 1);
    }

    /** True when both ids name the same account, with or without the site prefix. */
    public static boolean equalAccount(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b) || getShortUserID(a).equals(b) || a.equals(getShortUserID(b));
    }
}
