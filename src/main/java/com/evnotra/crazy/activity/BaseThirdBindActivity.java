/*
 * Links a third-party account to the current user through ShareSDK. It authorizes on the chosen
 * platform, then posts the platform's user id and token to that platform's bind URL.
 * loginWithOther registers a listener and starts authorization. The listener turns errors,
 * cancellations and completions into Messages for myHandler. myHandler shows toasts, or unpacks
 * the completion Bundle and calls bindThirdAccount. The bind outcome goes to the overridable
 * bindSuccess and bindFailed hooks.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.entity.ErrorLog;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 				第三方绑定基类
 * </p> 
 *				
 * 	使用： 子类调用loginWithOther(platformName)进行第三方授权，授权成功后自动绑定
 * 				子类覆写bindSuccess/bindFailed方法处理绑定结果
 */
public abstract class BaseThirdBindActivity extends BaseFragmentActivity {
	
	/**
	 * Message code for a toast whose text is carried in msg.obj.
	 */
	protected static final int WHAT_SHOWTOAST = 1;

	/**
	 * Message code whose msg.obj is the Bundle built in onComplete.
	 */
	protected static final int WHAT_GETACCESSTOKEN = 3;

	/**
	 * Sent to every bind URL as the "type" parameter, so the body contains type=1.
	 */
	private static final int TYPE_BIND = 1; // 社交网站绑定标记
	private static final String TAG = BaseThirdBindActivity.class.getSimpleName();
	
	/**
	 * 第三方授权登录
	 */
	public void loginWithOther(final String platformName) {
		final Platform currentPlatform = ShareSDK.getPlatform(application, platformName);
		
		currentPlatform.SSOSetting(false);

		/** 先清理cookie */
		if (currentPlatform.isValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
			currentPlatform.removeAccount();
		}

		currentPlatform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int type, Throwable throwable) {
				
				LogUtil.log(TAG, "onError:" + throwable.getMessage());
				
				// The failure text goes through myHandler so that the toast is shown by the
				// handler's thread.
				Message msg = myHandler.obtainMessage(WHAT_SHOWTOAST, "第三方登录错误!错误原因:" + throwable.getMessage());
				myHandler.sendMessage(msg);
				
				//日志记录
				ErrorLog mErrorLog = new ErrorLog(getContext());
				// The error is also persisted as a client-type ErrorLog that names the platform.
				mErrorLog.type = ErrorLog.TYPE_CLIENT;
				mErrorLog.message = "第三方登录错误,平台:" + platformName + ",错误:" + throwable.getMessage();
				ListUtils.saveErrorLog(getContext(), mErrorLog);
			}

			@Override
			public void onComplete(Platform platform, int type, HashMap<String, Object> result) {

				platform.getDb().getUserName();
				// The token, id and user name are read from currentPlatform's stored data, not
				// from the result map.
				String platformToken = currentPlatform.getDb().getToken();
				String platformId = currentPlatform.getDb().getUserId();

				String userName = currentPlatform.getDb().getUserName();
				Log.d("@@", "onComplete-->  platformId:" + platformId + "   userName:" + userName  );

				// These keys must match the ones read in myHandler's WHAT_GETACCESSTOKEN branch.
				Bundle bundle = new Bundle(3);
				bundle.putString("PlatformToken", platformToken);
				bundle.putString("PlatformId",platformId);
				bundle.putString("Platform",platformName);
				
				bundle.putString("PlatformName",userName);
				
				Message msg = myHandler.obtainMessage(WHAT_GETACCESSTOKEN, bundle);
				myHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int type) {
				Message msg = myHandler.obtainMessage(WHAT_SHOWTOAST, "取消绑定");
				myHandler.sendMessage(msg);
			}
		});
		
		// This returns at once; the outcome arrives later through the listener above.
		currentPlatform.authorize();
	}

	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the
	 * activity.
	 */
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SHOWTOAST:
				Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case WHAT_GETACCESSTOKEN:
					Bundle bundle = (Bundle) msg.obj;
					// Missing id or token become "", and a missing platform falls back to
					// SinaWeibo.NAME. PlatformName has no default, so it may be null.
					bindThirdAccount(bundle.getString("PlatformId", ""), bundle.getString("PlatformToken", ""),bundle.getString("PlatformName"),bundle.getString("Platform", SinaWeibo.NAME));
				break;
			default:
				break;
			}
		}
	};
	
	/** 第三方绑定 */
	protected void bindThirdAccount(final String platformId, final String platformToken,final String userName,final String platformName) {
		
		DefineProgressDialog dialog = DialogUtils.showProgressDialog(this, null);
		
			new RequestTask(dialog).execute(this, new RequestCallback() {
				
				@Override
				public String requestHttp() {
					
					Map<String, String> params = new ArrayMap<>(4);
					// The Sina parameter names and URL are the defaults, used for any name not
					// matched below.
					String idParam = "sinaid";
					String tokenParam = "sina_token";
					String url = ApiUrls.SINA_BIND;
					if (QQ.NAME.equals(platformName)) {
						idParam = "qqid";
						tokenParam = "qq_token";
						url = ApiUrls.QQ_BIND;
					} else if (Wechat.NAME.equals(platformName)) {
						idParam = "openid";
						tokenParam = "token";
						url = ApiUrls.WECHAT_BIND;
					} else if (Facebook.NAME.endsWith(platformName)) {
						idParam = "userid";
						tokenParam = "token";
						
						params.put("username", userName);
						url = ApiUrls.FACEBOOK_BIND;
					}
					
					params.put(idParam, platformId);
					params.put(tokenParam, platformToken);
					params.put("type", String.valueOf(TYPE_BIND));
					return HttpClient.getInstance(application).doPost(url, params);
				}

				@Override
				public boolean onError(int errorcode, String message) {
					// The server's message goes to the subclass; the true return is passed back to
					// RequestCallback.
					bindFailed(message);
					return true;
				}
				
				@Override
				public void onSuccess(String response) {
					// Reports the platform and user name from the authorization, not the response
					// body.
					bindSuccess(platformName,userName);
				}

			});
	
	};
	
	
	/** 第三方绑定成功后，子类的回调 */
	protected void bindSuccess(String platformName,String userName){
		
	};
	/** 第三方绑定失败后，子类的回调 */
	protected void bindFailed(String error){
		
	};



}
