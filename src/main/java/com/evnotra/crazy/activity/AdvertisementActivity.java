/*
 * Shows a splash advertisement for a limited time, then opens MainActivity. If the helper supplies
 * no bitmap or no positive display time, it goes straight to MainActivity. Otherwise it shows the
 * image, reports the ad and schedules a timer. Tapping the image or the skip button cancels the
 * timer and leaves early. onDestroy cancels the timer and recycles the bitmap.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.SplashAdvertise;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.SplashAdvertiseHelper;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends BaseFragmentActivity {

	private Bitmap advImg;
	private int displayTime;
	private Timer timer;
	private SplashAdvertise adv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SplashAdvertiseHelper helper = new SplashAdvertiseHelper(this);
		adv = helper.getCurrentAdvertise();
		advImg = helper.getCurrentBitmap();
		displayTime = helper.getStopTimeMillis();
		if (advImg == null || displayTime <= 0) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			setContentView(R.layout.a_advertisement);
			initUI();
			helper.reportAdvertise(false, adv.id);
			TimerTask t = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's background thread, not the main thread.
					startActivity(new Intent(getContext(), MainActivity.class));
					finish();
				}
			};
			timer = new Timer();
			// The timer fires 500 ms before the display time ends; with 3000 ms, for example, it
			// fires at 2500 ms.
			timer.schedule(t, displayTime - 500);
		}
	}

	@Override
	public void initUI() {
		ImageView image = (ImageView) ViewUtil.findView(this, R.id.iv_ad, this);
		// Only registers the skip button as clickable; the returned view is not needed.
		ViewUtil.findView(this, R.id.btn_skip, this);
		image.setImageBitmap(advImg);
	}

	@Override
	protected boolean isGestureBackEnable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ad:
			// Type 0 ads ignore taps and keep the timer running.
			if (adv.type != 0) {
				timer.cancel();
				// MainActivity is started first, so it sits beneath the post or web page opened
				// next.
				startActivity(new Intent(this, MainActivity.class));
				if (adv.type == 2) {
					// For type 2, data must hold the topic id as decimal text.
					int topic_id = Integer.parseInt(adv.data);
					IntentUtil.openPostDetail(this, topic_id);
					finish();
				} else if (adv.type == 1) {
					IntentUtil.openWebPage(this, adv.title, adv.data);
					finish();
				}
				StatisticsUtil.onEvent("首页V3", "启屏页广告", "点击");
			}
			break;
		case R.id.btn_skip:
			timer.cancel();
			startActivity(new Intent(this, MainActivity.class));
			StatisticsUtil.onEvent("首页V3", "启屏页广告", " 跳过");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// timer stays null when onCreate took the no-ad branch.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
		// The bitmap is recycled only after super.onDestroy(), and only once.
		if (advImg != null && !advImg.isRecycled()) {
			advImg.recycle();
		}
	}
}
