/*
 * decrypt throws UnsupportedOperationException on every call, ignoring both arguments, so no
 * caller receives text from it.
 */
package com.evnotra.lib.utilandview.helper;

/**
 * Decrypts the app's encrypted raw resources (R.raw.babyinfo, R.raw.vaccine). Their cipher is not
 * part of the tree and is not rebuilt here: decrypt fails, so the features that read them report an
 * error instead of showing data.
 */
public class CryptoUtils {

    public static String decrypt(String encrypted, String key) {
        throw new UnsupportedOperationException("the encrypted resource is not decoded here");
    }
}
