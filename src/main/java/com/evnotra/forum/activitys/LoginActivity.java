/*
 * Signs a user in by one of three routes and then decides which screen follows. Password login
 * posts the typed account and password from a background task. QQ login opens LoginOtherActivity
 * and reads back its JSON. Weibo login authorizes through ShareSDK, then trades the Weibo id and
 * token for an app access token. The password and QQ routes meet in saveLoginData, and the Weibo
 * route in an equivalent block in its onPost; each checks LoginUtil.hasLogined and then either
 * returns RESULT_OK to the caller (when is_main) or fetches baby info to choose between
 * MainActivity and InitSettingActivity.
 */
package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.manager.ActivityCollector;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.BabyInfo;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页登录界面
 */
public class LoginActivity extends BaseActivity {
	public static final String TAG = "LoginActivity";

	/**
	 * Filled by checkInputAndLogin on the UI thread and read by LoginTask in the background, so
	 * they must be set before the task is executed.
	 */
	private EditText etUsername, etPwd;
	private String username, password;
	private boolean loginPass = true;

	ProgressDialog pd;
	Button btnLogin;
	/**
	 * Read from the "is_main" intent extra; when true, every completed login ends with
	 * setResult(RESULT_OK) and finish instead of starting another screen.
	 */
	boolean is_main = false;
	LinearLayout llLoginPanel;
	ScrollView svWrapView;

	/** 获取微博 access token */
	protected static final int WHAT_GETACCESSTOKEN = 2;
	/** 显示Toast */
	protected static final int WHAT_SHOWTOAST = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so the Weibo callback can hand its result here and continue on the UI thread.
	 */
	protected Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_GETACCESSTOKEN:
				// msg.obj must be the two-key Bundle built in loginWithSinaWeibo's onComplete.
				Bundle b = (Bundle) msg.obj;
				getAccessToken(b.getString("sinaId"), b.getString("sinaToken"));
				break;
			case WHAT_SHOWTOAST:
				Toast.makeText(application, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The babytracker program has a layout of the same name: this screen has its own.
		setContentView(R.layout.forum_activity_login);
		initUI();
		is_main = getIntent().getBooleanExtra("is_main", false);
		// Registers this screen with ActivityCollector right after the is_main flag has been read.
		ActivityCollector.getInstance().addActivity(LoginActivity.this);
	}

