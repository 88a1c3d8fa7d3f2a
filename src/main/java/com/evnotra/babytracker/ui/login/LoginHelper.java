/*
 * Drives third-party sign-in and the SMS code requests for login, bind and registration. A social
 * attempt shows a loading dialog and authorizes through ShareSDK on an io thread. When the config
 * hides QQ, a web QQ page is used instead. The platform's account data is then copied into a
 * SocialAccountTEntry and posted to the server, and the login flag decides whether success goes to
 * onLoginSuccess or onMessage. The SMS methods may first run a validation dialog, then ask the
 * server to send a code, leaving out the country code for China numbers.
 */
package com.evnotra.babytracker.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.ui.dialog.ValidateFragmentDialog;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class LoginHelper {

    /**
     * No-op LoginCallback, so callers override only the outcomes they care about.
     */
    public static class LoginCallbackAdapter implements LoginCallback {
        @Override
        public void onMessage(@NonNull String msg) {
        }

        @Override
        public void onLoginSuccess(@NonNull LoginInfo2 loginInfo, @NonNull SocialAccountTEntry accountT, String userIcon) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(String errorMsg) {
        }
    }

    /**
     * Each social attempt ends in exactly one of onLoginSuccess, onMessage, onCancel or onError,
     * and the loading dialog is dismissed before the callback fires, except when the platform
     * lookup fails.
     */
    public interface LoginCallback {

        /**
         * 服务器返回的消息
         */
        void onMessage(@NonNull String msg);

        /**
         * 登陆成功
         */
        void onLoginSuccess(@NonNull LoginInfo2 loginInfo, @NonNull SocialAccountTEntry accountT, String userIcon);

        /**
         * 取消授权
         */
        void onCancel();

        /**
         * 登录出错
         */
        void onError(String errorMsg);
    }

    /**
     * 第三方登陆逻辑
     *
     * @param parentActivity FragmentActivity
     * @param platformName   平台类型
     * @param callback       LoginCallback
     */
    static void loginWithSocial(FragmentActivity parentActivity,
                                final String platformName,
                                LoginCallback callback) {
        //防止qq未开放
        if ("qq".equals(platformName) && !PreferenceStore.getConfigEntity().isShowQQ()) {
            // With QQ switched off in the config, the web QQ page supplies the account and icon
            // itself, which skip ShareSDK and go straight to the server as a login.
            LoginQQWebFragment.launch(parentActivity.getSupportFragmentManager(), false, (accountT, userIcon) -> {
                loginWithSocialEntry(parentActivity, callback, accountT, userIcon);
            });
        } else {
            // Other platforms, and QQ when enabled, authorize natively with login set, so success
            // ends in onLoginSuccess.
            authorizePlatform(parentActivity, platformName, callback, true);
        }
    }

    /**
     * Shows its own loading dialog because the web QQ path never passes through authorizePlatform;
     * postSocialLogin dismisses it.
     */
    private static void loginWithSocialEntry(FragmentActivity parentActivity, LoginCallback callback, SocialAccountTEntry accountT, String userIcon) {
        LoadingDialog dialog = DialogUtils.getLoadingDialog(parentActivity, null);
        DialogUtils.showDialog(dialog);
        postSocialLogin(parentActivity, accountT, userIcon, dialog, true, callback);
    }

    /**
     * 通过第三方平台授权,结果以消息回调
     *
     * @param parentActivity 父activity
     * @param suptype        平台类型
     * @param callback       LoginCallback
     */
    public static void loginWithPlatform(FragmentActivity parentActivity,
                                         String suptype,
                                         LoginCallback callback) {
        // Same authorization with login false: the account is posted with type 1 and the server
        // message goes to onMessage instead of onLoginSuccess.
        authorizePlatform(parentActivity, suptype, callback, false);
    }

    private static void authorizePlatform(Activity parentActivity,
                                          String suptype,
                                          LoginCallback callback,
                                          boolean login) {
        // The dialog is shown on the calling thread before the work is scheduled; the listeners
        // later dismiss this same instance.
        LoadingDialog dialog = DialogUtils.getLoadingDialog(parentActivity, null);
        DialogUtils.showDialog(dialog);
        // doAuthorize runs on the RxJava io scheduler; subscribe gets no error consumer, so an
        // exception thrown by the action is not passed to callback.
        io.reactivex.Completable.fromAction(() -> doAuthorize(suptype, dialog, callback, login, parentActivity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    private static void doAuthorize(String suptype,
                                    LoadingDialog dialog,
                                    LoginCallback callback,
                                    boolean login,
                                    Activity parentActivity) throws Exception {
        // getPlatformName maps the short type to a ShareSDK name, and an unmapped type yields an
        // empty string before this lookup.
        final Platform platform = ShareSDK.getPlatform(getPlatformName(suptype));
        //万一返回的suptype为错误的值.
        if (platform == null) {
            ToastUtils.showToast("这个平台不能登录");
            return;
        }
        // Dropping the stored account and cookies makes authorize run a fresh authorization
        // instead of reusing the saved token.
        if (platform.isAuthValid()) {
            //如果已经验证过了，则移除token再说.
            ShareSDK.removeCookieOnAuthorize(true);
            platform.removeAccount(true);
        }
        // The listener is registered before authorize so the outcome of that call reaches these
        // handlers.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                DialogUtils.dismissDialog(dialog);
                ToastUtils.showToast("第三方登录错误!");
                // getMessage may be null, and callback.onError takes a nullable message.
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onComplete(Platform actionPlatform, int i, HashMap<String, Object> map) {
                // Reads id, token, name and the unionid and email extras from the authorized
                // platform's local store; type is 0 for login and 1 for bind.
                SocialAccountTEntry accountT = new SocialAccountTEntry();
                accountT.oauth_id = platform.getDb().getUserId();
                accountT.oauth_token = platform.getDb().getToken();
                accountT.oauth_name = platform.getDb().getUserName();
                accountT.oauth_unionid = platform.getDb().get("unionid");
                accountT.oauth_type = suptype;
                accountT.oauth_email = platform.getDb().get("email");
                accountT.type = login ? 0 : 1;
                // The dialog stays up here; postSocialLogin dismisses it once the server answers.
                postSocialLogin(parentActivity, accountT, platform.getDb().getUserIcon(), dialog, login, callback);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DialogUtils.dismissDialog(dialog);
                //用户取消
                callback.onCancel();
            }
        });
        // Starts the platform's authorization; results arrive later through the listener above.
        platform.authorize();
    }

    private static void postSocialLogin(Activity parentActivity,
                                        SocialAccountTEntry accountT,
                                        String userIcon,
                                        Dialog dialog,
                                        boolean login,
                                        LoginCallback callback) {
        // Each handler below calls the ToastErrorListener super method before dismissing the
        // dialog and notifying callback.
        ApiFactory.loginBySocialAccount(parentActivity, accountT)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        // The server response is cast to LoginInfo2 and handled by
                        // handleLoginInfo.
                        handleLoginInfo((LoginInfo2) o);
                    }

                    public void handleLoginInfo(LoginInfo2 info) {
                        super.onNext(info);
                        //如果登陆成功,应该马上把dialog移除
                        DialogUtils.dismissDialog(dialog);
                        // login is true from loginWithSocial and loginWithSocialEntry, false from
                        // loginWithPlatform.
                        if (login) {
                            callback.onLoginSuccess(info, accountT, userIcon);
                        } else {
                            callback.onMessage(info.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msgSystem) {
                        super.onError(code, msgSystem);
                        DialogUtils.dismissDialog(dialog);
                        // msgSystem is forwarded as is; the numeric code only goes to the super
                        // handler.
                        callback.onError(msgSystem);
                    }
                });
    }

    private static String getPlatformName(String suptype) {
        String name = "";
        // Example: "wechat" gives Wechat.NAME, while "google" matches no case and leaves the empty
        // string; a null suptype makes the string switch throw NullPointerException.
        switch (suptype) {
            case "qq":
                name = QQ.NAME;
                break;
            case "wechat":
                name = Wechat.NAME;
                break;
            case "sina":
                name = SinaWeibo.NAME;
                break;
            case "facebook":
                name = Facebook.NAME;
                break;
        }
        return name;
    }

    /**
     * If isRegisterTokenHidden is true the code is sent at once without validation; otherwise the
     * validation dialog must succeed and its params go with the request. isBind picks the
     * "member_bind" or "member_login" scene for both the dialog and the send.
     */
    public static void sendLoginOrBindSms(FragmentActivity activity, String mobile, String code, boolean isBind) {
        if (CommonUtils.isRegisterTokenHidden()) {
            ToastUtils.showToast("短信验证码正在发送,请等待!");
            ApiFactory
                    .sendVerifyCodeDirect(activity, mobile, isChinaCode(code) ? null : code, isBind ? "member_bind" : "member_login")
                    .subscribe(new ToastErrorListener());
        } else {
            ValidateFragmentDialog.check(activity, isBind ? "member_bind" : "member_login")
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            handleValidateParams((ValidateFragmentDialog.ValidateParams) o);
                        }

                        public void handleValidateParams(ValidateFragmentDialog.ValidateParams validateParams) {
                            super.onNext(validateParams);
                            ToastUtils.showToast("短信验证码正在发送,请等待!");
                            if (isChinaCode(code)) {
                                //中国手机号码就不要区号
                                ApiFactory.sendVerifyCode(activity, mobile, null, validateParams, isBind ? "member_bind" : "member_login")
                                        .subscribe(new ToastErrorListener());
                            } else {
                                ApiFactory.sendVerifyCode(activity, mobile, code, validateParams, isBind ? "member_bind" : "member_login")
                                        .subscribe(new ToastErrorListener());
                            }
                        }
                    });
        }
    }

    /**
     * Registration reaches sendSmsCode either directly with null validation params or after the
     * "member_register" validation dialog returns its params.
     */
    public static void sendRegisterSms(FragmentActivity activity, String mobile, String code) {
        if (CommonUtils.isRegisterTokenHidden()) {
            sendSmsCode(activity, mobile, code, null);
        } else {
            //显示验证码dialog
            ValidateFragmentDialog.check(activity, "member_register").subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    handleValidateParams((ValidateFragmentDialog.ValidateParams) o);
                }

                public void handleValidateParams(ValidateFragmentDialog.ValidateParams validateParams) {
                    super.onNext(validateParams);
                    sendSmsCode(activity, mobile, code, validateParams);
                }
            });
        }
    }

    private static void sendSmsCode(FragmentActivity activity,
                                    String mobile,
                                    String code,
                                    ValidateFragmentDialog.ValidateParams validateParams) {
        // requestMobileVerify runs first, and the register code is sent only after it succeeds, so
        // a failure there sends no SMS.
        ApiFactory.requestMobileVerify(activity, mobile).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleSmsSent((JsonElement) o);
            }

            public void handleSmsSent(JsonElement jsonElement) {
                super.onNext(jsonElement);
                ToastUtils.showToast("短信验证码正在发送,请等待!");
                if (isChinaCode(code)) {
                    //中国手机号码就不要区号
                    ApiFactory.sendRegisterCode(activity, mobile, null, validateParams)
                            .subscribe(new ToastErrorListener());
                } else {
                    ApiFactory.sendRegisterCode(activity, mobile, code, validateParams)
                            .subscribe(new ToastErrorListener());
                }
            }

            @Override
            public void onError(int code, String msgSystem) {
                //判断是否为已注册错误码
                if (code == 3010) {
                    // 3010 replaces the default error handling with a hint to log in; any other
                    // code falls back to the super handling.
                    ToastUtils.showToast("该手机已注册,请直接登录");
                } else {
                    super.onError(code, msgSystem);
                }
            }
        });
    }

    /**
     * 发送登陆短信
     *
     * @param activity FragmentActivity
     * @param mobile   手机号
     * @param code     区号
     */
    public static void sendLoginSms(FragmentActivity activity, String mobile, String code) {
        // Unlike sendLoginOrBindSms, no validation dialog runs and the params are null; the toast
        // shows before the request completes.
        ToastUtils.showToast("短信验证码正在发送,请等待!");
        ApiFactory.sendVerifyCode(activity, mobile, isChinaCode(code) ? null : code, null, "member_login")
                .subscribe(new ToastErrorListener());
    }

    /**
     * 发送绑定短信
     *
     * @param activity FragmentActivity
     * @param mobile   手机号
     * @param code     区号
     */
    public static void sendBindSms(FragmentActivity activity, String mobile, String code) {
        ToastUtils.showToast("短信验证码正在发送,请等待!");
        // Bind counterpart of sendLoginSms, differing only in the "member_bind" scene.
        ApiFactory.sendVerifyCode(activity, mobile, isChinaCode(code) ? null : code, null, "member_bind")
                .subscribe(new ToastErrorListener());
    }

    private static boolean isChinaCode(String code) {
        // Literal matches only: "86" and "+86" count as China, while "0086", " 86" or null are
        // treated as other codes and sent as given; calling equals on the literal keeps null from
        // throwing.
        return "86".equals(code) || "+86".equals(code);
    }

}
