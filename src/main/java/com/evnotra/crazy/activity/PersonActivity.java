/*
 * A profile screen that changes the avatar through an ImageSelectHelper with cropping turned on.
 * doChangeHeadImg opens the picker, and onActivityResult passes each result to the helper and
 * uploads a non-empty image path. When started with isFromModifyDialog set, a guide overlay is
 * inflated from a ViewStub and hidden on tap.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class PersonActivity extends BaseFragmentActivity {

	private ImageSelectHelper imageSelectHelper2;
	private boolean isFromModifyDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_person);
		imageSelectHelper2 = new ImageSelectHelper(this);
		imageSelectHelper2.setCropEnabled(true);
		// The flag defaults to false, so the guide appears only when the caller asks for it.
		isFromModifyDialog = getIntent().getBooleanExtra("isFromModifyDialog", false);
		initUI();
	}

	@Override
	public void initUI() {
		if (isFromModifyDialog) {
			showGuide();
		}
	}

	private void showGuide() {
		// A ViewStub can be inflated only once, and showGuide runs only from initUI during
		// onCreate.
		View rootView = ((ViewStub) findViewById(R.id.vs_guide)).inflate();
		ImageView iv_guide = (ImageView) ViewUtil.findView(rootView, R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_img_afterupgradepaper02);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped overlay is only hidden with GONE; it stays in the view tree.
				v.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public void doChangeHeadImg() {
		imageSelectHelper2.open();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result passes through the helper, and an upload happens only when it returns a
		// non-empty path.
		String imgPath = imageSelectHelper2.handleResult(requestCode, resultCode, data);
		if (!TextUtils.isEmpty(imgPath)) {
			AvatarUtil.uploadAvatar(this, imgPath, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		BzAgent.trackEvent(this, "个人页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
