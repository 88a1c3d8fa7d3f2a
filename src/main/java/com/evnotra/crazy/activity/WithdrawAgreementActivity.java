/*
 * Shows the withdrawal terms in a WebView loaded from a fixed remote page and lets the user accept
 * them through onAgree. Accepting reports RESULT_OK to the caller unless the
 * isFromRewardPostActivity intent flag is true. When the flag is true, the screen closes with no
 * result set.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 提现条款
 */
public class WithdrawAgreementActivity extends BaseFragmentActivity {

	private boolean isFromRewardPostActivity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_withdraw_agreement);
		// Defaults to false when the extra is absent, which means accepting reports RESULT_OK.
		isFromRewardPostActivity = getIntent().getBooleanExtra("isFromRewardPostActivity", false);
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("提现条款");
		
		WebView webview = ViewUtil.findView(this, R.id.webview);
		webview.loadUrl("https://common.app-cms.example/cms/content.html?type=page&id=570dc272a3c3b1280e8b4579");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		finish();
	}
	public void onAgree(View view){
		if (!isFromRewardPostActivity) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
