/*
 * Lets a user tip the author of a post. It shows the author's avatar and the post title, and
 * offers four amounts drawn at random from a fixed list or a typed-in amount. Amounts are held as
 * integer fen, hundredths of a yuan, from button labels to the order request. When pay type 2 is
 * selected, the server creates an order, the parsed order is handed to AlipayHelper, and the
 * helper's callbacks lead to a success or failure dialog. Results broadcast locally with payFrom 2
 * reach the same dialogs through PayResultReceiver, which is registered during onCreate and
 * unregistered in onDestroy. Confirming the success dialog returns RESULT_OK to the caller of
 * launchForResult.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.WithdrawAgreementActivity;
import com.evnotra.crazy.alipay.AlipayHelper;
import com.evnotra.crazy.entity.AlipayOrder;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.PaymentOptionView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.crazy.wxpay.WeChatPayHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class RewardPostActivity extends BaseFragmentActivity {

    private RadioGroup rgMoneys;
    /**
     * Maps each preset RadioButton's view id to the fen amount shown on it. getMoney reads it back
     * to find the amount of the checked button.
     */
    private SparseIntArray moneyButtonMap;
    /**
     * Candidate tip amounts in fen, so 168 is 1.68 yuan. getRandomMoney needs at least four
     * entries here, because it draws four without replacement.
     */
    private Integer[] moneys = {168, 188, 222, 666, 668, 888, 1000, 1666, 6666, 10000};
    private LinearLayout llMoneyInput;
    private EditText etMoneyInput;
    private String headImgUrl;
    private String userName;
    private String postTitle; //帖子标题
    private int tid;
    private PaymentOptionView payRewardView;
    private DefineProgressDialog pdialog;
    private PayResultReceiver payResultReceiver;

    /**
     * The extra keys written here must match the ones getValues reads. authorid is used only to
     * build the avatar URL, and reqCode comes back with RESULT_OK after a successful tip.
     */
    public static void launchForResult(Activity act, int tid, String postTitle, String userName, int authorId, int reqCode) {
        Intent it = new Intent(act, RewardPostActivity.class);
        it.putExtra("tid", tid);
        it.putExtra("title", postTitle);
        it.putExtra("author", userName);
        it.putExtra("authorid", authorId);
        act.startActivityForResult(it, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_post);
        getValues();
        initUI();
    }

    /**
     * Runs before initUI, so tid, the title and the avatar URL are ready when the views are bound.
     * The receiver registered here stays active until onDestroy unregisters it, so broadcast pay
     * results are caught while this screen exists.
     */
    private void getValues() {
        tid = getIntent().getIntExtra("tid", 0);
        userName = getIntent().getStringExtra("author");
        postTitle = getIntent().getStringExtra("title");
        int headImg = getIntent().getIntExtra("authorid", 0);

        headImgUrl = AvatarUtil.getSmallAvatarUrl(headImg);

        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(RewardPostActivity.this).registerReceiver(payResultReceiver, new IntentFilter("com.evnotra.crazy.wxapi.WXPayEntryActivity.RECIVE"));

    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("打赏" + this.userName);

        ImageView ivHead = ViewUtil.findView(this, R.id.iv_head);
        ImageLoader.getInstance()
                .load(headImgUrl)
                .placeholder(R.drawable.post_item_head)
                .error(R.drawable.post_item_head)
                .fallback(R.drawable.post_item_head)
                .into(ivHead);

        TextView tvPostTitle = ViewUtil.findView(this, R.id.tv_post_title);
        tvPostTitle.setText(this.postTitle);

        payRewardView = ViewUtil.findView(this, R.id.po_reward);
        // Pay type 1 is selected at start. onClick later reads whatever type the user has chosen
        // from this view.
        payRewardView.setPayType(1);

        ViewUtil.findView(this, R.id.btn_pay, this);
        ViewUtil.findView(this, R.id.tv_agreement, this);

        llMoneyInput = ViewUtil.findView(this, R.id.ll_money_input);
        rgMoneys = ViewUtil.findView(this, R.id.rg_moneys);

        moneyButtonMap = new SparseIntArray(4);

        // Each visit shows four different amounts. setRadioButton records each button's value in
        // moneyButtonMap, which getMoney depends on.
        int[] randomMoney = getRandomMoney();
        RadioButton rbMoney1 = ViewUtil.findView(this, R.id.rb_money_1, this);
        setRadioButton(randomMoney[0], rbMoney1);

        RadioButton rbMoney2 = ViewUtil.findView(this, R.id.rb_money_2, this);
        setRadioButton(randomMoney[1], rbMoney2);

        RadioButton rbMoney3 = ViewUtil.findView(this, R.id.rb_money_3, this);
        setRadioButton(randomMoney[2], rbMoney3);

        RadioButton rbMoney4 = ViewUtil.findView(this, R.id.rb_money_4, this);
        setRadioButton(randomMoney[3], rbMoney4);

        ViewUtil.findView(this, R.id.rb_money_other, this);


        etMoneyInput = ViewUtil.findView(this, R.id.et_money_input);

        // The same progress dialog is passed to each RequestTask made in doPayReward.
        pdialog = DialogUtils.createProgressDialog(this, null);

    }

    /**
     * The label is the fen value divided by 100.0, so 1666 shows as "16.66元" and 10000 shows as
     * "100.0元".
     */
    private void setRadioButton(int money, RadioButton rb) {
        moneyButtonMap.put(rb.getId(), money);
        rb.setText((money / 100.0) + "元");
    }

    /**
     * Draws without replacement: each picked index is removed from a working copy of moneys, so
     * the four results never repeat. For example, if index 3 (666) is drawn first, the list
     * shrinks to 9 entries and the next nextInt bound is 9. The generator is seeded with the
     * current time, so the set changes between launches.
     */
    private int[] getRandomMoney() {
        int[] randomMoney = new int[4];
        ArrayList<Integer> moneyList = new ArrayList<Integer>();
        moneyList.addAll(Arrays.asList(moneys));

        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 4; i++) {
            int randomIndex = random.nextInt(moneyList.size());
            int money = moneyList.get(randomIndex);
            randomMoney[i] = money;
            moneyList.remove(randomIndex);

        }

        return randomMoney;
    }

    @Override
    public void onClick(View v) {
        // Preset buttons hide the custom-amount row and the "other" button shows it. Pay validates
        // the amount that getMoney resolves from the checked button.
        switch (v.getId()) {
            case R.id.btn_pay:
                int money = getMoney();
                if (isMoneyAvailable(money)) {
                    doPayReward(payRewardView.getPayType(), money);
                } else {
                    showToast("请选择或输入打赏金额!");
                }
                break;
            case R.id.rb_money_other:
                llMoneyInput.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_money_1:
            case R.id.rb_money_2:
            case R.id.rb_money_3:
            case R.id.rb_money_4:
                llMoneyInput.setVisibility(View.GONE);
                break;
            case R.id.tv_agreement:
                Intent it = new Intent(this, WithdrawAgreementActivity.class);
                it.putExtra("isFromRewardPostActivity", true);
                startActivity(it);
                break;
        }
    }

    /**
     * The floor is 10 fen. It also rejects the 0 that getMoney returns when no button is checked
     * or the typed text cannot be parsed.
     */
    private boolean isMoneyAvailable(int money) {
        return money >= 10; //至少0.1元
    }

    /**
     * If no button is checked, getCheckedRadioButtonId returns -1 and the map lookup falls back to
     * 0. For typed input, "0.29" times 100 is 28.999999999999996, which a plain int cast would
     * turn into 28, while rounding gives 29. Text that does not parse gives the default 0d, which
     * is then rejected by isMoneyAvailable.
     */
    private int getMoney() {
        int id = rgMoneys.getCheckedRadioButtonId();
        int fen;
        if (id == R.id.rb_money_other) {
            double money = ListUtils.parseDouble(etMoneyInput.getText().toString(), 0d);
            // round to avoid floating point loss when converting yuan to fen
            fen = (int) Math.round(money * 100);
        } else {
            fen = moneyButtonMap.get(id, 0);
        }

        return fen;
    }

    /**
     * Only pay type 2 sends a request. Its requestHttp posts the order parameters, and onSuccess
     * passes the response to handlerAliPayResult after the base callback runs. Pay type 1 only
     * shows a tip dialog and charges nothing.
     */
    private void doPayReward(int payType, final int money) {
        RequestTask task = new RequestTask(pdialog);

        if (payType == 2) { //支付宝支付
            task.execute(this, new RequestCallback() {
                @Override
                public String requestHttp() {
                    ArrayMap<String, String> params = getParams(money);
                    return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.REWARD_PAY_ORDER, params);
                }

                @Override
                public void onSuccess(String resultJson) {
                    super.onSuccess(resultJson);
                    handlerAliPayResult(resultJson);
                }
            });

        } else if (payType == 1) {
            DialogUtils.showPayTypeTip(this);
        }


    }

    /**
     * total_fee is sent in fen, the same unit getMoney produces. tid identifies the tipped post
     * and comes from the launching intent.
     */
    private ArrayMap<String, String> getParams(int money) {
        ArrayMap<String, String> params = new ArrayMap<String, String>(5);
        params.put("type", "2");
        params.put("from", "1");
        params.put("tid", tid + "");
        params.put("total_fee", money + "");
        params.put("body", "打赏帖子");

        return params;
    }

    /**
     * If the JSON does not parse or has no data object, nothing is shown to the user. Otherwise
     * pay2 starts the payment with the parsed order, and its outcome arrives through the listener
     * callbacks registered just before.
     */
    private void handlerAliPayResult(String json) {
        BaseFiled<AlipayOrder> alipayOrderBaseFiled = JsonUtil.fromJson(json, new TypeToken<BaseFiled<AlipayOrder>>() {
        }.getType());
        if (alipayOrderBaseFiled != null && alipayOrderBaseFiled.data != null) {
            AlipayHelper helper = new AlipayHelper(getContext());

            helper.setResultListener(new AlipayHelper.OnAlipayResultListener() {
                @Override
                public void paySuccess() {
                    onPaySuccess();
                }

                @Override
                public void payFailed() {
                    onPayFailed("支付发生错误!");
                }

                @Override
                public void payConfirming() {
                    showToast("支付结果确认中");
                }
            });

            helper.pay2(alipayOrderBaseFiled.data);

        }
    }

    /**
     * Parses a WeChat pre-order from the response and passes it to WeChatPayHelper along with the
     * value 2. Invalid JSON or missing data does nothing.
     */
    private void handlerWeChatPayResult(String json) {

        BaseFiled<WXPreOrder> wxPreOrderBaseFiled = JsonUtil.fromJson(json, new TypeToken<BaseFiled<WXPreOrder>>() {
        }.getType());
        if (wxPreOrderBaseFiled != null && wxPreOrderBaseFiled.data != null) {
            WeChatPayHelper helper = new WeChatPayHelper(getContext());
            helper.pay(wxPreOrderBaseFiled.data, 2);
        }

    }


    private void onPaySuccess() {
        // The dialog is built inside a Runnable posted to a view's queue, so it runs on the UI
        // thread. This holds even when the payment listener or the broadcast receiver calls this
        // method.
        etMoneyInput.post(new Runnable() {
            @Override
            public void run() {
                CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
                dialog.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftButton) {
                        // The left button text is empty, so only the right "确定" button finishes
                        // the screen. It sets RESULT_OK first, which lets the caller refresh.
                        if (!isLeftButton) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
                dialog.setTitle("已成功打赏").setMessage("谢谢亲的支持!").setLeftButtonText("").setRightButtonText("确定").setShowExitBtn(true).setShowPicRes(R.drawable.common_img_forbox_positive);
                ListUtils.showDialogFragment(getSupportFragmentManager(), dialog, "RewardSuccessed");
            }
        });


    }

    private void onPayFailed(final String message) {
        // Follows the same UI-thread posting as onPaySuccess. Here the button listener does
        // nothing, so the screen stays open for another try.
        etMoneyInput.post(new Runnable() {
            @Override
            public void run() {
                CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
                dialog.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftButton) {
                    }
                });
                // nullToEmpty covers broadcasts that carry no payErrStr.
                dialog.setTitle("打赏失败").setMessage(MoneyUtil.nullToEmpty(message)).setLeftButtonText("").setRightButtonText("确定").setShowExitBtn(true).setShowPicRes(R.drawable.common_img_forbox_negative);
                ListUtils.showDialogFragment(getSupportFragmentManager(), dialog, "RewardFailed");
            }
        });

    }

    /**
     * Acts only on broadcasts whose payFrom is 2. Code 0 is success, -1 is failure with the
     * sender's message, and -2 is a user cancel.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default -5, used when the extra is missing, matches no branch below, so such a
            // broadcast is ignored.
            int errCode = intent.getIntExtra("payErrCode", -5);
            String errStr = intent.getStringExtra("payErrStr");

            int payType = intent.getIntExtra("payFrom", 0); // 接受微信返回的结果

            if (payType == 2) {
                if (errCode == 0) {
                    onPaySuccess();
                } else if (errCode == -1) {
                    onPayFailed(errStr);
                } else if (errCode == -2) {
                    showToast("用户取消!");
                }
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in getValues, so no
        // broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(RewardPostActivity.this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

}
