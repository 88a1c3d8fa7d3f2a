/*
 * Shows an order's amount, name, description and payment choices, then pays through Alipay or
 * WeChat and returns the outcome to the calling activity. Callers start it with
 * showPayMoneyActivity, and onCreate reads those extras before building the views. Alipay results
 * come back through AlipayPayer callbacks. WeChat results arrive later as a local broadcast
 * handled by PayResultReceiver, which onCreate registers and onDestroy removes. Both routes end in
 * setPayResultAndFinish, which puts PAY_SUCCESS or PAY_FAILED, a message and the order's logid
 * into the result intent.
 */
package com.evnotra.babytracker.ui.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.AlipayOrder;
import com.evnotra.babytracker.ui.pay.utils.AlipayPayer;
import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.babytracker.ui.pay.utils.WeChatPayer;
import com.evnotra.babytracker.views.PaymentOptionView;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付界面
 */
public class CommonPayActivity extends BaseActivity {

    /**
     * Values stored under extra_data in the result intent; the result code itself is RESULT_OK for
     * both.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 0;

    /**
     * Order price in fen (hundredths of a yuan); 0 when the extra is missing.
     */
    private int payMoney;
    /**
     * Payment methods the order allows, passed to PaymentOptionView; an empty or null value
     * preselects type 2 (Alipay) instead.
     */
    private String payType;
    private String payName;
    private String payDesc;
    /**
     * Order parameters passed unchanged to the server call that creates either kind of order.
     */
    private String orderItems;

