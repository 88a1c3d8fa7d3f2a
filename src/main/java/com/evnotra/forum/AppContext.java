/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it through getInstance; before onCreate runs, getInstance returns null.
 */
package com.evnotra.forum;

import android.app.Application;

/**
 * The forum program's application: the one instance that screens, the http client and the cache
 * database reach through getInstance() (declared as the application in the manifest, so that
 * MFragmentActivity and MActivity can cast getApplication() to it).
 */
public class AppContext extends Application {

	/**
	 * Public and writable, but assigned only in onCreate within this class.
	 */
	public static AppContext instance;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
