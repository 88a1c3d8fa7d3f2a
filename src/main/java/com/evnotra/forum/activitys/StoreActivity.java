/*
 * Hosts a shopping web page in a WebView under a title bar whose menu button opens a drop-down
 * popup of store actions. The start URL comes from the intent's "URL" extra, or
 * ShopManager.DEFAULT_URL when that is empty, and WebViewCrazyClient loads it and reports to
 * StoreHandler, which switches between the page and the no-network layout and copies the page
 * title. Menu taps go through MenuItemClickListener to StoreMenuCallback, which forwards to this
 * activity's login, logout, account-switch, cart, refresh and feedback methods. Successful login,
 * logout and payment each reload ShopManager.REFRESH_URL. readIntent has to run before initViews,
 * because the web client is built with the url field.
 */
package com.evnotra.forum.activitys;

import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import android.widget.Toast;
import android.os.Message;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.CartService;
import com.evnotra.forum.R;
import com.evnotra.forum.shop.ShopManager;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.WebViewCrazyClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

public class StoreActivity extends FragmentActivity implements View.OnClickListener, ShopManager.ShopCallback {

	/**
	 * StoreActivity 类名
	 */
	static final String TAG = StoreActivity.class.getSimpleName();

	private RelativeLayout titleBar;
	private Button backButton;
	private Button menuButton;
	TextView titleView;

	/**
	 * Assigned in onCreate before initViews, which needs it for DensityUtil.dip2px; showMenu later
	 * inflates the popup layout with it.
	 */
	private Context context;
	/**
	 * Holds the most recently shown menu so dismissMenu can close it; it stays null until the menu
	 * is first opened.
	 */
	private PopupWindow popupWindow;

	private WebViewCrazyClient webClient;
	private ImageView refreshImage;

	RelativeLayout aboutLayout;


	/**
	 * 空内容
	 */
	String emptyText = "";
	private String url = "";
	private boolean fromMain = false;

	WebView webView;

	/**
	 * 无网络提醒
	 */
	RelativeLayout noNetworkLayout;



	/**
	 * Given to WebViewCrazyClient, and also sent what=1 by the delayed back-navigation tasks so
	 * the title is updated after going back.
	 */
	Handler handler = new StoreHandler(this);


	// ----------------------------------------------------------------------------------------------------
	/**
	 * StoreActivity 菜单事件接口
	 * 
	 */
	public interface MenuActions {
		/** 登录 **/
		public void login();

		/** 注销 **/
		public void logout3();

		/** 切换账号 **/
		public void switchAccount();

		/** 购物车  **/
		public void showCart3();

		/** 刷新当前页 **/
		public void refresh();

		/** 意见反馈 **/
		public void openFeedback();

	}


