/*
 * Splash screen that fades the loading layout from 10% to full opacity over one second. It also
 * starts a background request for the common configuration, which is stored in shared preferences
 * only when its error code is 0. After SplashTask's one-second wait it opens MainActivity if a
 * login is recorded, or LoginActivity otherwise, then finishes itself. The configuration request
 * is not tied to the timer, so the next screen can open before it returns.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.umeng.analytics.MobclickAgent;

public class EntranceActivity extends Activity {

	private Animation ani;
	private RelativeLayout ly_loading;

	/**
	 * Empty body, so the back key cannot leave the splash before it routes onward.
	 */
	@Override
	public void onBackPressed() {

	}

	private void logDeviceInfo(){
		Log.d("EntranceActivity", "" + ChannelUtil.getChannel(this));
	}

	private void fetchStartupData() {
		// 开机数据
		AsyncTaskUtils.doAsync(new EntranceStartupRequest(this, HttpUrlParas.COMMON_CONFIG));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entrance_layout);
		ly_loading = (RelativeLayout) findViewById(R.id.ly_loading);
		ani = new AlphaAnimation(0.1f, 1.0f);
		ani.setDuration(1000);
		ly_loading.startAnimation(ani);

		logDeviceInfo();

		fetchStartupData();

		new SplashTask().execute();

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	private Context getActivityContext() {

		return this;
	}

	class SplashTask extends AsyncTask<Void, Void, String> {

		/**
		 * The sleep only sets how long the splash stays; an interrupt just cuts it short, and null
		 * is still returned.
		 */
		protected String doInBackground(Void... nothing) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the wait; finishing afterwards keeps the splash off the back
		 * stack.
		 */
		protected void onPostExecute(String nothing) {
			super.onPostExecute(nothing);

			boolean isLogged = LoginUtil.hasLogined(
					EntranceActivity.this.getActivityContext());
			if (isLogged) {
				Intent intent = new Intent(EntranceActivity.this,
						MainActivity.class);
				EntranceActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent(EntranceActivity.this,
						LoginActivity.class);
				EntranceActivity.this.startActivity(intent);
			}

			EntranceActivity.this.finish();
		}
	}

	/** 开机数据：通用配置，取得后存下供主界面读取 */
	static class EntranceStartupRequest extends AsyncTaskCallable<String> {
		private final Context context;
		private final String url;

		EntranceStartupRequest(Context context, String url) {
			// Holds the application context, so the request keeps no reference to the activity
			// once it finishes.
			this.context = context.getApplicationContext();
			this.url = url;
		}

		@Override
		public String onAsync() throws Exception {
			return HttpClientUtils.get(context).doGet(url);
		}

		@Override
		public void onPost(String result) {
			// A null result or a nonzero error code leaves the previously stored configuration
			// untouched.
			if (result != null && ResponseUtils.getErrorCode(result) == 0) {
				new SharedPreferencesUtil(context).setCommonConfig(result);
			}
		}
	}
}
