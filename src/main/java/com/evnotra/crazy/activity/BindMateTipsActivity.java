/*
 * Shows a fixed title and three numbered steps telling the husband how to bind through WeChat. The
 * layout is built in code as a white, padded vertical column, and nothing on it can be clicked.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 老公如何使用微信绑定：the steps for the husband's WeChat side of the binding.
 */
public class BindMateTipsActivity extends BaseFragmentActivity {

    /**
     * Opens the screen from the given activity's context. It adds no extras, because the content
     * is fixed.
     */
    public static void showBindTips(Activity activity) {
        activity.startActivity(new Intent(activity, BindMateTipsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void initUI() {
        // 16 dp in pixels; for example, a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("老公如何使用微信绑定");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        TextView body = new TextView(this);
        body.setText("1. 把二维码分享给老公，或让老公用微信扫一扫二维码；\n2. 老公在微信里打开页面并确认绑定；\n3. 绑定成功后，老公就能在微信里看到你的经期、排卵日和同房建议。");
        body.setTextColor(Color.parseColor("#666666"));
        body.setPadding(0, padding, 0, padding);
        root.addView(body);
        setContentView(root);
    }

    /**
     * No view registers this activity as its click listener, so this handler is never reached.
     */
    @Override
    public void onClick(View v) {
    }
}
