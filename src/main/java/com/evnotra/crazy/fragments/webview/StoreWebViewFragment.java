/*
 * Store web page built on BaseWebViewFragment. onViewCreated reads the "url" and "from_main"
 * intent extras, sets up the title bar and back button, then loads the url. The page callbacks
 * keep a spinning refresh icon, the title, the content area and a no-network panel in step with
 * loading, and tapping the panel retries the url. The title-bar menu button opens a popup whose
 * items go through mOnShopMenuClick to StoreWebUtil actions, the help page, the feedback URL or
 * the coupon screen. onActivityResult passes image picks, file-chooser results and payment results
 * back into the page. A pay-success receiver is registered in onStart and unregistered in onStop.
 */
package com.evnotra.crazy.fragments.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.ExchangeCouponsActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.receiver.StorePaySuccessReceiver;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.webview.CustomWebChromeClient;
import com.evnotra.crazy.widget.webview.CustomWebViewClient;

public class StoreWebViewFragment extends BaseWebViewFragment implements View.OnClickListener, StoreWebUtil.OnNotSupportLisenter {

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.btn_title_right) Button btnTitleRight;
    @BindView(R.id.img_post_detail_refresh) ImageView imgPostDetailRefresh;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rl_about) RelativeLayout rlAbout;
    @BindView(R.id.ll_no_network) RelativeLayout llNoNetwork;
    @BindView(R.id.rl_title) LinearLayout rlTitle;

    // 广播接收器
    private StorePaySuccessReceiver storePaySuccessReceiver;
    private CustomWebViewClient mWebViewClient;
    /**
     * Start address from the intent. It is set only in getIntentData and is reused by the
     * no-network retry, so it does not follow later navigation.
     */
    private String url = "";
    /**
     * Chooses the back-button drawable and margin in setBackBtn.
     */
    private boolean isFromMain = false;
    private CustomWebChromeClient mWebChromeCrazyClient;
    private PopupWindow mPopupStore;
    private Animation animation;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getIntentData must run before initUI, because setBackBtn reads isFromMain. initUI must
        // run before loadUrl, so the loading animation and the web clients exist when page
        // callbacks arrive.
        getIntentData();
        initUI();
        webView.loadUrl(url);
    }

    private void getIntentData() {
        String s = getActivity().getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to StoreWebUtil.fkzrIndexUrl.
        url = TextUtils.isEmpty(s) ? StoreWebUtil.fkzrIndexUrl : s;
        isFromMain = getActivity().getIntent().getBooleanExtra("from_main", false);
    }

    /**
     * Assumes the host activity is a BaseFragmentActivity, since it casts to that type to call
     * setTopBar.
     */
    public void initUI() {
        ((BaseFragmentActivity) getActivity()).setTopBar();
        setActivityTitle("正在加载...");
        // title
        btnBack.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
        // right menu
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("");
        // While the store's first-visit flag is set, the button shows the news variant of the more
        // icon. onMenuClicked clears the flag and switches to the plain icon.
        btnTitleRight.setBackgroundResource(BaseFragmentActivity.spfUtil.isFirstInStore() ? R.drawable.common_btn_more_news : R.drawable.common_btn_more);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Right-aligned and vertically centred, 5dp from the right edge.
        params.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        btnTitleRight.setLayoutParams(params);

        llNoNetwork.setOnClickListener(this);

        // The chrome client is kept because onActivityResult uses it to answer pending
        // file-chooser requests.
        mWebViewClient = webView.getClient();
        mWebChromeCrazyClient = webView.getChromeClient();

        setBackBtn();

        // Registers for the not-supported callback, which onNotSupportLeftClicked answers by
        // loading the help page.
        StoreWebUtil.getInstance(getActivity()).setOnNotSupportListener(this);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
    }

    private void setBackBtn() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // From the main screen the back button has no margin and uses its own drawable. Otherwise
        // it gets a 2dp left margin and the standard selector.
        if (isFromMain) {
            params.setMargins(0, 0, 0, 0);
            btnBack.setBackgroundResource(R.drawable.sl_title_back_crazy);
        } else {
            params.setMargins(DensityUtil.dip2px(context, 2), 0, 0, 0);
            btnBack.setBackgroundResource(R.drawable.btn_back_selector);
        }
        btnBack.setLayoutParams(params);
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // 刷新
        imgPostDetailRefresh.setVisibility(View.VISIBLE);
        imgPostDetailRefresh.startAnimation(animation);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // An empty page title falls back to "网页" in setActivityTitle.
        setActivityTitle(view.getTitle());
        rlAbout.setVisibility(View.VISIBLE);
        llNoNetwork.setVisibility(View.GONE);
        // 刷新
        imgPostDetailRefresh.clearAnimation();
        imgPostDetailRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On error the content area is hidden and the no-network panel shown. onPageFinished
        // reverses this.
        rlAbout.setVisibility(View.GONE);
        // 刷新
        imgPostDetailRefresh.clearAnimation();
        imgPostDetailRefresh.setVisibility(View.GONE);
        llNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.a_store;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 左上角返回键
                onBackClicked();
                break;
            case R.id.btn_title_right: // 右上角菜单键
                onMenuClicked();
                break;
            case R.id.ll_no_network:
                // The retry reloads the original start url, not failingUrl.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                break;
        }
    }

    /**
     * 菜单键
     */
    private void onMenuClicked() {
        // The first-visit flag is cleared only once; after that the icon stays plain.
        if (BaseFragmentActivity.spfUtil.isFirstInStore()) {
            BaseFragmentActivity.spfUtil.setFirstInStore(false);
            btnTitleRight.setBackgroundResource(R.drawable.common_btn_more);
        }
        showStoreMenuPopupWindow(rlTitle);
    }

    private void showStoreMenuPopupWindow(View v) {
        // Each tap builds and shows a new popup. Only the latest one is kept, so dismissPopStore
        // can close it.
        mPopupStore = getStoreMenuPopupWindow(v, mOnShopMenuClick);
    }

    /**
     * Inflates the menu, sends each of the seven item ids to its matching OnShopMenuClick method,
     * then shows the popup below the anchor.
     */
    private PopupWindow getStoreMenuPopupWindow(View anchor, OnShopMenuClick onShopMenuClick) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.popup_store_menu, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_code:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onCodeClick();
                        }
                        break;
                    case R.id.tv_shop_order:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onOrderClick();
                        }
                        break;
                    case R.id.tv_shop_cart:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onCartClick();
                        }
                        break;
                    case R.id.tv_shop_refresh:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onRefreshClick();
                        }
                        break;
                    case R.id.tv_shop_declare:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onDeclareClick();
                        }
                        break;
                    case R.id.tv_shop_feedback:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onFeedBackClick();
                        }
                        break;
                    case R.id.tv_shop_switch:
                        if (onShopMenuClick != null) {
                            onShopMenuClick.onSwitchClick();
                        }
                        break;
                }
            }
        };
        ViewUtil.findView(convertView, R.id.tv_shop_order, clickListener);
        ViewUtil.findView(convertView, R.id.tv_shop_cart, clickListener);
        ViewUtil.findView(convertView, R.id.tv_shop_switch, clickListener);
        ViewUtil.findView(convertView, R.id.tv_shop_declare, clickListener);
        ViewUtil.findView(convertView, R.id.tv_shop_refresh, clickListener);
        ViewUtil.findView(convertView, R.id.tv_shop_feedback, clickListener);
        ViewUtil.findView(convertView, R.id.tv_code, clickListener);
        PopupWindow popup = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, outside-touchable and focusable settings together let a touch
        // outside the popup or the back key close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The x offset is screen width minus popup width minus 10dp. For example, a 1080px screen,
        // a 400px popup and 10dp = 30px give 650px, which puts the popup's right edge 10dp from
        // the screen edge when the anchor starts at the left edge.
        popup.showAsDropDown(anchor, DensityUtil.getScreenWidth(getActivity()) - getViewWidth(popup.getContentView()) - DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 0));
        return popup;
    }

    /**
     * Every handler closes the popup before acting.
     */
    OnShopMenuClick mOnShopMenuClick = new OnShopMenuClick() {
        @Override
        // 商店首页点击刷新
        public void onRefreshClick() {
            dismissPopStore();
            // Clears the cache, including disk files, before reloading, so the store home page is
            // fetched again.
            webView.clearCache(true);
            webView.reload();
        }

        @Override
        public void onSwitchClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(getActivity()).loginOrLogout();
        }

        @Override
        // 订单查询
        public void onOrderClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(getActivity()).showMyOrders(0, 1);
        }

        @Override
        public void onFeedBackClick() {
            dismissPopStore();
            IntentUtil.openUrl(getActivity(), ApiUrls.STORE_FEEDBACK_URL);
        }

        @Override
        public void onDeclareClick() {
            // 点击商店帮助
            dismissPopStore();
            // Shows the help page inside this web view instead of opening another screen.
            webView.loadUrl(StoreWebUtil.helpUrl);
        }

        @Override
        public void onCartClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(getActivity()).showMyCarts();
        }

        @Override
        public void onCodeClick() {
            dismissPopStore();
            startActivity(new Intent(getContext(), ExchangeCouponsActivity.class));
        }
    };

    public interface OnShopMenuClick {
        void onRefreshClick();

        void onSwitchClick();

        void onOrderClick();

        void onFeedBackClick();

        void onDeclareClick();

        void onCartClick();

        void onCodeClick();
    }

    private void dismissPopStore() {
        if (mPopupStore != null && mPopupStore.isShowing()) {
            mPopupStore.dismiss();
        }
    }

    /**
     * Measures with UNSPECIFIED in both directions to get the view's natural width before it is
     * laid out. The popup content has not been drawn yet when the offset is computed.
     */
    public static int getViewWidth(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    /**
     * 左上角返回键：webView 能后退就返回上一页并延迟刷新，否则 finish().
     */
    private void onBackClicked() {
        // When there is history, it goes back and then reloads the page 300ms later on the current
        // thread's handler. Without history it finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 加延迟加载
                    webView.reload();
                }
            }, 300);
        } else {
            getActivity().finish();
        }
    }

    private void setActivityTitle(final String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        } else {
            tvTitle.setText("网页");
        }
    }

    @Override
    public void onNotSupportLeftClicked() {
        if (webView != null) {
            webView.loadUrl(StoreWebUtil.helpUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image-picker results go to the web view's local object. The other request codes are
        // checked in turn, and each result reaches at most one of these branches.
        if (ImageSelectHelper.isImageSelectRequest(requestCode)) {
            webView.getLocalObject().handlerChooseImageResult(requestCode, resultCode, data);
        } else if (requestCode == 2888) {
            // Request 2888 answers a file chooser. Below SDK 21 it hands one parsed Uri to the
            // older upload callback; from 21 up it uses FileChooserParams.parseResult. Each
            // callback is set to null after use, so a result is delivered only once.
            if (NetworkUtil.getSdkVersion() < 21) {
                Uri data1 = mWebChromeCrazyClient.parseResult(getActivity(), resultCode, data);
                mWebChromeCrazyClient.getUploadMessage().onReceiveValue(data1);
                mWebChromeCrazyClient.setUploadMessage(null);
            } else {
                mWebChromeCrazyClient.getUploadMessageApi21().onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mWebChromeCrazyClient.setUploadMessageApi21(null);
            }
        } else if (requestCode == 1274 && resultCode == Activity.RESULT_OK) {
            // 第三方支付
            int payResultCode = data.getIntExtra("extra_data", 0);
            // For request 1274 with RESULT_OK, the result code ("extra_data", default 0) and the
            // order number ("extra_data_2") are passed to the page's payResultWithType, with the
            // order number quoted as a string.
            String orderSn = data.getStringExtra("extra_data_2");
            webView.loadUrl("javascript:payResultWithType(" + payResultCode + ",'" + orderSn + "')");
        }
        // Runs for every result, after the branches above, so the auth library's CallbackContext
        // also sees each request.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // 订阅支付成功页面返回后自动js回调
        storePaySuccessReceiver = new StorePaySuccessReceiver(getActivity());
        storePaySuccessReceiver.register("action_pay_success");
        super.onStart();
    }

    @Override
    public void onStop() {
        // The check covers a stop that happens before any start has created the receiver.
        if (storePaySuccessReceiver != null) {
            getActivity().unregisterReceiver(storePaySuccessReceiver);
        }
        super.onStop();
    }
}
