/*
 * Pays an AlipayOrder through the Alipay SDK and turns its result status into one of three
 * callbacks. pay builds the order string on an io thread: the sorted fields from buildParams,
 * joined by joinParams, followed by the URL-encoded sign and sign_type. It runs the blocking
 * PayTask.payV2 on that thread and delivers the result map back on the main thread. payWithMap
 * extracts resultStatus, and handlePayResult maps it to success, processing or failure; any error
 * in the chain is logged and treated as failure. When no callback is set, each outcome is shown as
 * a toast instead.
 */
package com.evnotra.babytracker.ui.pay.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnotra.babytracker.entity.AlipayOrder;
import com.evnotra.babytracker.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝Pay工具类
 */
public class AlipayPayer {

    /**
     * Used both to construct PayTask and as the toast context.
     */
    private Activity activity;
    /**
     * Optional; when null at result time, toasts are shown instead.
     */
    private PayCallback callback;

    private int payStatus = 0;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only an exact "9000" counts as success and "8000" as still processing; null, which is passed
     * after an error, and every other status fall to failure.
     */
    private void handlePayResult(String resultStatus) {
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            if (callback != null) {
                callback.onSuccess();
            } else {
                Toast.makeText(activity,
                        "支付成功", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(resultStatus, "8000")) {
            if (callback != null) {
                callback.onProcessing();
            } else {
                Toast.makeText(activity,
                        "支付结果确认中", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 其他值判断为支付失败
            if (callback != null) {
                callback.onFailure();
            } else {
                Toast.makeText(activity,
                        "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("CheckResult")
    public void pay(final AlipayOrder order) {
        // A null order returns without any callback, so the caller gets no result.
        if (order == null) return;
        LogUtil.info("AlipayOrder:" + order.toString());

        // payV2 blocks, so signing and paying run on the io scheduler; handling moves to the main
        // thread because the callbacks and toasts touch the UI.
        Single.create(emitter -> signAndPay(order, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(map -> payWithMap((Map<String, String>) map), e -> {
                    logError(e);
                    handlePayResult(null);
                });
    }

    private void signAndPay(AlipayOrder order, SingleEmitter emitter) throws Exception {
        //1.构造紧接着AlipayOrder的剩余参数
        String rsa2 = order.sign;
        // Falls back to the raw sign if UTF-8 encoding throws.
        String encodedRsa2 = rsa2;

        try {
            encodedRsa2 = URLEncoder.encode(rsa2, "UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String signedString = buildOrderString(order);
        // Gives _input_charset="…"&body="…"&…&total_fee="…"&sign="…"&sign_type="…", with sign and
        // sign_type appended after the sorted fields rather than sorted with them.
        final String orderInfo = signedString + "&sign=" + "\"" + encodedRsa2
                + "\"" + "&sign_type=" + "\"" + order.sign_type + "\"";
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, false);
        emitter.onSuccess(result);
    }

    private void payWithMap(Map<String, String> map) throws Exception {
        // 支付结果
        PayResult payResult = new PayResult(map);
        String resultStatus = payResult.getResultStatus();
        handlePayResult(resultStatus);
    }

    private static void logError(Throwable e) throws Exception {
        Log.e("alipay", String.valueOf(e.getMessage()));
    }

    private String buildOrderString(AlipayOrder order) {
        // TreeMap orders keys alphabetically, so _input_charset comes first (underscore sorts
        // before lowercase letters) and total_fee comes last.
        TreeMap<String, String> params = buildParams(order);
        return joinParams(params);
    }

    private String joinParams(TreeMap<String, String> stringStringTreeMap) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : stringStringTreeMap.entrySet()) {
            stringBuffer.append(entry.getKey());
            stringBuffer.append("=");
            stringBuffer.append("\"");
            stringBuffer.append(entry.getValue());
            stringBuffer.append("\"");
            stringBuffer.append("&");
        }
        // Drops the trailing &, so {a=1, b=2} becomes a="1"&b="2"; buildParams always supplies
        // eleven keys, so the buffer is never empty here.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    private TreeMap<String, String> buildParams(AlipayOrder order) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("service", order.service);
        params.put("partner", order.partner);
        params.put("_input_charset", order._input_charset);
        params.put("payment_type", order.payment_type);
        params.put("notify_url", order.notify_url);
        params.put("out_trade_no", order.out_trade_no);
        params.put("subject", order.subject);
        params.put("total_fee", order.total_fee);
        params.put("seller_id", order.seller_id);
        params.put("body", order.body);
        params.put("it_b_pay", order.it_b_pay);
        return params;
    }

    /**
     * onProcessing corresponds to status 8000, where the payment is not yet confirmed either way.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailure();

        void onProcessing();
    }

}
