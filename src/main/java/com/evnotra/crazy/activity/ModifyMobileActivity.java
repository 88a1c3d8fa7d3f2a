/*
 * Changes the bound phone number in two stages on one screen, first proving the current number and
 * then binding a new one. The original-number panel is shown first: the user loads an image
 * captcha, then sends its text and token through requestBindPut, and then sends the SMS code
 * through requestBindDelete. The base class calls onOriginalMobileVerifedSuccess with an update
 * code, which swaps to the new-number panel and loads a fresh captcha; the confirm button then
 * posts the new number with that code via requestBindPost. Which panel is visible decides where
 * captcha tokens are stored and which countdown starts.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 修改手机号码
 */
public class ModifyMobileActivity extends  BaseMobileActivity {
	private LinearLayout llOriginal;
	private EditText etPhoneNum;
	private Button btnChangePic;
	private ImageView ivValidateCode;
	private EditText etImgCode;
	private Button btnGetVerifyCode;
	private EditText etVerifyCode;
	private Button btnNextStep;
	private LinearLayout llNew;
	private EditText etPhoneNumNew;
	private Button btnChangePicNew;
	private ImageView ivValidateCodeNew;
	private EditText etImgCodeNew;
	private Button btnGetVerifyCodeNew;
	private EditText etVerifyCodeNew;
	private Button btnConfirm;
	
	// 图形验证码验证的token
	private String mValidateToken = "";
	/**
	 * Captcha token for the new-number panel, kept apart from mValidateToken so a token loaded for
	 * one panel is never sent from the other.
	 */
	private String mValidateTokenNew = "";
	/**
	 * Code handed back by onOriginalMobileVerifedSuccess and sent with the new-number binding;
	 * stays empty until the original number is verified.
	 */
	private String mUpdateCode = "";
	/**
	 * Comes from the "extra_data" intent extra, so it can be null when the extra is absent; initUI
	 * checks it with TextUtils.isEmpty, which accepts null.
	 */
	private String mOriginalMobile = "";

