/*
 * Binds a phone number using the captcha and request helpers from BaseMobileActivity. Start-up
 * fetches an image-captcha token, which is stored in mValidateToken and used to load the captcha
 * image. The send-code button checks the mobile, image code and token before requestBindPut, and a
 * successful send starts a 60-second countdown. The bind button checks the mobile and SMS code
 * before requestBindPost.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseMobileActivity {

	/* 控件 ************************************************************************** */
	private EditText etPhoneNum;
	private Button btnChangePic;
	private ImageView ivValidateCode;
	private EditText etImgCode;
	private Button btnGetVerifyCode;
	private EditText etVerifyCode;
	private Button btnBind;
	/* 变量 ************************************************************************** */
	private String mValidateToken = "";

	/* 生命周期 ************************************************************************** */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_bind_mobile);
		initUI();
		initData();
	}

	/* 初始化 ************************************************************************** */
	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("绑定手机号码");
		etPhoneNum = ViewUtil.findView(this, R.id.et_phone_num);
		btnChangePic = ViewUtil.findView(this, R.id.btnChangePic, this);
		ivValidateCode = ViewUtil.findView(this, R.id.ivValidateCode);
		etImgCode = ViewUtil.findView(this, R.id.et_img_code);
		btnGetVerifyCode = ViewUtil.findView(this, R.id.btn_get_verify_code, this);
		etVerifyCode = ViewUtil.findView(this, R.id.et_verify_code);
		btnBind = ViewUtil.findView(this, R.id.btn_bind, this);
	}

	private void initData() {
		getImgVerificationCode();
	}

	/* 点击事件 ************************************************************************** */
	@Override
	public void onBackPressed() {
		// Back only calls finish, and super.onBackPressed is not called.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnChangePic:
				// Each refresh gets a new token, and onImgVericationCodeGetSuccess then replaces
				// the stored one, so only the newest image matches.
				getImgVerificationCode();
				break;
			case R.id.btn_get_verify_code:
				getMobileVerifyCode();
				break;
			case R.id.btn_bind:
				bindMobile();
				break;
		}
	}

	@Override
	protected void onImgVericationCodeGetSuccess(String token) {
		mValidateToken = token;
		String imgUrl = ApiUrls.VALIDATE_IMG_URL + "token=" + token;
		// Caching and fade-in are turned off so each new token's image is loaded fresh and is not
		// served from an older cached captcha.
		ImageLoader.getInstance().setCacheable(false).setFadeIn(false).load(imgUrl).into(ivValidateCode);
	}

	/**
	 * 获取手机验证码
	 */
	private void getMobileVerifyCode() {
		String mobile = etPhoneNum.getText().toString();
		String imgValidate = etImgCode.getText().toString();
		String token = mValidateToken;
		// Note the argument order: requestBindPut takes (mobile, token, imgValidate), while the
		// check takes (mobile, imgValidate, token).
		if (isGetVerifyCodeValid(mobile, imgValidate, token)) {
			requestBindPut(mobile, token, imgValidate);
		}
	}

	private void bindMobile() {
		String mobile = etPhoneNum.getText().toString();
		String code = etVerifyCode.getText().toString();
		if (isMobileCodeValid(mobile, code)) {
			requestBindPost(mobile, code);
		}
	}

	/* 自定义的方法 ************************************************************************** */
	/**
	 * 倒计时
	 */
	CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
		// This fires every 1000 ms for 60000 ms and disables the button on each tick. Integer
		// division gives whole seconds, so 45500 ms left shows as 45.
		@Override
		public void onTick(long millisUntilFinished) {
			setSendMobileCodeBtn(btnGetVerifyCode, false);
			btnGetVerifyCode.setText("重新发送 " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			// The button is enabled again and its label reset only when the full countdown ends.
			setSendMobileCodeBtn(btnGetVerifyCode, true);
			btnGetVerifyCode.setText("发送验证码");
		}
	};


	@Override
	protected void onGetMobileVerifyCodeSuccess() {
		mCountDownTimer.start();
	}
}
