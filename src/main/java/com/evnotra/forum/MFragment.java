/*
 * Base fragment that keeps a typed handle to the application object and passes background work to
 * the shared async helper.
 */
package com.evnotra.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;

/**
 * 基于v4包的基本Fragment对象，提供后台任务执行方法
 */
public class MFragment extends Fragment {

	protected AppContext app = null;

	protected <T> void runTask(AsyncTaskCallable<T> task) {
		AsyncTaskUtils.doAsync(task);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application is reached through the host activity, so app stays null until this
		// callback has run.
		app = (AppContext) getActivity().getApplication();
	}

}
