/*
 * Turns a lock password into the lowercase hex MD5 digest of its UTF-8 bytes, which is what gets
 * stored and compared instead of the password.
 */
package com.evnotra.crazy.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码锁的密码只保存摘要
 */
public class PasswordUtil {

    /** MD5摘要，小写十六进制 */
    public static String encode(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0–255 so %02x always yields two
                // digits, e.g. byte -1 becomes "ff" and byte 10 becomes "0a"; 16 digest bytes give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions are wrapped as unchecked, so callers need no try block; a
            // null password fails earlier at getBytes with a NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}
