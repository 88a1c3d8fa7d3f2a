/*
 * Shows a notice screen with its back button hidden: the copy button puts a fixed text on the
 * clipboard and confirms with a toast, and the top-right button opens GuideActivity and finishes
 * this screen. Analytics sessions start in onResume and stop in onPause.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class HusbandActivity extends BaseFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_husband);
		initUI();
	}

	@Override
	public void initUI() {
		setCanLock(false);
		setTopBarTitle("重要通知");
		ViewUtil.findView(this, R.id.btn_back).setVisibility(View.GONE);
		Button btn_title_right = ViewUtil.findView(this, R.id.btn_title_right, this);
		// Background resource 0 removes the drawable, so the button shows only its text.
		btn_title_right.setBackgroundResource(0);
		btn_title_right.setTextColor(Color.parseColor("#00B0FF"));
		btn_title_right.setText("切换帐号");
		btn_title_right.setVisibility(View.VISIBLE);
		ViewUtil.findView(this, R.id.btn_copy, this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_copy) {
			// 复制到剪切板
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// setText on the android.text ClipboardManager replaces whatever the clipboard held.
			clipboard.setText("小蜜桃与大香蕉");
			showToast("已复制到剪贴板");
		} else if(v.getId() == R.id.btn_title_right) {
			Intent intent = new Intent(this, GuideActivity.class);
			// GuideActivity receives the simple class name, "HusbandActivity", under "extra_data";
			// finishing keeps this notice off the back stack.
			intent.putExtra("extra_data", HusbandActivity.class.getSimpleName());
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}


}