    private PayResultReceiver payResultReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initUI, which formats payMoney and chooses the payment
        // options from payType.
        getOrderData();
        initUI();
        payResultReceiver = new PayResultReceiver();
        // Only broadcasts with this action reach PayResultReceiver, which is the only path that
        // closes this page after a WeChat payment.
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE"));
    }

    /**
     * 外部统一调用接口
     *
     * @param orderType   订单支持的支付方式
     * @param orderPrice  单位为分
     * @param orderName   订单名称
     * @param orderDetail 订单描述
     * @param orderItems  订单参数
     */
    public static void showPayMoneyActivity(Activity activity, String orderType, int orderPrice, String orderName, String orderDetail, String orderItems) {
        Intent intent = new Intent(activity, CommonPayActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("orderName", orderName);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("orderItems", orderItems);
        // The caller's onActivityResult receives request code 1274 with RESULT_OK, and extra_data
        // holds PAY_SUCCESS or PAY_FAILED.
        activity.startActivityForResult(intent, 1274);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_common_pay;
    }


    private void getOrderData() {
        payType = getIntent().getStringExtra("orderType");
        payMoney = getIntent().getIntExtra("orderPrice", 0);
        payName = getIntent().getStringExtra("orderName");
        payDesc = getIntent().getStringExtra("orderDetail");
        orderItems = getIntent().getStringExtra("orderItems");
    }

    public void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("订单支付");
        //支付金额
        TextView tv_money = findViewById(R.id.tv_money);
        tv_money.setText(getSpansText(payMoney));
        //支付名称
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(payName);
        //支付描述
        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(payDesc);
        //支付方式选择
        PaymentOptionView pov_view = findViewById(R.id.pov_view);
        if (!TextUtils.isEmpty(payType)) {
            pov_view.setNeedShowPayTypes(payType);
        } else {
            pov_view.setPayType(2);
        }
        //支付按钮
        Button btn_pay = findViewById(R.id.btn_pay);
        // Plain division prints one decimal for round amounts: 1200 shows 确认支付￥12.0, while 1234
        // shows 确认支付￥12.34.
        btn_pay.setText("确认支付￥" + (payMoney / 100.0));
        // The payment type is read at click time, so the user's latest selection is used.
        btn_pay.setOnClickListener(view -> doPay(pov_view.getPayType()));
    }

    /**
     * 获取前半部分大字体，后半部分小字体
     */
    private CharSequence getSpansText(int payMoney) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        AbsoluteSizeSpan dollarSign_color = new AbsoluteSizeSpan(12, true);
        spanText.append(TextHelper.createSpannable("￥", dollarSign_color));
        // Splits fen into yuan and a two-digit remainder: 1234 gives 12 and 34, shown as ￥12.34;
        // 505 gives 5 and 5, padded to ￥5.05.
        int yuan = payMoney / 100;
        AbsoluteSizeSpan yuan_color = new AbsoluteSizeSpan(20, true);
        spanText.append(TextHelper.createSpannable(yuan + "", yuan_color));
        int fen = payMoney % 100;
        AbsoluteSizeSpan fen_color = new AbsoluteSizeSpan(12, true);
        spanText.append(TextHelper.createSpannable("." + (fen < 10 ? ("0" + fen) : (fen + "")), fen_color));
        return spanText;
    }


    private void doPay(int payType) {
        // 2 means Alipay and 1 means WeChat; any other value does nothing.
        switch (payType) {
            case 2:
                doAliPay();
                break;
            case 1:
                doWeChatPay();
                break;
        }
    }

    private void doAliPay() {
        ApiFactory.createAlipayOrder(this, orderItems).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleOrder((AlipayOrder) o);
            }

            public void handleOrder(final AlipayOrder order) {
                super.onNext(order);
                AlipayPayer alipayPayer = new AlipayPayer(CommonPayActivity.this);
                alipayPayer.setPayCallback(new AlipayPayer.PayCallback() {
                    @Override
                    public void onSuccess() {
                        // Alipay reports its result through this callback, so the page can finish
                        // as soon as it fires.
                        setPayResultAndFinish(PAY_SUCCESS, "", order.logid);
                    }

                    @Override
                    public void onFailure() {
                        setPayResultAndFinish(PAY_FAILED, "支付失败", order.logid);
                    }

                    @Override
                    public void onProcessing() {
                        // Status 8000 leaves the page open without setting a result.
                        ToastUtils.showToast("支付结果确认中...");
                    }
                });
                alipayPayer.pay(order);
            }
        });
    }

    private void doWeChatPay() {
        ApiFactory.createWxOrder(this, orderItems).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleOrder((WXPreOrder) o);
            }

            public void handleOrder(final WXPreOrder order) {
                super.onNext(order);
                WeChatPayer weixin = new WeChatPayer(CommonPayActivity.this);
                // The 4 tags this payment; PayResultReceiver only acts on broadcasts whose payFrom
                // is 4, and no result is set here because the outcome arrives by broadcast.
                weixin.pay(order, 4);
            }
        });
    }

    /**
     * 设置支付结果并且退出支付页面
     */
    private void setPayResultAndFinish(int payResult, String errorMsg, String logId) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", payResult);
        intent.putExtra("extra_data_2", errorMsg);
        intent.putExtra("extra_data_3", logId);
        // RESULT_OK is used even on failure, so callers must read extra_data to tell success from
        // failure.
        setResult(RESULT_OK, intent);
        finish();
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
        // Pairs with the registration in onCreate so the receiver stops getting broadcasts once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * 接收微信支付回调
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to -5 when the extra is absent, which matches none of the handled codes, so
            // the broadcast is ignored.
            int errCode = intent.getIntExtra("payErrCode", -5);
            String errStr = intent.getStringExtra("payErrStr");
            int sp = intent.getIntExtra("payFrom", 0);
            String logid = intent.getStringExtra("logid");

            // Broadcasts whose payFrom is not 4 are ignored.
            if (sp == 4) {
                // 0 is success, -2 user cancellation and -1 failure with the sender's error text;
                // any other code leaves the page open.
                if (errCode == 0) {
                    setPayResultAndFinish(PAY_SUCCESS, "", logid);
                } else if (errCode == -2) {
                    ToastUtils.showToast("用户取消!");
                    setPayResultAndFinish(PAY_FAILED, "用户取消", logid);
                } else if (errCode == -1) {
                    setPayResultAndFinish(PAY_FAILED, errStr, logid);
                }
            }
        }
    }

}
