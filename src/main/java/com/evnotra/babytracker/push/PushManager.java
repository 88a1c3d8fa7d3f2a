/*
 * Registers the device with one of two push clients and routes received push messages to screens.
 * initPush picks MiPushClient when any of the four ROM checks in isVendorPushDevice matches, and
 * XGPushManager otherwise. bindAlias, unbindAlias and setTag2 repeat that check, so their calls
 * reach the client that was registered. subscribeUserTags binds the user alias and tags.
 * handleReceivedMessage opens the target screen when the app is running, or otherwise hands the
 * message to WelcomeActivity.
 */
package com.evnotra.babytracker.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.message.MessageTabFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 推送操作.
 */
public class PushManager {
    /**
     * Each tag is ServerUrls.productPrefix followed by a fixed suffix. subscribeUserTags
     * subscribes ALL, ANDROID, and one of HUAIYUN or YUER.
     */
    public final static String TAG_ALL = ServerUrls.productPrefix + "ALL";
    public final static String TAG_ANDROID = ServerUrls.productPrefix + "ANDROID";
    public final static String TAG_BEIYUN = ServerUrls.productPrefix + "BEIYUN";
    public final static String TAG_HUAIYUN = ServerUrls.productPrefix + "HUAIYUN";
    public final static String TAG_YUER = ServerUrls.productPrefix + "YUER";

    public static void initPush(Context context) {
        if (isVendorPushDevice()) {
            registerMiPush(context);
        } else {
            registerXgPush(context);
        }
    }

    /**
     * This result decides which client the later alias and tag calls reach, so it must match what
     * it was at initPush.
     */
    private static boolean isVendorPushDevice() {
        return NetworkUtil.isMiuiRom() || NetworkUtil.isEmuiRom() || NetworkUtil.isOppoRom() || NetworkUtil.isVivoRom();
    }

