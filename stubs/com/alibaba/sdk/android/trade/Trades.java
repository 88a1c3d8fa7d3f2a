// Stand-in for the Alibaba TAE SDK's trade pages: what a trade reports with no Taobao service.
package com.alibaba.sdk.android.trade;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.List;

final class Trades {

    private Trades() {
    }

    /** Cancelled, or paid with the orders a test has set. */
    static void report(TradeProcessCallback callback) {
        if (callback == null) {
            return;
        }
        List<Long> paid = AlibabaSDK.getTestPaidOrders();
        if (paid == null) {
            callback.onFailure(ResultCode.USER_CANCEL.code, "cancelled");
            return;
        }
        TradeResult result = new TradeResult();
        result.paySuccessOrders = paid;
        callback.onPaySuccess(result);
    }
}
