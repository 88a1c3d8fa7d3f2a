package com.evnotra.crazy.fragments.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PoToken;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

public class ValidateFragmentDialog extends DialogFragment {

	/**
	 * Action types sent as the "type" parameter of the token request.
	 */
	public static final String TYPE_MEMBER_REGISTER = "member_register";
	public static final String TYPE_POST_REPLY = "forum_post_reply";
	public static final String TYPE_POST_NEWTHREAD = "forum_post_newthread";

	public interface OnValidaSuccessListener {
		void onValidateSuccess(String token, String challenge, String validate, String seccode);
	}

	private OnValidaSuccessListener mListener;

	public ValidateFragmentDialog() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_validation_fragment_dialog, container, false);

		final ImageView progressImage = (ImageView) ViewUtil.findView(view, R.id.iv_progress);

		// The progress image's drawable must be an AnimationDrawable, or this cast fails. It
		// animates until the page finishes loading.
		AnimationDrawable progressAnimation = (AnimationDrawable) progressImage.getDrawable();
		progressAnimation.start();

		WebView webView = (WebView) ViewUtil.findView(view, R.id.webview);
		// The WebView's default user agent is passed through HttpClient.getUserAgent, and the
		// result is used for the page request.
		String userAgent = HttpClient.getUserAgent(getContext(), webView.getSettings().getUserAgentString());
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ApiUrls.VALIDATION_PAGE_URL);

		// loadUrl returns before loading completes, so setting the client right after it still
		// lets the client receive the page callbacks.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView is revealed and the spinner hidden only once the page has loaded.
				view.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean overrideLoading = false;
				// The URL is percent-decoded and then passed through MoneyUtil.decodeString before
				// the prefix check. The part after the prefix is decoded again before JSON
				// parsing.
				String string = MoneyUtil.decodeString(Uri.decode(url));
				if (string.startsWith("fkzr://")) {
					JSONObject json = JsonUtils.toJsonObject(MoneyUtil.decodeString(string.replace("fkzr://", "")));
					// A prefixed URL with another type, unparseable JSON, or no listener set is
					// consumed without closing the dialog, because overrideLoading is still set to
					// true.
					if (mListener != null && json != null && "ValidateSuccess".equalsIgnoreCase(json.optString("type"))) {
						String token = json.optString("token");
						String challenge = json.optString("challenge");
						String validate = json.optString("validate");
						String seccode = json.optString("seccode");
						mListener.onValidateSuccess(token, challenge, validate, seccode);
						dismiss();
					}
					// Returning true stops the WebView from trying to load the custom-prefixed URL
					// itself.
					overrideLoading = true;
				} else {
					overrideLoading = super.shouldOverrideUrlLoading(view, url);
				}
				return overrideLoading;
			}

		});

		return view;
	}

	/**
	 * Shows the dialog under the tag "Validation" without any server check.
	 */
	public static void showValidateDailog(FragmentActivity activity, OnValidaSuccessListener listener) {
		ValidateFragmentDialog dailogFragment = new ValidateFragmentDialog();
		dailogFragment.setOnValidaSuccessListener(listener);
		FragmentManager fm = activity.getSupportFragmentManager();
		dailogFragment.show(fm, "Validation");
	}

	/**
	 *  check type to show validata dialog, if already validate, not show
	 * @param activity
	 * @param type TYPE_MEMBER_REGISTER, TYPE_POST_NEWTHREAD, TYPE_POST_REPLY
	 * @param listener
     */
	public static void showValidateDailog(final FragmentActivity activity, final String type, final OnValidaSuccessListener listener) {
		// A null or empty type skips the server check and shows the dialog directly.
		if (TextUtils.isEmpty(type)) {
			showValidateDailog(activity, listener);
		} else {
			// The progress dialog is handed to RequestTask. requestHttp sends a GET to the token
			// URL with type as its only parameter.
			DefineProgressDialog dialog = DialogUtils.createProgressDialog(activity, null);
			RequestTask requestTask = new RequestTask(dialog);
			requestTask.execute(activity, new RequestCallback() {
				@Override
				public String requestHttp() {
					Map<String, String> params = new ArrayMap<>(1);
					params.put("type", type);
					return HttpClient.getInstance(activity).doGet(ApiUrls.VALIDATION_TOKEN_URL, params);
				}

				@Override
				public void onSuccess(String response) {
					BaseFiled<PoToken> filed = JsonUtil.fromJson(response, new TypeToken<BaseFiled<PoToken>>() {}.getType());
					if (filed != null && filed.data != null) {
						// An empty token means no check is needed for this action, so the listener
						// gets four empty strings and no dialog appears. A response with no parsed
						// data does nothing at all.
						if (TextUtils.isEmpty(filed.data.token)) { // already validate,
							if (listener != null) {
								listener.onValidateSuccess("", "", "", "");
							}
						} else {
							// Calls the untyped overload, which shows the dialog.
							showValidateDailog(activity, listener);
						}
					}
				}
			});
		}
	}

	private void setOnValidaSuccessListener(OnValidaSuccessListener mListener) {
		this.mListener = mListener;
	}
	
}
