/*
 * Builds a WeChat PayReq from a server prepay order and sends it through an IWXAPI registered with
 * the app id. Only the send itself is checked here. If sendReq returns false, a failure broadcast
 * carrying the same extras as a normal result is sent at once, so the waiting screen's receiver
 * handles it like any other outcome.
 */
package com.evnotra.crazy.wxpay;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.crazy.utils.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the server's prepaid order to WeChat. The outcome comes back as the broadcast
 * "com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE" (payErrCode 0 paid, -1 failed, -2 cancelled; payFrom says which
 * screen paid); when WeChat cannot take the order it is answered at once as failed.
 */
public class WeChatPayHelper {

    public static final String ACTION_PAY_RESULT = "com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE";

    private final Context context;
    private final IWXAPI api;

    public WeChatPayHelper(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, Constant.APPID_WECHAT);
        api.registerApp(Constant.APPID_WECHAT);
    }

    public void pay(WXPreOrder order, int payFrom) {
        PayReq req = new PayReq();
        req.appId = Constant.APPID_WECHAT;
        req.prepayId = order.prepay_id;
        req.nonceStr = order.nonce_str;
        // Seconds since the epoch as a string; for example, 1,700,000,000,123 ms becomes
        // "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = order.sign;
        // The logid travels as extData and is also put in the failure broadcast, tying a result to
        // its order.
        req.extData = order.logid;
        // A false return means the request never reached WeChat; a successful send broadcasts
        // nothing from here.
        if (!api.sendReq(req)) {
            Intent intent = new Intent(ACTION_PAY_RESULT);
            intent.putExtra("payErrCode", -1);
            intent.putExtra("payErrStr", "未能打开微信");
            intent.putExtra("payFrom", payFrom);
            intent.putExtra("logid", order.logid);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