	// ----------------------------------------------------------------------------------------------------
	/**
	 * 关闭当前Popup菜单
	 */
	final void dismissMenu() {
		// The null check covers a menu item tap or back action before any popup has been created.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 测量视图宽度
	 */
	public static int measureWidth(View view) {
		// UNSPECIFIED specs let a view that has not been laid out yet report its natural width,
		// which showMenu needs in order to right-align the popup.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		return view.getMeasuredWidth();
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 显示商城菜单
	 */
	private PopupWindow showMenu(View parent, MenuActions actions) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.forum_popup_store_menu, null);

		MenuItemClickListener listener = new MenuItemClickListener(this, actions);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_order, listener);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_cart, listener);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_switch, listener);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_declare, listener);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_refresh, listener);
		ViewUtils.findViewAndClick(contentView, R.id.tv_shop_feedback, listener);

		// Every call builds a fresh popup with a new listener; openMenu stores the returned window
		// in the field.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable makes a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// The x offset is screen width minus the popup's measured width minus 10dp, measured from
		// the anchor's left edge, so the popup's right side sits 10dp in from the screen edge. For
		// example, on a 1080px screen with a 400px popup and 10dp equal to 30px, the offset is
		// 650px.
		popupWindow.showAsDropDown(parent, ChannelUtil.getScreenWidth(StoreActivity.this) - measureWidth(popupWindow.getContentView()) - DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 0));

		return popupWindow;
	}

	/**
	 * 打开菜单
	 */
	private void openMenu(View view) {
		// Anchored to whatever view is passed in; onClick passes titleBar, so the offset in
		// showMenu is measured from the title bar rather than from the menu button.
		popupWindow = showMenu(view, menuCallback);
	}



	// ----------------------------------------------------------------------------------------------------
	/**
	 * 处理页面传过来的数据。
	 */
	private void readIntent() {
		// A missing or empty extra falls back to ShopManager.DEFAULT_URL, so url is never empty
		// once this has run.
		String url = getIntent().getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		} else {
			this.url = ShopManager.DEFAULT_URL;
		}

		this.fromMain = getIntent().getBooleanExtra("from_main", false);
	}


	/**
	 * 初始化View控件
	 */
	private void initViews() {
		titleBar = (RelativeLayout) ViewUtils.findView(this, R.id.rl_title);
		titleView = (TextView) ViewUtils.findView(this, R.id.tv_title);
		// Both title buttons send their taps to this activity's onClick.
		backButton = (Button) ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		menuButton = (Button) ViewUtils.findViewAndClick(this, R.id.btn_menu, this);

		menuButton.setVisibility(View.VISIBLE);
		menuButton.setText("");
		menuButton.setBackgroundResource(R.drawable.shop_btn_list);

		// 动态设置Button的尺寸
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.title_bar_height),
				getResources().getDimensionPixelSize(R.dimen.title_bar_height)
		);
		lp.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		menuButton.setLayoutParams(lp);

		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);

		noNetworkLayout = (RelativeLayout) findViewById(R.id.ll_no_network);
		noNetworkLayout.setOnClickListener(this);

		refreshImage = (ImageView) findViewById(R.id.img_post_detail_refresh);
		webView = (WebView) findViewById(R.id.webview);

		// Built with the url from readIntent and with handler, which receives the page-loaded and
		// load-failed signals that StoreHandler acts on.
		webClient = new WebViewCrazyClient(this, webView, url, refreshImage, handler, emptyText);

		ShopManager shopManager = ShopManager.getInstance(this);
		// refresh carries @Override and is not part of MenuActions, so it is the ShopCallback hook
		// through which ShopManager can make the page reload.
		shopManager.setCallback(this);
	}

	/**
	 * 在后台线程中登录
	 */
	public void login() {
		try {
			// The worker thread just posts back with runOnUiThread, so the login screen is shown
			// on the UI thread; any exception thrown while starting the thread is swallowed.
			new Thread(new LoginTask(this)).start();
		} catch ( Exception ex ) {
		}
	}

	/**
	 * 登出
	 */
	public void logout2() {
		try {
			LoginService service = AlibabaSDK.getService(LoginService.class);
			// LogoutCallback reloads the page on success and toasts the SDK message on failure;
			// any exception from getting the service is caught and ignored.
			service.logout(this, new LogoutCallback(this));
		} catch ( Exception ex ) {
		}

	}

	/**
	 * 切换账号：已登录则登出，否则登录
	 */
	public void switchAccount() {
		try {
			LoginService service = AlibabaSDK.getService(LoginService.class);
			// The current session decides the action: a logged-in session is logged out, and
			// otherwise the login screen opens.
			if ( service.getSession().isLogin() ) {
				logout2();
			} else {
				login();
			}
		} catch ( Exception ex ) {
		}
	}

	/**
	 * 显示购物车
	 */
	public void showCart2() {
		try {
			CartService service = AlibabaSDK.getService(CartService.class);
			// CartCallback reloads the page after a successful payment; any exception from the
			// service is swallowed.
			service.showCart(this, new CartCallback(this));
		} catch ( Exception ex ) {
		}
	}


	/**
	 * 刷新商城页面
	 */
	@Override
	public void refresh() {
		if ( webView != null ) {
			// Loads REFRESH_URL rather than the start URL, and does nothing if called before
			// initViews has found the WebView.
			webView.loadUrl(ShopManager.REFRESH_URL);
		}
	}

	// ----------------------------------------------------------------------------------------------------
	MenuActions menuCallback = new StoreMenuCallback(this);

	// ----------------------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the SDK's CallbackContext so that SDK screens started for a
		// result can reach their callbacks.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.btn_back ) {
			handleBack();
		} else if ( v.getId() == R.id.btn_menu ) {
			openMenu(titleBar);
		} else if ( v.getId() == R.id.ll_no_network ) {
			// Tapping the no-network layout retries the start URL, not REFRESH_URL, after setting
			// the static flag on WebViewCrazyClient.
			if ( !TextUtils.isEmpty(url) ) {
				WebViewCrazyClient.TASK_SITIATION = true;
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * 返回：网页可后退则后退，否则结束当前界面
	 */
	private void handleBack() {
		// If the page can go back, it does so and StoreHandler reads webView.getTitle() 300 ms
		// later rather than straight after goBack. If it cannot, the activity closes.
		if ( webView != null && webView.canGoBack() ) {
			webView.goBack();
			new Handler().postDelayed(new DelayedGoBackTask(this), 300);
		} else {
			finish();
		}
	}

	/**
	 * 打开意见反馈界面
	 */
	final void openFeedback() {
		FeedbackAgent agent = new FeedbackAgent(StoreActivity.this);
		MobclickAgent.onEvent(StoreActivity.this, "意见反馈-设置");
		// A null result means no cached user, so the login screen opens instead of feedback.
		UserInfo userInfo = UserInfo.setUserInfo(CachePreferences.getUserInfo(StoreActivity.this));
		if ( userInfo == null ) {
			startActivity(new Intent(StoreActivity.this, LoginActivity.class));
		} else {
			com.umeng.fb.model.UserInfo info = agent.getUserInfo();
			if ( info == null ) {
				info = new com.umeng.fb.model.UserInfo();
			}

			// The existing contact map is reused, so other keys survive and only the
			// user-information key is replaced.
			Map<String, String> contact = info.getContact();
			if ( contact == null ) {
				contact = new HashMap<String, String>();
			}

			StringBuffer sb = new StringBuffer();
			if ( userInfo != null && userInfo.getUsername() != null ) {
				sb.append("示例网：" + userInfo.getUsername() + "\n");
			}
			sb.append("Imei：" + ChannelUtil.getImei(StoreActivity.this) + "\n");
			sb.append("版本号：" + ChannelUtil.getAppVersion(StoreActivity.this) + "\n");
			sb.append("版本名：" + ChannelUtil.getAppVersion(StoreActivity.this) + "\n");

			contact.put("用户信息", sb.toString());
			info.setContact(contact);
			// The contact is set on the agent and synced before the feedback screen opens.
			agent.setUserInfo(info);
			agent.sync();
			agent.startFeedbackActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This comes before initViews because WebViewCrazyClient is constructed with url.
		readIntent();

		setContentView(R.layout.forum_a_store);

		context = this;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back with web history moves back, schedules a title update after 300 ms and consumes the
		// key. A back press without history finishes the activity, and every other key falls
		// through to the default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ) {
			webView.goBack();
			new Handler().postDelayed(new KeyBackDelayTask(this), 300);
			handled = true;
		} else {
			if ( keyCode == KeyEvent.KEYCODE_BACK ) {
				StoreActivity.this.finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/** 1：网页已载入，显示其标题；0：载入失败，显示无网络提示 */
	static class StoreHandler extends Handler {
		private final StoreActivity activity;

		StoreHandler(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Returns when initViews has not yet found the views.
			if (activity.noNetworkLayout == null) {
				return;
			}
			// what 0 shows the no-network layout. Any other value shows the page and copies its
			// title, and an empty title leaves the previous text in place.
			if (msg.what == 0) {
				activity.noNetworkLayout.setVisibility(View.VISIBLE);
				activity.webView.setVisibility(View.GONE);
			} else {
				activity.noNetworkLayout.setVisibility(View.GONE);
				activity.webView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(activity.webView.getTitle())) {
					activity.titleView.setText(activity.webView.getTitle());
				}
			}
		}
	}

	/** 淘宝登录，成功后刷新当前页 */
	static class LoginTask implements Runnable {
		private final StoreActivity activity;

		LoginTask(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The SDK login screen has to be shown on the UI thread, so the background thread only
			// posts this runnable.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlibabaSDK.getService(LoginService.class).showLogin(activity, new LoginCallback() {
						@Override
						public void onSuccess(Session session) {
							activity.refresh();
						}

						@Override
						public void onFailure(int code, String msg) {
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	/** 退出淘宝账号后刷新当前页 */
	static class LogoutCallback implements com.alibaba.sdk.android.login.callback.LogoutCallback {
		private final StoreActivity activity;

		LogoutCallback(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess() {
			activity.refresh();
		}

		@Override
		public void onFailure(int code, String msg) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 购物车：付款成功后刷新当前页 */
	static class CartCallback implements TradeProcessCallback {
		private final StoreActivity activity;

		CartCallback(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPaySuccess(TradeResult tradeResult) {
			activity.refresh();
		}

		@Override
		public void onFailure(int code, String msg) {
		}
	}

	/** 菜单的各项 */
	static class StoreMenuCallback implements MenuActions {
		private final StoreActivity activity;

		StoreMenuCallback(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void login() {
			activity.login();
		}

		@Override
		public void logout3() {
			// logout3 and showCart3 map onto logout2 and showCart2; the other methods forward
			// under the same names.
			activity.logout2();
		}

		@Override
		public void switchAccount() {
			activity.switchAccount();
		}

		@Override
		public void showCart3() {
			activity.showCart2();
		}

		@Override
		public void refresh() {
			activity.refresh();
		}

		@Override
		public void openFeedback() {
			activity.openFeedback();
		}
	}

	/** 点击菜单项：我的订单（需登录）、购物车、切换账号、声明、刷新、意见反馈 */
	static class MenuItemClickListener implements View.OnClickListener {
		private final StoreActivity activity;
		private final MenuActions actions;

		MenuItemClickListener(StoreActivity activity, MenuActions actions) {
			this.activity = activity;
			this.actions = actions;
		}

		@Override
		public void onClick(View v) {
			// The popup closes before the chosen action runs, so it is not left over a login or
			// cart screen.
			activity.dismissMenu();
			int id = v.getId();
			// The order item calls login, which opens the login screen and reloads the page on
			// success.
			if (id == R.id.tv_shop_order) {
				actions.login();
			} else if (id == R.id.tv_shop_cart) {
				actions.showCart3();
			} else if (id == R.id.tv_shop_switch) {
				actions.switchAccount();
			} else if (id == R.id.tv_shop_declare) {
				// The declaration item just toggles aboutLayout between visible and gone.
				activity.aboutLayout.setVisibility(activity.aboutLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			} else if (id == R.id.tv_shop_refresh) {
				actions.refresh();
			} else if (id == R.id.tv_shop_feedback) {
				actions.openFeedback();
			}
		}
	}

	/** 网页后退之后显示新的标题 */
	static class DelayedGoBackTask implements Runnable {
		private final StoreActivity activity;

		DelayedGoBackTask(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// what=1 takes StoreHandler's page-loaded branch, which hides the no-network layout
			// and shows the title of the page gone back to.
			activity.handler.sendEmptyMessage(1);
		}
	}

	/** 返回键后退之后显示新的标题 */
	static class KeyBackDelayTask extends DelayedGoBackTask {
		/**
		 * Behaves exactly like DelayedGoBackTask; it is the form posted from the hardware back-key
		 * path.
		 */
		KeyBackDelayTask(StoreActivity activity) {
			super(activity);
		}
	}
}
