/*
 * Drives a sign-up form: text watchers and focus listeners grade each field as it is typed or
 * left, and record pass or fail in the check_* flags. A full RegisterTask posts the account only
 * when validateInput and every flag agree. On start the form asks AuthCodeUtils for a token; a
 * non-empty token reveals the captcha row and makes a verified code mandatory, while an empty one
 * hides the row and presets check_auth_code to true. The same RegisterTask class also runs the
 * lookups that report whether a username or email is taken, and its result handler branches on
 * which mode built it. A successful registration caches the returned login data, reports RESULT_OK
 * and finishes.
 */
package com.evnotra.forum.activitys;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoAuthCode;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.AuthCodeUtils;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	/**
	 * Filled by validateInput from the raw, untrimmed field text; the full register request reads
	 * these fields rather than the EditTexts.
	 */
	private String user_name, user_pwd, user_email, user_confirm_pwd; // 声明用户名，密码

	private Button btn_submit, back_btn;

	EditText et_auth_code;

	private DefineProgressDialog mDialog;

	private EditText username, pwd, confirm_pwd, email;

	private ImageView stat_iv_username, stat_iv_pwd, stat_iv_config_pwd, stat_iv_email;

	private TextView tv_username, tv_email, tv_pwd, tv_confirm_pwd;

	ImageView img_iv_auth_code, stat_iv_auth_code;

	RadioButton cb_lady, cb_man;

	private RadioGroup rg_group;

	TextView tv_auth_code;

	/**
	 * Row holding the captcha input and image; MemberRegisterCallback sets its visibility from
	 * whether the form token is empty.
	 */
	LinearLayout layout_auth_code_layout=null;

	// 声明验证码布局容器

	private boolean f_username, f_email = false;

	/**
	 * Each flag holds the last result for its field: pwd and confirm come from InputWatcher,
	 * username and email only from the server lookup in handleCheckResult. The username and email
	 * watchers change the on-screen hint but never these flags.
	 */
	private boolean check_username = false, check_pwd = false, check_confirm = false, check_email = false;

	/**
	 * True when no captcha is required (empty token) or when the last server check of the typed
	 * code passed; AuthCodeChangeCallback.invalidAuthCode resets it to false.
	 */
	boolean check_auth_code = false;

	/**
	 * Token response from the latest form request; null until the first MemberRegisterCallback
	 * runs, and replaced each time the captcha image is tapped.
	 */
	PoToken lgRt_obj = null;

	AuthCodeLoader mAuthCodeLoader = null;

	/**
	 * Sent as the gender parameter; stays 0 unless GenderCheckListener sees the lady button
	 * checked.
	 */
	int gender = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initUI();
	}

	@Override
	public void initUI() {
		mAuthCodeLoader = new AuthCodeLoader();
		layout_auth_code_layout=(LinearLayout)findViewById(R.id.layout_auth_code_layout);

		back_btn = (Button) findViewById(R.id.btn_back);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		cb_lady = (RadioButton) findViewById(R.id.cb_lady);
		cb_man = (RadioButton) findViewById(R.id.cb_man);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		username = (EditText) findViewById(R.id.et_username);
		pwd = (EditText) findViewById(R.id.et_pwd);
		confirm_pwd = (EditText) findViewById(R.id.et_config_pwd);
		email = (EditText) findViewById(R.id.et_email);
		et_auth_code = (EditText)findViewById(R.id.et_auth_code);

		stat_iv_username = (ImageView) findViewById(R.id.stat_iv_username);
		stat_iv_pwd = (ImageView) findViewById(R.id.stat_iv_pwd);
		stat_iv_config_pwd = (ImageView) findViewById(R.id.stat_iv_config_pwd);
		stat_iv_email = (ImageView) findViewById(R.id.stat_iv_email);
		img_iv_auth_code = (ImageView) findViewById(R.id.img_iv_auth_code);
		stat_iv_auth_code = (ImageView) findViewById(R.id.stat_iv_auth_code);

		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_confirm_pwd = (TextView) findViewById(R.id.tv_config_pwd);
		tv_auth_code = (TextView) findViewById(R.id.tv_auth_code);

		// Only the full register task shows this dialog; the availability lookups run without it.
		mDialog = new DefineProgressDialog(getActivityContext());

		bindListeners();
	}

	private void bindListeners() {
		btn_submit.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		img_iv_auth_code.setOnClickListener(this);

		rg_group.setOnCheckedChangeListener(genderListener);

		username.setOnFocusChangeListener(focusListener);
		email.setOnFocusChangeListener(focusListener);
		et_auth_code.setOnFocusChangeListener(focusListener);

		// Username and password accept 6 to 15 characters here; email and confirm use the
		// constructor without bounds because their branches ignore length.
		username.addTextChangedListener(new InputWatcher(15, 6, tv_username, stat_iv_username, "username"));
		email.addTextChangedListener(new InputWatcher(tv_email, stat_iv_email, "email"));
		pwd.addTextChangedListener(new InputWatcher(15, 6, tv_pwd, stat_iv_pwd, "pwd"));
		confirm_pwd.addTextChangedListener(new InputWatcher(tv_confirm_pwd, stat_iv_config_pwd, "confirm_pwd"));
		// The text watcher decides whether the typed code is ready to verify or invalid, and calls
		// back into AuthCodeChangeCallback, which updates check_auth_code.
		et_auth_code.addTextChangedListener(new AuthCodeUtils.AuthCodeTextWatcher(new AuthCodeChangeCallback(this)));

		// The token request is asynchronous, so lgRt_obj stays null and the captcha state is
		// unsettled until MemberRegisterCallback runs.
		requestRegisterForm();//获取注册信息部分
	}

	private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);

	private RadioGroup.OnCheckedChangeListener genderListener = new GenderCheckListener(this);

	/**
	 * 注册页面输入验证界面
	 */
	private class InputWatcher implements TextWatcher {
		private int max_length = 0;

		private int min_length = 0;

		private String chineseReg = "[\\u4e00-\\u9fa5]";

		private TextView tip = null; // 提示文字控件

		/**
		 * String resource for the current field's hint, chosen in afterTextChanged and passed to
		 * showStatus.
		 */
		private int message;

		private ImageView stat_icon = null; // 提示状态图标

		/**
		 * Selects which branch of afterTextChanged runs; each watcher handles one field.
		 */
		private String field = null;

		private boolean status = false; // 状态

		public InputWatcher(int max_length, int min_length, TextView tip, ImageView stat_icon, String field) {
			this.max_length = max_length;
			this.min_length = min_length;
			this.tip = tip;
			this.stat_icon = stat_icon;
			this.field = field;
		}

		public InputWatcher(TextView tip, ImageView stat_icon, String field) {
			this.tip = tip;
			this.stat_icon = stat_icon;
			this.field = field;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if ("username".equals(field)) {
				message = R.string.register_username_limit;
				status = (s.length() >= min_length && s.length() <= max_length ? true : false);
			}

			if ("pwd".equals(field)) {
				message = R.string.register_pwd_limit;
				status = (s.length() >= min_length && s.length() <= max_length ? true : false);
				check_pwd = status;
			}

			// Compares trimmed text and reruns only when the confirm field changes, so editing the
			// password afterwards leaves check_confirm at its old value.
			if ("confirm_pwd".equals(field)) {
				message = R.string.register_confirm_limit;
				status = (pwd.getText().toString().trim().equals(confirm_pwd.getText().toString().trim()) ? true
						: false);
				check_confirm = status;
			}

			// Only the display changes here; check_email is set solely by the server lookup.
			if ("email".equals(field)) {
				message = R.string.register_email_limit;
				status = isValidEmail(email.getText().toString().trim());
			}

			showStatus(tip, stat_icon, status, message);
		}

	}

	/**
	 * 发送请求
	 */
	private class RegisterTask extends AsyncTask {

		/**
		 * Built fresh for each task instance, and each instance is executed once.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		HttpClientUtils mHttpHelper = HttpClientUtils.get(getApplicationContext());

		/**
		 * true runs an availability lookup (GET to REGISTER); false runs the full registration
		 * POST to NEW_REGISTER.
		 */
		boolean checkOptions = false; // 是否为验证

		String checkType = "";

		public RegisterTask(boolean isCheck, String type) {
			checkOptions = isCheck;
			checkType = type;
		}


		/**
		 * Any exception is logged and leaves res null, which handleResult reports with the
		 * send_error toast.
		 */
		protected String doRequest(Void... vs) {

			String res = null;
			String url = "";
			try {
				if (checkOptions) {
					// Any type other than "username" is treated as an email lookup.
					String checkFeild = ("username".equals(checkType) ? "username"
							: "email");
					String fieldValue = ("username".equals(checkType) ? username
							.getText().toString().trim()
							: email.getText().toString().trim());
					url = HttpUrlParas.REGISTER;
					Map<String, String> map = ParamsHelper.checkUserNameAndEmail(checkFeild,
							fieldValue);
					res = HttpClientUtils.get(getApplicationContext()).executeGet(
							url, map);
				} else {
					url = HttpUrlParas.NEW_REGISTER;
					params.add(new BasicNameValuePair("username", user_name));
					params.add(new BasicNameValuePair("password", user_pwd));
					params.add(new BasicNameValuePair("email", user_email));
					params.add(new BasicNameValuePair("gender", String.valueOf(gender)));

					// Token and code are added only when a code was typed; validateInput already
					// demands a code whenever the form token is non-empty.
					if(!TextUtils.isEmpty(et_auth_code.getText().toString().trim())){
						params.add(new BasicNameValuePair("token", String.valueOf(lgRt_obj.data.token)));
						params.add(new BasicNameValuePair("code", String.valueOf(et_auth_code.getText().toString().trim())));
					}

					// Adds the install channel reported by ChannelUtil as the qudao parameter.
					params.add(new BasicNameValuePair("qudao",ChannelUtil.getChannel(RegisterActivity.this)));

					res = mHttpHelper.doPost(url, params);
				}

			} catch (Exception e) {
				Log.e("RegisterActivity", "RegisterTask.doInBackground error = " + e.toString());
			}
			Log.v("RegisterActivity", "result :" + res);
			return res;
		}
		@Override
		protected Object doInBackground(Object[] params) {

			// Each execute call in this file passes new Void[0], so the cast of the varargs array
			// to Void[] holds.
			return doRequest((Void[]) params);
		}
		/**
		 * Runs on the UI thread through onPostExecute. A null result gives the send_error toast, a
		 * non-zero error code gives the server's message, and code 0 goes either to the lookup
		 * handler or to saving the login.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				int errorCode = ResponseUtils.getErrorCode(result);
				if (errorCode == 0) {
					MobclickAgent.onEvent(getActivityContext(), "2_0_注册成功");
					if (checkOptions) {
						handleCheckResult(result);
					} else {
						/* 注册成功 */
						try {
							JSONObject jsonObj = new JSONObject(result);
							JSONObject obj = jsonObj.getJSONObject("data");
							int uid = obj.getInt("uid");
							String seedit_auth = obj.getString("seedit_auth");
							String username = obj.getString("username");
							String email = obj.getString("email");
							String access_token = obj.getString("access_token");
							// The in-memory auth is set whether or not saving succeeds, but the
							// activity only returns RESULT_OK and finishes when saveLoginDatas
							// reports true; otherwise it stays open with no message.
							boolean status = CachePreferences.saveLoginDatas(getActivityContext(), uid, access_token, email, seedit_auth,username);

							UserInfo.userInfo = UserInfo.getInstance();
							UserInfo.userInfo.auth = access_token;
							if (status) {
								Log.v("RegisterActivity", "保存登录信息 uid:" + uid);
								RegisterActivity.this.setResult(RESULT_OK);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MobclickAgent.onEvent(getActivityContext(), "2_0_注册失败");
					String error = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivityContext(), error);
				}
			} else {
				ToastUtils.showToast(getActivityContext(), getResources().getString(R.string.send_error));
			}
		}
		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Lookups triggered by focus changes skip the dialog so they do not block typing.
			if (!checkOptions && mDialog != null) // 提交按钮点击后、预先处理显示对话框
				mDialog.show();
		}

	}

	/**
	 * 用户名为空、密码为空、确认密码是否一致、邮箱是否为空 提交信息前的验证
	 */
	private boolean validateInput() {
		// Raw text is used, so surrounding spaces count toward the length checks and are sent as
		// typed.
		user_name = username.getText().toString();
		user_pwd = pwd.getText().toString();
		user_email = email.getText().toString();
		user_confirm_pwd = confirm_pwd.getText().toString();

		boolean isCanRegister = false;

		if ("".equals(user_name)) {
			ToastUtils.showToast(this, "用户名不能为空");
		} else if (user_name.length() < 3 || user_name.length() > 15) {
			ToastUtils.showToast(this, "用户名格式不正确");
		} else if (("".equals(user_pwd)) || ("".equals(user_confirm_pwd))) {
			ToastUtils.showToast(this, "密码不能为空");
		} else if (!user_pwd.equals(user_confirm_pwd)) {
			ToastUtils.showToast(this, "两次输入密码不一致");
		} else if ("".equals(user_email)) {
			ToastUtils.showToast(this, "邮箱不能为空");
		} else {
			// A non-empty token means the server asked for a code, so the code becomes mandatory.
			// Without a form response there is no token, so no code is asked for here.
			if(lgRt_obj != null && lgRt_obj.data != null && !TextUtils.isEmpty(lgRt_obj.data.token)&&TextUtils.isEmpty(et_auth_code.getText().toString().trim())){
				ToastUtils.showToast(this, "验证码不能为空");
			}else{
				isCanRegister = true;
			}
		}
		return isCanRegister;
	}

	/**
	 * 验证返回结果处理
	 */
	private void handleCheckResult(String result) {
		// The response's own type field, not the task that sent it, decides which field is
		// updated. isset true means the value is already registered, so the matching check flag is
		// its negation; for example, isset false for a username sets check_username true, hides
		// the hint and shows the success icon.
		JSONObject jsonObj = ResponseUtils.toJsonObject(result);

		JSONObject data = null;
		try {
			data = jsonObj.getJSONObject("data");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String type = ResponseUtils.getString(data, "type");

		if ("username".equals(type)) {
			f_username = ResponseUtils.getBoolean(data,"isset");
			stat_iv_username.setVisibility(View.VISIBLE);
			check_username = !f_username;

			if (f_username) {
				stat_iv_username.setBackgroundResource(R.drawable.icon_error);
				tv_username.setVisibility(View.VISIBLE);
				tv_username.setText(R.string.register_username_isset);
			} else {
				tv_username.setVisibility(View.GONE);
				stat_iv_username.setBackgroundResource(R.drawable.icon_success);
			}
		} else if ("email".equals(type)) {
			f_email = ResponseUtils.getBoolean(data,"isset");
			stat_iv_email.setVisibility(View.VISIBLE);
			check_email = !f_email;

			if (f_email) {
				tv_email.setVisibility(View.VISIBLE);
				tv_email.setText(R.string.register_email_isset);
				stat_iv_email.setBackgroundResource(R.drawable.icon_error);
			} else {
				tv_email.setVisibility(View.GONE);
				stat_iv_email.setBackgroundResource(R.drawable.icon_success);
			}
		}
	}

	final void checkUsername() {
		// The emptiness test trims, but the 6..15 bound uses the untrimmed EditText length. A
		// failing value is never sent, and check_username keeps whatever value it had before.
		if (!"".equals(username.getText().toString().trim()) && username.length() >= 6 && username.length() <= 15) {
			new RegisterTask(true, "username").execute(new Void[0]);
		} else {
			showStatus(tv_username, stat_iv_username, false, R.string.register_username_limit);
		}
	}

	final void checkEmail() {
		// Only an address that passes isValidEmail is sent for lookup; otherwise the hint shows
		// and check_email keeps its previous value.
		if (!"".equals(email.getText().toString().trim()) && isValidEmail(email.getText().toString().trim())) {
			new RegisterTask(true, "email").execute(new Void[0]);
		} else {
			showStatus(tv_email, stat_iv_email, false, R.string.register_email_limit);
		}
	}

	private Context getActivityContext() {
		return this;
	}

	public boolean isValidEmail(String email) {
		return Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+").matcher(email).find();
	}

	/**
	 * The hint is visible only on failure and the icon only on success; the message text is set
	 * either way.
	 */
	private void showStatus(TextView tip, ImageView stat_icon, boolean status, int message) {
		tip.setText(message);
		tip.setVisibility(status ? View.GONE : View.VISIBLE);
		stat_icon.setVisibility((status ? View.VISIBLE : View.GONE));
		stat_icon.setBackgroundResource((status ? R.drawable.icon_success : R.drawable.icon_error));
	}

	/**
	 * 请求注册信息
	 */
	private void requestRegisterForm() {
		// The reply reaches MemberRegisterCallback, which replaces lgRt_obj and resets
		// check_auth_code and the captcha row.
		AuthCodeUtils.getToken(this, AuthCodeUtils.TYPE_MEMBER_REGISTER, new MemberRegisterCallback(this));
	}

	final void refreshAuthCode(){
		// Reads lgRt_obj.data.token, so it needs a form response carrying a token; the verdict
		// arrives in RegisterSubmitCallback.
		AuthCodeUtils.checkAuthCode(this, lgRt_obj.data.token, et_auth_code.getText().toString().trim(), new RegisterSubmitCallback(this));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_back) {
			ActivityUtils.hideSoftInput(back_btn, back_btn, this);
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			// The lookup is asynchronous, so this click still tests the old check_email; the
			// result only counts on a later click.
			if (email.hasFocus() && !check_email) {
				checkEmail();
			}
			if (validateInput()) {
				// When any flag is false, nothing is sent and no message is shown beyond those
				// raised by validateInput.
				if (check_username && check_pwd && check_confirm && check_email && check_auth_code) {
					new RegisterTask(false, "").execute(new Void[0]);
				}
			}
		}else if(v.getId() == R.id.img_iv_auth_code){
			// Tapping the image clears the typed code and fetches a new token, whose callback
			// loads a matching image and resets check_auth_code.
			et_auth_code.setText("");
			requestRegisterForm();
		}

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

	/** 验证码输入到4位时检验，否则视为无效 */
	static class AuthCodeChangeCallback implements AuthCodeUtils.AuthCodeInputListener {
		private final RegisterActivity activity;

		AuthCodeChangeCallback(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void autoCheckAuthCode() {
			// Verifies the typed code against the current form token on the server.
			activity.refreshAuthCode();
		}

		@Override
		public void invalidAuthCode() {
			// Also hides the status icon so a stale success mark does not stay on an invalid code.
			activity.check_auth_code = false;
			activity.stat_iv_auth_code.setVisibility(View.GONE);
		}
	}

	/** 性别：女为1，男为0 */
	static class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
		private final RegisterActivity activity;

		GenderCheckListener(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == activity.cb_lady.getId()) {
				activity.gender = 1;
			} else if (checkedId == activity.cb_man.getId()) {
				activity.gender = 0;
			}
		}
	}

	/**
	 * The form's token: with one, the captcha image for it is shown and a code must be typed;
	 * without, the captcha row is hidden and no code is needed.
	 */
	static class MemberRegisterCallback implements AuthCodeUtils.GetAuthCodeTokenSuccess {
		private final RegisterActivity activity;

		MemberRegisterCallback(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void getTokenSuccess(PoToken result) {
			activity.lgRt_obj = result;
			if (result.data == null || TextUtils.isEmpty(result.data.token)) {
				activity.layout_auth_code_layout.setVisibility(View.GONE);
				activity.check_auth_code = true;
			} else {
				activity.layout_auth_code_layout.setVisibility(View.VISIBLE);
				activity.check_auth_code = false;
				// The token goes in the image URL's query, so the picture shown belongs to the
				// same token sent with the code at submit.
				activity.mAuthCodeLoader.displayImage(activity.img_iv_auth_code,
						HttpUrlParas.URL_AUTH_CODE + "?token=" + result.data.token, 0);
			}
		}
	}

	/** 用户名、邮箱失去焦点时向服务器检验是否已被注册 */
	static class RegisterFocusListener implements View.OnFocusChangeListener {
		private final RegisterActivity activity;

		RegisterFocusListener(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only losing focus triggers a check. et_auth_code shares this listener but matches
			// neither branch, so it does nothing here.
			if (hasFocus) {
				return;
			}
			if (v.getId() == R.id.et_username) {
				activity.checkUsername();
			} else if (v.getId() == R.id.et_email) {
				activity.checkEmail();
			}
		}
	}

	/** 验证码检验结果 */
	static class RegisterSubmitCallback implements AuthCodeUtils.CheckAuthCodeSuccess {
		private final RegisterActivity activity;

		RegisterSubmitCallback(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void checkAuthCodeSuccess(PoAuthCode result) {
			// A reply with null data counts as a failed check, the same as ret false.
			activity.check_auth_code = result.data != null && result.data.ret;
			activity.stat_iv_auth_code.setVisibility(View.VISIBLE);
			activity.stat_iv_auth_code.setBackgroundResource(
					activity.check_auth_code ? R.drawable.icon_success : R.drawable.icon_error);
		}
	}
}