    private static void registerMiPush(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // 只在主进程中注册
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Registration happens only if this process's pid is listed with the package name as
            // its process name, so the app's other processes skip it.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                break;
            }
        }

        // The logger is installed in every process, whether it registered or not. It sends the
        // client's log lines to Logcat under the "推送" tag.
        Logger.setLogger(context, createMiPushLogger());
    }

    private static LoggerInterface createMiPushLogger() {
        return new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("推送", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("推送", content);
            }
        };
    }

    private static void registerXgPush(Context context) {

        // Turns on the vendor channels in the XG client; their ids and keys are set below.
        XGPushConfig.enableOtherPush(context, true);
        XGPushConfig.enableDebug(context, false);
        /*小米*/
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");
        /*魅族*/
        XGPushConfig.setMzPushAppId(context, "YOUR_MZPUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(context, "YOUR_MZPUSH_APP_KEY");
        /*华为*/
        XGPushConfig.setHuaweiDebug(false);
        XGPushConfig.enableDebug(context, false);

        // 注册接口
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // On success, data is the device token.
                Log.i("TPush", "注册成功，设备token为：" + data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * 订阅TAG.
     */
    public static void subscribeUserTags(Context context) {
        try {
            // A uid that is not a number throws here, and the catch below then skips the tag
            // subscriptions as well. A uid of 0 or less binds no alias but still subscribes the
            // tags.
            if (Integer.parseInt(PreferenceStore.getUid()) > 0) {
                bindAlias(context.getApplicationContext(), ServerUrls.productPrefix + PreferenceStore.getUid());
            }
            setTag2(context.getApplicationContext(), TAG_ALL);
            setTag2(context.getApplicationContext(), TAG_ANDROID);
            // Users with pregnancy_birth greater than 0 get the YUER tag, and all others get
            // HUAIYUN. An exception from this lookup is caught and printed like the others.
            setTag2(context.getApplicationContext(), RecordRepository.getLatestPeriod().getPregnancy_birth() > 0 ? TAG_YUER : TAG_HUAIYUN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定别名.
     */
    public static void bindAlias(Context context, String uid) {
        if (isVendorPushDevice()) {
            // replaceAll treats "XM" as a regex and removes every occurrence, so "XM12XM" becomes
            // "12". The XG path below keeps the string unchanged.
            MiPushClient.setAlias(context, uid.replaceAll("XM", ""), null);
        } else {
            XGPushManager.bindAccount(context, uid);
        }
        // Logs the stored uid, not the uid argument.
        Log.i("TPush", "office_" + PreferenceStore.getUid());
    }

    public static void unbindAlias(Context context, String uid) {
        if (isVendorPushDevice()) {
            MiPushClient.unsetAlias(context, uid.replaceAll("XM", ""), null);
        } else {
            // The XG path ignores uid and removes every account bound to the device.
            XGPushManager.delAllAccount(context);
        }
    }

    public static void setTag2(Context context, String tag) {
        if (isVendorPushDevice()) {
            // Applies the same "XM" stripping as bindAlias before subscribing to the topic.
            MiPushClient.subscribe(context, tag.replaceAll("XM", ""), null);
        } else {
            XGPushManager.setTag(context, tag);
        }
    }

    /**
     * 接收推送.
     */
    public static void handleReceivedMessage(Context context, CrazyPushMessage pushMessage) {
        // A null message is ignored.
        if (pushMessage == null) return;
        Log.i("推送", "handleReceiveMessage: " + pushMessage);
        // When the app is not running, most types pass the whole message to
        // WelcomeActivity.launchForPush. Unknown types are ignored.
        switch (pushMessage.type) {
            case 1:
                // Type 1 acts only when the app is not in the foreground and does nothing
                // otherwise. It tests foreground state, while the other types test whether the app
                // is running.
                if (!NetworkUtil.isAppForeground(context))
                    WelcomeActivity.launchForPush(context, pushMessage);
                break;
            case 2: // 帖子
                if (NetworkUtil.isAppRunning(context)) {
                    EventTracker.trackEvent("others", "帖子推送去查看");
                    PostDetailFragment.launch(context, pushMessage.tid);
                } else {
                    EventTracker.trackEvent("others", "url推送去查看");
                    WelcomeActivity.launchForPush(context, pushMessage);
                }
                break;
            case 3:
            case 9:
                if (NetworkUtil.isAppRunning(context)) {
                    // transfer picks the screen. 0 opens the post detail with its extra flag set.
                    // 1, 2 and 9 open MessageTabFragment at tabs 2, 0 and 1. Any other value does
                    // nothing.
                    switch (pushMessage.transfer) {
                        case 0:
                            EventTracker.trackEvent("others", "动态推送去查看");
                            PostDetailFragment.launch(context, pushMessage.tid, true);
                            break;
                        case 1:
                            MessageTabFragment.launch(context, 2);
                            break;
                        case 2:
                            MessageTabFragment.launch(context, 0);
                            break;
                        case 9:
                            MessageTabFragment.launch(context, 1);
                            break;
                        default:
                            break;
                    }
                } else {
                    WelcomeActivity.launchForPush(context, pushMessage);
                }
                break;
            case 4: // 内嵌网页
                if (NetworkUtil.isAppRunning(context)) {
                    WebViewFragment.launch(context, pushMessage.url);
                } else {
                    WelcomeActivity.launchForPush(context, pushMessage);
                }
                break;
            case 5: // 意见反馈
                if (NetworkUtil.isAppRunning(context)) {
                    EventTracker.trackEvent("others", "意见反馈推送去查看");
                    WebViewFragment.launch(context, ServerUrls.feedbackUrl);
                } else {
                    WelcomeActivity.launchForPush(context, pushMessage);
                }
                break;
            case 8:
                if (NetworkUtil.isAppRunning(context)) {
                    // transfer 10 opens daily tips at the current pregnancy day. Any other value
                    // opens the weekly change page for the current pregnancy week.
                    if (pushMessage.transfer == 10) {
                        DailyTipsActivity.launch(context, CommonUtils.getPregnancyDays(System.currentTimeMillis() / 1000));
                    } else {
                        WeeklyChangeActivity.launch(context, CommonUtils.getPregnancyWeeksFromTime(System.currentTimeMillis() / 1000));
                    }
                } else {
                    WelcomeActivity.launchForPush(context, pushMessage);
                }
                break;
            default:
                break;
        }
    }

}
