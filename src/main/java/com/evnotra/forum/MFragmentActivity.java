/*
 * Base fragment activity that gives subclasses a typed app handle, a way to swap a fragment into a
 * container, background or UI-thread task runners, and short toasts.
 */
package com.evnotra.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;

/**
 * 基于v4包的基本FragmentActivity对象
 * 添加 后台任务 操作方法
 * 添加 fragment 操作方法
 */
public class MFragmentActivity extends FragmentActivity {

	protected AppContext app = null;

	/** 将fragment放入指定容器 */
	public void addFragment(int containerViewId, Fragment fragment) {
		addFragmentWithTag(containerViewId, fragment, null);
	}

	protected void addFragmentWithTag(int containerViewId, Fragment fragment, String tag) {
		// replace removes any fragment already in the container before adding this one. A null
		// tag, as addFragment passes, leaves the fragment findable only by its container id.
		getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
	}

	/** 背景任务 */
	protected <T> void runTask(AsyncTaskCallable<T> task) {
		AsyncTaskUtils.doAsync(task);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app is null until this runs, so subclasses should only read it after calling
		// super.onCreate.
		app = (AppContext) getApplication();
	}

	/** 在主线程上执行 */
	protected void runTask(Runnable task) {
		runOnUiThread(task);
	}
}
