/*
 * Shows a message from the intent extra "extra_data" as centred text and closes when tapped;
 * callers use show() so the message goes in under the key that onCreate reads.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 发帖或回复被服务器拒绝时的提示页：显示服务器的消息，点击关闭
 */
public class ErrorActivity extends Activity {

	public static void show(Context context, String message) {
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra("extra_data", message);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		// Padding values are in pixels, not dp.
		text.setPadding(48, 48, 48, 48);
		// A missing extra gives null, which leaves the text empty.
		text.setText(getIntent().getStringExtra("extra_data"));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(text);
	}
}
