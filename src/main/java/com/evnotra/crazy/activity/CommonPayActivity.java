/*
 * Runs a checkout screen for one order. A caller launches it through showPayMoneyActivity with the
 * amount in cents and the order data as extras; onCreate reads them and builds the price, name and
 * description views, and the pay button sends the chosen option to Alipay or WeChat. Both routes
 * post the orderItems string to the server, parse the returned order and hand it to the matching
 * payment helper. Alipay reports back through a listener, while WeChat results come in as a local
 * broadcast that PayResultReceiver handles. Either way, setPayResultAndFinish returns the outcome
 * in extras and closes the screen.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.alipay.AlipayHelper;
import com.evnotra.crazy.entity.AlipayOrder;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.PaymentOptionView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.crazy.wxpay.WeChatPayHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

public class CommonPayActivity extends BaseFragmentActivity {
    /**
     * Request code the caller gets back in onActivityResult. The outcome itself is PAY_SUCCESS or
     * PAY_FAILED in the "extra_data" extra, because setPayResultAndFinish always sets RESULT_OK.
     */
    public static final int REQUEST_CODE_PAY_MONEY = 0x4fa;
    public static final int PAY_FAILED = 0x00;
    public static final int PAY_SUCCESS = 0x01;

    /**
     * Order amount in cents, 0 when the extra is missing; getSpansText and the button label both
     * divide it by 100.
     */
    private int payMoney;
    private String payType;
    private String payName;
    private String payDesc;
    /**
     * Order payload passed unchanged as the "data" parameter to both order endpoints.
     */
    private String orderItems;

    private PayResultReceiver payResultReceiver;
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_common_pay);

        getOrderData();
        initUI();

        // Only broadcasts with exactly this action reach PayResultReceiver; onDestroy unregisters
        // it.
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(payResultReceiver,
                        new IntentFilter("com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE"));
    }

    /**
     * The extra keys written here are the ones getOrderData reads, so renaming a key on one side
     * only leaves that field null or 0.
     */
    public static void showPayMoneyActivity(Activity activity, String payType, int payMoney,
                                            String payName, String payDesc, String orderItems) {
        Intent intent = new Intent(activity, CommonPayActivity.class);
        intent.putExtra("orderType", payType);
        intent.putExtra("orderPrice", payMoney);
        intent.putExtra("orderName", payName);
        intent.putExtra("orderDetail", payDesc);
        intent.putExtra("orderItems", orderItems);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY_MONEY);
    }

    private void getOrderData() {
        payType = getIntent().getStringExtra("orderType");
        payMoney = getIntent().getIntExtra("orderPrice", 0);
        payName = getIntent().getStringExtra("orderName");
        payDesc = getIntent().getStringExtra("orderDetail");
        orderItems = getIntent().getStringExtra("orderItems");
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("订单支付");

        ((TextView) ViewUtil.findView(this, R.id.tv_money)).setText(getSpansText(payMoney));
        ((TextView) ViewUtil.findView(this, R.id.tv_name)).setText(payName);
        ((TextView) ViewUtil.findView(this, R.id.tv_desc)).setText(payDesc);

        final PaymentOptionView paymentView = ((PaymentOptionView) ViewUtil.findView(this, R.id.pov_view));
        // A non-empty payType is passed to the view to limit which payment options it offers.
        if (!TextUtils.isEmpty(payType)) {
            paymentView.setNeedShowPayTypes(payType);
        } else {
            // default to Alipay
            paymentView.setPayType(2);
        }

        final Button button = (Button) ViewUtil.findView(this, R.id.btn_pay);
        // Dividing by 100.0 gives a double, so 1250 cents shows as 12.5 and 1200 as 12.0, unlike
        // the two-decimal amount in tv_money.
        button.setText("确认支付￥" + payMoney / 100.0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(paymentView.getPayType());
            }
        });
        // Created once and shared by both RequestTask calls, which use it while the order request
        // runs.
        pdialog = DialogUtils.createProgressDialog(this, null);
    }

    /**
     * Builds the price as three spans: a small currency sign, a large whole part and a small
     * two-digit fraction. For example, 1205 gives "￥" + "12" + ".05"; the zero padding keeps 5
     * cents from showing as ".5".
     */
    private CharSequence getSpansText(int money) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(MoneyUtil.buildSpannable("￥",
                new Object[]{new AbsoluteSizeSpan(12, true)}));

        int b = money / 100;
        AbsoluteSizeSpan mainSpan = new AbsoluteSizeSpan(20, true);
        builder.append(MoneyUtil.buildSpannable("" + b,
                new Object[]{mainSpan}));

        int l = money % 100;
        AbsoluteSizeSpan littleSpan = new AbsoluteSizeSpan(12, true);
        builder.append(MoneyUtil.buildSpannable("." + (l < 10 ? "0" + l : "" + l),
                new Object[]{littleSpan}));

        return builder;
    }

    /**
     * Any value other than 1 or 2 starts no payment and leaves the screen open.
     */
    private void doPay(int payType) {

        switch (payType) {
            case 1: // WeChat
                doWeChatPay();
                break;
            case 2: // Alipay
                doAliPay();
                break;
            default:
                break;
        }
    }

    private void doAliPay() {
        // requestHttp returns the raw server reply, which onSuccess parses into an AlipayOrder. If
        // parsing yields null or no data, nothing else happens and the screen stays open.
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<String, String>(1);
                params.put("data", orderItems);
                return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.ALIPAY_ORDER, params);
            }

            @Override
            public void onSuccess(final String result) {
                final BaseFiled<AlipayOrder> filed = (BaseFiled<AlipayOrder>) JsonUtil.fromJson(result, new TypeToken<BaseFiled<AlipayOrder>>(){}.getType());
                if (filed != null && filed.data != null) {
                    AlipayHelper helper = new AlipayHelper(CommonPayActivity.this);
                    helper.setResultListener(new AlipayHelper.OnAlipayResultListener() {
                        @Override
                        public void paySuccess() {
                            setPayResultAndFinish(PAY_SUCCESS, "", filed.data.logid);
                        }

                        @Override
                        public void payFailed() {
                            setPayResultAndFinish(PAY_FAILED, "支付失败", filed.data.logid);
                        }

                        @Override
                        public void payConfirming() {
                            // A pending result neither sets a result nor finishes, so the user
                            // stays on this screen.
                            showToast("支付结果确认中...");
                        }
                    });
                    helper.pay2(filed.data);
                }
            }
        });
    }

    private void doWeChatPay() {
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<String, String>(1);
                params.put("data", orderItems);
                return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.WECHAT_ORDER, params);
            }

            @Override
            public void onSuccess(final String result) {
                final BaseFiled<WXPreOrder> filed = (BaseFiled<WXPreOrder>) JsonUtil.fromJson(result, new TypeToken<BaseFiled<WXPreOrder>>(){}.getType());
                if (filed != null && filed.data != null) {
                    WeChatPayHelper helper = new WeChatPayHelper(CommonPayActivity.this);
                    // 4 matches the payFrom value that PayResultReceiver accepts. No listener is
                    // set here, so WeChat outcomes are handled only by that receiver.
                    helper.pay(filed.data, 4);
                }
            }
        });
    }

    /**
     * Puts the outcome code, the error text (empty on success) and logid into extra_data,
     * extra_data_2 and extra_data_3. RESULT_OK is sent for failures too, so callers must read
     * extra_data.
     */
    private void setPayResultAndFinish(int rst, String errStr, String logid) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", rst);
        intent.putExtra("extra_data_2", errStr);
        intent.putExtra("extra_data_3", logid);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that later broadcasts do not reach a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // -5 marks a missing code. Like every value other than 0, -1 and -2, it is ignored,
            // which leaves the screen open with no result set.
            final int code = data.getIntExtra("payErrCode", -5);
            final String errorStr = data.getStringExtra("payErrStr");
            final int payFrom = data.getIntExtra("payFrom", 0);
            final String logid = data.getStringExtra("logid");

            // only handle results of payments started from this screen
            if (payFrom == 4) {
                // 0 counts as success, -2 as a user cancel, and -1 as a failure that carries the
                // broadcast's error text.
                if (code == 0) {
                    setPayResultAndFinish(PAY_SUCCESS, "", logid);
                } else if (code == -2) {
                    showToast("用户取消!");
                    setPayResultAndFinish(PAY_FAILED, "用户取消", logid);
                } else if (code == -1) {
                    setPayResultAndFinish(PAY_FAILED, errorStr, logid);
                }
            }
        }
    }
}
