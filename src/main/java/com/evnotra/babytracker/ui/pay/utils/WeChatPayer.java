/*
 * Builds a WeChat PayReq from a server pre-order and sends it through the SDK. Before sending, it
 * stores the prepay id against the paying screen and against the log id, so the later answer can
 * be matched to both. The constructor registers the app id, which has to happen before pay is
 * called.
 */
package com.evnotra.babytracker.ui.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.babytracker.utils.PreferenceStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a prepaid order of the server to WeChat. WeChat answers through the pay entry activity
 * (forum.wxapi.WXPayEntryActivity), which finds which screen paid (payFrom) and the order's log id
 * by the prepay id kept here, and broadcasts "...WXPayEntryActivity.RECIVE". When WeChat cannot
 * take the order, that broadcast is sent at once as a failure.
 */
public class WeChatPayer {

    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String ACTION_PAY_RESULT = "com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE";

    private final Activity activity;
    private final IWXAPI api;

    public WeChatPayer(Activity activity) {
        this.activity = activity;
        this.api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
    }

    public void pay(WXPreOrder order, int payFrom) {
        // Stored before the request is sent, because WeChat answers asynchronously to another
        // activity, and that activity can only look the order up from what is stored here.
        PreferenceStore.setLastWeChatPayOrder(payFrom, order.prepay_id);
        PreferenceStore.setLastWeChatPayLogid(order.logid, order.prepay_id);
        PayReq req = new PayReq();
        req.appId = WECHAT_APP_ID;
        req.prepayId = order.prepay_id;
        req.nonceStr = order.nonce_str;
        // Seconds since the epoch, taken at the moment of sending.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = order.sign;
        // When sendReq returns false, WeChat never received the order. The failure broadcast
        // carries payFrom and logid, so the receivers of the usual answer see a failed payment
        // with code -1.
        if (!api.sendReq(req)) {
            Intent intent = new Intent(ACTION_PAY_RESULT);
            intent.putExtra("payErrCode", -1);
            intent.putExtra("payErrStr", "未能打开微信");
            intent.putExtra("payFrom", payFrom);
            intent.putExtra("logid", order.logid);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }
}
