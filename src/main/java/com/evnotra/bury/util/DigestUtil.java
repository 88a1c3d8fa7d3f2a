/*
 * Hashes the string's ISO-8859-1 bytes with MD5 and writes each of the 16 bytes as two lowercase
 * hex digits, 32 characters in all; b & 0xff keeps a negative byte from printing with an ffffff
 * prefix.
 */
package com.evnotra.bury.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of the upload body for the request signature: MD5 of the string's ISO-8859-1 bytes (the
 * charset the body was read in), as lowercase hex.
 */
public class DigestUtil {

    public static String digest(String data) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("ISO-8859-1")));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
