/*
 * Password recovery screen where the user picks recovery by username or by email with two radio
 * buttons and types the matching value. Focusing an input checks its radio button through
 * ForgotPwdFocusListener, and tapping a radio button focuses its input, so the two stay paired.
 * Submit checks that the chosen field is non-empty, then ResetPasswordTask sends a GET with the
 * type and the URL-encoded value while a progress dialog shows. On error code 0 it toasts the
 * server's data.message and closes the screen through WaitingUtils after 2000 ms. Otherwise it
 * toasts the server's error, or a generic send error when there is no response.
 */
package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.WaitingUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 * 
 */
public class ForgotPwdActivity extends BaseActivity {

	private Button backButton;

	private EditText usernameEdit;

	RadioButton usernameRadio;

	RadioButton emailRadio;

	private EditText emailEdit;

	private ProgressDialog progressDialog;

	@Override
	public void initUI() {
		progressDialog = new DefineProgressDialog(getActivityContext(),
				"发送中...");
		backButton = (Button) ViewUtils.findViewAndClick(this, R.id.btn_back, this);

		ViewUtils.findViewAndClick(this, R.id.btn_submit, this);

		usernameRadio = (RadioButton) ViewUtils.findViewAndClick(this, R.id.rb_username, this);

		emailRadio = (RadioButton) ViewUtils.findViewAndClick(this, R.id.rb_email, this);

		emailEdit = (EditText) findViewById(R.id.et_email);

		// One listener instance serves both inputs and tells them apart by view id.
		emailEdit.setOnFocusChangeListener(focusListener);

		usernameEdit = (EditText) findViewById(R.id.et_username);

		usernameEdit.setOnFocusChangeListener(focusListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Hides the soft keyboard before the screen closes.
			ActivityUtils.hideSoftInput(backButton, backButton, this);

			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.rb_username:
			usernameEdit.requestFocus();
			break;

		case R.id.rb_email:
			emailEdit.requestFocus();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		initUI();

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private Context getActivityContext() {

		return this;
	}

	/**
	 * Field initializers run during construction, before onCreate calls initUI, so this is already
	 * non-null when initUI attaches it.
	 */
	private View.OnFocusChangeListener focusListener = new ForgotPwdFocusListener(this);

	private void submit() {
		// Only the username radio is read; any other state, including neither button checked,
		// falls through to email.
		boolean byUsername = usernameRadio.isChecked();

		boolean ok = true;

		String value = "";

		if (byUsername) {
			value = usernameEdit.getText().toString();
			// The value is not trimmed, so text made only of spaces passes this check and is sent
			// as is.
			if (TextUtils.isEmpty(value)) {
				ok = false;

				showToast("用户名不能为空!");
			}
		} else {
			value = emailEdit.getText().toString();
			if (TextUtils.isEmpty(value)) {
				ok = false;

				showToast("邮箱不能为空!");
			}
		}

		if (ok) {
			new ResetPasswordTask(byUsername, value).execute();
		}
	}

	/**
	 * Non-static so it can reach the activity's progressDialog and context.
	 */
	private class ResetPasswordTask extends AsyncTask<Void, Void, String> {

		HttpClientUtils httpHelper = HttpClientUtils
				.get(ForgotPwdActivity.this.getApplicationContext());

		private String value;

		private boolean byUsername = true;

		public ResetPasswordTask(boolean byUsername, String value) {
			this.byUsername = byUsername;
			this.value = value;
		}

		protected String doInBackground(Void... mydata) {

			// Both branches differ only in the type parameter; for example the email "a b@x" is
			// sent as "?type=email&value=a%20b%40x".
			String result = null;
			if (byUsername) {
				result = httpHelper
						.doGet(HttpUrlParas.FORGOT_PWD + "?type=username&value="
								+ Uri.encode(value));

			} else {
				result = httpHelper
						.doGet(HttpUrlParas.FORGOT_PWD + "?type=email&value="
								+ Uri.encode(value));

			}
			Log.v("ForgotPwdActivity", "result :" + result);

			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissed only if present and showing, so a late result after the dialog was closed
			// does nothing extra.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result != null) {
				int errno = ResponseUtils.getErrorCode(result);
				if (errno == 0) {

					// A success response without data.message is only logged, and the screen still
					// closes on the next step.
					try {
						JSONObject json = new JSONObject(result).getJSONObject("data");
						String message = json.getString("message");
						Toast toast = Toast.makeText(getActivityContext(), message,
								Toast.LENGTH_LONG);
						toast.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Closes the screen whether or not the message could be read.
					WaitingUtils.closeWaitingActivity(ForgotPwdActivity.this, 2000);
				} else {
					String error = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivityContext(), error);
				}
			} else {
				ToastUtils.showToast(ForgotPwdActivity.this.getActivityContext(),
						getResources().getString(R.string.send_error));
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.show();
			}
		}
	}

	/** 点进哪个输入框，就选中按哪一项找回 */
	static class ForgotPwdFocusListener implements View.OnFocusChangeListener {
		private final ForgotPwdActivity activity;

		ForgotPwdFocusListener(ForgotPwdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus changes nothing; only the input gaining focus checks its radio button.
			if (!hasFocus) {
				return;
			}
			if (v.getId() == R.id.et_username) {
				activity.usernameRadio.setChecked(true);
			} else if (v.getId() == R.id.et_email) {
				activity.emailRadio.setChecked(true);
			}
		}
	}
}
