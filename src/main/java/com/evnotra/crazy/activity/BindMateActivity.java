/*
 * Shows the partner-binding screen and lets the user share an invite or undo an existing bind.
 * onCreate wires the views and then getBindInfo posts a request through RequestTask. The
 * response's URL drives the QR image and is kept on the image's tag for the share button. The bind
 * state decides which of two panels is shown. Unbinding posts a second request, clears the stored
 * bind info and fetches again, and both requests share one progress dialog that onDestroy
 * dismisses.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BindInfo;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

/** 绑定老公 */
@SuppressLint("InflateParams")
public class BindMateActivity extends BaseFragmentActivity {

	public static final String TAG = "BindMateActivity";

	private RelativeLayout	rlNoNetwork;
	private DefineProgressDialog pDialog;

	private TextView		tvBindName;
	private ImageView		ivQcode;
	private ImageView		iv_unbind;
	private LinearLayout	llUnbind;
	private View			svBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_bindmate);

		// A visitor only has the login screen launched; onCreate does not return here, so initUI
		// and getBindInfo still run for visitors.
		if (spfUtil.isVisitor()) {
			LoginUtil.startLogin(BindMateActivity.this, true);
		}

		initUI();
		getBindInfo();
	}

	@Override
	public void initUI() {

		setTopBar();
		setTopBarTitle(R.string.title_bindmate);

		tvBindName = (TextView) findViewById(R.id.tv_bind_name);
		rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
		rlNoNetwork.setOnClickListener(this);
		ViewUtil.findView(BindMateActivity.this, R.id.btn_send_code, this);
		ViewUtil.findView(BindMateActivity.this, R.id.btn_how_to_use, this);

		ivQcode = (ImageView) ViewUtil.findView(this, R.id.iv_qcode);
		llUnbind = (LinearLayout) findViewById(R.id.ll_unbind);
		svBind = findViewById(R.id.sv_bind);
		iv_unbind = (ImageView) findViewById(R.id.iv_unbind);

		ViewUtil.findView(BindMateActivity.this, R.id.btn_unbind, this);
		// This single dialog is handed to every RequestTask in this class, and onDestroy dismisses
		// it.
		pDialog = DialogUtils.createProgressDialog(getContext(), null);
	}

	/** 获取绑定信息 */
	public void getBindInfo() {
		new RequestTask(pDialog).execute(BindMateActivity.this, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(1);
				params.put("type", "1");
				return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.GET_BIND_INFO, params);
			}

			@Override
			public void onSuccess(String result) {
				// The retry overlay is hidden on any success, even when the parsed data is null;
				// in that case the QR image, tag and panels keep whatever state they had before.
				rlNoNetwork.setVisibility(View.GONE);
				BaseFiled<BindInfo> baseFiled = JsonUtil.fromJson(result, new TypeToken<BaseFiled<BindInfo>>() {
				}.getType());
				if (baseFiled != null && baseFiled.data != null) {
					spfUtil.saveBindInfo(baseFiled.data);
					// The bind URL is URL-encoded so it can be appended as a value after
					// QR_PREFIX. The same encoded string is stored as the tag, and btn_send_code
					// later appends it to SHARE_URL_PREFIX. The tag stays null until a response
					// with data arrives.
					String bindUrl = ApiUrls.QRCODE_PREFIX + URLEncoder.encode(baseFiled.data.getUrl());
					ImageLoader.getInstance().load(bindUrl).into(ivQcode);
					ivQcode.setTag(URLEncoder.encode(baseFiled.data.getUrl()));

					// Exactly one of llUnbind and svBind is made visible, depending on hasBinded.
					if (baseFiled.data.hasBinded()) {
						ImageLoader.getInstance().load(baseFiled.data.getMitao_head_img_url())
								.placeholder(R.drawable.head_default_man).into(iv_unbind);
						tvBindName.setText(baseFiled.data.getMitao_nickname());
						llUnbind.setVisibility(View.VISIBLE);
						svBind.setVisibility(View.GONE);
					} else {
						llUnbind.setVisibility(View.GONE);
						svBind.setVisibility(View.VISIBLE);
					}
				}
				// The base onSuccess runs only after the views have been updated.
				super.onSuccess(result);
			}

			@Override
			public boolean onError(int error, String msg) {
				// -9998: 无网络
				if (error == -9998) {
					rlNoNetwork.setVisibility(View.VISIBLE);
					// Returning true keeps this case away from super.onError, so the overlay is
					// the only response; tapping it calls getBindInfo again.
					return true;
				}
				return super.onError(error, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_unbind:
			String url = "";
			BindInfo bindinfo = spfUtil.getBindInfo();
			// url stays empty when no bind info is stored, and nullToEmpty also covers a stored
			// info whose head URL is null.
			if (bindinfo != null) url = bindinfo.getMitao_head_img_url();
			CommonDialogStyle2Fragment dialogFragment = new CommonDialogStyle2Fragment();
			dialogFragment
					.setMessage("是否解除与老公的绑定关系?")
					.setLeftButtonTextColor(Color.parseColor("#666666"))
					.setHeadImgUrl(MoneyUtil.nullToEmpty(url), R.drawable.head_default_man)
					.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {

						@Override
						public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeft) {
							// Only the right-hand button unbinds; the left one does nothing in
							// this listener.
							if (!isLeft){
								StatisticsUtil.onEvent("个人V2", "邀请老公", "已绑定老公-解除绑定");
								unBindIdentity();
							}
							
						}
					});
			ListUtils.showDialogFragment(getSupportFragmentManager(), dialogFragment, "unbindDialog");
			break;
		// 分享邀请码
		case R.id.btn_send_code:
			// This guards against sharing before a successful getBindInfo, which is the only code
			// that sets the tag.
			if (ivQcode.getTag() == null || TextUtils.isEmpty(ivQcode.getTag().toString())) {
				showToast("没有成功加载二维码!");
				return;
			}
			StatisticsUtil.onEvent("个人V2", "邀请老公", "发送邀请码给老公");
			ArrayList<String> blackList = new ArrayList<>();
			blackList.add(Wechat.NAME);
			String shareTitle = "疯狂造人";
			String shareContent = "亲爱的，疯狂造人出微信老公版啦~~ 轻便又简洁，快来体验吧。";
			String shareImgUrl = "http://imgshare.app.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg";
			String shareUrl = ApiUrls.SHARE_URL_PREFIX + ivQcode.getTag().toString();
			ShareCrazy.showShareDialog(this, shareTitle, shareContent, shareImgUrl, shareUrl, "", blackList);
			break;

		case R.id.btn_how_to_use:
			StatisticsUtil.onEvent("个人V2", "邀请老公", "老公如何使用微信绑定");
			BindMateTipsActivity.showBindTips(this);
			break;
		case R.id.ll_no_network:
			getBindInfo();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The shared progress dialog is dismissed before super.onDestroy so it is not left
		// attached to a finished activity.
		DialogUtils.dismissDialog((Dialog) pDialog);
		super.onDestroy();
	}

	/** 解除伴侣绑定 */
	private void unBindIdentity() {
		new RequestTask(pDialog).execute(BindMateActivity.this, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(1);
				params.put("type", "1");
				return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.UNBIND, params);
			}

			@Override
			public void onSuccess(String result) {
				showToast("解绑成功!");
				// Cached bind info is cleared before the fetch, so if the fetch fails, a later
				// unbind dialog falls back to an empty head URL.
				spfUtil.saveBindInfo((BindInfo) null);
				getBindInfo();
				super.onSuccess(result);
			}
		});
	}

	// 友盟统计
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

}
