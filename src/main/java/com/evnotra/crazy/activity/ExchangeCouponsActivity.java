/*
 * Redeems a coupon code typed by the user or pasted from the clipboard when the screen opens. A
 * text watcher keeps the exchange button enabled only while the code passes isCodeAvailable.
 * Pressing it posts the trimmed code to the exchange endpoint through a RequestTask that shows the
 * progress dialog created in initUI. On a successful JSON reply it opens the returned URL and
 * closes.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SimpleTextWatcher;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 优惠券兑换
 *
 */
public class ExchangeCouponsActivity extends BaseFragmentActivity {

	private static final int CODE_LENGTH_MIN = 1;
	private static final int CODE_LENGTH_MAX = 10;
	private EditText etCode;
	private DefineProgressDialog pdiaolog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_coupons);
		initUI();
		// Must come after initUI, because it writes into etCode, which initUI looks up.
		pasteCodeIfhave();
	}

	private void pasteCodeIfhave() {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData primaryClip = cm.getPrimaryClip();
		// Only the first clip item is read, and its text is pasted only when it passes
		// isCodeAvailable; a clip whose getText returns null counts as length 0 and is ignored.
		if (primaryClip != null && primaryClip.getItemCount() > 0) {
			CharSequence itemText = primaryClip.getItemAt(0).getText();
			if (isCodeAvailable(itemText))
				etCode.setText(itemText);
		}
	}

	@Override
	public void initUI() {
		setTopBarTitle("优惠券兑换");
		setTopBar();

		final ImageButton btnClear = (ImageButton) ViewUtil.findView(this, R.id.btn_clear, this);
		final Button btnExchange = (Button) ViewUtil.findView(this, R.id.btn_exchange, this);

		etCode = (EditText) ViewUtil.findView(this, R.id.et_code);
		etCode.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				btnExchange.setEnabled(isCodeAvailable(s));
				btnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				super.afterTextChanged(s);
			}
		});

		ViewUtil.findView(this, R.id.tv_mycode, this);

		pdiaolog = DialogUtils.createProgressDialog(this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_clear:
				etCode.setText("");
				break;
			case R.id.btn_exchange:
				// Trimming happens only here, so " abc " (5 characters) enables the button but
				// "abc" is sent.
				sendExchangeCouponsRequest(etCode.getText().toString().trim());
				break;
			case R.id.tv_mycode:
				StoreWebUtil.getInstance(this).showCouponList();
				break;
		}
	}

	private void sendExchangeCouponsRequest(final String code) {
		new RequestTask(pdiaolog).execute(getApplicationContext(), new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(1);
				params.put("code", code);
				return HttpClient.getInstance(ExchangeCouponsActivity.this.getApplicationContext()).doPost(
				        ApiUrls.EXCHANGE_COUPON,
				        params);
			}

			@Override
			public void onSuccess(String rslt) {
				// 兑换成功后打开返回的 url
				JSONObject jo = JsonUtils.toJsonObject(rslt);
				if (jo != null) {
					String url = jo.optString("url");
					IntentUtil.openUrl(ExchangeCouponsActivity.this.getContext(), url);
					ExchangeCouponsActivity.this.finish();
				}

				super.onSuccess(rslt);
			}
		});
	}

	/**
	 * Length must be 1 to 10 inclusive; e.g. an 11-character code or empty text returns false
	 * before the character check decides.
	 */
	private boolean isCodeAvailable(CharSequence str) {
		int len = str == null ? 0 : str.length();
		return len >= CODE_LENGTH_MIN && len <= CODE_LENGTH_MAX && !MoneyUtil.hasIllegalChars(str);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		NetworkUtil.hideKeyboard(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog here so it is not left attached to a destroyed activity if
		// a request is still running.
		DialogUtils.dismissDialog((Dialog) pdiaolog);
		super.onDestroy();
	}
}
