/*
 * Hosts a web page inside a fragment with a title bar, a loading spinner, a no-network panel and a
 * right-side menu for share, reload, copy link and open in browser. The page URL, title and title
 * visibility come from newInstance arguments, or else from the host activity's intent, and must be
 * read before the view is set up and the page is loaded. WebView callbacks drive the spinner, the
 * no-network panel and the isFinished flag, which sharing depends on. EventBus events, a local
 * broadcast and activity results flow back into the page through injected javascript calls or
 * reloads.
 */
package com.evnotra.crazy.fragments.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.ShareCrazy;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.LocalObject;
import com.evnotra.crazy.entity.ShareCallback;
import com.evnotra.crazy.entity.ShareContent;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ToastUtil;
import com.evnotra.crazy.utils.WebViewUtils;
import com.evnotra.crazy.views.NewMenuDialog;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseWebViewFragment implements View.OnClickListener, NewMenuDialog.OnMenuDialogItemClickListening {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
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

    String url;
    /**
     * Passed to WebViewUtils.parseWebviewBtn when the menu opens; onEventMainThread(ShareContent)
     * replaces it, and the value "0000" hides the right icon.
     */
    String bzWebviewBtn = "0000";
    String customTitle = "";
    /**
     * When set from the intent, this takes priority over the URL-based category in
     * getBzBuryCategory.
     */
    String bzBuryCategory = "";//埋点统计传的主题

    /**
     * True only between onPageFinished and the next page start or load error; the share menu item
     * refuses to run while it is false.
     */
    boolean isFinished = false;
    private Animation animation;
    boolean hideTitle = false;
    /**
     * clickTimes and lastClickTime hold the title-tap state used only by threeClickListener.
     */
    int clickTimes = 0;
    long lastClickTime = 0;

    ArrayList<String> imgs;

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, "", true);
    }

    /**
     * The values are stored both in the fields, for immediate use, and in the arguments Bundle;
     * initIntent reads the Bundle only when url is empty, as it is after the system recreates the
     * fragment.
     */
    public static WebViewFragment newInstance(String url, String title, boolean hideTitle) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.url = url;
        webViewFragment.customTitle = title;
        webViewFragment.hideTitle = hideTitle;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("customTitle", title);
        args.putBoolean("hideTitle", hideTitle);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_webview_crazy;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initIntent must run before initView and loadUrl, because both the title text and the
        // loaded page come from the fields it fills; disableHardAccelerationIfNecessaryForKitKat
        // also reads url.
        EventBus.getDefault().register(this);
        initIntent();
        initView();

        webView.loadUrl(url);
        congfigSomethingByUrl(url);

        disableHardAccelerationIfNecessaryForKitKat(webView);

        // EventBus and the broadcast receiver registered here are both unregistered in
        // onDestroyView, so each view creation registers them exactly once.
        registerReflashReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        // Page tracking runs only when a category is found, for example when the URL equals
        // ApiUrls.FEEDBACK_URL and no category came from the intent.
        if (!TextUtils.isEmpty(getBzBuryCategory(url))) {
            BzAgent.trackPage(getActivity(), getBzBuryCategory(url));
        }
        // Images from the intent's "imgs" extra are injected again on every resume.
        WebViewUtils.injectImages(context, webView, imgs);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * On Android 4.4 uses a software layer unless the url contains "HardAcceleration".
     */
    public void disableHardAccelerationIfNecessaryForKitKat(View webView) {
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            String link = url;
            if (!link.contains("HardAcceleration")) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    ReflashBroadcastReceiver reflashBroadcastReceiver;

    private void registerReflashReceiver() {
        reflashBroadcastReceiver = new ReflashBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.evnotra.crazy.activity.AboutActivity.ReflashBroadcastReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reflashBroadcastReceiver, filter);
    }

    /**
     * A broadcast on the filter's action runs the same path as choosing the menu label whose
     * branch reloads the page.
     */
    class ReflashBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onMenuItemClick("刷新");
        }
    }

    /**
     * 获取埋点统计的主题
     */
    private String getBzBuryCategory(String url) {
        // Empty means no tracking; the intent's category wins, then the configured assistant URL,
        // then the feedback URL.
        String category = "";
        if (!TextUtils.isEmpty(bzBuryCategory)) {
            category = bzBuryCategory;
        } else if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(getIvfAssistantUrl()) && url.equals(getIvfAssistantUrl())) {
                category = "试管助手";
            } else if (url.equals(ApiUrls.FEEDBACK_URL)) {
                category = "反馈造造";
            }
        }
        return category;
    }

    /**
     * 获取试管助手的url
     */
    @Nullable
    private String getIvfAssistantUrl() {
        ConfigEntry crazyConfig = CrazyApplication.getInstance().getCrazyConfig();
        return crazyConfig != null ? crazyConfig.getIvfAssistantUrl() : null;
    }

    private void initIntent() {
        Bundle args = getArguments();
        // Arguments are consulted only when newInstance did not already set url.
        if (TextUtils.isEmpty(url) && args != null) {
            url = args.getString("url");
            customTitle = args.getString("customTitle");
            hideTitle = args.getBoolean("hideTitle");
        }
        // Falls back to the activity's intent extras, the only source for bzBuryCategory.
        if (TextUtils.isEmpty(url)) {
            Intent intent = getActivity().getIntent();
            url = intent.getStringExtra("url");
            customTitle = intent.getStringExtra("customTitle");
            bzBuryCategory = intent.getStringExtra("bzBuryCategory");
        }
        imgs = getActivity().getIntent().getStringArrayListExtra("imgs");
    }

    private void initView() {
        tvTitle.setText(customTitle);
        // Inside MainActivity the back button is hidden, so the title bar there has no way back.
        btnBack.setVisibility(isMainActivity() ? View.GONE : View.VISIBLE);
        llTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);

        llNoNetwork.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj, which onPageFinished
        // calls on the welcome page.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

    }

    private boolean isMainActivity() {
        return (getActivity() instanceof MainActivity);
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.startAnimation(animation);
        llNoNetwork.setVisibility(View.GONE);
        // Clearing isFinished here blocks the share item until the new page finishes.
        isFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.log("customwebview--onPageFinished", url);
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        // initRight runs the share-probe script on every finished page, so the menu state follows
        // the page now shown.
        initRight();
        isFinished = true;
        // Called after isFinished is set; a reload it triggers starts a new page and clears
        // isFinished again through onPageStarted.
        isNeedReload();
        // The page's own title is used only when no custom title was given.
        if (TextUtils.isEmpty(customTitle)) {
            tvTitle.setText(view.getTitle());
        }
        if (url.endsWith("/auth/welcome")) {//这个界面调用一个js方法
            // Sends the body HTML of the welcome page to InJavaScriptLocalObj.showSource, which
            // treats it as JSON.
            view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementsByTagName('body')[0].innerHTML+'');");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        llNoNetwork.setVisibility(View.VISIBLE);
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        // Tapping the no-network panel reloads the original url, not the failing one.
        isFinished = false;
    }

    /**
     * Exact string matches against the loaded URL choose one extra setup step; other URLs get
     * none.
     */
    private void congfigSomethingByUrl(String url) {
        if ("https://huodong.example/shiyong/?x-page=fkzr&x-block=personal".equals(url)) {
            //清除福利通红点
            clearWelfareRedPoint();
        } else if ("https://source.example/fkzr/story.html".equals(url)) {
            setBackBtnToIndexStyle();
        } else if ("https://common.example/cms/content.html?type=page&id=527b541ca3c3b1a16c000001".equals(url)) {
            threeClickListener();
        }

    }

    private void clearWelfareRedPoint() {
        new RequestTask<>(null).execute(context, new RequestCallback<String>() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(context).doPost(ApiUrls.WELFARE_RED_POINT_URL, null);
            }

            @Override
            public boolean onError(int code, String errMsg) {
                return true;
            }

            @Override
            public void onSuccess(String response) {
                // The local welfare flag is cleared only after the POST succeeds.
                sp.setWelfare(false);
                super.onSuccess(response);
            }
        });
    }

    protected void setBackBtnToIndexStyle() {
        if (btnBack != null) {
            btnBack.setBackgroundResource(R.drawable.sl_title_back_crazy);//返回箭头
        }
    }

    private void threeClickListener() {
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //连续快速点击标题3次时 显示调试面板
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous one increments the count, otherwise it
                // resets to 0; the first tap compares against lastClickTime 0 and so always yields
                // 0. Three quick taps give 0, 1, 2, which opens the panel and resets the count.
                clickTimes = currentTime - lastClickTime <= 500 ? ++clickTimes : 0;
                lastClickTime = currentTime;
                if (clickTimes >= 2) {
                    ListUtils.showDebugPanel(getActivity());
                    clickTimes = 0;
                }
            }
        });
    }

    private void isNeedReload() {
        // When the stored web version differs from the saved one, the page reloads once and the
        // saved version is updated, so later pages with the same version do not reload.
        if (sp.getWebVersion() != sp.getSavedWebVersion()) {
            webView.reload();
            sp.setSavedWebVersion(sp.getWebVersion());
        }
    }

    /**
     * Returns true after moving back in WebView history; false tells the caller that nothing was
     * handled here.
     */
    public boolean onBackPressed() {
        boolean backPressed = false;
        if (webView.canGoBack()) {
            webView.goBack();
            backPressed = true;
        }
        return backPressed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.iv_right:
                NewMenuDialog.showCorpusSelectionDialog(getActivity(), this, WebViewUtils.parseWebviewBtn(bzWebviewBtn));
                break;
            case R.id.ll_no_network:
                webView.loadUrl(url);
                break;
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ShareContent content) {
        // An empty value from the page falls back to "1111"; only "0000" hides the right icon.
        if (!TextUtils.isEmpty(content.getBzWebviewBtn())) {
            bzWebviewBtn = content.getBzWebviewBtn();
        } else {
            bzWebviewBtn = "1111";
        }
        if (bzWebviewBtn.equals("0000")) {
            ivRight.setVisibility(View.INVISIBLE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShareCallback callback) {
        if (webView != null) {
            // Reports the share result to the page's setShareStatus function; the null check
            // covers events arriving after the view is gone.
            webView.loadUrl("javascript:setShareStatus(" + callback.getStatus() + "," + callback.getPlantform() + ")");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        //注销刷新监听广播接收器
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reflashBroadcastReceiver);
    }

    @Override
    public void onMenuItemClick(String item) {

        // Sharing requires network access; one fixed URL shares preset content without waiting for
        // the page to finish, while other pages must have finished loading.
        if ("分享".equals(item)) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showToast(R.string.error_get_data);
                return;
            }
            if ("https://source.example/fkzr/story.html".equals(url)) {
                ShareCrazy.showShareDialog(getActivity(),
                        "爱的故事 ",
                        "我是示例社区的创始人晓月，一名退休的妇产科医生。" +
                                "2003年，在儿子的帮助下，我创办了示例社区，帮助了无数的姐妹成功怀孕。" +
                                "下面，就是我和示例社区的故事。https://common.example/cms/content.html?type=page&id=5397f310a3c3b1ed66000038",
                        "http://imgshare.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg",
                        "https://common.example/cms/content.html?type=page&id=5397f310a3c3b1ed66000038",
                        "WebView");
                return;
            }
            if (!isFinished) {
                ToastUtil.showToast("请稍后再试");
                return;
            }
            toShare();
        } else if ("刷新".equals(item)) {
            // Reload is followed by WebViewUtils.resetWebView on the same WebView.
            webView.reload();
            WebViewUtils.resetWebView(getActivity(), webView);
        } else if ("复制链接".equals(item)) {
            if (isWebViewSiteExist(webView)) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(webView.getUrl());
                ToastUtil.showToast("已复制到剪贴板");
            } else {
                ToastUtil.showToast("当前网页未知，请刷新后再操作～");
            }
        } else if ("在浏览器打开".equals(item)) {
            if (isWebViewSiteExist(webView)) {
                Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(webView.getUrl());
                it.setData(uri);
                startActivity(it);
            } else {
                ToastUtil.showToast("当前网页未知，请刷新后再操作～");
            }
        }
    }

    /**
     * Requires a non-empty current URL containing "http"; "about:blank", for example, fails and
     * shows the refresh hint instead of copying or opening.
     */
    private boolean isWebViewSiteExist(WebView webView) {
        String webUrl = webView.getUrl();
        return !TextUtils.isEmpty(webUrl) && webUrl.contains("http");
    }

    /**
     * Runs the same script as initRight; the only difference is the LocalObject.isShowShareDialog
     * value set before it. The script sends the page's "share" element content, or else a default
     * JSON with the last argument true, to window.Crazy.getJson.
     */
    public void toShare() {
        LocalObject.isShowShareDialog = true;
        //JavaScript调用java代码的接口
        webView.loadUrl("javascript:if(document.getElementById('share')&&document.getElementById('share').innerHTML){window.Crazy.getJson(document.getElementById('share').innerHTML,false);}else{window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)};");
    }

    public void initRight() {
        LocalObject.isShowShareDialog = false;
        //JavaScript调用java代码的接口
        webView.loadUrl("javascript:if(document.getElementById('share')&&document.getElementById('share').innerHTML){window.Crazy.getJson(document.getElementById('share').innerHTML,false);}else{window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)};");
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // A body that is not valid JSON is only logged and the activity stays open.
            JSONObject json = null;
            try {
                json = new JSONObject(html);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                Log.v("webview", "json :" + json.toString());
                Intent intent = new Intent();
                intent.putExtra("result", json.toString());
                // On valid JSON the host activity returns it as the "result" extra with RESULT_OK
                // and finishes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ImageSelectHelper.isImageSelectRequest(requestCode)) {
            webView.getLocalObject().handlerChooseImageResult(requestCode, resultCode, data);
        } else if (requestCode == 2888) {//上传图片
            // Below API 21 the chooser result is a single Uri sent to the legacy upload callback;
            // from 21 on FileChooserParams.parseResult gives an array for the newer callback. Each
            // callback is cleared after use so the next chooser starts with a fresh one.
            if (NetworkUtil.getSdkVersion() < 21) {
                Uri result = webView.getChromeClient().parseResult(getActivity(), resultCode, data);
                webView.getChromeClient().getUploadMessage().onReceiveValue(result);
                webView.getChromeClient().setUploadMessage(null);
            } else {
                Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                webView.getChromeClient().getUploadMessageApi21().onReceiveValue(uris);
                webView.getChromeClient().setUploadMessageApi21(null);
            }
        } else if (requestCode == 1274 && resultCode == Activity.RESULT_OK) {//支付
            // The id defaults to 0 when the extra is missing; the three values are passed to the
            // page's payResultWithType function.
            int id = data.getIntExtra("extra_data", 0);
            String extraData2 = data.getStringExtra("extra_data_2");
            String extraData3 = data.getStringExtra("extra_data_3");
            webView.loadUrl("javascript:payResultWithType(" + id + ",'" + extraData2 + "','" + extraData3 + "')");
        } else if (requestCode == 1874 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK from request 1874 reloads the page.
            webView.reload();
        }
    }
}
