/*
 * Static helpers for the networking code: reading request bodies, MD5 hex digests, a connectivity
 * check, and log output under the BzNetTool tag, gated by NetConfig.logEnabled.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 网络工具类
 */
public class NetUtils {
    static String readBody(RequestBody requestBody) {
        try {
            // The body is written into a fresh buffer and read as UTF-8. A null body yields an
            // empty string, and a write failure yields the fixed text "did not work" instead of
            // throwing.
            final Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * 计算摘要并转为十六进制字符串
     *
     * @param string
     * @return md5 result
     */
    public static String md5(final String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte becomes two hex digits, and values below 0x10 get a leading zero, so 0x0A
            // gives "0a" and the result is always 32 characters long.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 检查网络
     *
     * @param context
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // True only when an active network exists and reports itself available; a missing
            // ConnectivityManager counts as offline.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    static void logError(String message) {
        if (NetConfig.logEnabled) {
            // Null messages become empty text before they reach Log.
            Log.e("BzNetTool", message == null ? "" : message);
        }
    }

    static void logInfo(String message) {
        if (NetConfig.logEnabled) {
            Log.i("BzNetTool", message == null ? "" : message);
        }
    }
}
