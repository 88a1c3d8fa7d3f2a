/*
 * Takes an AlipayOrder, turns its fields into the quoted key=value order string that the Alipay
 * SDK's PayTask accepts, appends the URL-encoded signature and sign type, and runs the payment on
 * a new thread. The SDK's raw result comes back through resultHandler to the thread that built the
 * helper. There PayResult extracts the status, and showPayResult reports it to the registered
 * OnAlipayResultListener, or as a Toast when none is set. The listener is read only when the
 * result arrives, so it can be set before or during a payment.
 */
package com.evnotra.crazy.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnotra.crazy.entity.AlipayOrder;
import com.evnotra.crazy.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AlipayHelper {

    private int payStatus = 0;
    private OnAlipayResultListener resultListener;
    private Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 处理返回结果
     */
    private void showPayResult(String resultStatus) {
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultStatus, "9000")) {
            if (resultListener != null) {
                resultListener.paySuccess();
            }
            else {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                if (resultListener != null) {
                    resultListener.payConfirming();
                }
                else {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Any status other than the two handled above counts as a failure, including a
                // null status.
                if (resultListener != null) {
                    resultListener.payFailed();
                }
                else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void setResultListener(OnAlipayResultListener listener) {
        this.resultListener = listener;
    }


    /**
     * Does nothing for a null order. Only the fields copied in buildParams are sent, in key order.
     * sign and sign_type come from the order and are appended after them, outside the sorted part.
     */
    public void pay2(AlipayOrder order) {
        if (order == null) return;
        LogUtil.log("AlipayOrder:" + order.toString());
        String orderInfo = buildOrderInfo(order);
        String sign = order.sign;
        try {
            // Only the signature is URL-encoded; the other values are sent as they are. If
            // encoding throws, the raw signature is used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: with sign abc+/= and sign_type RSA, the tail becomes
        // &sign="abc%2B%2F%3D"&sign_type="RSA".
        final String orderInfo2 = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + order.sign_type + "\"";

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why it runs on this
                // worker thread rather than on the caller's thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo2, false);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * helper. Constructing the helper on the main thread keeps the Toast and the listener
     * callbacks on the UI thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String result = (String) msg.obj;
                    PayResult payResult = new PayResult(result);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    showPayResult(resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };


    private String buildOrderInfo(AlipayOrder order) {
        TreeMap<String, String> params = buildParams(order);
        return toQueryString(params);
    }

    private String toQueryString(TreeMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            sb.append(item.getKey());
            sb.append("=");
            sb.append("\"");
            sb.append(item.getValue());
            sb.append("\"");
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * TreeMap sorts the keys, so the string starts with _input_charset (underscore sorts before
     * lowercase letters). It continues with body, it_b_pay, notify_url, out_trade_no, partner,
     * payment_type, seller_id, service, subject and total_fee, so the buffer trimmed in
     * toQueryString is never empty.
     */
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



    public interface OnAlipayResultListener {
        void paySuccess();
        void payFailed();
        void payConfirming();
    }
}