	@Override
	public void initUI() {
		etUsername = (EditText) findViewById(R.id.et_username);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		btnLogin = (Button) findViewById(R.id.btn_send_post);
		pd = new DefineProgressDialog(getContext(), "登录中..");

		findViewById(R.id.ib_weibo_login).setOnClickListener(this);
		findViewById(R.id.ib_qq_login).setOnClickListener(this);
		findViewById(R.id.tv_later_login).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.ll_register).setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		llLoginPanel = (LinearLayout) findViewById(R.id.ll_login_panel);
		svWrapView = (ScrollView) findViewById(R.id.sv_wrap_view);
		// The listener runs on both gaining and losing focus; for a 600px panel it scrolls the
		// wrapper to y=300 so the fields stay visible.
		etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				svWrapView.scrollTo(0, llLoginPanel.getHeight() / 2);
			}
		});

	}

	/**
	 * Only empty strings are rejected, and the username is checked first, so at most one toast
	 * appears; for example username "a" with an empty password shows the password toast and starts
	 * no task.
	 */
	private void checkInputAndLogin() {
		loginPass = true;
		username = etUsername.getText().toString();
		password = etPwd.getText().toString();

		if ("".equals(username)) {
			ToastUtils.showToast(getContext(), "用户名不能为空");
			loginPass = false;
		} else if ("".equals(password)) {
			ToastUtils.showToast(getContext(), "密码不能为空");
			loginPass = false;
		}

		if (loginPass) {
			// An AsyncTask can run only once, so each attempt creates a new LoginTask.
			new LoginTask().execute();
		}

	}

	/**
	 * Gives inner tasks and listeners the activity as a Context, where their own this would refer
	 * to the task or listener.
	 */
	final Context getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == MyActivityResultCode.REGISTER_REQUEST) {// 注册
			// A successful registration goes straight to InitSettingActivity and this screen
			// closes.
			if (resultCode == RESULT_OK){//注册成功
				 Intent mIntent = new Intent(getContext(),InitSettingActivity.class);
				startActivityForResult(mIntent,MyActivityResultCode.INIT_SETTING);
				finish();
			}

		} else if(requestCode == MyActivityResultCode.LOGIN_OTHER){//使用QQ登录返回数据
			if(resultCode == RESULT_OK){
				// LoginOtherActivity returns the raw login JSON in the "result" extra; it is
				// parsed the same way as the password login response.
				String result = data.getStringExtra("result");
				Log.d(TAG,"onActivityResult result received:"+(result != null));
				saveLoginData(result);
			}
		}

	}

	/**
	 * 网络登录
	 */
	private class LoginTask extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd != null)
				pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The form fields "account" and "password" are posted to HttpUrlParas.NEW_LOGIN.
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("account", username));
			nvps.add(new BasicNameValuePair("password", password));

			String resultJson = HttpClientUtils.get(AppContext.getInstance()).doPost(HttpUrlParas.NEW_LOGIN, nvps);
			Log.d(TAG, "LoginTask result received:" + (resultJson != null));
			return resultJson;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the response is handled, so it closes on success,
			// error and null alike.
			if (getContext() != null && pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			int errorCode;
			if (result != null) {
				errorCode = ResponseUtils.getErrorCode(result);
				// An error code of 0 marks success; any other code sends the server's message to
				// analytics under the key "message" and shows it in a toast.
				if (errorCode == 0) {
					MobclickAgent.onEvent(getContext(), "2_0_登录成功");
					saveLoginData(result);
				} else {
					String error = ResponseUtils.getErrorMessage(result);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("message", error);
					MobclickAgent.onEvent(getContext(), "2_0_登录失败", map);
					showToast(error);
				}
			} else {
				// A null result means no response body, so the generic send_error string is shown.
				showToast(R.string.send_error);
			}

		}

	}

	/**
	 * Shared by password login and the QQ result. The response must hold a "data" object with uid,
	 * access_token and seedit_auth; if any is missing the JSONException is only logged. Success is
	 * then decided by LoginUtil rather than by the parse, so data stored earlier can still
	 * count as logged in.
	 */
	private void saveLoginData(String result){

		JSONObject userData;
		try {
			userData = new JSONObject(result).getJSONObject("data");
			int loginUid = userData.getInt("uid");
			String auth = userData.getString("access_token");
			String seditAuth = userData.getString("seedit_auth");
			// The empty strings fill two unused slots; the boolean result only controls the log
			// line.
			boolean loginSaved = CachePreferences.saveLoginDatas(getContext(), loginUid, auth, "", seditAuth, "");
			UserInfo.getInstance().auth = auth;
			if(loginSaved){
				Log.d(TAG, "保存登录信息 uid:" + loginUid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Not being opened from the main screen means the next screen is unknown until the baby
		// info has been loaded.
		if(LoginUtil.hasLogined(getContext())){
			if (is_main) {

				setResult(RESULT_OK);
				ActivityUtils.hideSoftInput(btnLogin, btnLogin, LoginActivity.this);
				finish();
			} else {
				new GetBabyInfoTask().execute();
			}
		}else{
			ToastUtils.showToast(getContext(), "登录失败 获取auth失败");
		}
	}

	/**
	 * 获取用户Baby的发帖机制的Rid
	 */
	class GetBabyInfoTask extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Runs without the progress dialog; the request goes to HttpUrlParas.BABY_INFO.
			String result = HttpClientUtils.get(getApplicationContext()).doGet(HttpUrlParas.BABY_INFO);

			Log.i(TAG, "GetRidTask result :" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			int uid = 0;
			int errorCode;
			if (result != null) {
				errorCode = ResponseUtils.getErrorCode(result);
				Log.d(TAG,"baby info :"+result);
				if (errorCode == 0) {
					// Baby infos are stored only when the error code is 0, but setRids runs for
					// any non-null response.
					BabyInfo.setBabyInfos(result);
				}
				BabyInfo.setRids(getContext());

				try {
					JSONObject json = new JSONObject(result);
					// uid stays 0 if the response is null or lacks data.uid, which routes the user
					// to InitSettingActivity; a response with uid 42 opens MainActivity.
					uid = json.getJSONObject("data").getInt("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			Log.d(TAG, "tempRids :" + CachePreferences.getStrRid(getContext()));
			ActivityUtils.hideSoftInput(btnLogin, btnLogin, getContext());
			if (is_main) {
				setResult(RESULT_OK);
			} else {
				if (uid != 0) {
					Intent intent = new Intent(getContext(), MainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getContext(), InitSettingActivity.class);
					startActivityForResult(intent, MyActivityResultCode.INIT_SETTING);
				}
			}

			// Reached on every branch, so this screen always closes after the baby info request
			// returns.
			finish();
		}

	}

	/**
	 * Keeps null out of the Weibo request map: notNullString(null) returns "" and
	 * notNullString("x") returns "x".
	 */
	public static String notNullString(String arg) {
		if (arg == null) {
			return "";
		} else {
			return arg;
		}
	}

	/**
	 * Two steps run off the UI thread: the Weibo id, token and channel ("qudao") are posted to get
	 * an app access token, which is stored in memory and in preferences, and then USER_INFO is
	 * fetched. onPost saves that profile and ends the login like saveLoginData does.
	 */
	protected void getAccessToken(final String sinaId, final String sinaToken) {

		AsyncTaskUtils.doAsync(new AsyncTaskCallable<String>() {
			@Override
			public String onAsync() throws Exception {
				// 第一步先用sina id获取token
				Map<String, String> weiboParams = new HashMap<String, String>();
				weiboParams.put("sinaid", notNullString(sinaId));
				weiboParams.put("sina_token", notNullString(sinaToken));
				weiboParams.put("qudao", ChannelUtil.getChannel(LoginActivity.this));

				String jsonBozhoneStr = HttpClientUtils.get(getApplicationContext()).executePost(HttpUrlParas.URL_WEIBO_TO_ACCESSTOKEN, weiboParams);

				int re = ResponseUtils.getErrorCode(jsonBozhoneStr);
				// A non-zero error code or a missing data object makes onAsync return null, which
				// onPost handles as a failure.
				if (re == 0) {
					JSONObject json = ResponseUtils.getData(jsonBozhoneStr);
					if (json != null) {
						String auth = json.getString("access_token");
						json.getString("seedit_auth");
						UserInfo.getInstance().auth = auth;
						CachePreferences.setAccessToken(getBaseContext(), auth);
						return HttpClientUtils.get(getApplicationContext()).doGet(HttpUrlParas.USER_INFO);
					} else {
						return null;
					}
				} else {
					return null;
				}
			}

			@Override
			public void onPost(String result) {
				pd.dismiss();
				// On success the user info JSON is cached before the login state is checked.
				if (ResponseUtils.getErrorCode(result) == 0) {
					CachePreferences.saveUserInfo(getBaseContext(), result);
							if(LoginUtil.hasLogined(getContext())){
								if (is_main) {
									setResult(RESULT_OK);
									ActivityUtils.hideSoftInput(btnLogin, btnLogin, getContext());
									finish();
								} else {
									new GetBabyInfoTask().execute();
								}
							}else{
									ToastUtils.showToast(getContext(), "登录失败 获取auth失败");
							}

				} else {
					// On failure the in-memory auth is cleared, and the server message is shown,
					// or the generic send_error string if the message is empty.
					UserInfo.getInstance().auth = "";

					String errorString = ResponseUtils.getErrorMessage(result);

					if (TextUtils.isEmpty(errorString)) {
						showToast(R.string.send_error);
					} else {
						showToast(errorString);
					}
				}
			}

			@Override
			public void onPre() {
				// The dialog is shown before the async work starts; onPost dismisses it.
				pd.show();
				super.onPre();
			}

		});

	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by whichever branch needs to start an activity.
		Intent i = new Intent();
		if (v.getId() == R.id.btn_send_post) {
			checkInputAndLogin();
		} else if (v.getId() == R.id.ib_weibo_login) {
			MobclickAgent.onEvent(this, "2_0_微博登录");
			loginWithSinaWeibo();
		} else if (v.getId() == R.id.ib_qq_login) {
			MobclickAgent.onEvent(this, "2_0_QQ登录");
			i.setClass(getContext(), LoginOtherActivity.class);
			// The target URL and title are passed as extras; the result comes back under
			// LOGIN_OTHER in onActivityResult.
			i.putExtra("url", HttpUrlParas.LOGIN_QQ);
			i.putExtra("title", "QQ登录");
			startActivityForResult(i,MyActivityResultCode.LOGIN_OTHER);
		} else if (v.getId() == R.id.ll_register) {
			i.setClass(getContext(), RegisterActivity.class);
			startActivityForResult(i, MyActivityResultCode.REGISTER_REQUEST);
		} else if (v.getId() == R.id.tv_later_login){
			MobclickAgent.onEvent(getContext(), "2_0_稍后登录");
			ActivityUtils.hideSoftInput(btnLogin, btnLogin, this);
			if (is_main) {
				finish();
			} else {
				// A stored access token with no rids means the user signed in earlier but never
				// finished the initial settings, so InitSettingActivity opens; otherwise
				// MainActivity opens.
				String rids = CachePreferences.getStrRid(getContext());
				// 判断登录过后是否输过rid 或者跳过
				if (!TextUtils.isEmpty(CachePreferences.getAccessToken(getContext())) && TextUtils.isEmpty(rids)) {
					i.setClass(getContext(), InitSettingActivity.class);
					startActivityForResult(i, MyActivityResultCode.INIT_SETTING);
				} else {
					i.setClass(getContext(), MainActivity.class);
					startActivity(i);
				}
				finish();
			}
		}else if(v.getId() == R.id.tv_forget_pwd){
			MobclickAgent.onEvent(getContext(), "2_0_忘记密码");
			i.setClass(getContext(), ForgotPwdActivity.class);
			startActivityForResult(i,MyActivityResultCode.FORGOT_PWD);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 新浪微博授权登录
	 */
	public void loginWithSinaWeibo() {
		final Platform weibo = ShareSDK.getPlatform(application,
				SinaWeibo.NAME);
		// If an account is already authorized it is removed, with cookies cleared on authorize, so
		// that authorize() asks the user again.
		weibo.SSOSetting(false);
		if (weibo.isValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
			weibo.removeAccount();
		}

		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// Errors and cancellation are only logged; no progress dialog has been shown at
				// this point, so nothing needs dismissing.
				Log.e(TAG, "onError");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> stringObjectHashMap) {
				// The token and user id come from the platform's stored account after
				// authorization and are passed to myHandler, which calls getAccessToken.
				String sinaToken = weibo.getDb().getToken();
				String sinaId = weibo.getDb().getUserId();

				Bundle b = new Bundle(2);
				b.putString("sinaToken", sinaToken);
				b.putString("sinaId", sinaId);

				Message message = myHandler.obtainMessage(WHAT_GETACCESSTOKEN, b);
				myHandler.sendMessage(message);

			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.d(TAG, "onCancel--CHANGE_ACCOUNT-->");
			}
		});

		// Starts authorization; the outcome arrives in the listener set above.
		weibo.authorize();
	}
}
