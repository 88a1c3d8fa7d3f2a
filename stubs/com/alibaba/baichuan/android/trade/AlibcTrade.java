// Stand-in for Alibaba Baichuan's trade entry (AlibcTrade). There is no Taobao service and no page
// is shown: every trade is reported as cancelled, unless a test sets the orders to report as paid.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlibcTrade {

    private static final int CANCELLED = -1;

    /** Null: trades are cancelled. Set only by tests. */
    private static volatile List<Long> testPaidOrders;

    /** For tests only: the orders later trades report as paid; null to have them cancelled again. */
    public static void setTestPaidOrders(List<Long> orders) {
        testPaidOrders = orders == null ? null : new ArrayList<Long>(orders);
    }

    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        if (callback == null) {
            return 0;
        }
        List<Long> paid = testPaidOrders;
        if (paid == null) {
            callback.onFailure(CANCELLED, "cancelled");
        } else {
            TradeResult result = new TradeResult();
            result.payResult = new TradeResult.PayResult();
            result.payResult.paySuccessOrders = paid;
            callback.onTradeSuccess(result);
        }
        return 0;
    }
}
