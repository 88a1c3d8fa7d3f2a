// Stand-in for the old WeChat SDK's WXAPIFactory. No WeChat client is present: registering the app
// does nothing, and the only thing handleIntent reads is a pay result in the bundle form of the
// served OpenSDK (com.tencent.mm.opensdk.modelpay.PayResp.toBundle), which only a test's own intent
// carries. So WeChat Pay never comes back paid by itself.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || handler == null
                        || extras.getInt("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                com.tencent.mm.opensdk.modelpay.PayResp sent =
                        new com.tencent.mm.opensdk.modelpay.PayResp(extras);
                PayResp resp = new PayResp();
                resp.errCode = sent.errCode;
                resp.errStr = sent.errStr;
                resp.transaction = sent.transaction;
                resp.openId = sent.openId;
                resp.prepayId = sent.prepayId;
                resp.returnKey = sent.returnKey;
                resp.extData = sent.extData;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
