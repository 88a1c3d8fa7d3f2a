/*
 * Pushes pay results into the store page. After register, each matching broadcast looks up the
 * activity's view with id webview. When that view is a WebView, the receiver runs
 * payResultWithType in the page with the success code and the order_id extra. Broadcasts that
 * arrive while the activity has no such WebView are ignored.
 */
package com.evnotra.crazy.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonPayActivity;

/**
 * 商城支付成功: when the shop reports paid orders, the store page shown by the activity (its web
 * view, if it has one) gets the page's pay-result callback with the order ids.
 */
public class StorePaySuccessReceiver extends BroadcastReceiver {

    private final Activity activity;

    public StorePaySuccessReceiver(Activity activity) {
        this.activity = activity;
    }

    public void register(String action) {
        activity.registerReceiver(this, new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        View view = activity.findViewById(R.id.webview);
        if (view instanceof WebView) {
            String orderId = intent.getStringExtra("order_id");
            ((WebView) view).loadUrl("javascript:payResultWithType(" + CommonPayActivity.PAY_SUCCESS + ",'"
                    + (orderId == null ? "" : orderId) + "')");
        }
    }
}
