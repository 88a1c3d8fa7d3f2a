/*
 * Receives share results from ShareSDK and shows a toast for failures on the UI thread. Each
 * PlatformActionListener callback packs its outcome into a Message and sends it through UIHandler
 * back to this object, so handleMessage runs on the UI thread. In that Message, arg1 is 1 for
 * complete, 2 for error and 3 for cancel, arg2 is the action, and obj is the platform or
 * throwable. The callbacks and handleMessage are final, so subclasses cannot change this routing.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public abstract class ShareResultListener implements Handler.Callback, PlatformActionListener {

    /**
     * Exposes this instance as the listener to pass to a share call.
     */
    protected PlatformActionListener listener = this;
    /**
     * Used to look up string resources by name; this class never assigns it.
     */
    protected Context context;

    /**
     * msg is a string resource name. If it resolves to an id above 0 that resource is shown;
     * otherwise the name itself is shown as text.
     */
    private void showToast(final String msg) {
        UIHandler.sendEmptyMessage(0, new Handler.Callback() {
            public boolean handleMessage(Message msg1) {
                int stringRes = ResHelper.getStringRes(context, msg);
                if (stringRes > 0) {
                    ToastUtils.showToastResource(stringRes);
                } else {
                    ToastUtils.showToast(msg);
                }
                return false;
            }
        });
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);

        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

        ShareSDK.logDemoEvent(5, platform);
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // Success (1) resolves the completion string without showing it, and cancel (3) matches no
        // case, so only failures produce a toast.
        switch (msg.arg1) {
            case 1: {
                //分享成功
                ResHelper.getStringRes(context, "ssdk_oks_share_completed");
            }
            break;
            case 2: {
                // 提示失败原因
                String className = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className)
                        || "WechatTimelineNotSupportedException".equals(className)
                        || "WechatFavoriteNotSupportedException".equals(className)) {
                    showToast("ssdk_wechat_client_inavailable");
                } else if ("GooglePlusClientNotExistException".equals(className)) {
                    showToast("ssdk_google_plus_client_inavailable");
                } else if ("QQClientNotExistException".equals(className)) {
                    showToast("ssdk_qq_client_inavailable");
                } else if ("YixinClientNotExistException".equals(className)
                        || "YixinTimelineNotSupportedException".equals(className)) {
                    showToast("ssdk_yixin_client_inavailable");
                } else if ("KakaoTalkClientNotExistException".equals(className)) {
                    showToast("ssdk_kakaotalk_client_inavailable");
                } else if ("KakaoStoryClientNotExistException".equals(className)) {
                    showToast("ssdk_kakaostory_client_inavailable");
                } else if ("WhatsAppClientNotExistException".equals(className)) {
                    showToast("ssdk_whatsapp_client_inavailable");
                } else if ("FacebookMessengerClientNotExistException".equals(className)) {
                    showToast("ssdk_facebookmessenger_client_inavailable");
                } else {
                    showToast("ssdk_oks_share_failed");
                }
            }
            break;
        }
        return false;
    }
}
