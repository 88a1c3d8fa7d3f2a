/*
 * Shows a WebView under a title bar, with a WebView client built from the URL passed in the
 * launching intent. onCreate reads the intent extras, then initViews wires the WebView client, a
 * JavaScript bridge named "Crazy" and a chrome client, and registers the activity with EventBus.
 * Events posted elsewhere then set the title, decide whether the menu button is visible, and pass
 * share results back into the page. The popup menu can share the page, reload it, copy its URL or
 * open it in another app. File chooser results return through onActivityResult to the chrome
 * client's pending upload callback.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.forum.R;
import com.evnotra.forum.po.LocalObject;
import com.evnotra.babytracker.entity.ShareCallback;
import com.evnotra.forum.po.ShareContent;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.utils.ImageUtil;
import com.evnotra.forum.views.ShareMenuView;
import com.evnotra.forum.widget.BoWebViewClient;
import com.evnotra.forum.widget.WebChromeCrazyClient;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

/**
 * WebView加载外部网页
 */
public class WebViewActivity extends Activity implements View.OnClickListener, ShareMenuView.OnMenuActionListener {

	private TextView titleView;
	private Button backButton;
	private Button menuButton;

	private WebView webView;
	private String url;
	private String title;
	private boolean showShareItem = true;
	private RelativeLayout titleLayout;
	/**
	 * Passed unchanged to ShareMenuView.show; onEventMainThread(ShareContent) replaces it, and
	 * only the exact value "0000" hides the menu button.
	 */
	private String menuState = "0000";// 0000 无功能 1111 启用

	/**
	 * From the "isFinish" extra; onKeyDown returns its negation after handling back, so the
	 * default false reports the back key as consumed.
	 */
	private boolean isFinish = false;
	BoWebViewClient webViewClient;
	private WebChromeCrazyClient chromeClient;
	/**
	 * When false, exit() opens EntranceActivity before finishing; it defaults to true when the
	 * "extra_boolean" extra is absent.
	 */
	private boolean showEntrance = true;

	private void readIntentExtras() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		isFinish = getIntent().getBooleanExtra("isFinish", false);
		showEntrance = getIntent().getBooleanExtra("extra_boolean", true);
	}

	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.menuButton = (Button) findViewById(R.id.btn_menu);
		this.titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		this.menuButton.setText("");
		this.menuButton.setBackgroundResource(R.drawable.sl_common_btn_more);
		this.menuButton.setOnClickListener(this);
		// Pairs with unregister in onDestroy; the onEventMainThread methods receive events only
		// while the activity is registered.
		EventBus.getDefault().register(this);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		backButton.setOnClickListener(this);
		// Concatenating with "" turns a missing title extra into the text "null" instead of
		// passing null to setText.
		titleView.setText("" + title);

		Log.v("SendContentActivity", "url:" + url);
		webViewClient = new BoWebViewClient(this, webView, url);
		LocalObject localObject = new LocalObject(this, webView, "umengKey");
		webView.addJavascriptInterface(localObject, "Crazy");
		chromeClient = new WebChromeCrazyClient(this);
		webView.setWebChromeClient(chromeClient);

	}

	private void exit() {
		if (!showEntrance) {
			Intent intent = new Intent(this, EntranceActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onMenuAction(int action) {
		switch (action) {
		case 1:
			// Sharing starts only once the client's status is FINISH; before that, tapping share
			// does nothing.
			if ((webView != null) && (webViewClient != null) && (webViewClient.mWebStauts == ShareContent.WebStauts.FINISH)) {
				LocalObject.isShowShareDialog = true;
				webViewClient.toShare();
			}
			break;
		case 2:
			webView.reload();
			break;
		case 3:
			if (isValidPage(webView)) {
				ClipboardManager myClipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				myClipboard.setText(webView.getUrl());
				Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.webview_error_data), Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if (isValidPage(webView)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(webView.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.webview_error_data), Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * For example, a null URL before any page has loaded gives false, so copy and open-in-browser
	 * show the error toast instead.
	 */
	private boolean isValidPage(WebView webView) {
		String url = webView.getUrl();
		if ((!TextUtils.isEmpty(url)) && (!url.contains("Page not find"))) {
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// result of the file chooser opened by the chrome client
		if (requestCode == 2888) {
			// With no pending upload callback, the chooser result is dropped.
			if (chromeClient.getmUploadMessage() == null)
				return;
			// imageUri stays null when the user cancels or saving throws, and that null is still
			// handed to the callback so the page's request is answered.
			Uri imageUri = null;
			if (resultCode == RESULT_OK) {
				try {
					Log.d("SendContentActivity", "intent : " + (intent == null));
					// With no result intent, the chrome client's stored captured-image URI is used
					// instead of the intent's data.
					if (intent == null) {
						imageUri = ImageUtil.saveImage(this, CameraUtils.getPhotoAlbumPicPath(chromeClient.getmCapturedImageURI(), this), CameraUtils.EVNOTRA_DIR);
					} else {
						imageUri = ImageUtil.saveImage(this, CameraUtils.getPhotoAlbumPicPath(intent.getData(), this), CameraUtils.EVNOTRA_DIR);
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
				}
			}
			chromeClient.getmUploadMessage().onReceiveValue(imageUri);
			// Clearing the callback after answering it lets the next chooser request set a fresh
			// one.
			chromeClient.setmUploadMessage(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exit();
			break;
		case R.id.btn_menu:
			ShareMenuView.show(titleLayout, this, this, showShareItem, menuState);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_content);
		readIntentExtras();
		initViews();
	}

	public void onEventMainThread(String title) {
		titleView.setText(title);

	}

	public void onEventMainThread(ShareContent shareContent) {
		// An empty or missing button code becomes "1111", so the menu button stays visible unless
		// the event sends exactly "0000".
		if (!TextUtils.isEmpty(shareContent.getBzWebviewBtn())) {
			menuState = shareContent.getBzWebviewBtn();
		} else {
			menuState = "1111";
		}
		if (menuState.equals("0000")) {
			menuButton.setVisibility(View.INVISIBLE);
		} else {
			menuButton.setVisibility(View.VISIBLE);
		}

	}

	public void onEventMainThread(ShareCallback shareCallback) {
		if (webView != null) {
			Log.d("SendContentActivity", "onEventMainThread.ShareCallback.status  :" + shareCallback.getStatus());
			// The status is placed in a javascript: URL that calls the page's setShareStatus
			// function with it as a string argument.
			webView.loadUrl("javascript:setShareStatus('" + shareCallback.getStatus() + "')");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, and repeats fall through to the default
		// handling. Back first steps through the WebView's history, and exit() runs only when
		// there is no earlier page.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				exit();
			}
			return !isFinish;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent.onPause here is matched by MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
