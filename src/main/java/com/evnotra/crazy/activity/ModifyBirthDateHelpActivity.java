/*
 * Explains in a fixed text how to change the pregnancy weeks or due date. Its one button opens
 * ExpectedBirthDateActivity and closes this screen. The layout is built in code as a white, padded
 * vertical column.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 修改预产期的帮助: how to change the pregnancy's dates, with the way to the due-date screen.
 */
public class ModifyBirthDateHelpActivity extends BaseFragmentActivity {

    private Button btnGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void initUI() {
        // 16 dp in pixels; for example, a density of 3.0 gives 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("如何修改孕周期/预产期");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        TextView body = new TextView(this);
        body.setText("在“预产期”页选择末次月经或直接填写预产期，保存后孕周和产检时间会按新的日期计算。");
        body.setTextColor(Color.parseColor("#666666"));
        body.setPadding(0, padding, 0, padding);
        root.addView(body);
        btnGo = new Button(this);
        btnGo.setText("去修改预产期");
        btnGo.setOnClickListener(this);
        root.addView(btnGo);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The button is the only view that registers this listener, but the check keeps any other
        // view from starting the screen.
        if (v == btnGo) {
            startActivity(new Intent(this, ExpectedBirthDateActivity.class));
            // Finishing here means that Back from the due-date screen skips this help page.
            finish();
        }
    }
}
