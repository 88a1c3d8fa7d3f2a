// Stand-in for the Alibaba TAE SDK's Taobao cart (CartService): no cart page is shown; the trade is
// reported as cancelled unless a test has set paid orders.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class CartService {

    public void showCart(Activity activity, TradeProcessCallback callback) {
        Trades.report(callback);
    }
}
