/*
 * Provides phone-number binding for subclass screens: it sends GET, POST, PUT and DELETE requests
 * to the single ApiUrls.BIND_MOBILE endpoint, fetches an image verification token, checks form
 * input and styles the send-code button. Each request runs through RequestTask, and all but the
 * GET show a progress dialog while they run. Results reach subclasses through three empty
 * protected hooks that subclasses override. The update_code delivered by requestBindDelete's hook
 * can be passed back into the three-argument requestBindPost. mActivity is set in onCreate, so the
 * request methods must be called only after it runs.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PoToken;
import com.evnotra.crazy.entity.VerifyOriginalMobile;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public abstract class BaseMobileActivity extends BaseFragmentActivity {

    /**
     * Assigned in onCreate and read inside the request callbacks; it stays null until onCreate has
     * run.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * Empty so that subclasses need not handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initUI() {

    }

    /**
     * 请求获取绑定手机号
     */
    protected void requestBindGet() {
        // A null dialog is passed, so this lookup shows no progress indicator, and its response is
        // only logged.
        new RequestTask(null).execute(mActivity, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(mActivity).doGet(ApiUrls.BIND_MOBILE, null);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.log("mobile", "getView:" + response);
            }
        });
    }

    /**
     * 请求绑定手机号
     */
    protected void requestBindPost(final String mobile, final String idstring) {
        requestBindPost(mobile, idstring, null);
    }

    /**
     * update_code is optional, and the two-argument overload passes null for it.
     */
    protected void requestBindPost(final String mobile, final String idstring, final String update_code) {
        DefineProgressDialog progress = DialogUtils.showProgressDialog(this, "数据加载中");
        new RequestTask(progress).execute(mActivity, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String, String> params = new ArrayMap<>(3);
                params.put("mobile", mobile);
                params.put("idstring", idstring);

                // TextUtils.isEmpty treats null and "" alike, so either value leaves only mobile
                // and idstring in the body.
                if (!TextUtils.isEmpty(update_code)) {
                    params.put("update_code", update_code);
                }

                return HttpClient.getInstance(mActivity).doPost(ApiUrls.BIND_MOBILE, params);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.log("mobile", "post:" + response);

                showToast("绑定成功");
                // After a successful bind the screen closes itself.
                finish();
            }
        });
    }

    /**
     * 请求获取手机验证码
     */
    protected void requestBindPut(final String mobile, final String token, final String code) {
        DefineProgressDialog progress = DialogUtils.showProgressDialog(this, "数据加载中");
        new RequestTask(progress).execute(mActivity, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String, String> params = new ArrayMap<>(3);
                params.put("mobile", mobile);
                params.put("token", token);
                params.put("code", code);

                // Uses the same endpoint as the other bind calls, but with PUT and a
                // mobile/token/code body.
                return HttpClient.getInstance(mActivity).doPut(ApiUrls.BIND_MOBILE, params);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.log("mobile", "put:" + response);

                showToast("获取验证码成功");
                // Subclasses learn that the SMS code was sent only through this hook.
                onGetMobileVerifyCodeSuccess();
            }
        });
    }

    /**
     * 请求验证原始手机号
     */
    protected void requestBindDelete(final String mobile, final String idstring) {
        DefineProgressDialog progress = DialogUtils.showProgressDialog(this, "数据加载中");
        new RequestTask(progress).execute(mActivity, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String, String> params = new ArrayMap<>(2);
                params.put("mobile", mobile);
                params.put("idstring", idstring);

                return HttpClient.getInstance(mActivity).doDelete(ApiUrls.BIND_MOBILE, params);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.log("mobile", "delete:" + response);

                // The response is parsed as BaseFiled<VerifyOriginalMobile>, and the hook fires
                // only when the parse, its data and a non-empty update_code all succeed. Otherwise
                // the response is only logged.
                BaseFiled<VerifyOriginalMobile> filed = JsonUtil.fromJson(response,
                        new TypeToken<BaseFiled<VerifyOriginalMobile>>() {}.getType());
                if (filed != null && filed.data != null && !TextUtils.isEmpty(filed.data.update_code)) {
                    onOriginalMobileVerifedSuccess(filed.data.update_code);
                }
            }
        });
    }

    /**
     * 请求图片验证码
     */
    protected void getImgVerificationCode() {
        DefineProgressDialog defineProgressDialog = DialogUtils.showProgressDialog(this, "数据加载中");

        new RequestTask(defineProgressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String, String> params = new ArrayMap<>(1);
                params.put("type", "crazy");

                // Sends type=crazy as its only query parameter, and uses application rather than
                // mActivity as the client context.
                return HttpClient.getInstance(application).doGet(ApiUrls.IMG_VERIFICATION_CODE, params);
            }

            @Override
            public void onSuccess(String response) {
                BaseFiled<PoToken> poTokenBaseFiled = JsonUtil.fromJson(response,
                        new TypeToken<BaseFiled<PoToken>>() {}.getType());

                // Only a null data object is checked, so the hook may receive a null or empty
                // token.
                if (poTokenBaseFiled != null && poTokenBaseFiled.data != null) {
                    String imgToken = poTokenBaseFiled.data.token;
                    onImgVericationCodeGetSuccess(imgToken);
                }
                // The inherited handling runs after the hook, whether or not parsing produced a
                // token.
                super.onSuccess(response);
            }
        });
    }

    /**
     * Default no-op; subclasses override it to store the image token.
     */
    protected void onImgVericationCodeGetSuccess(String imgToken) {
    }

    /**
     * Default no-op; receives the update_code needed by the three-argument requestBindPost.
     */
    protected void onOriginalMobileVerifedSuccess(String updateCode) {
    }

    /**
     * Default no-op, called after the PUT succeeds.
     */
    protected void onGetMobileVerifyCodeSuccess() {

    }

    /**
     * 检测图片验证码是否有效
     */
    protected boolean isGetVerifyCodeValid(String mobile, String imgVerifyCode, String imgToken) {
        // The checks run in order, and only the first failure is toasted. For example, an empty
        // mobile together with an empty image code shows only the mobile-empty message.
        boolean isValid = false;
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.withdraw_mobile_is_empty);
        } else if (!MoneyUtil.isPhoneNumber(mobile)) {
            showToast(R.string.withdraw_mobile_invalid);
        } else if (TextUtils.isEmpty(imgVerifyCode)) {
            showToast(R.string.withdraw_img_code_is_empty);
        } else if (TextUtils.isEmpty(imgToken)) {
            showToast(R.string.withdraw_img_token_is_empty);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 检测手机获取验证码是否有效
     */
    protected boolean isMobileCodeValid(String mobile, String mobileCode) {
        // Checks mobile presence, then mobile format, then code presence, and stops at the first
        // failure.
        boolean isValid = false;

        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.withdraw_mobile_is_empty);
        } else if (!MoneyUtil.isPhoneNumber(mobile)) {
            showToast(R.string.withdraw_mobile_invalid);
        } else if (TextUtils.isEmpty(mobileCode)) {
            showToast(R.string.withdraw_mobile_code_is_empty);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 设置获取验证码按钮的状态
     */
    protected void setSendMobileCodeBtn(Button btn, boolean isEnable) {
        // Only clickability and appearance change (gray versus pink background, c8c8c8 versus
        // white text); the button's enabled state is left as it was.
        if (!isEnable) {
            btn.setClickable(false);
            btn.setBackgroundResource(R.drawable.small_btn_gray);
            btn.setTextColor(getResources().getColor(R.color.c8c8c8));
        } else {
            btn.setClickable(true);
            btn.setBackgroundResource(R.drawable.small_btn_pink);
            btn.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
