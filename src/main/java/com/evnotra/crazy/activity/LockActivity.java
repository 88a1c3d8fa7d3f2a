/*
 * A PIN lock screen with three modes picked at start. Setup is used when no lock is stored, clean
 * when one is stored and the screen comes from settings, and validate otherwise. Each finished
 * entry arrives in onNumCompleted. Setup needs two equal entries and stores their encoded form.
 * Clean and validate compare the encoded entry with the stored value. Five wrong entries, or the
 * non-OK button of the help dialog, log the user out and restart at the guide screen in a fresh
 * task. The system back key is ignored.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiClient;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PasswordUtil;
import com.evnotra.crazy.widget.SimplePasswordEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 私密锁页面
 */
public class LockActivity extends BaseFragmentActivity implements
		SimplePasswordEditText.OnNumCompleListener {
	private static final int MAX_LENGTH = 4;// 输入密码位数
	/**
	 * Counted through inputTimes; the fifth wrong entry triggers logout.
	 */
	private static final int MAX_TRY_TIMES = 5;// 输入密码最大尝试次数

	public static final int MODE_SETUP = 0x01;//设置密码模式
	public static final int MODE_CLEAN = 0x02;//清空密码模式
	public static final int MODE_VALIDATE = 0x03;//验证密码模式

	private SimplePasswordEditText spet;//密码输入控件
	private TextView tvRetryTimes;//显示重试次数
	private TextView tvForget;//忘记密码
	private int currentMode = MODE_VALIDATE;//当前操作模式，默认为验证密码模式
	/**
	 * Incremented for every accepted entry; in setup it also tells the first entry (1) from the
	 * confirming one (2).
	 */
	private int inputTimes = 0;//记录当前用户输入次数

	/**
	 * First setup entry, kept until the confirming entry is compared with it.
	 */
	private String lastInputPwd = "";
	/**
	 * True during the 400 ms before the field is wiped; entries arriving then are dropped and not
	 * counted.
	 */
	private boolean isDelayClearing = false;
	private ApiClient apiClient;

	public static void launch(Context context,boolean isFromSetting) {
		Intent intent = new Intent(context, LockActivity.class);
		intent.putExtra("isFromSetting", isFromSetting);
		// A non-Activity context can only start an activity in a new task.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_lock);
		apiClient = new ApiClient(this);
		currentMode = getCurrentMode();//获取当前操作模式，默认为验证密码模式
		initUI();
	}

	/**
	 * 获取当前操作模式
	 */
	private int getCurrentMode() {
		// A null or empty stored lock forces setup even when launched from settings.
		int mode = MODE_VALIDATE;

		boolean isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);// 标志是否从设置页面跳转过来

		String lock = SPUtil.getDefault().getLock();
		if (TextUtils.isEmpty(lock)) {//如果未设置过密码
			mode = MODE_SETUP;
		} else if (isFromSetting) {//如果设置过密码 并且 是从设置页面跳转过来
			mode = MODE_CLEAN;
		}
		return mode;
	}

	@Override
	public void initUI() {
		setTopBar();

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(currentMode == MODE_VALIDATE ? View.INVISIBLE:View.VISIBLE);//验证密码页面不允许返回
		btn_back.setOnClickListener(this);

		spet = (SimplePasswordEditText) findViewById(R.id.spet_passw);
		spet.setOnNumCompleListener(this);
		showSoftInput();

		tvForget = (TextView) findViewById(R.id.tvForget);
		tvRetryTimes = (TextView) findViewById(R.id.tvRetryTimes);

		// Setup keeps this title; other modes replace it just below.
		setTopBarTitle("输入密码");

		if (currentMode != MODE_SETUP) {
			setTopBarTitle(R.string.app_name);
			tvRetryTimes.setText("您最大有" + MAX_TRY_TIMES + "次密码输入机会!");
			tvForget.setText("忘记密码?");
			tvForget.setTextColor(Color.parseColor("#FF668C"));
			tvForget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doGetHelpe(v);
				}
			});
		}
	}

	private void showSoftInput() {
		// Posted on the input view with a 500 ms delay rather than shown immediately.
		spet.postDelayed(new Runnable() {

			@Override
			public void run() {
				NetworkUtil.showSoftInput(spet.getEditText(),
						getContext());
			}
		}, 500L);

	}

	@Override
	public void onNumCompleted(String num) {
		if (!isDelayClearing) {
			inputTimes++;
			if(currentMode == MODE_SETUP){//设置密码
				setUpPwd(num);
			}else{//清空或者验证密码
				checkPsw(num);
			}
		}
	}

	private void setUpPwd(String one) {
		// Example: entering 1234 makes inputTimes 1, so 1234 is kept and the field cleared. A
		// second 1234 saves the lock. A second 5678 resets the counter to 0, so the next entry
		// counts as a first entry again.
		if (inputTimes < 2) {
			tvForget.setText("请再次输入密码");
			tvRetryTimes.setText("以验证");
			lastInputPwd = one;
			delayClear();
		} else {
			if (lastInputPwd.equals(one)) {
				MobclickAgent.onEvent(getContext(), "开启密码锁");
				// Stored in encoded form, which checkPsw matches by encoding its input with the
				// same PasswordUtil call.
				SPUtil.getDefault().setLock(PasswordUtil.encode(lastInputPwd));
				finish();
			} else {
				showToast("两次密码不相同,请重新输入!");
				delayClear();
				inputTimes = 0;
				lastInputPwd = "";
			}
		}
	}

	private void delayClear() {
		isDelayClearing = true;
		// The Handler is bound to the thread running this method, the UI thread here, so the clear
		// runs there too.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				spet.clearEdit();
				isDelayClearing = false;
			}
		}, 400);

	}

	private void checkPsw(String one) {
		String savePsw = SPUtil.getDefault().getLock();
		String current = PasswordUtil.encode(one);
		if (!current.equals(savePsw)) {
			// Example: after the third wrong entry the label shows 5 - 3 = 2 chances; the fifth
			// wrong entry logs out.
			if (inputTimes >= MAX_TRY_TIMES) {
				showToast("密码输入错误次数超过最大限制!");
				exitAccount();
			} else {
				showToast("密码错误,请重新输入!");
				tvRetryTimes.setText("您输入的密码有误,还有" + (MAX_TRY_TIMES - inputTimes)
						+ "次机会!");
				delayClear();
			}
		} else {// 密码正确
			if (currentMode == MODE_CLEAN) {
				// Storing an empty lock makes the next launch choose setup mode.
				SPUtil.getDefault().setLock("");
				finish();
				showToast("密码已清空!");
			}else if(currentMode == MODE_VALIDATE){
				finish();
			}
		}
	}
	
	/**
	 * Empty body ignores the back key in every mode; in setup and clean modes only the top-bar
	 * button closes the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	public void doGetHelpe(View v) {
		CommonDialogFragment helpDialog = new CommonDialogFragment();
		helpDialog.setTitle("提示").setMessage("退出当前帐号重新登录即可重置密码.").setCartoonPic(0);
		helpDialog
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

					@Override
					public void onButtonClick(CommonDialogFragment dialog,
							boolean OK) {
						// Only the non-OK button logs out; OK just dismisses the dialog.
						if (!OK) {
							exitAccount();
						}
					}
				});
		helpDialog.show(getSupportFragmentManager(), "HelpDialog");

	}

	private void exitAccount() {
		// A positive count of unsynced items adds a re-login warning to the logout toast.
		int checkSync = application.checkSync();

		showToast("您已成功退出!"
				+ (checkSync > 0 ? "您还有数据未同步。建议您立即重新登录，以同步您的本地数据。" : ""));
		// The push alias is built from the stored uid, read here before clearUserData runs.
		PushManager.removeAlias(application, ApiUrls.PUSH_ALIAS_PREFIX + SPUtil.getDefault().getUid());
		PushManager.stopPush();
		CrazyApplication.getInstance().stopSync();

		ListUtils.clearUserData(getContext());

		goLoginActivity(false);
		finish();
	}
	@SuppressLint("InlinedApi")
	public void goLoginActivity(boolean isQuickLogin) {
		Intent i = new Intent(getContext(), GuideActivity.class);
		// CLEAR_TASK with NEW_TASK replaces the whole task, leaving the guide screen as its only
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(isQuickLogin){
			i.putExtra("hideLoginBar", true);
		}
		startActivity(i);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
