// Stand-in for the OpenIM SDK's YWChannel: the application the IM was prepared with, its resources and
// its network state. No IM service is here.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.model.httpmodel.NetWorkState;

public class YWChannel {

    private static final YWChannel INSTANCE = new YWChannel();

    private static Application application;
    private static String appKey;
    private NetWorkState netWorkState = new NetWorkState(null);

    public static YWChannel getInstance() {
        return INSTANCE;
    }

    public static void prepare(Application app, int appId, String appName, String key) {
        application = app;
        appKey = key;
        IMChannel.init(app, appId, appName);
        INSTANCE.netWorkState = new NetWorkState(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static ClassLoader getClassLoader() {
        return application.getClassLoader();
    }

    /** A resource id of the app by type and name, or 0. */
    public static int getIdByName(String type, String name) {
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }

    public NetWorkState getNetWorkState() {
        return netWorkState;
    }
}