	/**
	 * 60-second countdown with 1-second ticks for the original panel's send button; each tick
	 * keeps the button disabled and shows the seconds left, e.g. 59000 ms left gives "重新发送 59",
	 * and onFinish re-enables it.
	 */
	CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			setSendMobileCodeBtn(btnGetVerifyCode,false);
			btnGetVerifyCode.setText("重新发送 " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			setSendMobileCodeBtn(btnGetVerifyCode,true);
			btnGetVerifyCode.setText("发送验证码");
		}
	};

	/**
	 * Separate countdown for the new panel's send button, so its state does not depend on the
	 * original panel's timer.
	 */
	CountDownTimer mCountDownTimerNew = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			setSendMobileCodeBtn(btnGetVerifyCodeNew,false);
			btnGetVerifyCodeNew.setText("重新发送 " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			setSendMobileCodeBtn(btnGetVerifyCodeNew,true);
			btnGetVerifyCodeNew.setText("发送验证码");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_modify_mobile);

		// Order matters: the extra must be read before initUI pre-fills the number, and the
		// captcha is requested only after initUI has found the image views that
		// onImgVericationCodeGetSuccess writes into.
		getIntentData();
		initUI();
		initData();
	}

	private void getIntentData() {
		mOriginalMobile = getIntent().getStringExtra("extra_data");
	}
	
	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("修改手机号码");

		llOriginal = (LinearLayout) ViewUtil.findView(this, R.id.ll_original);
		etPhoneNum = (EditText) ViewUtil.findView(this, R.id.et_phone_num);
		btnChangePic = (Button) ViewUtil.findView(this, R.id.btnChangePic, this);
		ivValidateCode = (ImageView) ViewUtil.findView(this, R.id.ivValidateCode);
		etImgCode = (EditText) ViewUtil.findView(this, R.id.et_img_code);
		btnGetVerifyCode = (Button) ViewUtil.findView(this, R.id.btn_get_verify_code,
				this);
		etVerifyCode = (EditText) ViewUtil.findView(this, R.id.et_verify_code);
		btnNextStep = (Button) ViewUtil.findView(this, R.id.btn_next_step, this);

		llNew = (LinearLayout) ViewUtil.findView(this, R.id.ll_new);
		etPhoneNumNew = (EditText) ViewUtil.findView(this, R.id.et_phone_num_new);
		btnChangePicNew = (Button) ViewUtil.findView(this, R.id.btnChangePicNew, this);
		ivValidateCodeNew = (ImageView) ViewUtil.findView(this, R.id.ivValidateCodeNew);
		etImgCodeNew = (EditText) ViewUtil.findView(this, R.id.et_img_code_new);
		btnGetVerifyCodeNew = (Button) ViewUtil.findView(this, R.id.btn_get_verify_code_new, this);
		etVerifyCodeNew = (EditText) ViewUtil.findView(this, R.id.et_verify_code_new);
		btnConfirm = (Button) ViewUtil.findView(this, R.id.btn_confirm, this);
		
		// isOriginalView reads this visibility, so the original panel must be visible before the
		// first captcha result arrives.
		llOriginal.setVisibility(View.VISIBLE);
		llNew.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(mOriginalMobile)){
			etPhoneNum.setText(mOriginalMobile);
			etPhoneNum.setSelection(mOriginalMobile.length());
		}
	}

	private void initData() {
		getImgVerificationCode();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnChangePic:
				getImgVerificationCode();
				break;

			case R.id.btn_get_verify_code:
				getMobileVerifyCode();
				break;
	
			case R.id.btn_next_step:
				verifyOriginalMobile();
				break;
	
			case R.id.btnChangePicNew:
	
				// Same request as on the original panel; the result lands in the new panel's token
				// and image only because isOriginalView sees the original panel hidden by then.
				getImgVerificationCode();
				break;
			case R.id.btn_get_verify_code_new:
				getMobileNewVerifyCode();
				break;
			case R.id.btn_confirm:
				confirmBindNewMobile();
				break;
			default:
		}
	}
	
	@Override
	protected void onImgVericationCodeGetSuccess(String imageToken) {
		ImageView iv;
		// The visible panel picks both the token slot and the target image view.
		if(isOriginalView()){
			mValidateToken = imageToken;
			iv = ivValidateCode;
		}else{
			mValidateTokenNew = imageToken;
			iv = ivValidateCodeNew;
		}
		
		// Memory and disk caching are off so each new token fetches a fresh image instead of a
		// stale cached one.
		ImageLoader.getInstance().cacheInMemory(false).cacheOnDisk(false).load(ApiUrls.VERIFY_CODE_IMAGE + "token="+imageToken).into(iv);
	}

	private void getMobileVerifyCode() {
		String mobile = etPhoneNum.getText().toString();
		String verifyCode = etImgCode.getText().toString();
		
		
		if(isGetVerifyCodeValid(mobile, verifyCode, mValidateToken)){
			requestBindPut(mobile, mValidateToken, verifyCode);
		}
	}

	private void getMobileNewVerifyCode() {
		String mobile = etPhoneNumNew.getText().toString();
		String verifyCode = etImgCodeNew.getText().toString();

		if(isGetVerifyCodeValid(mobile, verifyCode, mValidateTokenNew)){
			requestBindPut(mobile, mValidateTokenNew, verifyCode);
		}
	}
	
	/*验证原手机号码*/
	private void verifyOriginalMobile(){
		String mobile = etPhoneNum.getText().toString();
		String verifyCode = etVerifyCode.getText().toString();
		
		// This step checks only the number and the SMS code; no captcha token is sent.
		if(isMobileCodeValid(mobile, verifyCode)){
			requestBindDelete(mobile, verifyCode);
		}
	}

	/*新手机号码绑定*/
	private void confirmBindNewMobile(){
		
		String mobile = etPhoneNumNew.getText().toString();
		String verifyCode = etVerifyCodeNew.getText().toString();
		
		if(isMobileCodeValid(mobile, verifyCode)){
			requestBindPost(mobile,verifyCode,mUpdateCode);
		}
	}
	
	@Override
	protected void onOriginalMobileVerifedSuccess(String code){
		mUpdateCode = code;
		
		// An empty code leaves the original panel in place, so the user stays on the first stage.
		if(!TextUtils.isEmpty(mUpdateCode)){
			llOriginal.setVisibility(View.GONE);
			llNew.setVisibility(View.VISIBLE);
			getImgVerificationCode();
			setTopBarTitle("绑定手机号码");
			
			// 更新发送验证码按钮状态
			if (mCountDownTimer != null) {
				// Calling onFinish directly restores the original send button's enabled state and
				// text.
				mCountDownTimer.onFinish();
			}
		}
		
	}

	@Override
	protected void onGetMobileVerifyCodeSuccess(){
		// 开始倒计时
		if(isOriginalView())
			mCountDownTimer.start();
		else
			mCountDownTimerNew.start();
	}
	
	/**
	 * The panel visibility is the only record of which stage the screen is in.
	 */
	private boolean isOriginalView(){
		return llOriginal.getVisibility() == View.VISIBLE;
	}
}
