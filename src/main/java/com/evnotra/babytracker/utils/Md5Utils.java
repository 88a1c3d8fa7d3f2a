/*
 * Returns the MD5 of a string as 32 lowercase hex characters, or an empty string for empty input
 * or when MD5 is unavailable.
 */
package com.evnotra.babytracker.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String input) {
        if (TextUtils.isEmpty(input)) return "";

        StringBuffer md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(input.getBytes());

            md5 = new StringBuffer();
            int stmp;
            for (byte b : bs) {
                // Masking maps a negative byte into 0-255, so -1 becomes ff, and single digits get
                // a leading zero, so 10 becomes 0a.
                stmp = b & 0xff;
                String s = Integer.toHexString(stmp);
                if (s.length() == 1) s = "0" + s;
                md5.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5 == null ? "" : md5.toString();
    }
}
