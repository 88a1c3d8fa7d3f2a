/*
 * Shows one captured picture in a ViewPager and lets the user confirm deleting it, finishing with
 * the DELETE result code. onCreate reads picPath from the intent, builds the views with an empty
 * pager and starts ImageLoadTask on a plain thread. The task decodes the file, then on the UI
 * thread adds an ImageView to views and sends message 1. That message makes ImageDetailHandler
 * build the adapter over views and close the progress dialog. The delete button toggles a yes/no
 * bar, whose state is tracked in deleteVisible.
 */
package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.po.MyActivityResultCode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 显示拍照后的图片，可确认删除
 */
public class CameraImageDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private static String TAG = "ImageDetailActivity";

	ViewPager pager;

	ImagePagerAdapter pagerAdapter;

	private Button deleteButton;
	private LinearLayout deleteLayout;
	private TextView yesView;
	private TextView noView;
	private TextView pageText;

	ProgressDialog progressDialog;

	String picPath;

	/**
	 * Filled only on the UI thread by ImageLoadTask, and shared by reference with the pager
	 * adapter.
	 */
	ArrayList<View> views = new ArrayList();

	private boolean deleteVisible = false;
	private int currentPage = 0;

	/**
	 * Field initializers run while the activity is built on the main thread, so this handler's
	 * messages are handled there.
	 */
	public Handler handler = new ImageDetailHandler(this);

	/**
	 * 向handler发送给定编号的消息
	 * 
	 * @param viewId
	 */
	public void showPage(int viewId) {
		// The message's what value is the command: 1 installs the adapter, and any other value
		// only refreshes an adapter that already exists.
		Message message = handler.obtainMessage(viewId);
		handler.sendMessage(message);
	}

	class ImagePagerAdapter extends PagerAdapter {

		ArrayList<View> pageViews = new ArrayList<View>();

		public ImagePagerAdapter(ArrayList<View> views) {
			this.pageViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			// Always one page, matching the single picture that is loaded and the "/1" page label.
			return 1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The position is taken modulo the list size. With an empty list the modulo throws,
			// the exception is caught, and null is returned.
			try {

				((ViewPager) container).addView(
						pageViews.get(position % pageViews.size()), 0);

			} catch (Exception e) {
			}
			try {
				return pageViews.get(position % pageViews.size());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * init views related to pictures
	 */
	private void initViews() {

		progressDialog = new DefineProgressDialog(this);

		pager = (ViewPager) findViewById(R.id.pager);
		// pagerAdapter is still null at this point, so the pager starts empty, and showPage(0)
		// finds no adapter to refresh.
		pager.setAdapter(pagerAdapter);
		showPage(0);
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_is_del);
		yesView = (TextView) findViewById(R.id.tv_yes);
		noView = (TextView) findViewById(R.id.tv_no);
		pageText = (TextView) findViewById(R.id.tv_page);
		deleteButton.setOnClickListener(this);
		yesView.setOnClickListener(this);
		noView.setOnClickListener(this);
		// currentPage is 0 here, so the label reads "1/1".
		pageText.setText((currentPage + 1) + "/1");
	}

	/**
	 * 加载图片
	 */
	private void loadPictures() {
		// progressDialog comes from initViews, so this must run after it. The dialog is dismissed
		// by the handler on message 1.
		progressDialog.show();
		new Thread(new ImageLoadTask(this)).start();
	}

	private void readPicPath() {
		picPath = getIntent().getStringExtra("picPath");
		Log.v(TAG, " picPath :" + picPath);
	}

	@Override
	public void onClick(View v) {
		// The delete button flips the confirmation bar. "No" hides it. "Yes" finishes with the
		// DELETE code and no intent data.
		if (v.getId() == R.id.btn_del) {
			if (deleteVisible) {
				deleteLayout.setVisibility(View.GONE);
				deleteVisible = false;
			} else {
				deleteLayout.setVisibility(View.VISIBLE);
				deleteVisible = true;
			}
		} else if (v.getId() == R.id.tv_no) {
			deleteLayout.setVisibility(View.GONE);
			deleteVisible = false;
		} else if (v.getId() == R.id.tv_yes) {
			setResult(MyActivityResultCode.DELETE);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_detail_pager);
		readPicPath();
		initViews();
		loadPictures();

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

	/** 图片读好后（消息 1）装入翻页并关闭进度框；消息 0 只刷新已有的页 */
	static class ImageDetailHandler extends Handler {
		private final CameraImageDetailActivity activity;

		ImageDetailHandler(CameraImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The new adapter is built over the same views list, which now holds the loaded
				// image.
				activity.pagerAdapter = activity.new ImagePagerAdapter(activity.views);
				activity.pager.setAdapter(activity.pagerAdapter);
				activity.progressDialog.dismiss();
			} else if (activity.pagerAdapter != null) {
				activity.pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 在后台读出 picPath 的图片，做成一页 */
	static class ImageLoadTask implements Runnable {
		private final CameraImageDetailActivity activity;

		ImageLoadTask(CameraImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A null path skips decoding. The page is still added as an empty ImageView, so
			// message 1 is still sent and the dialog still closes.
			final android.graphics.Bitmap bitmap = activity.picPath == null ? null
					: CameraUtils.getBmp(new java.io.File(activity.picPath));
			// views and the pager are touched only on the UI thread, hence the hop before the page
			// is added.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					android.widget.ImageView image = new android.widget.ImageView(activity);
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					}
					activity.views.add(image);
					activity.showPage(1);
				}
			});
		}
	}
}
