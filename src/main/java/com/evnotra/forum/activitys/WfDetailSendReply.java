/*
 * Lets the user write a reply to the thread named by the tid extra, optionally addressed to one
 * user, and posts it behind a captcha check. onCreate builds the views first, then reads the
 * intent (which sets a hint on the editor already bound), then requests a captcha token. Loading,
 * verification and submit all share the token and the authCodeOk flag. When the server returns an
 * empty token no code is required; otherwise the typed code is checked as soon as it is complete.
 * Submit sends the text through SendReplyTask and finishes with RESULT_OK when the server returns
 * error code 0.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.ResponseHandler;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.ApiHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WfDetailSendReply extends Activity implements View.OnClickListener {

	private Button backButton;
	private Button submitButton;
	EditText contentEdit;
	TextView sizeText;
	RelativeLayout contentLayout;
	private String tid;
	/**
	 * Zero means no addressee. Then no touid parameter is sent and no hint is set.
	 */
	private int toUid;
	private String toAuthor;

	private ProgressDialog progressDialog;
	private String content = null;
	TextView authCodeText = null;
	EditText authCodeEdit = null;
	ImageView authCodeImage = null;
	ImageView authCodeStatus = null;
	LinearLayout authCodeLayout = null;
	/**
	 * True once the code has been verified, or when the loaded token is empty so that no code is
	 * needed. Submit requires it.
	 */
	boolean authCodeOk = false;
	/**
	 * Captcha data from the last successful load. It stays null until the first load succeeds.
	 */
	PoToken token = null;
	AuthCodeLoader authCodeLoader = null;

	// strips all whitespace from the text
	public static String removeWhitespace(String text) {
		// Null input yields an empty string. A text made only of spaces, tabs and newlines also
		// becomes empty, which is how canSubmit rejects blank replies.
		if (text != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(text);
			String after = m.replaceAll("");
			return after;
		}
		return "";
	}

	private void readIntent() {
		tid = getIntent().getStringExtra("tid");
		toUid = getIntent().getIntExtra("touid", 0);
		toAuthor = getIntent().getStringExtra("to_author");
		// This must run after initViews, because contentEdit is bound there.
		if (toUid != 0) {
			contentEdit.setHint("回复" + toAuthor + ":...");
		}
	}

	private TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the editor's current character count after every change.
			sizeText.setText("" + contentEdit.getText().length() + " ");
		}
	};

	private void initViews() {
		this.progressDialog = new DefineProgressDialog(getContext(), "发送中..");
		authCodeLoader = new AuthCodeLoader();
		this.authCodeLayout = (LinearLayout) findViewById(R.id.layout_auth_code_layout);
		this.authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
		this.authCodeText = (TextView) findViewById(R.id.tv_auth_code);
		this.authCodeImage = (ImageView) findViewById(R.id.img_iv_auth_code);
		this.authCodeStatus = (ImageView) findViewById(R.id.stat_iv_auth_code);
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.submitButton = (Button) findViewById(R.id.btn_submit);
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.contentEdit = (EditText) findViewById(R.id.et_content);
		this.sizeText = (TextView) findViewById(R.id.tv_size);
		contentEdit.addTextChangedListener(contentWatcher);
		contentLayout = (RelativeLayout) findViewById(R.id.sl_content);
		contentLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch anywhere in the content area moves focus to the editor. Returning false
				// lets the touch go on to other handlers.
				contentEdit.requestFocus();
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				return false;
			}
		});
		authCodeImage.setOnClickListener(this);
		authCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the code field reuses an image URL that is already loaded, stored
					// in the view tag for the loader. Without one, a new captcha is requested.
					if (token != null && !TextUtils.isEmpty(token.data.imgurl)) {
						authCodeImage.setTag(token.data.imgurl);
						authCodeLoader.displayImage(authCodeImage, (String) authCodeImage.getTag(), 0);
						authCodeText.setVisibility(View.GONE);
					} else {
						loadAuthCode();
					}
				}
			}
		});
		authCodeEdit.addTextChangedListener(new ApiHelper.AuthCodeTextWatcher(new ApiHelper.AuthCodeTextWatcher.OnAuthCodeFinish() {
			@Override
			public void onFinish(String code) {
				// A finished code is verified only when a token has been loaded to check it
				// against.
				if (token != null) {
					verifyAuthCode();
				}
			}
		}));

	}

	final Context getContext() {
		return this;
	}

	private void loadAuthCode() {

		// The request is tagged forum_post_reply. Each success replaces token and clears the typed
		// code.
		ApiHelper.loadAuthCode(this, "forum_post_reply", new ResponseHandler() {
			@Override
			public void onStart() {
				authCodeText.setText("点击加载验证码");
				authCodeText.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_auth_code_text).setVisibility(View.VISIBLE);
				authCodeLayout.setVisibility(View.VISIBLE);
				authCodeStatus.setVisibility(View.GONE);
				authCodeImage.setVisibility(View.GONE);
				authCodeEdit.setOnClickListener(null);
			}

			@Override
			public void onFailure(String errorInfo) {
				authCodeText.setVisibility(View.VISIBLE);
				authCodeText.setText("验证码加载失败");
				authCodeStatus.setVisibility(View.GONE);
				authCodeImage.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String responseStr) {
				token = GsonUtils.fromJson(responseStr, PoToken.class);
				// An empty token means no verification is needed, so the flag becomes true at
				// once.
				authCodeOk = TextUtils.isEmpty(token.data.token);
				authCodeText.setVisibility(View.GONE);
				findViewById(R.id.tv_auth_code_text).setVisibility(View.GONE);
				authCodeImage.setVisibility(View.VISIBLE);
				authCodeStatus.setVisibility(View.GONE);
				authCodeEdit.setText("");
				authCodeEdit.setOnClickListener(null);
			}

		});

	}

	final void verifyAuthCode() {
		// Sends the token with the trimmed typed code. The flag then follows the server's answer.
		ApiHelper.checkAuthCode(this, token.data.token, authCodeEdit.getText().toString().trim(), new ResponseHandler() {
			@Override
			public void onStart() {
				authCodeStatus.setVisibility(View.VISIBLE);
				authCodeStatus.setImageResource(R.drawable.sl_auth_code_progress);
				authCodeImage.setVisibility(View.GONE);
				authCodeText.setText("正在验证..");
				authCodeText.setVisibility(View.VISIBLE);
				authCodeText.setGravity(Gravity.CENTER_VERTICAL);
			}

			@Override
			public void onFailure(String errorInfo) {
				authCodeStatus.setImageResource(R.drawable.icon_auth_code_error);
				authCodeStatus.setVisibility(View.VISIBLE);
				authCodeText.setVisibility(View.GONE);
				authCodeImage.setVisibility(View.VISIBLE);
				// After a failed check, a new successful verification is needed before submit is
				// allowed.
				authCodeOk = false;
			}

			@Override
			public void onSuccess(String responseStr) {
				String msg = "验证成功";
				authCodeStatus.setVisibility(View.VISIBLE);
				authCodeStatus.setImageResource(R.drawable.icon_auth_code_ok);
				authCodeImage.setVisibility(View.GONE);
				authCodeText.setText(msg);
				authCodeText.setVisibility(View.VISIBLE);
				authCodeText.setGravity(Gravity.CENTER_HORIZONTAL);
				authCodeText.setOnClickListener(null);
				authCodeText.setOnClickListener(null);
				authCodeText.setClickable(false);
				authCodeEdit.setOnClickListener(null);
				authCodeOk = true;
			}

		});
	}

	private boolean canSubmit() {
		// Needs non-blank text plus either a loaded token that is empty or a typed code that is
		// not. For example, a null token with an empty code field fails.
		return !TextUtils.isEmpty(removeWhitespace(content))
				&& ((token != null && TextUtils.isEmpty(token.data.token)) || !TextUtils.isEmpty(authCodeEdit.getText().toString().trim()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			ActivityUtils.hideSoftInput(backButton, backButton, this);
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			content = contentEdit.getText().toString();
			// Both tests are needed, because canSubmit alone accepts a code that has not been
			// verified. The same toast appears whichever test failed.
			if (canSubmit() && authCodeOk) {
				new SendReplyTask(tid, toUid, content).execute();
			} else {
				ToastUtils.showToast(getContext(), "请填写内容...");
			}
		} else if (v.getId() == R.id.img_iv_auth_code) {
			// Tapping the captcha image clears the typed code and loads a new captcha.
			authCodeEdit.setText("");
			loadAuthCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_wf_detail);
		initViews();
		readIntent();
		// Runs last, so the captcha views it changes are already bound.
		loadAuthCode();
	}

	class SendReplyTask extends AsyncTask<Void, Void, String> {
		/**
		 * Filled on the main thread in onPreExecute and read by requestInBackground. Every post
		 * therefore carries tid and message, plus touid when it is non-zero.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		private String tid;
		private int toUid;
		private String message;
		HttpClientUtils client = HttpClientUtils.get(getApplicationContext());

		public SendReplyTask(String tid, int toUid, String message) {
			this.tid = tid;
			this.toUid = toUid;
			this.message = message;
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();

			if (toUid != 0) {
				params.add(new BasicNameValuePair("touid", String.valueOf(toUid)));
			}

			params.add(new BasicNameValuePair("tid", tid));
			params.add(new BasicNameValuePair("message", message));
		}

		protected String requestInBackground(Void... params) {
			return client.doPost(HttpUrlParas.URL_PINTU_DETAIL, this.params);
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				// Error code 0 counts as success: the caller gets RESULT_OK and the screen closes.
				// Any other code shows the server's message in ErrorActivity.
				if (ResponseUtils.getErrorCode(result) == 0) {
					setResult(RESULT_OK);
					finish();
				} else {
					String msg = ResponseUtils.getErrorMessage(result);
					ErrorActivity.show(WfDetailSendReply.this, msg);
				}
			} else {
				// A null result is treated as a network failure, and the screen stays open so the
				// user can retry.
				ToastUtils.showToast(getContext(), "发送失败,请检查网络");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent records how long this screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
