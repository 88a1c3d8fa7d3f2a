/*
 * Explains in a fixed text how to edit or add a recorded period. Its one button opens
 * PeriodManagerNewActivity and closes this screen. The layout is built in code the same way as the
 * other help pages: a white vertical column with 16 dp of padding.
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
 * 修改经期的帮助: how to change a recorded period, with the way to the period manager.
 */
public class ModifyPeriodHelpActivity extends BaseFragmentActivity {

    private Button btnGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void initUI() {
        // 16 dp in pixels; for example, a density of 1.5 gives 24 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("如何修改经期");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        TextView body = new TextView(this);
        body.setText("在“经期管理”里，点选日历上已记录的经期即可拖动它的开始和结束日，也可以在空白日期处添加新的经期，保存后经期和预测会随之更新。");
        body.setTextColor(Color.parseColor("#666666"));
        body.setPadding(0, padding, 0, padding);
        root.addView(body);
        btnGo = new Button(this);
        btnGo.setText("去经期管理");
        btnGo.setOnClickListener(this);
        root.addView(btnGo);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only the button starts the period manager; a click from any other view does nothing.
        if (v == btnGo) {
            startActivity(new Intent(this, PeriodManagerNewActivity.class));
            // Closing the help page here means that Back from the period manager returns to the
            // screen that opened this help.
            finish();
        }
    }
}
