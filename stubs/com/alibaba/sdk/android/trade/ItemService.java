// Stand-in for the Alibaba TAE SDK's Taobao item pages (ItemService): no page is shown; the trade is
// reported as cancelled unless a test has set paid orders.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

/**
 * Each method here ignores every argument but the callback, so no item id, open item id, Taoke
 * parameter or url is checked or used, whereas the SDK's own methods open the Taobao page they
 * name.
 */
public class ItemService {

    public void showItemDetailByItemId(Activity activity, TradeProcessCallback callback,
                                       TaeWebViewUiSettings settings, long itemId, int itemType,
                                       Map<String, String> params) {
        Trades.report(callback);
    }

    public void showItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
                                           TaeWebViewUiSettings settings, String openItemId,
                                           int itemType, Map<String, String> params) {
        Trades.report(callback);
    }

    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
                                            TaeWebViewUiSettings settings, long itemId, int itemType,
                                            Map<String, String> params, TaokeParams taokeParams) {
        Trades.report(callback);
    }

    public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
                                                TaeWebViewUiSettings settings, String openItemId,
                                                int itemType, Map<String, String> params,
                                                TaokeParams taokeParams) {
        Trades.report(callback);
    }

    public void showPage(Activity activity, TradeProcessCallback callback,
                         TaeWebViewUiSettings settings, String url) {
        Trades.report(callback);
    }
}
