/*
 * A modal loading dialog shows a message and an animated frame image, and it keeps a show count.
 * Only the first show reaches Dialog.show, and dismiss closes the dialog only when the count falls
 * to zero, so several callers can share one instance; dismissNow resets the count before
 * dismissing.
 */
package com.evnotra.crazy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;

public class DefineProgressDialog extends Dialog {
	public static final String TAG = "DefineProgressDialog";
	/**
	 * Kept unless the constructor receives a non-empty message.
	 */
	private String message = "数据加载中";
	AnimationDrawable anim = null;
	private int showTimes = 0;
	Activity mParentActivity;
	public DefineProgressDialog(Activity context) {
		this(context, null);
	}

	public DefineProgressDialog(Activity context, String msg) {
		super(context, R.style.transparenDialog);
		mParentActivity = context;
		if (!TextUtils.isEmpty(msg)) {
			message = msg;
		}
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.define_progress_msg);
		((TextView) this.findViewById(R.id.define_progress_msg))
				.setText(message);
		ImageView progressBar = (ImageView) findViewById(R.id.ios_progressbar);
		// The image's background is cast to AnimationDrawable, so the layout must give
		// ios_progressbar a frame-animation background; the animation starts 50 ms after onCreate.
		progressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable drawable = (AnimationDrawable) progressBar
						.getBackground();
				drawable.start();
			}
		}, 50);
	}

	@Override
	public void dismiss() {
		--showTimes;
		if (showTimes <= 0) {
			// Nothing is dismissed while the owning activity is finishing, and any exception from
			// Dialog.dismiss is swallowed.
			if (mParentActivity != null && !mParentActivity.isFinishing()) {
				try {
					showTimes = 0;
					super.dismiss();
				}
				catch (Exception ex) {

				}
				if (anim != null) {
					anim.stop();
				}
			}
		}
	}

	public void dismissNow() {
		showTimes = 0;
		dismiss();
	}

	@Override
	public void show() {
		if (++showTimes == 1) {
			super.show();
		}
	}
}
