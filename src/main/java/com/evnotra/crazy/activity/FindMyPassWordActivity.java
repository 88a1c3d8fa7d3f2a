/*
 * Starts password recovery for a user name or email. After a non-empty entry, the submit button
 * opens a verification dialog, and its success callback sends the name and the four verification
 * values in a GET. A reply that is not a JSON object means the user was not found. Otherwise
 * handlerResult checks the qzone, sina, wechat and facebook entries: if any of them is authorized
 * with a nickname, it shows the bound-accounts dialog; if not, it shows the server message in a
 * confirm dialog that closes the screen. The forget-username link opens a popup tip whose arrow is
 * placed under the link.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.ThridPartBindInfoDialogFragment;
import com.evnotra.crazy.fragments.dialog.ValidateFragmentDialog;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/** 
 * @file 忘记密码
 */ 
public class FindMyPassWordActivity extends BaseThirdLoginActivity implements
		ValidateFragmentDialog.OnValidaSuccessListener {
	public static final String TYPE_FINDPASSWORLD = "member_register_findpwd";
	private EditText etUser;
	private TextView tvUnameEmail;
	private TextView tvForgetUsername;

	private DefineProgressDialog pdialog;
	/**
	 * Prefilled from the "userName" extra of the launching intent; it stays empty when there is
	 * none.
	 */
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_find_password);
		setTopBar(false);
		setTopBarTitle("找回密码");
		if (getIntent() != null)
			userName = (String) getIntent().getCharSequenceExtra("userName");
		initUI();
		// Created after initUI and reused by every recovery request; onDestroy dismisses it.
		pdialog = DialogUtils.createProgressDialog(this, null);
	}

	@Override
	public void initUI() {
		tvUnameEmail = (TextView) ViewUtil.findView(this, R.id.tv_uname_email);
		tvForgetUsername = (TextView) ViewUtil.findView(this, R.id.tv_forget_username, this);

		etUser = (EditText) ViewUtil.findView(this, R.id.etUser);
		if (!TextUtils.isEmpty(userName)) {
			etUser.setText(userName);
			// Puts the cursor at the end of the prefilled name so the user can keep typing.
			etUser.setSelection(etUser.getText().length());
		}

		ViewUtil.findView(this, R.id.btn_submit, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_forget_username:
				showTips(tvForgetUsername);
				break;
			case R.id.btn_submit:
				// Only emptiness is checked here. The name is read again after verification, so
				// the text in the field at that moment is what gets sent.
				String user = etUser.getText().toString().trim();
				if(TextUtils.isEmpty(user)){
					showToast("用户名,邮箱不能为空!");
				}else{
					// This activity is both the host and the success listener, so a passed check
					// leads to onValidateSuccess.
					ValidateFragmentDialog.showValidateDailog(this, this);
				}

			default:
				break;
		}
	}

	/**
	 * 忘记用户名弹窗提示
	 */
	private void showTips(View anchor) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.l_forget_username_tips, null);
		TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		tvContent.setText("如忘记用户名，请逐一尝试微信、QQ、微博、" + "\n" + "Facebook等登录方式，直到找到记录数据的账" + "\n" + "号。");
		ImageView ivArrow = (ImageView) contentView.findViewById(R.id.iv_arrow);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int ent_left = DensityUtil.getViewWidth(tvUnameEmail);
		int maxWidth = DensityUtil.getViewWidth(tvForgetUsername);
		// Arrow margin inside the popup. It is the link's centre measured from the left of the
		// screen (label width + 15dp + half the link width), minus the left edge of the centred
		// tip, minus half the arrow width. For example, label 200px, 15dp=30px, link 100px, screen
		// 1080px, tip 800px and arrow 20px give 200+30+50-140-10 = 130.
		int marginLeft = ent_left + DensityUtil.dip2px(this, 15.0F) + maxWidth / 2 - (DensityUtil.getScreenWidth(this) - DensityUtil
				.getViewWidth(tvContent)) / 2 - DensityUtil.getViewWidth(ivArrow) / 2;
		arrowParams.setMargins(marginLeft, 0, 0, 0);
		ivArrow.setLayoutParams(arrowParams);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
				.LayoutParams.WRAP_CONTENT);
		// The popup gets a background drawable so that, with outside touch enabled, a tap outside
		// it dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);// 设置可触摸
		popupWindow.setOutsideTouchable(true);// 设置外部可触摸
		tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Shift from the link's left edge. The formula treats the link as starting at label width
		// + 15dp, and moves the popup so its left edge lands at (screen width - tip width)/2. With
		// the numbers above, -(200+30-140) = -90, which puts the popup at x=140.
		int offset = -(DensityUtil.getViewWidth(tvUnameEmail) + DensityUtil.dip2px(this, 15.0F) - (DensityUtil.getScreenWidth(this) / 2 - DensityUtil
				.getViewWidth(tvContent) / 2));
		popupWindow.showAsDropDown(anchor, offset, 0);
	}

	@Override
	public void onValidateSuccess(String geetestToken, String geetestChallenge,
								  String geetestValidate, String geetestSeccode) {
		String userName = etUser.getText().toString().trim();
		sendRequest(userName, geetestToken, geetestChallenge, geetestValidate, geetestSeccode);
	}

	private void sendRequest(final String userName, final String geetestToken, final String geetestChallenge,
							 final String geetestValidate, final String geetestSeccode) {
		new RequestTask(pdialog).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				// Only the token goes through nullToEmpty; the three geetest values are passed
				// exactly as received.
				Map<String, String> params = new ArrayMap<String, String>(5);
				params.put("username", userName);
				params.put("token", MoneyUtil.nullToEmpty(geetestToken));
				params.put("geetest_challenge", geetestChallenge);
				params.put("geetest_validate", geetestValidate);
				params.put("geetest_seccode", geetestSeccode);

				return HttpClient.getInstance(application).doGet(ApiUrls.FIND_PASSWORD, params);
			}

			@Override
			public void onSuccess(String result) {
				JSONObject obj = JsonUtils.toJsonObject(result);
				// A reply that does not parse into a JSON object is taken as an unknown user.
				if (obj == null)
					showToast("用户不存在!请检查用户名是否正确!");
				else
					handlerResult(obj, userName);

				super.onSuccess(result);
			}
		});
	}

	/**
	 * 处理返回结果
	 */
	private void handlerResult(JSONObject obj, String username) {
		JSONObject qzone = obj.optJSONObject("qzone");
		String qzoneNick = getNickName(qzone);
		JSONObject sina = obj.optJSONObject("sina");
		String sinaNick = getNickName(sina);
		JSONObject wechat = obj.optJSONObject("wechat");
		String wechatNick = getNickName(wechat);
		JSONObject facebook = obj.optJSONObject("facebook");
		String facebookNick = getNickName(facebook);
		// Any authorized binding wins over the mail message. For example, a lone wechat entry with
		// authorized "1" and a nickname opens the binding dialog even when a message is also
		// present.
		if (!TextUtils.isEmpty(qzoneNick) || !TextUtils.isEmpty(sinaNick) || !TextUtils.isEmpty(wechatNick) || !TextUtils.isEmpty(facebookNick)) {


			showThirdPartBindDialog(username, qzoneNick, sinaNick, wechatNick, facebookNick);

		} else {
			final String message = obj.optString("message");
			showSuccessDialog(message);

		}
	}

	private void showThirdPartBindDialog(String username, String qzoneNick, String sinaNick, String wechatNick, String facebookNick) {
		ThridPartBindInfoDialogFragment bindDialog = new ThridPartBindInfoDialogFragment();
		bindDialog.setData(username, qzoneNick, sinaNick, wechatNick, facebookNick);
		ListUtils.showDialogFragment(getSupportFragmentManager(), bindDialog, "tpbd");
	}

	/**
	 * 提取昵称数据
	 */
	private String getNickName(JSONObject json) {
		// Returns the nickname only when "authorized" equals "1", ignoring case. A null object,
		// any other value, or a missing key gives an empty string, since optString defaults to "".
		String nickName = "";
		if (json == null)
			return nickName;
		String autorized = json.optString("authorized");
		if ("1".equalsIgnoreCase(autorized))
			nickName = json.optString("nickname");

		return nickName;
	}

	/**
	 * 显示提示密码发送成功弹窗
	 */
	private void showSuccessDialog(String message) {
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setDialogTitle("密保邮件发送成功").setDialogMessage(message);
		dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {

			@Override
			public void onComfirmed(Fragment confirmDialog) {
				// Confirming the success dialog ends the recovery screen.
				FindMyPassWordActivity.this.finish();
			}
		});
		ListUtils
				.showDialogFragment(getSupportFragmentManager(), dialog, "cdf");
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
	protected void onDestroy() {
		// Dismisses the shared progress dialog so it does not outlive the activity.
		DialogUtils.dismissDialog((Dialog) pdialog);
		super.onDestroy();
	}

}
