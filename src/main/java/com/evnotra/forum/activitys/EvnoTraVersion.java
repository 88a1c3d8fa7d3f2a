/*
 * Shows the application name and, on the line below, the version from ChannelUtil.getAppVersion,
 * in one centred TextView built in code with no layout file.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.ChannelUtil;

/**
 * 关于：应用名称与版本
 */
public class EvnoTraVersion extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		// The newline puts the version on its own line under the name.
		text.setText(getString(R.string.app_name) + "\n版本 " + ChannelUtil.getAppVersion(this));
		setContentView(text);
	}
}
