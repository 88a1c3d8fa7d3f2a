/*
 * Base activity that caches the Application, cast to AppContext, and offers shared helpers for
 * background tasks, short toasts and the btn_back and tv_title views of the title bar. Subclasses
 * must call super.onCreate before they read application. They must call setContentView with a
 * layout that holds those two view ids before they use the title bar helpers.
 */
package com.evnotra.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

/**
 * 基本Activity对象：application、后台任务、提示与标题栏（btn_back、tv_title）的常用操作
 */
public abstract class MActivity extends Activity {

	/**
	 * Null until onCreate runs; the cast throws ClassCastException if the application object is
	 * not an AppContext.
	 */
	protected AppContext application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppContext) getApplication();
	}

	/** 背景任务 */
	protected <T> void doAsync(AsyncTaskCallable<T> task) {
		AsyncTaskUtils.doAsync(task);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** 标题栏左边按钮作为返回 */
	protected void setTitleBarLeftBtnAsBack() {
		// findViewById returns null when the current content view has no btn_back, and then this
		// line throws.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Like the back button, tv_title must exist in the layout already set, or the cast call fails
	 * on null.
	 */
	protected void setTitleBarTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
