// Stand-in for the OpenIM SDK's SimpleKVStore: small values kept in the app's preferences.
package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.IMChannel;

public class SimpleKVStore {

    private static SharedPreferences prefs() {
        Context context = IMChannel.getAppContext();
        return context == null ? null : context.getSharedPreferences("openim_kv", Context.MODE_PRIVATE);
    }

    /** The value, or "" when there is none (or no app context yet). */
    public static String getStringPrefs(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static void setStringPrefs(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
