/*
 * Shows the images of one picture post as swipeable pages. onCreate reads the post id from the
 * "tid" extra, and LoadDetailTask fetches the detail on a worker thread, parses it, and clears the
 * static imageUrls list on the UI thread before sending what=1 to DetailHandler. fillImages then
 * appends each content entry's "img" URL to imageUrls and installs a DetailPagerAdapter whose page
 * count is that list's size. Each page is a WfImageDetailFragment built from the URL at its
 * position, the detail, the position and tid. A reply screen returning RESULT_OK for PINTU_REPLY
 * reloads everything.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.evnotra.forum.R;
import com.evnotra.forum.fragments.WfImageDetailFragment;
import com.evnotra.forum.po.PowfDetail;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流图片详情页
 */
public class WaterFallDataDetail extends FragmentActivity {
	private static String TAG = "WaterFallDataDetail";

	// ----------------------------------------------------------------------------------------------------
	String tid;

	// ----------------------------------------------------------------------------------------------------
	public static ArrayList<String> imageUrls = new ArrayList<String>();

	ApiClient apiClient;
	/**
	 * Set on the UI thread by LoadDetailTask just before message 1, which makes fillImages read
	 * it.
	 */
	PowfDetail detail;

	// ----------------------------------------------------------------------------------------------------

	/**
	 * ViewPager
	 */
	private ViewPager pager;

	/**
	 * Adapter
	 */
	private DetailPagerAdapter pagerAdapter;

	/**
	 * 页码
	 */
	public int pageIndex = 1;

	/**
	 * 每页大小
	 */
	private int pageSize = 20;

	/**
	 * 主题
	 */
	String subject = "";

	/**
	 * 等待框
	 */
	ProgressDialog progressDialog;

	/**
	 * 消息通知
	 */
	public Handler handler = new DetailHandler(this);

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 填充数据
	 */
	private void fillImages(PowfDetail detail) {
		// For example, content with 3 readable entries adds 3 URLs and gives a 3-page pager.
		int length = 0;
		if ( detail != null ) {
			JSONArray jsonArray = detail.getContent();
			if ( jsonArray != null ) {
				// The pager count is the number of URLs added, so it is 0 when detail or content
				// is null.
				length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					try {
						JSONObject json = jsonArray.getJSONObject(i);
						String src = json.getString("img");
						if ( i == 0 ) {
							int height = json.getInt("height");
						}

						// An entry with a JSON error is skipped and not counted, so the pager
						// count matches the URLs added for this detail.
						imageUrls.add(src);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				length = imageUrls.size();
			}
		}

		// Each call installs a new adapter in place of the old one; with a count of 0 the pager
		// shows no pages.
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), length, detail);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageListener);
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 初始化视图
	 */
	private void initViews() {
		apiClient = ApiClient.getInstance();
		pager = (ViewPager) findViewById(R.id.pager);

		progressDialog = new DefineProgressDialog(this, "加载中...");
	}


	/**
	 * 当前页数
	 */
	private int currentPage = 1;

	/**
	 * ViewPager滑动事件监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new DetailPageChangeListener(this);


	/**
	 * 读取传进来的数据
	 */
	private void readTid() {
		Intent intent = getIntent();
		tid = intent.getStringExtra("tid");
	}


	// ----------------------------------------------------------------------------------------------------

	/**
	 * 加载页面详情
	 */
	private void loadDetail() {
		// DetailHandler dismisses the dialog whatever the outcome.
		progressDialog.show();
		new Thread(new LoadDetailTask(this)).start();
	}

	/**
	 * 获取上下文
	 */
	public Context getActivityContext() {
		return this;
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 发送消息
	 */
	public void sendMessage(int what) {
		Message msg = handler.obtainMessage( what );
		handler.sendMessage(msg);
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * Activity 回调信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode:" + requestCode + "---resultCode:  " + resultCode);
		// Only a reply screen that returns RESULT_OK triggers a reload, which clears and rebuilds
		// the image list.
		if ( requestCode == MyActivityResultCode.PINTU_REPLY && resultCode == Activity.RESULT_OK ) {
			loadDetail();
		}
	}

	/**
	 * Fragment适配器
	 */
	private class DetailPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		PowfDetail detail;
		private final int count;

		public DetailPagerAdapter(android.support.v4.app.FragmentManager fm, int count, PowfDetail detail) {
			super(fm);
			this.count = count;
			this.detail = detail;
		}

		@Override
		public int getCount() {
			// Fixed when the adapter is built, matching the size of imageUrls at that moment.
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			Log.d(TAG, " getItem position:" + position);
			// Positions run from 0 to count-1 and index straight into the static imageUrls list.
			return WfImageDetailFragment.newInstance(imageUrls.get(position), detail, position, tid);
		}

	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 页面创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.water_fall_detail);

		// tid must be read before loadDetail builds the request URL, and initViews must create the
		// dialog that loadDetail shows.
		readTid();
		initViews();
		loadDetail();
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

	/** 1：详情已取到，填入图片；2：失败 */
	static class DetailHandler extends Handler {
		private final WaterFallDataDetail activity;

		DetailHandler(WaterFallDataDetail activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.progressDialog.dismiss();
			// Any what other than 1 is treated as a failure and shows the send_error toast.
			if (msg.what == 1) {
				activity.fillImages(activity.detail);
			} else {
				ToastUtils.showToastRes(activity, R.string.send_error);
			}
		}
	}

	/** 记下当前是第几张 */
	static class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
		private final WaterFallDataDetail activity;

		DetailPageChangeListener(WaterFallDataDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// Stores a 1-based page number: position 0 gives 1.
			activity.currentPage = position + 1;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** 在后台取拼图详情（pintu_reply.json，tid） */
	static class LoadDetailTask implements Runnable {
		private final WaterFallDataDetail activity;

		LoadDetailTask(WaterFallDataDetail activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			String result = HttpClientUtils.get(activity).doGet(HttpUrlParas.URL_PINTU_DETAIL + "?tid=" + activity.tid);
			// A non-zero error code or a missing data object becomes null and is reported as
			// failure with what 2.
			final JSONObject data = ResponseUtils.getErrorCode(result) == 0 ? ResponseUtils.getData(result) : null;
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (data == null) {
						activity.sendMessage(2);
						return;
					}
					// The detail is set and the list cleared before message 1 is queued, so
					// fillImages starts from an empty list and adds only this post's URLs.
					activity.detail = PowfDetail.fromJson(data);
					imageUrls.clear();
					activity.sendMessage(1);
				}
			});
		}
	}
}
