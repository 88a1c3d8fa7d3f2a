/*
 * Plugs a chat login into the SDK's plugin lifecycle: start reads the plugin configuration,
 * prepares the chat SDK and registers a session listener, and stop logs both chat accounts out.
 * When the app session logs in, the listener copies its session id into the accounts and calls
 * login, which fetches a token over RPC on a pool thread and signs the main account in with the
 * user id. The login-state callback handles a chat screen opened before any user id is known by
 * showing the login screen and parking its callback in mCacheCallback until the session listener's
 * login finishes. Failures show a toast on the main thread and usually end in a logout.
 */
package com.taobao.tae.sdk.openim;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWSDK;
import com.alibaba.mobileim.a;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ConfigManager;
import com.alibaba.sdk.android.Environment;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.util.JSONUtils;
import com.alibaba.sdk.android.util.TaeSdkLog;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.taobao.tae.sdk.api.IOpenWxUiApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YWComponent implements PluginLifecycleAdapter {
    private AppContext mAppContext;                 // sdk上下文
    private boolean aliwxEnable;                    // 阿里旺旺能力是否开启
    /**
     * Bound to the main looper so that toasts posted from the pool thread that runs login, or from
     * SDK callbacks, are shown on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by initOpenIMSdk when the chat library is present and null otherwise, which is why
     * every use is null-checked.
     */
    private YWAccount mWXAccount;                   // 唯一OpenIM的账号
    private YWAccount mOpenAccount;                 // 唯一OpenIM的账号
    /**
     * User id of the current app session, or null after a session logout; an empty value makes
     * checkLoginState show the login screen instead of logging in directly.
     */
    private String mOpenId;                         // openId
    /**
     * Holds at most one pending callback from checkLoginState, and a second call before login
     * completes replaces the first; the session listener's login calls it once and then clears it.
     */
    private IWxCallback mCacheCallback;             // 回调

    /**
     * Only disconnects are acted on; reconnect events are ignored.
     */
    private IYWConnectionListener mConnectionListener = new IYWConnectionListener() {
        @Override
        public void onReConnecting() {
        }
        @Override
        public void onReConnected() {
        }
        @Override
        public void onDisconnect(int code, String info) {
            // Code 0 is not treated as a failure. Any other code picks a message, with an unlisted
            // code such as 99 falling to the last branch's generic text, and then the main account
            // is logged out.
            if (code != 0) {
                String msg = "";
                if (code == -255) {
                    msg = "登录失败，请稍后重试。";
                }else if (code == -3) {
                    msg = "您的帐号在其他终端已登录，请重新登录。";
                }else if (code == -2) {
                    msg = "登录失败，请稍后重试";
                }else if (code == 3) {
                    msg = "登录失败。";
                }else if (code == 2) {
                    msg = "登录失败，请稍后重试。";
                }else if (code == 1) {
                    msg = "帐号不存在。";
                }else if (code == 34) {
                    msg = "当前版本已过期，请升级后使用。";
                }else {
                    msg = "登录失败，请稍后重试。";
                }
                onWxLoginFail(msg);
                if (mWXAccount != null) {
                    mWXAccount.logout(null);
                }
            }
        }
    };

    /////////////////////////////////////旺信登录状态检查，未登录时拉起登录///////////////////////////////////////
    private IYWLoginStateCallback mLoginStateListener = new IYWLoginStateCallback() {
        @Override
        public void checkLoginState(final Activity actvity, final IWxCallback callback) {
            // Without a user id no token login is possible yet, so the caller's callback is parked
            // and the login screen is shown; the chat login itself happens later, when the session
            // listener sees the new session.
            if (TextUtils.isEmpty(mOpenId)) {
                // 强制登录
                mCacheCallback = callback;
                LoginService loginService = AlibabaSDK.getService(LoginService.class);
                if (loginService != null) {
                    loginService.showLogin(actvity, new LoginCallback() {
                        @Override
                        public void onSuccess(Session session) {
                            //默认session也会带openid过来，这里无需做登陆动作
                        }

                        // On failure the calling activity is finished and the main account logged
                        // out; mCacheCallback is left in place until a later checkLoginState
                        // replaces it.
                        @Override
                        public void onFailure(int code, String msg) {
                            onWxLoginFail(msg);
                            actvity.finish();
                            if (mWXAccount != null) {
                                mWXAccount.logout(null);
                            }
                        }
                    });
                }
            } else {
                // With a known user id, login runs directly and its result is relayed to the
                // caller's callback, which may be null.
                login(mOpenId, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        if (callback != null) {
                            callback.onSuccess(arg0);
                        }
                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        onWxLoginFail(info);
                        if (callback != null) {
                            callback.onError(code, info);
                        }

                        if (mWXAccount != null) {
                            mWXAccount.logout(null);
                        }
                    }
                });
            }
        }
    };

    /////////////////////////////////////监听session，驱动WXTokenService，调用登录///////////////////////////////////////
    @Override
    public void start(AppContext appContext, PluginContext context) throws PluginLifecycleException {
        // Kept because login and the session listener look up services through it later.
        mAppContext = appContext;
        // 读取插件配置
        aliwxEnable = context.getPluginConfigurations().getBooleanValue("aliwxEnable", true);
        if (aliwxEnable) {
            initOpenIMSdk(appContext);
        } else {
            // When disabled the accounts are not created here, so the null checks further down
            // turn their logins and logouts into no-ops.
            quitWx();
        }

        // 注册监听session的服务
        appContext.registerService(new Class[] {SessionListener.class}, new SessionListener() {
            @Override
            public void onStateChanged(Session session) {
                // Clearing the user id on a session logout makes a later checkLoginState show the
                // login screen again.
                if (!session.isLogin()) {
                    mOpenId = null;
                    if (mWXAccount != null) {
                        mWXAccount.logout(null);
                    }
                } else {
                    // The session id is copied into both accounts; for an account that is still
                    // null it is handed to a.a instead.
                    SessionService sService = mAppContext.getService(SessionService.class,null);
                    if (sService != null) {
                        Result<String> result = sService.getSId();
                        if (result != null) {
                            if (mWXAccount != null) {
                                mWXAccount.setSessionId(result.data);
                            } else {
                                a.a(result.data);
                            }
                            if (mOpenAccount != null) {
                                mOpenAccount.setSessionId(result.data);
                            } else {
                                a.a(result.data);
                            }
                        }
                    }
                    // When a different user has logged in, the old user's chat session is ended
                    // before logging in as the new one; a first login, with no previous id, skips
                    // this.
                    if (!TextUtils.isEmpty(mOpenId) && !TextUtils.equals(mOpenId, session.getUser().id)) {
                        if (mWXAccount != null) {
                            mWXAccount.logout(null);
                        }
                    }
                    mOpenId = session.getUser().id;

                    // This login's result is what completes a callback parked by checkLoginState;
                    // with nothing parked, only the failure toast and logout are visible.
                    if (!TextUtils.isEmpty(mOpenId)) {
                        login(mOpenId, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... arg0) {
                                if (mCacheCallback != null) {
                                    mCacheCallback.onSuccess(arg0);
                                }
                                mCacheCallback = null;
                            }

                            @Override
                            public void onProgress(int arg0) {
                            }

                            @Override
                            public void onError(int code, String info) {
                                onWxLoginFail(info);
                                if (mCacheCallback != null) {
                                    mCacheCallback.onError(code, info);
                                }
                                mCacheCallback = null;
                                if (mWXAccount != null) {
                                    mWXAccount.logout(null);
                                }
                            }
                        });
                    }
                }
            }
        }, null);
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException {
        // Only logs out; the listeners and registered services stay in place.
        quitWx();
    }

    /////////////////////////////////////初始化旺信SDK///////////////////////////////////////

    private void initOpenIMSdk(AppContext appContext){
        // Step1：设置环境（在使用openIM之前一定要首先设置环境）
        Environment env = appContext.getEnvironment();
        // PRE and TEST map to their chat counterparts, and any other value, including null, falls
        // back to ONLINE.
        YWEnvType envType = YWEnvType.ONLINE;
        if (env == Environment.PRE) {
            envType = YWEnvType.PRE;
        } else if (env == Environment.TEST) {
            envType = YWEnvType.TEST;
        }
        UTWrapper.setUTEnable(true);
        // The environment must be prepared before YWChannel.prepare, and that call casts the
        // Android context to Application, so it must be the application context.
        YWEnvManager.prepare(appContext.getAndroidContext(), envType);
        // Step2：准备OpenIMCore
        YWChannel.prepare((Application) appContext.getAndroidContext(), WXConstant.APPID.APPID_OPENIM, "OPENIM",
                appContext.getAppKey());
        // The library check guards every YWSDK call below, so without the library no account is
        // created and no listener is attached.
        if(isIMKitExist()){

            // One implementation is registered under both UI API interfaces so a lookup by either
            // class reaches the same object.
            appContext.registerService(new Class[] {com.taobao.tae.sdk.api.IOpenWxUiApi.class, com.alibaba.sdk.android.wx.WxService.IOpenWxUiApi.class}, new OpenWXUiApiImpl(
                    appContext.getAppKey()), null);

            // 单openim实例
            mWXAccount = YWSDK.getTBUIAPI().getAccount();
            mOpenAccount = YWSDK.getOpenUIAPI().getAccount();

            // 设置监听
            mWXAccount.addConnectionListener(mConnectionListener);
            // Connection and login-state listeners go only on the main account; mOpenAccount only
            // receives session ids and logouts.
            mWXAccount.setLoginStateCallback(mLoginStateListener);
        }
    }

    /////////////////////////////////////////////其它/////////////////////////////////////////////////////////////////////////

    /**
     * 是不是导入阿里旺信库
     *
     * @return
     */
    private boolean isIMKitExist() {
        // Probes for YWSDK by name; a failed load is logged as a warning and reported as false.
        try {
            Class.forName("com.alibaba.mobileim.YWSDK");
        } catch (ClassNotFoundException e) {
            WxLog.w("TAE", e);
            return false;
        }
        return true;
    }

    /**
     * 错误回调
     *
     * @param errorMsg
     */
    private void onWxLoginFail(String errorMsg) {
        // 提示错误：确保在UI线程中
        if (!TextUtils.isEmpty(errorMsg)) {
            // Posted to the main handler because this runs on pool or SDK threads; a null or empty
            // message falls back to the fixed default text below.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 错误提示
                    Toast.makeText(IMChannel.d(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IMChannel.d(), "旺信在开小差，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 旺信登出接口
     */
    private void quitWx() {
        // 退出登录
        if (mWXAccount != null) {
            mWXAccount.logout(null);
        }
        // Both accounts are logged out with a null callback, so completion is not observed.
        if (mOpenAccount != null) {
            mOpenAccount.logout(null);
        }
    }

    /**
     * 使用Token登录
     * @param openId
     * @param callback
     */
    private void login(final String openId, final IWxCallback callback) {
        // 线程池中登录
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread because getToken makes a synchronous RPC call. If
                // RpcService is missing or mWXAccount is null, the callback is never invoked.
                RpcService rpcService = mAppContext.getService(RpcService.class,null);
                if (rpcService != null) {
                    WXTokenService service = new WXTokenServiceImpl(rpcService);
                    Result<String> result = service.getToken();
                    // When the response has no data object, result.data is null and that null is
                    // passed on as the token.
                    String token = result.data;
                    if (mWXAccount != null) {
                        mWXAccount.login(openId, token, 0L, callback);
                    }
                }
            }
        });
    }

    /**
     * 获取旺信登录所必须的信息
     * 由于获取到之后的结构不同，将其封装到内部
     */
    private interface WXTokenService {
        public Result<String> getToken();
    }

    /**
     * Wraps one RPC call so that the shape of the token response's JSON stays inside this class.
     */
    private class WXTokenServiceImpl implements WXTokenService {
        private RpcService rpcService;

        public WXTokenServiceImpl(RpcService rpcService) {
            this.rpcService = rpcService;
        }

        @Override
        public Result<String> getToken() {
            Result<String> result;

            // The request names the token service and takes its version from ConfigManager; params
            // is an empty map rather than null.
            RpcRequest rpcRequest = new RpcRequest();
            rpcRequest.target = "thirdpartloginww";
            rpcRequest.version = ConfigManager.HSF_SERVICE_VERSION;
            rpcRequest.params = new HashMap<String, Object>();
            String rpcResponse = rpcService.invoke(rpcRequest);

            try {
                JSONObject jsonResult = new JSONObject(rpcResponse);

                result = new Result<String>();
                // optInt yields 0 when code is absent, and a missing data object leaves data null.
                // For example, {"code":0,"message":"ok","data":{"token":"t1"}} gives code 0,
                // message "ok" and data "t1", while {"code":5} gives code 5 and data null.
                result.code = jsonResult.optInt("code");
                result.message = JSONUtils.optString(jsonResult, "message");

                JSONObject data = jsonResult.optJSONObject("data");
                if (data != null) {
                    result.data = JSONUtils.optString(data, "token");
                }
            } catch (JSONException e) {
                TaeSdkLog.printStackTraceAndMore(e);
                // Unparsable text yields a Result built from SYSTEM_EXCEPTION's code and a fixed
                // message instead of an exception reaching login.
                result = Result.result(ResultCode.SYSTEM_EXCEPTION.code, "Fail to parse the response json");
            }
            return result;
        }
    }
}
