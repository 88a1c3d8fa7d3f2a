// Stand-in for Alibaba Baichuan's TradeResult: the orders a trade paid.
package com.alibaba.baichuan.android.trade.model;

import java.util.List;

public class TradeResult {

    public PayResult payResult;

    public static class PayResult {
        public List<Long> paySuccessOrders;
    }
}
