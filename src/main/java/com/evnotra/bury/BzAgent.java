/*
 * Public static entry point for the statistics code. init stores the enabled flag, access token,
 * platform parameter and uid in BzPreferences, resets the app start date to 0 and the startup
 * count to 1, then asks LocationHelper for one location fix that is saved to the same preferences.
 * Every page and event method forwards to the BzEventThread singleton, which calls BzEventManager.
 * The alias methods only map other names onto enterPage, resumePage, exitPage, enterPageWithExt
 * and flushLogs.
 */
package com.evnotra.bury;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evnotra.bury.util.BzPreferences;

/**
 * 对外的门面类，开放统计接口
 */
public class BzAgent {

    private static BzEventThread eventThread;
    /**
     * Creating the instance during class loading runs the constructor, so eventThread is set
     * before any static forwarder can use it. eventThread has no initializer of its own, so
     * nothing later in class initialization overwrites that assignment.
     */
    private static BzAgent instance = new BzAgent();

    private BzAgent() {
        eventThread = BzEventThread.getInstance();
    }

    /**
     * 是否开启统计功能
     */
    public static void setEnabled(Context context, boolean enabled) {
        BzPreferences.getInstance(context).setEnabled(enabled);
    }

    /**
     * 统计启动，保存用户参数并请求定位
     *
     * @param context
     * @param accesstoken
     * @param uid
     */
    public static void init(Context context, boolean eventLog, String accesstoken, int uid, String platformParam) {
        setEnabled(context, eventLog);

        BzPreferences store=BzPreferences.getInstance(context);
        store.saveAccessToken(accesstoken);
        store.savePlatformParam(platformParam);
        store.saveUid(uid);
        // Zero here makes the next session started by BzEventManager.checkAppStartDate record the
        // current start date and ask the log service to start.
        store.saveAppStartDate(0);
        store.saveStartupCount(1);
        requestLocation(context);
    }

    /**
     * Requests a single location. The listener stops the client after its first callback, so the
     * 3000 ms scan span of the default option does not keep producing fixes, and the coordinates
     * plus a millisecond timestamp end up in BzPreferences.
     */
    private static void requestLocation(final Context context){
        final LocationHelper helper = new LocationHelper(context);
        helper.addLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A server error is treated as a failed fix: the client is stopped and no location
                // is stored.
                if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                    helper.stop();
                    return;
                }
                // A coordinate equal to Double.MIN_VALUE is saved as an empty string instead of
                // its number text; the timestamp below is written in both cases.
                if (bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
                    BzPreferences.getInstance(context).saveLatitude("");
                    BzPreferences.getInstance(context).saveLongitude("");
                } else {
                    BzPreferences.getInstance(context).saveLatitude(bdLocation.getLatitude() + "");
                    BzPreferences.getInstance(context).saveLongitude(bdLocation.getLongitude() + "");
                }
                BzPreferences.getInstance(context).saveAddrTimestamp(System.currentTimeMillis());
                helper.stop();
            }
        });
        // setOption stops a running client before applying the option, so start must come after
        // it.
        helper.setOption(helper.getDefaultOption());
        helper.start();
    }

    public static void resumePage(Context context, String category){
        eventThread.resumePage(context,category);
    }

    public static void enterPage(Context context, String category){
        eventThread.enterPage(context,category);
    }

    public static void enterPageWithExt(Context context, String category,String ext){
        eventThread.enterPageWithExt(context,category,ext);
    }

    public static void exitPage(Context context){
        eventThread.exitPage(context);
    }

    public static void recordEvent(Context context, String key, String value){
        eventThread.recordEvent(context,key,value);
    }

    public static void flushLogs(Context context){
        eventThread.flushLogs(context);
    }

    /**
     * Names the crazy screens use: a page shown (start/view/track), resumed, left (end/pause), an
     * action within a page (event with ext), and the app's exit, which flushes what is pending.
     */
    public static void onPageStart(Context context, String category){
        enterPage(context, category);
    }

    public static void onPageView(Context context, String category){
        enterPage(context, category);
    }

    public static void trackPage(Context context, String category){
        enterPage(context, category);
    }

    public static void track(Context context, String category){
        enterPage(context, category);
    }

    public static void trackEvent(Context context, String category){
        enterPage(context, category);
    }

    public static void onEvent(Context context, String category){
        enterPage(context, category);
    }

    public static void onPageResume(Context context, String category){
        resumePage(context, category);
    }

    /**
     * The category argument is ignored; exitPage closes whatever page BzEventManager currently
     * holds.
     */
    public static void onPageEnd(Context context, String category){
        exitPage(context);
    }

    public static void onPagePause(Context context, String category){
        exitPage(context);
    }

    public static void onEvent(Context context, String category, String ext){
        enterPageWithExt(context, category, ext);
    }

    public static void trackEvent(Context context, String category, String ext){
        enterPageWithExt(context, category, ext);
    }

    public static void onAppExit(Context context){
        flushLogs(context);
    }

}
