/*
 * Offers the captcha flow in two styles. The listener methods delegate to AuthCodeUtils and adapt
 * its results, while the ResponseHandler methods send the request themselves through the private
 * run helper. In the handler style, onStart fires before the request and exactly one of onFailure
 * or onSuccess follows once the answer arrives. The nested text watcher routes input either to a
 * general listener or to a finish callback.
 */
package com.evnotra.forum.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.ResponseHandler;
import com.evnotra.forum.po.PoAuthCode;
import com.evnotra.forum.po.PoBaseResp;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

/**
 * 验证码（与 AuthCodeUtils 同一套接口：misc/token.json 取 token，misc/captcha.json 检验），以监听器或
 * ResponseHandler 回调
 */
public class ApiHelper {

	public interface AuthCodeTokenFetchListener {
		void onFetchAuthCodeFailed(int errCode, String message, Exception ex, Throwable thr);

		void onFetchAuthCodeComplete(PoToken data);
	}

	public interface AuthCheckTaskResultListener {
		void beforeCheck();

		void onChecked(PoBaseResp resp);
	}

	public interface AuthCodeTextWatcherListener {
		void afterTextChanged(Editable s);
	}

	/** 验证码输入框：交给监听器，或输入满 4 位时 onFinish */
	public static class AuthCodeTextWatcher implements TextWatcher {

		public interface OnAuthCodeFinish {
			void onFinish(String code);
		}

		private AuthCodeTextWatcherListener listener;
		private OnAuthCodeFinish finish;

		public AuthCodeTextWatcher(AuthCodeTextWatcherListener listener) {
			this.listener = listener;
		}

		public AuthCodeTextWatcher(OnAuthCodeFinish finish) {
			this.finish = finish;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// When a listener is set, it receives every change and the length check is skipped. A
			// watcher made with the finish constructor calls onFinish only when the text is
			// exactly LENGTH_AUTHCODE characters long, so typing past that length fires nothing
			// more.
			if (listener != null) {
				listener.afterTextChanged(s);
			} else if (s.length() == AuthCodeUtils.LENGTH_AUTHCODE) {
				finish.onFinish(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public static void fetchAuthCodeToken(Context context, String type, final AuthCodeTokenFetchListener listener) {
		AuthCodeUtils.getToken(context, type, new AuthCodeUtils.GetAuthCodeTokenSuccess() {
			@Override
			public void getTokenSuccess(PoToken result) {
				// Only success is forwarded here; this method never calls onFetchAuthCodeFailed.
				listener.onFetchAuthCodeComplete(result);
			}
		});
	}

	public static void checkAuthCode(Context context, String token, String code, final AuthCheckTaskResultListener listener) {
		listener.beforeCheck();
		AuthCodeUtils.checkAuthCode(context, token, code, new AuthCodeUtils.CheckAuthCodeSuccess() {
			@Override
			public void checkAuthCodeSuccess(PoAuthCode result) {
				// A missing data object counts as a failed check, so isSuccess is true only when
				// data is present and its ret is true.
				listener.onChecked(new PoBaseResp(result.data != null && result.data.ret));
			}
		});
	}

	/** token 的回答原样交给 handler */
	public static void loadAuthCode(final Context context, final String type, final ResponseHandler handler) {
		handler.onStart();
		run(handler, new Request() {
			@Override
			public String send() {
				return HttpClientUtils.get(context).executeGet(HttpUrlParas.URL_AUTH_CODE_TOKEN, ParamsHelper.authCodeToken(type));
			}
		});
	}

	/** 检验的回答原样交给 handler */
	public static void checkAuthCode(final Context context, final String token, final String code, final ResponseHandler handler) {
		handler.onStart();
		run(handler, new Request() {
			@Override
			public String send() {
				return HttpClientUtils.get(context).executePost(HttpUrlParas.URL_AUTH_CODE, ParamsHelper.checkAuthCode(token, code));
			}
		});
	}

	private interface Request {
		String send();
	}

	private static void run(final ResponseHandler handler, final Request request) {
		AsyncTaskUtils.doAsync(new AsyncTaskCallable<String>() {
			@Override
			public String onAsync() throws Exception {
				return request.send();
			}

			@Override
			public void onPost(String result) {
				// A null result is reported as a network failure. Otherwise a non-zero error code
				// sends the answer's error message to onFailure, and only code 0 reaches onSuccess
				// with the raw string.
				if (result == null) {
					handler.onFailure("发送失败,请检查网络");
				} else if (ResponseUtils.getErrorCode(result) != 0) {
					handler.onFailure(ResponseUtils.getErrorMessage(result));
				} else {
					handler.onSuccess(result);
				}
			}
		});
	}
}
