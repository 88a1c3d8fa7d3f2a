/*
 * Lets the user withdraw their balance to a linked WeChat account in three steps: load an image
 * captcha, send an SMS code to the bound mobile after typing that captcha, then submit an amount
 * with the SMS code. Withdrawal info comes first from the launching intent and is then refreshed
 * by a GET to the withdraw endpoint. Both paths feed setUIContent and mWithDrawInfo, which the SMS
 * and modify-phone actions read. The same endpoint takes GET for info, PUT to send the SMS code
 * and POST to withdraw. A successful PUT starts a 60-second resend countdown.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.WithdrawInfo;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.views.HtmlTextView;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class WithdrawActivity extends BaseMobileActivity {

    private HtmlTextView htvAvailableAmount;// 可提现金额
    private EditText etAmount;// 提现金额
    private EditText etImgCode;// 图片验证码
    private Button btnGetVerifyCode;// 发送验证码
    private TextView tvPhone;// 电话
    private TextView tvModifyPhone;// 修改手机号码
    private EditText et_verify_code;// 验证码
    private Button btnWithDraw;// 兑现
    private ImageView ivValidateCode;// 图片验证码
    private Button btnChangePic;// 更换图片
    /**
     * Stays empty until onImgVericationCodeGetSuccess stores a captcha token, and
     * getMobileVerifyCode refuses to send the SMS request while it is empty.
     */
    private String mValidateToken = "";// 发送验证码的 token
    private CircleImageView ivHead;
    private TextView tvWechatName;

    /**
     * Serves as placeholder, fallback and error image for the avatar. It starts as the default
     * head and is replaced by the last avatar that finished loading.
     */
    private Drawable headDrawable;

    /**
     * Null when the launching intent has no extra. A GET reply that carries data overwrites it.
     */
    private WithdrawInfo mWithDrawInfo = null;

    private Context context;// 上下文
    /**
     * context must be assigned before initUI, because setRightBtn reads it for the title color.
     * Intent data is read before initData so the first render can use it before any network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_withdraw);
        context=this;
        getIntentData();
        initUI();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null, which setUIContent, redirectToModifyMobile and
        // getMobileVerifyCode each check for.
        mWithDrawInfo=(WithdrawInfo)intent.getSerializableExtra("extra_data");
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("提现");
        setRightBtn();
        ivHead = (CircleImageView)ViewUtil.findView(this,R.id.ivHead);
        tvWechatName = ViewUtil.findView(this,R.id.tv_wechat_name);
        etAmount=ViewUtil.findView(this,R.id.et_amount);
        htvAvailableAmount=ViewUtil.findView(this,R.id.htv_available_amount);
        // The views given this as a third argument are exactly the ids that onClick switches on.
        btnGetVerifyCode=ViewUtil.findView(this,R.id.btn_get_verify_code,this);
        tvPhone=ViewUtil.findView(this,R.id.tv_phone);
        tvModifyPhone=ViewUtil.findView(this,R.id.tv_modify_phone,this);
        btnWithDraw=ViewUtil.findView(this,R.id.btn_withdraw,this);
        et_verify_code=ViewUtil.findView(this,R.id.et_verify_code);
        btnChangePic=ViewUtil.findView(this,R.id.btnChangePic,this);
        ivValidateCode=ViewUtil.findView(this,R.id.ivValidateCode);
        etImgCode=ViewUtil.findView(this,R.id.et_img_code);
    }

    private void initData() {
        // Loaded before setUIContent runs, because the avatar request uses it as placeholder,
        // fallback and error image.
        headDrawable = getResources().getDrawable(R.drawable.head_default_woman);
        setUIContent(mWithDrawInfo);

        // 获取图片验证码
        getImgVerificationCode();

        // 获取提现信息
        requestWithdrawGet();
    }

    /**
     * Does nothing on null, so without an intent extra the views stay as laid out until the GET
     * reply arrives.
     */
    private void setUIContent(WithdrawInfo mWithDrawInfo) {
        if(mWithDrawInfo!=null)
        {
            String url_head = AvatarUtil.getAvatarUrl(mWithDrawInfo.uid);
            String real_url_head = url_head +"?t="+ System.currentTimeMillis();//磨平网页头像缓存
            // With a fresh query string and both caches off, the avatar is downloaded again on
            // every call. When loading completes, the shown drawable becomes the placeholder for
            // the next call, so a refresh does not flash back to the default head.
            ImageLoader.getInstance().load(real_url_head).cacheInMemory(false).cacheOnDisk(false)
                    .placeholder(headDrawable).fallback(headDrawable).error(headDrawable)
                    .into(this.ivHead, new SimpleImageLoadingListener(){
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            headDrawable = ivHead.getDrawable();
                        }
                    });
            tvWechatName.setText("提现至微信号:"+mWithDrawInfo.wx_nickname);
            // The amount formatted by MoneyUtil is substituted into the withdraw_available_amount
            // pattern and set as HTML text.
            htvAvailableAmount.setHtmlText(String.format(getResources().getString(R.string.withdraw_available_amount),
                    MoneyUtil.formatAmount(mWithDrawInfo.remain_amount)));
            tvPhone.setText("验证码将发送至手机号:"+MoneyUtil.formatMobile(mWithDrawInfo.mobile));
        }
    }

    /**
     * Turns the title-bar right button into the link to withdrawal records. Unit 2 is
     * TypedValue.COMPLEX_UNIT_SP, so the label is 16sp.
     */
    private void setRightBtn(){
        Button btnTitleRight = (Button)ViewUtil.findView(this,R.id.btn_title_right,this);
        btnTitleRight.setText("提现记录");
        btnTitleRight.setTextColor(context.getResources().getColor(R.color.FF668C));
        btnTitleRight.setTextSize(2,16);
        btnTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Closes directly without going through the superclass handler.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnChangePic:
                getImgVerificationCode();
                break;
            case R.id.btn_get_verify_code:// 获取验证码
                getMobileVerifyCode(mWithDrawInfo);
                break;
            case R.id.btn_title_right:
                startActivity(new Intent(this, WithdrawRecordActivity.class));

                break;
            case R.id.tv_modify_phone:// 修改手机号码
                redirectToModifyMobile();
                break;
            case R.id.btn_withdraw:// 兑现
                withdraw();
                break;
            default:
                break;
        }
    }

    private void redirectToModifyMobile() {
        // The current mobile is attached only when it is known and non-empty; otherwise the intent
        // carries no extra.
        Intent intent = new Intent(this, ModifyMobileActivity.class);
        if(mWithDrawInfo!=null&&
           !TextUtils.isEmpty(mWithDrawInfo.mobile))
        {
            intent.putExtra("extra_data",mWithDrawInfo.mobile);
        }
        startActivity(intent);
    }

    @Override
    protected void onImgVericationCodeGetSuccess(String mValidateToken) {
        this.mValidateToken = mValidateToken;
        ImageLoader.getInstance().cacheInMemory(false).cacheOnDisk(false).load(ApiUrls.IMAGE_VERIFY_CODE_URL+"token="+mValidateToken).into(ivValidateCode);
    }
    /**
     * 弹出提现成功提示
     */
    private void showWithdrawSuccessAlert() {
        CommonDialogStyle2Fragment alertDialog = new CommonDialogStyle2Fragment();
        // Only the right button, labelled 确定, closes this activity. The left button text is set
        // empty.
        alertDialog.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
            public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean leftButton) {
                if (!leftButton) {
                    finish();
                }
            }
        });
        alertDialog
                .setTitle("已成功提现")
                .setMessage("可以到微信钱包查看")
                .setLeftButtonText("")
                .setRightButtonText("确定")
                .setShowExitBtn(true)
                .setShowPicRes(R.drawable.common_img_forbox_positive)
                .show(getSupportFragmentManager(), "withdrawsuccess");
    }

    /**
     * 显示提现失败信息
     */
    private void showWithdrawFailedAlert(String msg) {
        // Has no button listener, so the activity stays open and the user can correct the input
        // and retry.
        CommonDialogStyle2Fragment alertDialog = new CommonDialogStyle2Fragment();
        alertDialog.setTitle("提现失败")
                .setMessage(msg)
                .setLeftButtonText("")
                .setRightButtonText("确定")
                .setShowExitBtn(true)
                .setShowPicRes(R.drawable.common_img_forbox_negative)
                .show(getSupportFragmentManager(), "withdrawFailed");
    }

    /**
     * 获取提现信息
     */
    private void requestWithdrawGet() {
       // Passes no progress dialog. onError ignores the failure and returns true, so a failed
       // refresh keeps whatever the intent supplied.
       new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(WithdrawActivity.this).doGet(ApiUrls.WITHDRAW_URL, null);
            }
            @Override
            public void onSuccess(String content) {
                BaseFiled<WithdrawInfo> bf= JsonUtil.fromJson(content,new TypeToken<BaseFiled<WithdrawInfo>>(){}.getType());
                // A reply without data leaves both the field and the views unchanged.
                if(bf!=null&&bf.data!=null){
                    mWithDrawInfo=bf.data;
                    setUIContent(bf.data);
                }

            }
            @Override
            public boolean onError(int errCode, String msg) {
               return true;
            }

        });
    }

    /**
     * 兑现
     */
    private void requestWithdrawPost(final int amount,final String idString) {
        // Sends the amount in cents as a string, with the SMS code under the key idstring. The
        // progress dialog is handed to RequestTask.
        final DefineProgressDialog progressDialog= DialogUtils.createProgressDialog(this, null);
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> postData = new ArrayMap<String, String>(2);
                postData.put("amount", String.valueOf(amount));
                postData.put("idstring", idString);
                return HttpClient.getInstance(mActivity).doPost(ApiUrls.WITHDRAW_URL, postData);
            }

            @Override
            public void onSuccess(String content) {
                // The response body is not read; any success shows the success dialog.
                showWithdrawSuccessAlert();
            }

            @Override
            public boolean onError(int errCode, String msg) {
                // An error with an empty message shows no dialog.
                if(!TextUtils.isEmpty(msg))
                {
                    showWithdrawFailedAlert(msg);
                }
                return true;

            }
        });
    }
    /**
     * 发送验证码
     */
    protected void requestWithdrawPut(final String validateToken,final String verify_code) {
        // Sends the captcha token and the typed captcha text by PUT. The countdown starts only in
        // onSuccess, so a failed request leaves the send button as it was.
        DefineProgressDialog dpg=DialogUtils.createProgressDialog(this, "数据加载中");


        new RequestTask(
                dpg
        )
                .execute(mActivity, new RequestCallback() {
                    @Override
                    public String requestHttp() {
                        ArrayMap<String, String> postData = new ArrayMap<String, String>(2);
                        postData.put("token", validateToken);
                        postData.put("code", verify_code);
                        return HttpClient.getInstance(mActivity).doPut(ApiUrls.WITHDRAW_URL, postData);
                    }

                    @Override
                    public void onSuccess(String content) {
						LogUtil.log("mobile", "put:" + content);
						showToast("获取验证码成功");
                        getMobileVerifyCodeSuccess();
                    }

                });
    }
    /**
     * 校验图片验证码后请求发送手机验证码
     */
    private void getMobileVerifyCode(WithdrawInfo mWithDrawInfo) {
        // Without loaded info or a bound mobile, the tap is ignored silently.
        if(mWithDrawInfo==null) return;
        if(TextUtils.isEmpty(mWithDrawInfo.mobile)) return;
        final String verifyCode = etImgCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.withdraw_img_code_is_empty);
            return;
        }
        // The token is empty until a captcha image has been fetched successfully.
        if(TextUtils.isEmpty(mValidateToken)){
            showToast(R.string.withdraw_img_token_is_empty);
            return;
        }
        requestWithdrawPut(mValidateToken,verifyCode);
    }
    /**
     * Validates the amount field, then the SMS code field, in that order. It stops at the first
     * problem with a toast and posts only when both pass.
     */
    private void withdraw() {
        String strAmount = etAmount.getText().toString();
        if (TextUtils.isEmpty(strAmount)) {
            showToast("请输入提现金额");
            return;
        }

        float fAmount;
        try {
            fAmount = Float.parseFloat(strAmount);
        } catch (NumberFormatException e) {
            showToast("请输入正确的金额");
            return;
        }
        // Converts yuan to cents by rounding to the nearest cent, so "0.29" gives 29.
        int amount = Math.round(fAmount * 100);
        // The 10 yuan minimum (1000 cents) applies only when ApiUrls.getEnvironment() returns 3,
        // while the 200 yuan maximum applies everywhere. For example, 9.99 becomes 999 and is
        // rejected under that check; 200.00 becomes 20000 and passes; 200.01 becomes 20001 and
        // fails.
        if(ApiUrls.getEnvironment() == 3){
            if (amount < 1000) {
                showToast("不得少于10元");
                return;
            }
        }
        if (amount > 20000) {
            showToast("不得大于200元");
            return;
        }
        final String verifyCode = et_verify_code.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast("请输入手机收到的验证码");
            return;
        }

        // The amount is passed in cents, not yuan.
        requestWithdrawPost(amount,verifyCode);
    }

    /**
     * Runs for 60 seconds with one-second ticks. Each tick passes false to setSendMobileCodeBtn
     * and shows whole seconds left, so integer division turns 59400 ms into 59. onFinish passes
     * true and restores the original label.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            setSendMobileCodeBtn(btnGetVerifyCode,false);
            btnGetVerifyCode.setText("重新发送 " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            setSendMobileCodeBtn(btnGetVerifyCode,true);
            btnGetVerifyCode.setText("发送验证码");
        }
    };
    /**
     * Called only from the PUT success path.
     */
    protected void getMobileVerifyCodeSuccess()
    {
        mCountDownTimer.start();
    }

}
