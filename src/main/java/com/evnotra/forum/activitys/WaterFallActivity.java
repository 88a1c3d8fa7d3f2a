/*
 * Shows a paged list of picture posts under a row of category buttons and lets a logged-in user
 * start a picture post. Loading runs on worker threads: FetchPageTask gets the category list and
 * page 1, and FetchWaterFallTask gets the page after loadedPage. Both use fetch, which builds the
 * list URL from pageSize and category. Results are applied to items and the page counters on the
 * UI thread through handler.post. WaterFallHandler then dismisses the dialog, rebuilds the buttons
 * after a first-page load, and refreshes the adapter and footer. Choosing a category sets category
 * and reloads from page 1.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.WaterFallAdapter;
import com.evnotra.forum.po.PoWaterFall;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.views.libs.XListView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WaterFallActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	// ----------------------------------------------------------------------------------------------------
	public JSONArray typeList = new JSONArray();

	/** 页面序号 **/
	public int pageNo = 1;

	/** 已加载的页数 **/
	public int loadedPage = 1;

	/**
	 * Sent as the limit parameter of every list request.
	 */
	int pageSize = 20;

	int selectedIndex;

	int lastIndex;

	/** 动画 **/
	Animation loadingAnimation;

	/**
	 * The same list object is handed to the adapter; it is cleared and extended only inside
	 * runnables posted to the UI thread.
	 */
	ArrayList<PoWaterFall> items = new ArrayList<PoWaterFall>();
	WaterFallAdapter adapter;

	/** 列表 **/
	XListView listView = null;

	/** 请求码 **/
	int requestCode = 129;

	// 返回键，图片上传，分类按钮容器
	private Button backButton;
	private Button cameraButton;
	private LinearLayout themeLayout;
	/**
	 * An empty string means all categories; otherwise it holds a typeid as text and is sent as the
	 * typeid parameter.
	 */
	String category = "";

	String pendingText;
	// ----------------------------------------------------------------------------------------------------
	ApiClient apiClient;
	// ----------------------------------------------------------------------------------------------------

	ProgressDialog progressDialog;

	/**
	 * 消息通知
	 */
	public Handler handler = new WaterFallHandler(this);

	/**
	 * 初始化视图
	 */
	private void initViews() {
		apiClient = ApiClient.getInstance();

		progressDialog = new DefineProgressDialog(thisContext());
		backButton = (Button) findViewById(R.id.btn_back);
		cameraButton = (Button) findViewById(R.id.btn_camera);
		loadingAnimation = AnimationUtils.loadAnimation(thisContext(), R.anim.loading_animation);
		themeLayout = (LinearLayout) findViewById(R.id.ll_theme);

		listView = (XListView) findViewById(R.id.list);

		// 上拉加载
		listView.setPullLoadEnable(true);
		// Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
		listView.setXListViewListener(this);

		adapter = new WaterFallAdapter(thisContext(), this);
		adapter.setFalls(items);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	/**
	 * 加载更多数据
	 */
	private void loadPage(final int requestCode) {
		// Unlike loadData, no progress dialog is shown for a next-page load.
		new Thread(new FetchWaterFallTask(this, requestCode)).start();
	}

	/**
	 * 更新列表底部显示
	 */
	final void updateFooter() {
		// Fewer than 6 items hides the load-more footer: 5 items hides it, and 6 shows it.
		if ( items != null && items.size() < 6 ) {
			listView.footer.hide();
		} else {
			listView.footer.show();
		}
	}

	/**
	 * 分类按钮初始化
	 */
	final void buildThemeButtons() {
		// Slot 0 holds the "all" button and slot i+1 holds the button for typeList entry i, so
		// select can reset every button.
		Button[] buttons = new Button[typeList.length() + 1];

		themeLayout.removeAllViews();

		// 最前面的全部button
		Button allButton = new Button(thisContext());
		LinearLayout.LayoutParams params = DensityUtil.createLayoutParams(thisContext());
		// One params object with a 10 px left margin is shared by all the buttons.
		params.setMargins(10, 0, 0, 0);
		allButton.setBackgroundResource(R.drawable.group_theme_click);
		allButton.setTextColor(getResources().getColor(R.color.white));
		allButton.setText("全部");
		allButton.setLayoutParams(params);
		buttons[0] = allButton;

		// A single animation instance is started on every button so they slide in together.
		Animation leftInAnimation = AnimationUtils.loadAnimation(thisContext(), R.anim.translate_left);
		allButton.startAnimation(leftInAnimation);
		themeLayout.addView(allButton);

		for (int i = 0; i < typeList.length(); i++) {
			Button button = new Button(thisContext());
			button.setBackgroundResource(getResources().getColor(R.color.transparent));
			button.setTextColor(getResources().getColor(R.color.text_gary));

			String name = "";
			int typeid = 0;
			// If an entry fails to parse, its button keeps an empty label and typeid 0.
			try {
				name = typeList.getJSONObject(i).getString("name");
				typeid = typeList.getJSONObject(i).getInt("typeid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			button.setText(name);
			button.setLayoutParams(params);
			buttons[i + 1] = button;
			// Keeps the current choice highlighted after a rebuild; for example, when category is
			// "3", the button with typeid 3 is highlighted and "all" is dimmed.
			if (String.valueOf(typeid).equals(category)) {
				button.setBackgroundResource(R.drawable.group_theme_click);
				button.setTextColor(getResources().getColor(R.color.white));
				allButton.setBackgroundResource(0);
				allButton.setTextColor(getResources().getColor(R.color.text_gary));
			}
			themeLayout.addView(button);

			button.startAnimation(leftInAnimation);
			// Each listener gets the shared buttons array so one click can restyle the whole row.
			button.setOnClickListener(new TypeButtonClickListener(this, buttons, button, typeid));
		}

		allButton.setOnClickListener(new AllButtonClickListener(this, buttons, allButton));
	}

	final Context thisContext() {
		return this;
	}

	/**
	 * 显示照相设置菜单
	 */
	private void showCameraDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisContext());
		builder.setTitle("设置");
		// Item index 0 is the camera and 1 is the album; PickSourceListener turns the index into
		// the is_camera extra.
		builder.setItems(new String[] {"相机拍摄", "手机相册"}, new PickSourceListener(this));
		builder.create().show();
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 列表下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull-down refresh reloads categories and page 1, replacing the list.
		loadData(requestCode);
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 加载页面数据
	 */
	public void loadData(final int requestCode) {
		// Shows the dialog before the worker starts; WaterFallHandler dismisses it on every
		// message it receives.
		progressDialog.show();
		new Thread(new FetchPageTask(this, requestCode)).start();
	}

	/**
	 * 列表加载更多
	 */
	@Override
	public void onLoadMore() {
		loadPage(requestCode);
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 消息发送函数
	 * @param what	消息码	默认 obj=null; arg1=0; arg2=0
	 */
	public void sendMessage(int what) {
		Message msg = handler.obtainMessage( what );
		handler.sendMessage(msg);
	}


	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any request, whether login or a finished picture post, reloads from page
		// 1 with code 129.
		if ( resultCode == Activity.RESULT_OK ) {
			loadData(129);
		}
	}


	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.btn_back ) { // 返回
			finish();
		} else if ( v.getId() == R.id.btn_camera ) { // 图片上传
			// Posting needs a login: the login screen opens for a result, and a successful login
			// reloads the list through onActivityResult.
			if ( !LoginUtil.hasLogined(thisContext()) ) {
				Intent intent = new Intent();
				ToastUtils.showToast(thisContext(), "请先登录再发图");
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
			} else {
				if ( ChannelUtil.isSdCardAvailable() == true ) {
					showCameraDialog();
				} else {
					ToastUtils.showToast(thisContext(), "SD卡不可用");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_fall);

		// This must run before the first load, which uses progressDialog, and before any handler
		// message, which uses adapter and listView.
		initViews();


		// 第一次刷新数据
		loadData(requestCode);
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

	/** 0：第一页已取到；1：下一页已取到；2：失败 */
	static class WaterFallHandler extends Handler {
		private final WaterFallActivity activity;

		WaterFallHandler(WaterFallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including after next-page loads that never showed the
			// dialog.
			activity.progressDialog.dismiss();
			// On failure the list and counters are left untouched.
			if (msg.what == 2) {
				ToastUtils.showToastRes(activity, R.string.send_error);
				return;
			}
			// Only a first-page load (what 0) rebuilds the category buttons, since only
			// FetchPageTask refreshes typeList.
			if (msg.what == 0) {
				activity.buildThemeButtons();
			}
			activity.adapter.setFalls(activity.items);
			activity.adapter.notifyDataSetChanged();
			activity.updateFooter();
		}
	}

	/** 取一页拼图（pintu_list.json：page、limit、typeid）；失败时为 null */
	static ArrayList<PoWaterFall> fetch(WaterFallActivity activity, int page) {
		// Runs on a worker thread. For example, page 2 with pageSize 20 and category "5" requests
		// URL_PINTU plus "?page=2&limit=20&typeid=5", and an empty category leaves typeid off.
		String url = HttpUrlParas.URL_PINTU + "?page=" + page + "&limit=" + activity.pageSize
				+ (activity.category.length() > 0 ? "&typeid=" + activity.category : "");
		String result = HttpClientUtils.get(activity).doGet(url);
		// A non-zero error code returns null, which callers treat as a failed load.
		if (ResponseUtils.getErrorCode(result) != 0) {
			return null;
		}
		return PoWaterFall.getList(ResponseUtils.getJSONArray(ResponseUtils.toJsonObject(result), "data"));
	}

	/** 在后台取分类与第一页 */
	static class FetchPageTask implements Runnable {
		private final WaterFallActivity activity;
		private final int requestCode;

		FetchPageTask(WaterFallActivity activity, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			String types = HttpClientUtils.get(activity).doGet(HttpUrlParas.URL_PINTU_TYPE);
			// A failed category request does not fail the load; typeList stays as it was.
			final JSONArray typeList = ResponseUtils.getErrorCode(types) == 0
					? ResponseUtils.getJSONArray(ResponseUtils.toJsonObject(types), "data") : null;
			final ArrayList<PoWaterFall> page = fetch(activity, 1);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					// A failed first page sends what 2 and leaves the current items shown.
					if (page == null) {
						activity.sendMessage(2);
						return;
					}
					if (typeList != null) {
						activity.typeList = typeList;
					}
					// The list is replaced and both counters reset to 1 on the UI thread, so the
					// adapter never sees the list change from the worker thread.
					activity.items.clear();
					activity.items.addAll(page);
					activity.pageNo = 1;
					activity.loadedPage = 1;
					activity.sendMessage(0);
				}
			});
		}
	}

	/** 在后台取下一页，接在后面 */
	static class FetchWaterFallTask implements Runnable {
		private final WaterFallActivity activity;
		private final int requestCode;

		FetchWaterFallTask(WaterFallActivity activity, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			// The next page number comes from loadedPage, which changes only after a success, so a
			// failed load retries the same page next time.
			final int next = activity.loadedPage + 1;
			final ArrayList<PoWaterFall> page = fetch(activity, next);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (page == null) {
						activity.sendMessage(2);
						return;
					}
					activity.items.addAll(page);
					activity.loadedPage = next;
					activity.pageNo = next;
					activity.sendMessage(1);
				}
			});
		}
	}

	/** 选中一个分类按钮，取这一分类 */
	static void select(WaterFallActivity activity, Button[] buttons, Button selected, String category) {
		for (Button b : buttons) {
			if (b == null) {
				continue;
			}
			// The chosen button gets the highlighted background and white text, and every other
			// button is cleared to grey.
			b.setBackgroundResource(b == selected ? R.drawable.group_theme_click : 0);
			b.setTextColor(activity.getResources().getColor(b == selected ? R.color.white : R.color.text_gary));
		}
		// loadData resets the list to page 1 of the new category.
		activity.category = category;
		activity.loadData(activity.requestCode);
	}

	/** 分类按钮 */
	static class TypeButtonClickListener implements View.OnClickListener {
		private final WaterFallActivity activity;
		private final Button[] buttons;
		private final Button button;
		private final int typeid;

		TypeButtonClickListener(WaterFallActivity activity, Button[] buttons, Button button, int typeid) {
			this.activity = activity;
			this.buttons = buttons;
			this.button = button;
			this.typeid = typeid;
		}

		@Override
		public void onClick(View v) {
			select(activity, buttons, button, String.valueOf(typeid));
		}
	}

	/** “全部”按钮 */
	static class AllButtonClickListener implements View.OnClickListener {
		private final WaterFallActivity activity;
		private final Button[] buttons;
		private final Button button;

		AllButtonClickListener(WaterFallActivity activity, Button[] buttons, Button button) {
			this.activity = activity;
			this.buttons = buttons;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// An empty category means the request carries no typeid.
			select(activity, buttons, button, "");
		}
	}

	/** 晒图：0 相机拍摄，1 手机相册；都进入发图页 */
	static class PickSourceListener implements DialogInterface.OnClickListener {
		private final WaterFallActivity activity;

		PickSourceListener(WaterFallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(activity, WfSendPost.class);
			// Index 0 from showCameraDialog means camera, so is_camera is true; index 1 (album)
			// gives false.
			intent.putExtra("is_camera", which == 0);
			// The post screen reports back with requestCode, and RESULT_OK from it reloads the
			// list in onActivityResult.
			activity.startActivityForResult(intent, activity.requestCode);
		}
	}
}
