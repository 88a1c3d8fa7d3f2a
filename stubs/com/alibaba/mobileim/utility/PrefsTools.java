// Stand-in for the OpenIM SDK's PrefsTools (called members only): numbers kept in the app's
// preferences.
package com.alibaba.mobileim.utility;

import android.content.Context;

public class PrefsTools {

    private static final String PREFS = "openim_prefs";

    public static int getIntPrefs(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntPrefs(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
