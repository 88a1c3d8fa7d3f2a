/*
 * Screen for a donation to the activity whose id arrives as the extra_data string: the user enters
 * an amount in yuan and pays with WeChat. onClick converts the amount to fen, and donate posts an
 * order request and hands the returned prepay order to WeChatPayHelper. The outcome arrives later
 * as a local broadcast. The receiver is registered in onCreate and removed in onDestroy, so it
 * covers the screen's whole lifetime, and it reacts only to broadcasts tagged with this screen's
 * payFrom.
 */
package com.evnotra.crazy.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送子灵庙功德箱：向祈福活动（"extra_data" 为活动 id）随喜捐赠，微信支付。
 */
public class SongZiLingMiaoActivity extends BaseFragmentActivity {

    /** 与 WeChatPayHelper 的 payFrom 对应 */
    private static final int PAY_FROM = 3;

    private String activityId;
    private EditText etMoney;
    private Button btnDonate;
    private PayResultReceiver payResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; JSONObject.put with a null value removes the key,
        // so activity_id is then left out of the order.
        activityId = getIntent().getStringExtra("extra_data");
        initUI();
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver,
                new IntentFilter(WeChatPayHelper.ACTION_PAY_RESULT));
    }

    @Override
    public void initUI() {
        // 16 dp converted to px by density; at density 3 this is 48.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("功德箱");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        etMoney = new EditText(this);
        etMoney.setHint("随喜金额（元）");
        // The decimal flag lets amounts such as 6.66 be typed.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(etMoney);
        btnDonate = new Button(this);
        btnDonate.setText("微信支付");
        // The activity itself handles the click; onClick tells the button apart by comparing the
        // view with btnDonate.
        btnDonate.setOnClickListener(this);
        root.addView(btnDonate);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == btnDonate) {
            // Yuan to fen by rounding rather than truncating: 6.66 × 100 is 665.999…, which rounds
            // to 666 instead of dropping to 665.
            final int money = (int) Math.round(ListUtils.parseDouble(etMoney.getText().toString(), 0) * 100);
            // Zero, negative amounts, and anything under half a fen (0.004 gives 0) are refused.
            if (money <= 0) {
                showToast("请输入金额");
                return;
            }
            donate(money);
        }
    }

    /**
     * 下单并调起微信支付，金额以分计
     */
    private void donate(final int money) {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The order is a JSON object sent as the value of a single form field named data.
                JSONObject data = new JSONObject();
                try {
                    data.put("activity_id", activityId);
                    data.put("money", money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put("data", data.toString());
                return HttpClient.getInstance(SongZiLingMiaoActivity.this).doPost(ApiUrls.WECHAT_ORDER, params);
            }

            @Override
            public void onSuccess(String result) {
                // A response that does not parse, or has no data, starts no payment and shows no
                // message.
                BaseFiled<WXPreOrder> filed = JsonUtil.fromJson(result, new TypeToken<BaseFiled<WXPreOrder>>() {}.getType());
                if (filed != null && filed.data != null) {
                    new WeChatPayHelper(SongZiLingMiaoActivity.this).pay(filed.data, PAY_FROM);
                }
            }
        });
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Payments from other screens use the same action, so payFrom filters them out; a
            // broadcast without payFrom reads as 0 and is ignored.
            if (intent.getIntExtra("payFrom", 0) != PAY_FROM) {
                return;
            }
            // 0 means paid and -2 cancelled; any other value, including a missing code read as -1,
            // is a failure, and the screen stays open for another try.
            int code = intent.getIntExtra("payErrCode", -1);
            if (code == 0) {
                showToast("功德无量，感谢您的捐赠");
                finish();
            } else if (code == -2) {
                showToast("已取消支付");
            } else {
                showToast("支付失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so a destroyed screen gets no further results.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }
}
