/*
 * Shows a web page inside the app with a title bar, a loading spinner, a no-network panel and
 * optional pull-to-refresh. The static launch helpers build an intent for CommonActivity that
 * names this fragment and the URL; newInstance instead stores the values in fields and arguments.
 * On view creation the fragment reads its url, title and flags from fields, arguments or the
 * activity intent, sets up the views, loads the URL and registers a local broadcast receiver,
 * which it unregisters on view teardown. Page events from the base class drive the spinner, error
 * panel, title and the isFinished flag that sharing checks. The right button runs the share script
 * with the dialog flag cleared, so the JSON returned through onGetShareContent opens the menu.
 */
package com.evnotra.babytracker.ui.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.entity.ShareCallback;
import com.evnotra.babytracker.entity.ShareContent;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.views.SelectMenuDialog;
import com.evnotra.babytracker.views.webview.LocalObject;
import com.evnotra.babytracker.views.webview.WebViewHelper;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 内置WEBVIEW 浏览器fragment (已有导航)
 */
public class WebViewFragment extends BaseWebViewFragment implements View.OnClickListener,
        SelectMenuDialog.OnMenuItemClickListener, ScrollableHelper.ScrollableContainer {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_no_network)
    RelativeLayout llNoNetwork;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.v_shadow)
    View vShadow;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Loaded in initView; started when a page starts and cleared when it finishes or fails.
     */
    private Animation animation;
    /**
     * Taken from the activity intent's imgs extra in initIntent, whatever else supplied the url.
     */
    ArrayList<String> imgs;
    /**
     * Button flags from the page's share content. "0000" stops the share menu from opening, and an
     * empty value from the page becomes "1111".
     */
    String bzWebviewBtn = "0000";
    String customTitle = "";// 页面展示标题
    String bzBuryCategory = "";
    String url;// 当前请求URL
    /**
     * Whole-string regex checked against the decoded URL in launch; a match turns on
     * pull-to-refresh. The lazy groups allow any text before and after the escaped domain literal,
     * so any URL whose host contains it matches, and a URL on another host does not.
     */
    public static final String PATTERN_EVNOTRA = "^(.*?)(\\.tracker\\.example)(.*?)$";

    /**
     * Set false on page start and on errors; the share menu item only shares when this is true.
     */
    boolean isFinished = false;//加载是否完成
    boolean hideTitle = false;//是否隐藏默认展示标题栏
    int clickTimes = 0;
    long lastClickTime = 0L;

    /**
     * Passed to the web view's LocalObject in initIntent when it is non-empty; it is only read
     * from the activity intent.
     */
    private String path;//自定义页面在本地的路径
    private boolean canRefresh = false;//是否可以下拉刷新
    /**
     * Read once in initView, so it must be set before the view is created.
     */
    private boolean showShadow = false;

    /**
     * Defaults: an empty custom title, the title bar hidden and refresh off.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, "", true, false);
    }

    /**
     * The values are kept in the arguments too, so a recreated fragment reads them back in
     * initIntent; without a url it falls back to the activity intent.
     */
    public static WebViewFragment newInstance(String url, String customTitle, boolean hideTitle, boolean canRefresh) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.url = url;
        webViewFragment.customTitle = customTitle;
        webViewFragment.hideTitle = hideTitle;
        webViewFragment.canRefresh = canRefresh;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("customTitle", customTitle);
        args.putBoolean("hideTitle", hideTitle);
        args.putBoolean("canRefresh", canRefresh);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /**
     * Passing true enables pull-to-refresh.
     */
    public void setRefreshEnable(boolean refreshEnable) {
        // Needs the bound view, because refresh is null until binding has run.
        refresh.setEnabled(refreshEnable);
    }

    /**
     * An empty title means the page's own title is shown; no image list is passed.
     */
    public static void launch(Context context, String url) {
        launch(context, url, "", null);
    }

    public static void launchForResult(Activity activity, String url, Intent intent, int requestCode) {
        // Reuses the caller's intent, replacing its target class and adding the fragment class and
        // url; unlike launch, it makes no scheme checks and sets no canRefresh.
        intent.setClass(activity, CommonActivity.class);
        intent.putExtra("CommonActivity", WebViewFragment.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only feedback pages report a page entry through BzAgent; the isEmpty check covers a url
        // that is still null.
        if (!TextUtils.isEmpty(url) && url.contains(ServerUrls.feedbackUrl)) {
            BzAgent.enterPage(context, "意见反馈");
        }
    }

    public static Intent getWebViewIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. No canRefresh extra is set here, so initIntent reads false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CommonActivity", WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", "");
        intent.putStringArrayListExtra("imgs", null);
        return intent;
    }

    public static void launchForActivityResult(Activity context, String url, String title, List<String> imgs,
                                               int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra("CommonActivity", WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", title);
        // The list is copied into an ArrayList because the extra needs one; a null list stays
        // null.
        intent.putStringArrayListExtra("imgs", imgs == null ? null : new ArrayList<>(imgs));
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * @param context 上下文
     * @param url     要打开的链接地址
     * @param title   页面标题, 若为空字符串则使用webView解析到的h5页面上的标题作为标题
     * @param imgs    图片列表
     */
    public static void launch(Context context, String url, String title, List<String> imgs) {
        // A null or empty url only shows a toast, and nothing is started.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("打开链接失败, url为空");
            return;
        }
        // The decoded form is used only for the scheme checks and the refresh pattern; the intent
        // carries the original url.
        String decodeUrl = Uri.decode(url);
        if (decodeUrl.startsWith("bzinner://") ||
                decodeUrl.startsWith("fkzr://") ||
                decodeUrl.startsWith("bzyj://")) {
            // For the three in-app schemes, the text left after removing the scheme strings must
            // parse as JSON. If JsonUtils returns null nothing opens; otherwise control falls
            // through to opening the web view.
            if (JsonUtils.parseObject(TextHelper.nullToEmpty(decodeUrl).replace("bzinner://", "")
                    .replace("fkzr://", "")
                    .replace("bzyj://", "")) == null) {
                return;
            }
        } else if (decodeUrl.startsWith("market://")) {//为了跳转应用市场
            Uri uri = Uri.parse(decodeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // If no store app is installed, startActivity throws ActivityNotFoundException, which
            // is turned into a toast.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                ToastUtils.showToast("您还没有安装应用市场!");
            }
            return;
        }

        boolean canRefresh = Pattern.matches(PATTERN_EVNOTRA, decodeUrl); //主站域名下的URL可以刷新

        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra("CommonActivity", WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", title);
        intent.putExtra("canRefresh", canRefresh);
        intent.putStringArrayListExtra("imgs", imgs == null ? null : new ArrayList<>(imgs));
        // Same new-task rule as in getWebViewIntent; setFlags is enough because the intent is new.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initIntent must run first, because initView and loadUrl both read the url, customTitle,
        // hideTitle and canRefresh values it fills in.
        initIntent();
        initView();
        webView.loadUrl(url);//加载链接
        registerReflashReceiver();//注册广播接收器
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume and pause to the web view so the page pauses and resumes
        // with it.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Created in registerReflashReceiver during onViewCreated and unregistered in onDestroyView.
     */
    ReflashReceiver reflashBroadcastReceiver;

    private void registerReflashReceiver() {
        reflashBroadcastReceiver = new ReflashReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_REFLASH_BROADCASTRECEIVER);
        // A LocalBroadcastManager registration only receives broadcasts sent within this app.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reflashBroadcastReceiver, intentFilter);
    }

    class ReflashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A share extra carries a share result to hand back to the page. Without one, the
            // broadcast is a refresh, sent through the same menu path as the 刷新 item.
            ShareCallback shareCallback = (ShareCallback) intent.getSerializableExtra("share");
            if (shareCallback != null) {
                shareCallback(shareCallback);
            } else {
                onMenuItemClick("刷新");
            }
        }
    }

    private void initIntent() {
        Bundle args = getArguments();
        // Arguments are read only when the url field is empty, as after the fragment is recreated;
        // newInstance has already set the fields on a live instance.
        if (TextUtils.isEmpty(url) && args != null) {
            url = args.getString("url");
            customTitle = args.getString("customTitle");
            hideTitle = args.getBoolean("hideTitle");
            canRefresh = args.getBoolean("canRefresh");
        }
        // Still empty means the fragment was started by an intent from the launch helpers.
        // hideTitle is not read here and stays false, so the title bar shows.
        if (TextUtils.isEmpty(url)) {
            Intent intent = getActivity().getIntent();
            this.url = intent.getStringExtra("url");
            this.canRefresh = intent.getBooleanExtra("canRefresh", false);
            this.path = intent.getStringExtra("path");
            this.customTitle = intent.getStringExtra("customTitle");
        }
        imgs = getActivity().getIntent().getStringArrayListExtra("imgs");
        if (!TextUtils.isEmpty(path)) {
            webView.getLocalObject().path = this.path;
        }
    }

    private void initView() {
        // Pull-to-refresh reloads the page; onPageFinished stops the refresh indicator.
        refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.font2));
        refresh.setEnabled(canRefresh);
        refresh.setOnRefreshListener(() -> webView.reload());
        tvTitle.setText(customTitle);
        // The back arrow is hidden when the host activity is MainActivity.
        ivBack.setVisibility(isMainActivity() ? View.GONE : View.VISIBLE);
        llTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        llNoNetwork.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        vShadow.setVisibility(showShadow ? View.VISIBLE : View.GONE);
    }

    private boolean isMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // Every new load starts the spinner and hides the error panel; isFinished goes false, so
        // sharing waits for this page.
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.startAnimation(animation);
        llNoNetwork.setVisibility(View.GONE);
        isFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.info("customwebview--onPageFinished", url);
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        refresh.setRefreshing(false);
        isFinished = true;
        // The title is set again from the web view one second later. The callback first checks
        // that the fragment still has an activity and is not detached, because either may have
        // changed during the delay.
        view.postDelayed(() -> {
            if (getActivity() == null || isDetached()) {
                return;
            }
            if (TextUtils.isEmpty(customTitle)) {
                tvTitle.setText(view.getTitle());
            }
        }, 1000);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A non-empty custom title always wins; otherwise the web view's current title is shown.
        if (TextUtils.isEmpty(customTitle)) {
            tvTitle.setText(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Shows the no-network panel; tapping it reloads the stored url through onClick.
        // isFinished is false, so sharing is refused.
        llNoNetwork.setVisibility(View.VISIBLE);
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        isFinished = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes the host activity instead of stepping back in the web view history as
                // goBack does.
                context.finish();
                break;
            case R.id.ll_no_network:
                webView.loadUrl(url);
                break;
            case R.id.iv_right:
                // Runs the share script with the dialog flag cleared, so the returned content
                // opens the menu.
                initRight();
                break;
        }
    }

    public void onEventMainThread(ShareContent shareContent) {
        if (!TextUtils.isEmpty(shareContent.getBzWebviewBtn())) {
            bzWebviewBtn = shareContent.getBzWebviewBtn();
        } else {
            bzWebviewBtn = "1111";
        }
    }

    @Override
    public void onGetShareContent(final ShareContent shareContent) {
        if (webView == null) {
            return;
        }
        // This callback comes from the page's JavaScript and need not be on the UI thread, so the
        // view work is posted to it.
        getActivity().runOnUiThread(() -> {
            if (!TextUtils.isEmpty(shareContent.getBzWebviewBtn())) {
                bzWebviewBtn = shareContent.getBzWebviewBtn();
            } else {
                bzWebviewBtn = "1111";
            }
            // No menu opens if the button is unbound, if toShare asked for a direct share by
            // setting isShowShareDialog, or if the flags are "0000". For example, an empty flag
            // value from the page becomes "1111", and the menu opens with the items WebViewHelper
            // gives for that value.
            if (ivRight == null
                    || LocalObject.isShowShareDialog
                    || "0000".equals(bzWebviewBtn)) {
                return;
            }
            SelectMenuDialog.show(getActivity(), WebViewFragment.this,
                    WebViewHelper.getShareMenuItems(bzWebviewBtn));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReflashReceiver in onViewCreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reflashBroadcastReceiver);
    }

    @Override
    public void onMenuItemClick(String clickItem) {
        if ("分享".equals(clickItem)) {
            // The checks run in order: with no network an error toast shows; one fixed story page
            // gets a preset share; otherwise sharing needs a finished load, and if the load is not
            // finished a retry toast shows.
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastUtils.showToastResource(R.string.error_get_data);
            } else if ("https://source.tracker.example/fkzr/story.html".equals(url)) {
                String title = "爱的故事 ";
                String shareTitle = "我是暖芽社区的创始人阿梅，一名退休的妇产科医生。2003年，在儿子的帮助下，" +
                        "我创办了暖芽社区，帮助了无数的姐妹成功怀孕。下面，就是我和暖芽社区的故事。https://common.forum.example/" +
                        "cms/content.html?type=page&id=5397f310a3c3b1ed66000038";
                String tips = "http://img.tracker.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934" +
                        ".jpg";
                String tilttleUrl = "https://common.forum.example/cms/content.html?type=page&id=5397f310a3c3b1ed66000038";
                // Title, text, image and link are fixed values here and are not read from the
                // page.
                ShareUtils.shareViaOneKey(getActivity(), title, shareTitle, tips, tilttleUrl, "");
            } else if (isFinished) {
                toShare();
            } else {
                ToastUtils.showToast("请稍后再试");
            }
        } else if (REFRESH.equals(clickItem)) {
            // Also reached from ReflashReceiver when its broadcast has no share extra.
            webView.reload();
        } else if (CpoyLink.equals(clickItem)) {
            // Copying and opening in a browser both need the web view's current URL to contain
            // http.
            if (isWebViewSiteExist(webView)) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(webView.getUrl()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                ToastUtils.showToast("已复制到剪贴板");
            } else {
                ToastUtils.showToast("当前网页未知，请刷新后再操作～");
            }
        } else if (OpenInBrowser.equals(clickItem)) {
            if (isWebViewSiteExist(webView)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(webView.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            } else {
                ToastUtils.showToast("当前网页未知，请刷新后再操作～");
            }
        }
    }

    private boolean isWebViewSiteExist(WebView webView) {
        String url = webView.getUrl();
        // For example, a null URL or about:blank fails, while any http or https URL passes.
        return !TextUtils.isEmpty(url) && url.contains("http");
    }


    public void toShare() {
        // The flag is a static on LocalObject and so is shared by every instance. Setting it
        // before running ORDER makes onGetShareContent skip the menu.
        LocalObject.isShowShareDialog = true;
        webView.loadUrl(ORDER);
    }

    public void initRight() {
        LocalObject.isShowShareDialog = false;
        webView.loadUrl(ORDER);
    }

    public void shareCallback(ShareCallback shareCallback) {
        if (webView != null) {
            // Calls the page's setShareStatus. Status and platform are written into the script
            // without quotes, so each must form a valid JavaScript value.
            webView.loadUrl("javascript:setShareStatus(" + shareCallback.getStatus() + "," +
                    shareCallback.getPlantform() + ")");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the matching request code acts: a refresh request reloads the
        // page.
        if (requestCode == REQUEST_CODE_REFLASH && resultCode == Activity.RESULT_OK) {
            webView.reload();
        } else if (requestCode == REQUEST_CODE_PAY_MONEY && resultCode == Activity.RESULT_OK) {
            //支付完成
            int payType = data.getIntExtra("extra_data", 0);
            String resultMsg = data.getStringExtra("extra_data_2");
            String resultCode2 = data.getStringExtra("extra_data_3");
            // The payment type comes from extra_data (default 0); the message and code strings
            // from extra_data_2 and extra_data_3 are placed in single quotes as payResultWithType
            // arguments.
            webView.loadUrl("javascript:payResultWithType(" + payType + ",'" + resultMsg + "','" + resultCode2 + "')");
        }
    }

    /**
     * Labels compared with the item text passed to onMenuItemClick; 刷新 is also sent by
     * ReflashReceiver.
     */
    private static final String REFRESH = "刷新";
    private static final String CpoyLink = "复制链接";
    private static final String OpenInBrowser = "在浏览器打开";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_webview;
    }

    @Override
    public View getScrollableView() {
        // Hands the web view to the scrollable container as its scrolling child.
        return webView;
    }
}
