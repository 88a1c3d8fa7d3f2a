// Stand-in for ShareSDK (Mob share / third-party sign-in): a fixed list of platforms with no remote
// service. Sign-in and share are reported as cancelled unless a test sets an account.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Platform[] PLATFORMS = {
            new SinaWeibo(), new QZone(), new Wechat(), new WechatMoments(), new QQ(), new Facebook()
    };

    /** Null: every sign-in and share is cancelled. Set only by tests. */
    static volatile HashMap<String, String> testAccount;

    /**
     * For tests only: with an account (keys "userId", "token", "userName", "userIcon", or any other
     * key read through PlatformDb.get) sign-in and share complete and the platform holds that
     * account; with null they are cancelled again.
     */
    public static void setTestOutcome(Map<String, String> account) {
        testAccount = account == null ? null : new HashMap<String, String>(account);
    }

    /** The platform of that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    public static Platform[] getPlatformList(Context context) {
        return getPlatformList();
    }

    /** No web view sign-in is made here, so there are no cookies to drop. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** Usage statistics of the vendor: nothing is sent. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
