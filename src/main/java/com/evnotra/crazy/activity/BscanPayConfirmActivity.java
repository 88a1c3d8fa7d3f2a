/*
 * Collects a name, phone number and ID number for a service booking, checks them, and posts an
 * order request to one of two endpoints chosen by the selected payment option. When the server
 * returns an order, it goes to AlipayHelper or WeChatPayHelper. The Alipay outcome comes back
 * through listener callbacks. The WeChat outcome is handled by PayResultReceiver, a local
 * broadcast receiver that is registered in onCreate and unregistered in onDestroy. Success on
 * either path opens PaySuccessActivity. The request parameters come from fields that confirmPay
 * fills, so confirmPay must run before either request method.
 */
package com.evnotra.crazy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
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

/**
 * @Package com.evnotra.crazy.activity
 */
public class BscanPayConfirmActivity extends BaseFragmentActivity{

    /**
     * Source of the chosen payment type: 1 sends a WeChat order, any other value sends an Alipay
     * order.
     */
    private PaymentOptionView pay_option_view;
    private EditText et_real_name, et_phone_num, et_id_card;
    private TextView tv_serve_price;
    /**
     * Set from trimmed input by confirmPay just before a request starts, then read by
     * genRequestArgs inside requestHttp.
     */
    private String mRealName, mPhoneNum, mIDCard;
    /**
     * Starts at 1 to match the option view's initial selection and is overwritten from the view on
     * each valid confirm.
     */
    private int mPayType = 1;
    private DefineProgressDialog mDialog = null;
    /**
     * Read from the intent bundle. Both stay null when the bundle is absent.
     */
    private String mServeId, mServePrice;
    /**
     * Each helper is created anew for every successful order response, replacing any earlier
     * instance.
     */
    private WeChatPayHelper mWeChatPayHelper = null;
    private AlipayHelper mAlipayHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bscan_pay_confirm);
        // Must run before initUI, because initUI shows mServePrice.
        getIntentData();
        initUI();
        registerCloseReceiver();
    }

    private void getIntentData() {
        // When serve_id is empty, finish() only schedules closing, and onCreate still builds the
        // UI and registers the receiver. With no bundle, nothing is read and the screen stays open
        // without a price.
        Bundle mBundle = getIntent().getBundleExtra("extra_data");
        if (mBundle != null) {
            mServeId = mBundle.getString("serve_id");
            mServePrice = mBundle.getString("serve_price");
            if (TextUtils.isEmpty(mServeId)) {
                finish();
            }
        }
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("确认预约");

        pay_option_view = ViewUtil.findView(this, R.id.pay_option_view);
        // Selects type 1, the same default that mPayType holds.
        pay_option_view.setPayType(1);

        // Passes this activity along; its onClick handles this button id.
        ViewUtil.findView(this, R.id.btn_view_service, this);
        et_real_name = ViewUtil.findView(this, R.id.et_real_name);
        et_phone_num = ViewUtil.findView(this, R.id.et_phone_num);
        et_id_card = ViewUtil.findView(this, R.id.et_id_card);
        tv_serve_price = ViewUtil.findView(this, R.id.tv_serve_price);
        // The price is shown with a currency suffix, so "99" becomes "99元". A null or empty price
        // leaves the layout's text.
        if (mServePrice != null && !TextUtils.isEmpty(mServePrice)) {
            tv_serve_price.setText(mServePrice + "元");
        }
    }

    private void registerCloseReceiver() {
        payResultReceiver = new PayResultReceiver();
        // The action string must equal the one the payment result sender broadcasts. Because this
        // is a LocalBroadcastManager registration, only broadcasts inside this process arrive.
        IntentFilter filter = new IntentFilter("com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE");
        LocalBroadcastManager.getInstance(this).
                registerReceiver(payResultReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_service:
                confirmPay();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: name, then phone, then ID number. The first failure shows its toast
     * and stops, and no request is sent.
     */
    private void confirmPay() {
        mRealName = et_real_name.getText().toString().trim();
        mPhoneNum = et_phone_num.getText().toString().trim();
        mIDCard = et_id_card.getText().toString().trim();

        if (TextUtils.isEmpty(mRealName)) {
            showToast("请输入姓名");
        } else if (!MoneyUtil.isPhoneNumber(mPhoneNum)) {
            showToast("请输入正确手机号");
        } else if (!MoneyUtil.isIdCardNumber(mIDCard)) {
            showToast("请输入正确的身份证号码");
        } else {
            mPayType = pay_option_view.getPayType();
            // Only type 1 takes the WeChat path. Every other value falls to Alipay.
            if (mPayType == 1) {
                sendWXPayRequest();
            } else {
                sendAlipayRequest();
            }
        }
    }

    /**
     * 发送支付宝支付订单请求
     */
    private void sendAlipayRequest() {
        // The dialog goes to RequestTask, which owns showing progress while the request runs.
        mDialog = DialogUtils.showProgressDialog(BscanPayConfirmActivity.this, null);
        new RequestTask(mDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(BscanPayConfirmActivity.this);
                // genRequestArgs reads the fields captured by confirmPay at click time.
                return httpClient.doPost(ApiUrls.BSCAN_ALIPAY_ORDER, genRequestArgs());
            }

            @Override
            public void onSuccess(String result) {
                // The response is parsed into a BaseFiled wrapper. A null result or null data
                // skips payment, and no message is shown.
                BaseFiled<AlipayOrder> bf = (BaseFiled<AlipayOrder>) JsonUtil.fromJson(result
                        , new TypeToken<BaseFiled<AlipayOrder>>() {
                        }
                        .getType());
                if (bf != null && bf.data != null) {
                    mAlipayHelper = new AlipayHelper(BscanPayConfirmActivity.this);
                    // Only paySuccess leaves this screen. Failure and pending results show a toast
                    // and keep the form open for another try.
                    mAlipayHelper.setResultListener(new AlipayHelper.OnAlipayResultListener() {
                        @Override
                        public void paySuccess() {
                            intentTOPaySuccessActivity();
                        }

                        @Override
                        public void payFailed() {
                            Toast.makeText(BscanPayConfirmActivity.this,
                                    "支付失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void payConfirming() {
                            Toast.makeText(BscanPayConfirmActivity.this,
                                    "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }
                    });
                    mAlipayHelper.pay2(bf.data);
                }
            }
        });
    }

    /**
     * 发送微信支付订单请求
     */
    private void sendWXPayRequest() {
        mDialog = DialogUtils.showProgressDialog(BscanPayConfirmActivity.this, null);
        new RequestTask(mDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(BscanPayConfirmActivity.this);
                return httpClient.doPost(ApiUrls.BSCAN_WXPAY_ORDER, genRequestArgs());
            }

            @Override
            public void onSuccess(String result) {
                BaseFiled<WXPreOrder> bf = (BaseFiled<WXPreOrder>) JsonUtil.fromJson(result
                        , new TypeToken<BaseFiled<WXPreOrder>>() {
                        }
                        .getType());
                if (bf != null && bf.data != null) {
                    mWeChatPayHelper = new WeChatPayHelper(BscanPayConfirmActivity.this);
                    // No result listener is set on this path. The outcome is handled by
                    // PayResultReceiver when its broadcast arrives.
                    mWeChatPayHelper.pay(bf.data, 1);
                }
            }
        });
    }

    private ArrayMap<String, String> genRequestArgs() {
        // The capacity of 5 matches the five entries. "type" is always "1" for both payment
        // routes, whatever mPayType holds.
        ArrayMap<String, String> params = new ArrayMap<>(5);
        params.put("serve_id", mServeId);
        params.put("phone", mPhoneNum);
        params.put("id_card", mIDCard);
        params.put("realname", mRealName);
        params.put("type", String.valueOf(1));
        return params;
    }


    /**
     * Created in registerCloseReceiver and unregistered in onDestroy.
     */
    private PayResultReceiver payResultReceiver; //商品付款广播
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(CrazyApplication.getInstance(), "广播接收到了", Toast.LENGTH_LONG);
            // A missing code defaults to -5 and a missing source to 0. Neither matches a handled
            // case, so such a broadcast does nothing.
            int code = intent.getIntExtra("payErrCode", -5);
            String msg = intent.getStringExtra("payErrStr");
            int from = intent.getIntExtra("payFrom", 0);
            // Only broadcasts tagged with source 1 are acted on. Code 0 opens the success screen,
            // -2 shows a cancel toast, and -1 shows the failure with the sent message. Any other
            // code is ignored.
            if (from == 1) {
                if (code == 0) {
                    intentTOPaySuccessActivity();
                } else if (code == -2) {
                    showToast("用户取消!");
                } else if (code == -1) {
                    Toast.makeText(BscanPayConfirmActivity.this, "支付失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void intentTOPaySuccessActivity() {
        Intent intent = new Intent();
        intent.setClass(BscanPayConfirmActivity.this, PaySuccessActivity.class);
        // This activity is not finished, so Back from the success screen returns to this form.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics can track the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver stops broadcasts from reaching a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
