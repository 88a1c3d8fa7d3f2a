/*
 * Shows a web page in a WebView under a title bar with a back button. The url, title, isFinish and
 * running flag come from the launching Intent, and page handling is given to BoWebViewClient
 * together with the activity, the WebView and the url. Back first walks the WebView's history;
 * when none is left, exitActivity opens EntranceActivity if the launcher said the app was not
 * running, then finishes. Umeng analytics is told about each resume and pause.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.forum.CommonData;
import com.evnotra.forum.R;
import com.evnotra.forum.widget.BoWebViewClient;
import com.umeng.analytics.MobclickAgent;

public class SendContentActivity extends Activity implements OnClickListener {

    private TextView tv_title;
    private Button btn_back;
    public static final String TAG = "SendContentActivity";
    private String url, title;
    private WebView mWebView;
    private boolean isFinish = false;
    BoWebViewClient clientWebView;
    private boolean isAppRunning = true;

    private void getIntentValues() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        // Defaults to true, so only an explicit false makes exit start EntranceActivity.
        isAppRunning = getIntent().getBooleanExtra(CommonData.EXTRA.BOOLEAN, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_content);
        getIntentValues();
        // getIntentValues has to run before initUI, which uses title and url.
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        mWebView = (WebView) this.findViewById(R.id.webview);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        btn_back.setOnClickListener(this);
        // A missing title extra shows as the text "null".
        tv_title.setText("" + title);

        Log.v(TAG, "url:" + url);
        clientWebView = new BoWebViewClient(this, mWebView, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Reacting only to the first key event keeps a held back key from stepping back through
        // several pages.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回上一页面
            } else {
                exitActivity();
            }
            // With isFinish set, false is returned, so the key counts as unhandled and may be
            // processed further; otherwise it is consumed.
            if (isFinish) {
                handled = false;
            } else {
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            exitActivity();
        }
    }

    /**
     * Returns the part of url before "&tid=", e.g. "a?x=1&tid=5" gives "a?x=1". A null url or a
     * url without "&tid=" (indexOf returns -1, so substring throws) returns null.
     */
    public String intentTID(String url) {
        String strS = null;
        try {
            String strS2 = "&tid=";
            int index = url.indexOf(strS2);
            strS = url.substring(0, index);
        } catch (Exception e) {
        }
        return strS;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair so Umeng can time each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void exitActivity() {
        if (!isAppRunning) {
            Intent intent = new Intent(this, EntranceActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
