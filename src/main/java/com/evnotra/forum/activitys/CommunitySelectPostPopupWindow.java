/*
 * Full-screen popup activity that asks which kind of post to write. Both the normal and reward
 * buttons first check login, and logged-out users are sent to the login screen. Logged-in users go
 * to ChooseGroupActivity with type 0 or 1, but a reward post goes ahead only when the user holds
 * at least 24 gold. Cancel, a tap on the background layout, or any touch not consumed by a view
 * closes the popup.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.umeng.analytics.MobclickAgent;

public class CommunitySelectPostPopupWindow extends Activity implements View.OnClickListener {

	private ApiClient api;
	private Activity activity;
	private HttpClientUtils requestManager;
	private int postType = 2;// 1为悬赏,0为普通

	@Override
	public void onClick(View v) {
		Intent sendI = new Intent();
		// The login check runs on each button tap, and the popup closes in every branch.
		if (!LoginUtil.hasLogined(this)) {
			sendI.setClass(this, LoginActivity.class);
			startActivity(sendI);
			this.finish();
		} else {
			sendI.setClass(this, ChooseGroupActivity.class);
			if (v.getId() == R.id.tvNormal) {
				sendI.putExtra("type", 0);
				startActivity(sendI);
				this.finish();
			} else if (v.getId() == R.id.tvQuest) {
				sendI.putExtra("type", 1);
				// A reward post needs 24 gold: 24 passes, while 23 shows a toast and closes
				// without opening the group picker.
				if (UserInfo.getInstance().gold < 24) {
					ToastUtils.showToast(this, "您的金豆数不足24个，不能发布悬赏帖");
					this.finish();
				} else {
					startActivity(sendI);
					this.finish();
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.homepage_sendpost);
		if (requestManager == null) {
			requestManager = HttpClientUtils.get(this.getApplicationContext());
		}
		activity = this;
		api = ApiClient.getInstance();
		ViewUtils.findViewAndClick(this, R.id.tvNormal, this);
		ViewUtils.findViewAndClick(this, R.id.tvQuest, this);
		ViewUtils.findViewAndClick(this, R.id.ibCancel, new CancelClickListener(this));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.community_homepage_sendpost_r1);
		// The window is stretched to fill the screen with the layout's content pinned to the
		// bottom, so taps on the empty area above reach the layout's dismiss listener.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setGravity(Gravity.BOTTOM);
		layout.setOnClickListener(new LayoutDismissListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	/** 取消：关闭 */
	static class CancelClickListener implements View.OnClickListener {
		private final CommunitySelectPostPopupWindow activity;

		CancelClickListener(CommunitySelectPostPopupWindow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 点空白处：关闭 */
	static class LayoutDismissListener implements View.OnClickListener {
		private final CommunitySelectPostPopupWindow activity;

		LayoutDismissListener(CommunitySelectPostPopupWindow activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
