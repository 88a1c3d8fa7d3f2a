// Stand-in for the OpenIM SDK's IMChannel: the app context and ids the IM channel was set up with
// (through YWChannel.prepare). No IM service is here.
package com.alibaba.mobileim.channel;

import android.content.Context;

public class IMChannel {

    public static boolean DEBUG = false;

    private static Context appContext;
    private static int appId;
    private static String imVersion;

    /** Called by YWChannel.prepare. */
    public static void init(Context context, int id, String version) {
        appContext = context.getApplicationContext();
        appId = id;
        imVersion = version;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** The app context (under the letter some callers use). */
    public static Context d() {
        return appContext;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getImVersion() {
        return imVersion;
    }
}
