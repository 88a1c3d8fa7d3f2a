/*
 * Fetches a captcha token and checks a typed captcha code against the forum server, each as a
 * background network task. Results come back through the callback interfaces declared at the end.
 * Either request succeeds only when the response's error_code is 0; any other code shows the
 * server's error_message as a toast, and a network failure shows a generic warning.
 * AuthCodeTextWatcher works alongside them on the input field: it tells a listener whether the
 * typed text has reached LENGTH_AUTHCODE characters, so the caller can decide when to call
 * checkAuthCode with the token from getToken.
 */
package com.evnotra.forum.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoAuthCode;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.utils.asynctask.AsyncNetTask;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.widget.DefineProgressDialog;

public class AuthCodeUtils {

	public AuthCodeUtils() {
		super();
	}

	/**
	 * Shared by every getToken call: each call overwrites it with a new dialog, and onFinish
	 * dismisses whichever dialog the field holds at that moment.
	 */
	private static ProgressDialog mDialog = null;
	/** 发帖验证码 */
	public static final String TYPE_POST_NEWTHREAD = "forum_post_newthread";
	/** 回帖验证码 */
	public static final String TYPE_POST_REPLY = "forum_post_reply";
	/** 注册验证码 */
	public static final String TYPE_MEMBER_REGISTER = "member_register";
	/** 验证码长度 */
	public static final int LENGTH_AUTHCODE = 4;

	/**
	 * 获取验证码token
	 * 
	 * @param type 发帖/回帖/注册验证码
	 * */
	public static void getToken(final Context context, final String type,
			final GetAuthCodeTokenSuccess authCodeTokenSuccess) {
		// A blocking progress dialog is shown only while fetching the token; checkAuthCode runs
		// without one.
		mDialog = new DefineProgressDialog(context);
		mDialog.show();
		AsyncTaskUtils.doAsync(new AsyncNetTask<PoToken>(
				HttpUrlParas.URL_AUTH_CODE_TOKEN, false) {

			@Override
			protected void onSuccess(PoToken result) {
				// The callback fires only for error_code 0; for any other code the user sees the
				// server's message and the caller is not notified.
				if (result.error_code == 0) {
					authCodeTokenSuccess.getTokenSuccess(result);
				} else {
					ToastUtils.showToast(context, result.error_message);
				}
			}

			@Override
			protected void onFailure(String cache) {
				ToastUtils.showToast(context,
						context.getResources().getString(R.string.warn_cannot_net));
			};

			@Override
			protected void onFinish() {
				// Runs after either onSuccess or onFailure has handled the result, so the dialog
				// closes whether the request succeeded or not.
				mDialog.dismiss();
			}

			@Override
			public PoToken onAsync() throws Exception {
				// mKey is inherited from AsyncNetTask; the captcha type is sent as a GET parameter
				// and the reply is parsed into PoToken.
				return GsonUtils.fromJson(HttpClientUtils.get(context)
						.executeGet(mKey, ParamsHelper.authCodeToken(type)),
						PoToken.class);
			}
		});
	}

	/**
	 * 检验验证码是否正确
	 * 
	 * @param token 验证码鉴权
	 * @param authcode 用户输入的验证码
	 * */
	public static void checkAuthCode(final Context context, final String token,
			final String authcode, final CheckAuthCodeSuccess checkAuthCodeSuccess) {
		AsyncTaskUtils.doAsync(new AsyncNetTask<PoAuthCode>(
				HttpUrlParas.URL_AUTH_CODE, false) {

			@Override
			protected void onSuccess(PoAuthCode result) {
				if (result.error_code == 0) {
					checkAuthCodeSuccess.checkAuthCodeSuccess(result);
				} else {
					ToastUtils.showToast(context, result.error_message);
				}
			}

			@Override
			protected void onFailure(String cache) {
				ToastUtils.showToast(context,
						context.getResources().getString(R.string.warn_cannot_net));
			};

			@Override
			public PoAuthCode onAsync() throws Exception {
				// Token and user input are sent by POST; the server decides validity, and an
				// error_code other than 0 means the code was rejected.
				return GsonUtils.fromJson(HttpClientUtils.get(context)
						.executePost(mKey, ParamsHelper.checkAuthCode(token, authcode)),
						PoAuthCode.class);
			}
		});
	}

	/** 验证码检验监听器 */
	public static class AuthCodeTextWatcher implements TextWatcher {

		private AuthCodeInputListener autoCheckAuthCode = null;

		public AuthCodeTextWatcher(AuthCodeInputListener autoCheckAuthCode) {
			super();
			this.autoCheckAuthCode = autoCheckAuthCode;
		}

		public void afterTextChanged(Editable s) {
			// Runs after every edit. Exactly 4 characters triggers the check; any other length,
			// such as 3 after a deletion or 5 after a paste, reports the code as invalid.
			if (LENGTH_AUTHCODE == s.length()) {
				autoCheckAuthCode.autoCheckAuthCode();
			} else {
				autoCheckAuthCode.invalidAuthCode();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	/** 验证码输入监听器 */
	public interface AuthCodeInputListener {
		void autoCheckAuthCode();

		void invalidAuthCode();
	}

	/** 获取验证码成功后回调函数 */
	public interface GetAuthCodeTokenSuccess {
		void getTokenSuccess(PoToken result);
	}

	/** 检验验证码是否正确成功后回调函数 */
	public interface CheckAuthCodeSuccess {
		void checkAuthCodeSuccess(PoAuthCode result);
	}

}
