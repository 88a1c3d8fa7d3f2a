/*
 * Opens a hardware vendor's binding page in a WebView and, after each page load, reads the
 * vendor's result from that URL's cookies. When the cookies carry a vendor user id and an empty
 * message, it posts the vendor id and token to the bind API, together with the stored user and the
 * hardware id. On success it closes with RESULT_OK. A vendor message is shown as a toast and the
 * screen closes. Callers start it through launch or launchForResult, which pass hid and bindUrl as
 * extras.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

public class HardwareBindActivity extends BaseFragmentActivity {
    private String bindUrl;
    /**
     * Read from the intent in onCreate; an absent extra gives 0.
     */
    private int hid;
    private DefineProgressDialog pdialog;


    public static void launch(Context from, int hid, String bindUrl) {
        Intent intent = new Intent(from, HardwareBindActivity.class);
        intent.putExtra("hid", hid);
        intent.putExtra("bindUrl", bindUrl);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * The caller receives RESULT_OK only after a successful bind. Every other exit leaves the
     * default RESULT_CANCELED.
     */
    public static void launchForResult(Activity from, int hid, String bindUrl, int requestCode) {
        Intent intent = new Intent(from, HardwareBindActivity.class);
        intent.putExtra("hid", hid);
        intent.putExtra("bindUrl", bindUrl);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_bind);
        hid = getIntent().getIntExtra("hid", 0);
        bindUrl = getIntent().getStringExtra("bindUrl");
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("硬件绑定");
        pdialog = DialogUtils.createProgressDialog(this, null);

        WebView webView = (WebView) ViewUtil.findView(this, R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The cookie check runs after every finished page, so any page in the vendor's flow can
        // end the binding once the expected cookies appear.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                checkBindCookie(view, url);
            }
        });
        // The client is set before loading, so the first page's finish is also checked.
        webView.loadUrl(bindUrl);
    }

    // 检测是否有cookie
    private void checkBindCookie(WebView view, String url)
    {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (cookieStr != null)
        {
            // The cookie string has the form "a=1; b=2", so it is split on ';' and each pair is
            // trimmed before parsing.
            String[] strs = cookieStr.split(";");
            ArrayMap<String, String> map = new ArrayMap<>(3);
            for (String str : strs) {
                // Only name=value pairs with a non-empty value are kept; the pair is split at
                // the first '=', so a value that itself contains '=' is kept whole.
                String[] s = str.trim().split("=", 2);
                if (s.length == 2 && s[1].length() > 0) {
                    map.put(s[0], s[1]);
                }
            }
            String uid = map.get("mch_userid"); // 用户在第三方应用的id
            String token = map.get("mch_usertoken"); //用户帐号授权码
            String mch_msg = map.get("mch_msg");    // 硬件商错误消息，如果成功则为空

            LogUtil.log("test2", "cookie received");
            LogUtil.log("test2", "mch_userid:" + uid);
            LogUtil.log("test2", "mch_usertoken:" + (TextUtils.isEmpty(token) ? token : "***"));
            LogUtil.log("test2", "mch_msg:" + mch_msg);

            // Only a cookie set containing mch_userid or mch_msg ends the flow. All WebView
            // cookies are cleared first, so later page loads cannot find the same keys and start a
            // second bind.
            if (map.containsKey("mch_userid") || map.containsKey("mch_msg")) {
                CookieManager.getInstance().removeAllCookie();
                if (TextUtils.isEmpty(mch_msg)) {
                    bindHardware(uid, token);
                } else {
                    // The vendor message is URL-decoded with the platform default charset before
                    // being shown.
                    showToast("硬件商返回结果: " + URLDecoder.decode(mch_msg));
                    finish();
                }
            }
        }
    }

    /**
     * Sends the stored uid and username, type "1", the hid extra, and the vendor's uid and token.
     * On success it writes false to the hid's token-failed flag, sets RESULT_OK and finishes. On
     * error it finishes without setting a result.
     */
    private void bindHardware(final String uid, final String token) {
        new RequestTask<String>(pdialog).execute(this, new RequestCallback<String>() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(6);
                params.put("uid", spfUtil.getUid() + "");
                params.put("uname", spfUtil.getUsername());
                params.put("type", "1");
                params.put("hid", hid+"");
                params.put("mch_uid", uid);
                params.put("mch_utoken", token);
                return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.HARDWARE_BIND, params);
            }

            @Override
            public void onSuccess(String returnResult) {
                spfUtil.setHardwareTokenFailed(hid, false);
                showToast("绑定成功!");
                setResult(Activity.RESULT_OK);
                finish();
                super.onSuccess(returnResult);
            }

            @Override
            public boolean onError(int error_code, String message) {
                finish();
                return super.onError(error_code, message);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        // Each Umeng onResume is paired with onPause below.
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
