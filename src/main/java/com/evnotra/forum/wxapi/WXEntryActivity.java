/*
 * Receives WeChat requests that arrive through the ShareSDK handler base class. A plain message
 * request brings this app to the front. A show-message request that carries an app-extend object
 * opens its extInfo in a web view, and starts the main screen first when an access token is
 * stored.
 */
package com.evnotra.forum.wxapi;

import android.content.Intent;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.PreferenceStore;

/**
 * 微信代理
 */
public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Uses the package's own launch intent, so the app opens at its normal entry screen.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Log.i("wx_msg", obj.extInfo);
            if (PreferenceStore.hasAccessToken()) {
                MainActivity.launch(this);
            }
            WebViewFragment.launch(this, obj.extInfo);
        }
    }
}
