// Stand-in for the OpenIM SDK's WXUtil (called members only): the names under which files of a url
// are kept.
package com.alibaba.mobileim.channel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WXUtil {

    /** The MD5 of the text, in hex. */
    public static String getMD5Value(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5FileName(String url) {
        return getMD5Value(url);
    }

    /** The last part of the url's path. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
