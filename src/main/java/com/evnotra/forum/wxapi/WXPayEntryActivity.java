/*
 * Receives the WeChat SDK's callbacks after a payment and passes the outcome to the rest of the
 * app. Each incoming intent, whether at creation or later, goes to IWXAPI.handleIntent, which
 * calls back onReq or onResp on this activity. A payment response closes the activity. It is then
 * broadcast locally, together with the order type and log id stored under its prepay id.
 */
package com.evnotra.forum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.forum.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微响应界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then dispatches it the
        // same way onCreate does.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, req.transaction, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WeChatPay", "onPayFinish, errCode = " + resp.errCode);
        // 5: 支付结果类型的响应
        if (resp.getType() == 5) {
            handlePayResult((PayResp) resp);
        }
    }

    private void handlePayResult(PayResp payResp) {
        finish();
        String prepayId = payResp.prepayId;
        // Both lookups are keyed by the prepay id taken from this response.
        int payFrom = PreferenceStore.getLastWeChatPayOrderType(prepayId);
        String logid = PreferenceStore.getLastWeChatPayLogid(prepayId);
        Intent intent = new Intent("com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE");
        intent.putExtra("payErrCode", payResp.errCode);
        intent.putExtra("payErrStr", payResp.errStr);
        intent.putExtra("payFrom", payFrom);
        intent.putExtra("logid", logid);
        // Sent only within this process, so listeners must register with LocalBroadcastManager for
        // this exact action string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
