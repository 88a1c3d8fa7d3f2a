/*
 * Runs a third-party login through ShareSDK and turns its result into a signed-in local account.
 * loginWithOther authorizes the chosen platform, and its listener posts the platform id, token and
 * user name to myHandler. myHandler then calls getAccessToken, which trades them at the server for
 * an access_token. exitAccountAndGetUser ends any earlier session, stores the new token and calls
 * getUser, which saves the profile and opens the next screen by sex; on server error 5000 it
 * creates an account and shows the pregnancy-status dialog instead. onActivityResult is a second
 * entry, for request code 123, that feeds a returned access_token into the same chain.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.bury.util.BzPreferences;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.entity.ErrorLog;
import com.evnotra.crazy.entity.User;
import com.evnotra.crazy.fragments.dialog.LoginChoosePregnancyDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ShareUtil;
import com.evnotra.crazy.utils.ToastUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseThirdLoginActivity extends BaseFragmentActivity {
    private static final String TAG = BaseThirdLoginActivity.class.getSimpleName();

    /**
     * Message codes that myHandler switches on: a toast carrying a text in obj, or a token
     * exchange carrying a Bundle in obj.
     */
    protected static final int WHAT_SHOWTOAST = 1;
    protected static final int WHAT_GETACCESSTOKEN = 3;
    private static final long EXP_TIME = 300000;        // 五分钟的有效期

	/**
	 * Created in onCreate and passed to every RequestTask, so the requests show and dismiss this
	 * same dialog.
	 */
	protected DefineProgressDialog pdialog;
	/**
	 * Read only by cancleLoginAndBackToIndex, which resets it to false once it has acted on it.
	 */
	protected boolean isChangeAccount = false;
    /**
     * May stay null; when a subclass sets it, it is made clickable again after authorization
     * succeeds or fails, and when a token or user request fails.
     */
    protected View btnGo;

    // 最后一次登陆的第三方
    private String lastLoginPlatform;
    /**
     * Together with lastLoginPlatform this records the last authorize attempt for getSSOSetting;
     * both are cleared to "" and 0 on completion or cancel, so only a retry after an error can
     * count as a repeat.
     */
    private long lastLoginTime;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity; the login listener posts here so that toasts and getAccessToken
     * run on that thread.
     */
    protected Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOWTOAST:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_GETACCESSTOKEN:
                    Bundle data = (Bundle) msg.obj;
                    // Platform falls back to SinaWeibo.NAME when the key is missing, while
                    // PlatformName has no default and may be null.
                    getAccessToken(data.getString("PlatformId", ""),
                                   data.getString("PlatformToken", ""),
                                   data.getString("PlatformName"),
                                   data.getString("Platform", SinaWeibo.NAME));
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdialog = DialogUtils.createProgressDialog(this, null);
	}

	@Override
	public void initUI() {
	}

	@Override
	public void onClick(View v) {
	}

    /**
     * 判断同一第三方最近登陆是否在有效期内
     *
     * @param platform 当前的第三方登陆平台名称
     */
    private boolean getSSOSetting(String platform) {
        // True only for a repeat of the same platform within EXP_TIME; e.g. QQ at t, then QQ again
        // at t+60000 gives true, but at t+400000 gives false. Each call records the new attempt,
        // whatever it returns. platform must not be null.
        boolean isSamePlatform = platform.equals(lastLoginPlatform) &&
                                 System.currentTimeMillis() - lastLoginTime < EXP_TIME;
        lastLoginPlatform = platform;
        lastLoginTime = System.currentTimeMillis();

        return isSamePlatform;
    }

    // 第三方登录
    public void loginWithOther(final String platform) {
        DialogUtils.showDialog(pdialog);
        // A platform that still holds a valid authorization has its account removed first, so
        // authorize() asks for a new one instead of reusing the stored credentials.
        final Platform tempPlform = ShareSDK.getPlatform(application, platform);
        if (tempPlform.isValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
            tempPlform.removeAccount();
        }

        tempPlform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable throwable) {
                DialogUtils.dismissDialog(pdialog);
                if (btnGo != null) {
                    btnGo.setClickable(true);
                }

                // The failure is shown as a toast through myHandler and also saved as a client
                // ErrorLog that names the platform.
                LogUtil.error(TAG, "onError:" + throwable.getMessage());
                Message msg = myHandler.obtainMessage(WHAT_SHOWTOAST, "第三方登录错误!错误原因:" + throwable.getMessage());
                myHandler.sendMessage(msg);
                ErrorLog errorLog = new ErrorLog(getContext());
                errorLog.type = ErrorLog.TYPE_CLIENT;
                errorLog.message = "第三方登录错误,平台:" + platform + ",错误:" + throwable.getMessage();
                ListUtils.saveErrorLog(getContext(), errorLog);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                DialogUtils.dismissDialog(pdialog);
                if (btnGo != null) {
                    btnGo.setClickable(true);
                }

                // Clears the retry record so the next attempt starts with getSSOSetting returning
                // false.
                lastLoginPlatform = "";
                lastLoginTime = 0;

                // The token, user id and user name are read from the platform's local store, which
                // authorize() has just filled.
                String platformToken = tempPlform.getDb().getToken();
                String platformId = tempPlform.getDb().getUserId();
                String platformName = tempPlform.getDb().getUserName();

                Log.d("@@", "onComplete-->  platformId:" + platformId + "   userName:" + platformName);
                Bundle dataBundle = new Bundle(3);
                dataBundle.putString("PlatformToken", platformToken);
                dataBundle.putString("PlatformId", platformId);
                dataBundle.putString("Platform", platform);
                dataBundle.putString("PlatformName", platformName);
                // Hands the values to myHandler, so getAccessToken starts on the handler's thread.
                Message msg = myHandler.obtainMessage(WHAT_GETACCESSTOKEN, dataBundle);
                myHandler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                DialogUtils.dismissDialog(pdialog);

                lastLoginPlatform = "";
                lastLoginTime = 0;
                LogUtil.log(TAG, "onCancel--isChangeAccount-->" + isChangeAccount);
                // Unlike the other two callbacks, this does not re-enable btnGo; it only leaves
                // the screen when isChangeAccount is set.
                cancleLoginAndBackToIndex();
            }
        });

        // SSO(Single Sign On) login mode that some of platform is signed on
        // directly without authorizing in web(page) if application has been
        // installed client of platform.
        boolean flag = getSSOSetting(platform);
        tempPlform.SSOSetting(flag);
        Log.e(TAG, "sso:" + flag);
        tempPlform.authorize();
    }

    public void cancleLoginAndBackToIndex() {
        // When the flag is false nothing happens and the user stays on this screen.
        if (isChangeAccount) {
            isChangeAccount = false;
            Intent intent = new Intent(BaseThirdLoginActivity.this, MainActivity.class);
            intent.putExtra("isFromLogin", true);
            intent.putExtra("Tab", MainActivity.TAB_HOME);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 根据第三方登录获取的TOKEN换取AccessToken
     *
     * @param platformId    qqid/sinaid
     * @param platformToken qq_token/sina_token
     * @param platformName  第三方平台上的用户名
     * @param platform      Platform form QQ, Facebook, Wechat, SinaWeibo
     */
    protected void getAccessToken(final String platformId, final String platformToken, final String platformName, final String platform) {
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The Sina parameter names and URL are the defaults, and the branches below
                // replace them. For example, QQ posts qudao, qqid and qq_token to QQ_LOGIN. Only
                // Facebook also sends the user name.
                ArrayMap<String, String> map = new ArrayMap<>(4);
                String idParamName = "sinaid";
                String tokenParamName = "sina_token";
                String url = ApiUrls.SINA_LOGIN;

                if (QQ.NAME.equals(platform)) {
                    idParamName = "qqid";
                    tokenParamName = "qq_token";
                    url = ApiUrls.QQ_LOGIN;
                } else if (Wechat.NAME.equals(platform)) {
                    idParamName = "openid";
                    tokenParamName = "token";
                    url = ApiUrls.WECHAT_LOGIN;
                } else if (Facebook.NAME.endsWith(platform)) {
                    idParamName = "userid";
                    tokenParamName = "token";
                    map.put("username", platformName);
                    url = ApiUrls.FACEBOOK_LOGIN;
                }

                map.put("qudao", NetworkUtil.getChannel(BaseThirdLoginActivity.this));
                map.put(idParamName, platformId);
                map.put(tokenParamName, platformToken);

                return HttpClient.getInstance(application).doPost(url, map);
            }

            @Override
            public void onSuccess(String resultJson) {
                JSONObject jsonObject = JsonUtils.toJsonObject(resultJson);
                // A response without an access_token key does nothing further, not even
                // super.onSuccess. The loginType codes 1, 2, 4 and 5 are the loginChannel values
                // that getUser stores.
                if (jsonObject != null && jsonObject.has("access_token")) {
                    String accessToken = JsonUtils.getString(jsonObject, "access_token");
                    if (!TextUtils.isEmpty(accessToken)) {
                        int loginType = 1;
                        if (QQ.NAME.equals(platform))
                            loginType = 2;
                        else if (Wechat.NAME.equals(platform))
                            loginType = 4;
                        else if (Facebook.NAME.equals(platform))
                            loginType = 5;

                        exitAccountAndGetUser(accessToken, loginType);
                    }

                    // Runs whenever the key exists, even when its value is empty and no login
                    // follows.
                    super.onSuccess(resultJson);
                }
            }

            @Override
            public boolean onError(int err_code, String err_msg) {
                if (btnGo != null) {
                    btnGo.setClickable(true);
                }
                return super.onError(err_code, err_msg);
            }
        });
    }

    /**
     * 退出当前账号已做数据同步、获取新用户并根据access_token获取局部数据信息
     *
     * @param access_token 新账号的access_token
     */
    protected void exitAccountAndGetUser(String access_token, int loginType) {
        // Only when a token is already stored: the old uid is read before the user data is
        // cleared, so its push alias can still be removed. Push and sync are then stopped before
        // the new token replaces the old one.
        if (!TextUtils.isEmpty(spfUtil.getAccessToken())) {
            int currentUserID = spfUtil.getUid();
            PushManager.removeAlias(application, ApiUrls.PUSH_ALIAS_PREFIX + currentUserID);
            PushManager.stopPush();
            ListUtils.clearUserData(application);
            CrazyApplication.getInstance().stopSync();
        }
        // getUser's request passes no parameters of its own, so the token is saved to both stores
        // before it is called.
        spfUtil.setAccessToken(access_token);
        BzPreferences.getInstance(this).saveAccessToken(access_token);
        getUser(loginType);
    }

    /**
     * 根据access_token获取用户信息
     *
     * @param loginChannel 登陆渠道：1-新浪微博，2-QQ，4-微信，5-Facebook
     */
    protected void getUser(final int loginChannel) {
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(application).doGet(ApiUrls.USER_INFO, null);
            }

            @Override
            public void onSuccess(String resultJson) {
                try {
                    JSONObject jsonObject = JsonUtils.toJsonObject(resultJson);
                    if (jsonObject != null) {
                        User user = User.fromJson(jsonObject);
                        if (user != null) {
                            // The profile is stored first; the sex check below reads it back from
                            // spfUtil, and this activity finishes on either branch.
                            spfUtil.saveUserInfo(user);
                            spfUtil.setLoginChannel(loginChannel);
                            BzPreferences.getInstance(BaseThirdLoginActivity.this).saveUid(user.uid);
                            // A woman's own account (sex 0) goes on to initial sync setup; any other has
                            // shared state reset and opens HusbandActivity with
                            // FLAG_ACTIVITY_CLEAR_TASK.
                            if (spfUtil.getSex() == SPUtil.DEFAULT_VALUE_ZERO) {
                                startActivity(new Intent(application, SyncInitDateActivity.class));
                            } else {
                                ShareUtil.getInstance().reset();
                                Intent intent = new Intent(application, HusbandActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called even when parsing fails or no User is built.
                super.onSuccess(resultJson);
            }

            @Override
            public boolean onError(int err_code, String err_msg) {
                boolean invoke;
                // 5000: 服务端尚无该用户的账户
                if (err_code == 5000) {
                    // The account is always created with gender "0". Returning true skips
                    // super.onError, and btnGo is not re-enabled on this path.
                    establishAccount("0");
                    spfUtil.setLoginChannel(loginChannel);
                    invoke = true;
                } else {
                    if (btnGo != null) {
                        btnGo.setClickable(true);
                    }
                    invoke = super.onError(err_code, err_msg);
                }
                return invoke;
            }
        });
    }

    /**
     * 第三方登陆获取到用户信息检测到本地没有账户,则建立新账户
     *
     * @param gender 性别
     */
    private void establishAccount(final String gender) {
        final ArrayMap<String, String> params = new ArrayMap<String, String>(2);
        params.put("gender", gender);
        params.put("channel", NetworkUtil.getChannel(this));
        LogUtil.log(TAG, "establishAccount.gender : " + gender);

        // Bound to the thread that calls establishAccount, and receives the worker's result. A
        // what of 0 opens the pregnancy dialog; any other what shows a toast with the server
        // message, or a fallback text when obj is null.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    showPregnacyStatusSwitchDialog();
                } else {
                    String errMsg = "未知错误!";
                    if (msg.obj != null) {
                        errMsg = msg.obj.toString();
                    }
                    if (errMsg != null) {
                        Toast.makeText(BaseThirdLoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }

        };

        // The account-creation POST runs on a plain new thread, and its outcome reaches the screen
        // only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String returnData = HttpClient.getInstance(BaseThirdLoginActivity.this).doPost(ApiUrls.CREATE_ACCOUNT, params);
                try {
                    int success = JsonUtils.getErrorCode(returnData);
                    Message msg;
                    // On code 0 the returned user is saved before the message is sent, so the
                    // dialog runs after the profile is stored. Any other code becomes the
                    // message's what, with the server's error text in obj.
                    if (success == 0) {
                        msg = handler.obtainMessage(0);
                        String data = JsonUtils.getData(returnData);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            User user = User.fromJson(object);
                            spfUtil.saveUserInfo(user);
                            if (user != null) {
                                BzPreferences.getInstance(BaseThirdLoginActivity.this).saveUid(user.uid);
                            }
                        }
                    } else {
                        String errMsg = JsonUtils.getErrorMessage(returnData);
                        msg = handler.obtainMessage(success);
                        msg.obj = errMsg;
                    }
                    msg.sendToTarget();
                } catch (JSONException e) {
                    Message msg = handler.obtainMessage(Constant.JSONEXCEPTION_ERROR_CODE, "数据解析出错!");
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断当前新账户妊娠状态
     */
    private void showPregnacyStatusSwitchDialog() {
        LoginChoosePregnancyDialogFragment loginChoosePregnancyDialogFragment = new LoginChoosePregnancyDialogFragment();
        loginChoosePregnancyDialogFragment.setIsFromLogin(true);
        loginChoosePregnancyDialogFragment.setOnCommitListener(new LoginChoosePregnancyDialogFragment.OnCommitListener() {
            @Override
            public void commitClick(int commitType) {
                // 0 opens MainActivity and finishes this activity; 1 opens
                // ExpectedBirthDateActivity; any other value is ignored.
                switch (commitType) {
                    // 开始备孕
                    case 0:
                        preparePregnantCallBack();
                        break;
                    // 刚刚怀孕
                    case 1:
                        periodPregnantCallBack();
                        break;
                }
            }
        });
        loginChoosePregnancyDialogFragment.show(getFragmentManager(), "LoginChoosePregnancyDialogFragment");
    }

    /**
     * 在未知生理期的情况下 用户选择备孕
     */
    private void preparePregnantCallBack() {
        Intent intent = new Intent();
        intent.putExtra("isFromLogin", true);
        intent.setClass(BaseThirdLoginActivity.this, MainActivity.class);
        intent.putExtra("Tab", MainActivity.TAB_HOME);
        startActivity(intent);
        finish();
    }

    /**
     * 在未知生理期的情况下 用户选择怀孕
     */
    private void periodPregnantCallBack() {
        Intent intent = new Intent();
        intent.putExtra("isFromLogin", true);
        intent.setClass(BaseThirdLoginActivity.this, ExpectedBirthDateActivity.class);
        // This activity is not finished here, unlike the branch that starts preparation for
        // pregnancy.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects result to be JSON with a data object holding access_token, which is passed on
        // with login type 2. Any exception, such as a missing key or null data, is printed and
        // shown as a toast.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            Log.d(TAG, "onActivityResult result received");
            try {
                JSONObject payResultObj = new JSONObject(result);
                JSONObject dataObj = payResultObj.getJSONObject("data");
                String accessToken = dataObj.getString("access_token");
                exitAccountAndGetUser(accessToken, 2);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(e.getMessage());
            }
        }
    }
}
