/*
 * Builds a fixed white card in code from a title and a hint at the end side, and makes the whole
 * card its own click target. A tap records a statistics event, then opens the store's main screen.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.activity.StoreMainActivity;
import com.evnotra.crazy.utils.StatisticsUtil;

/**
 * 首页信息流里的限时抢购：点击进入商城的抢购会场。
 */
public class FlashSaleView extends LinearLayout implements View.OnClickListener {

    public FlashSaleView(Context context) {
        super(context);
        init(context);
    }

    public FlashSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12dp, truncated to whole pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("限时抢购");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#FF5975"));
        addView(title);
        TextView more = new TextView(context);
        more.setText("好物限时特价，去看看 >");
        more.setTextColor(Color.parseColor("#999999"));
        // END puts the hint at the right in left-to-right layouts.
        more.setGravity(Gravity.END);
        addView(more);
        // The listener is on the card, so taps on either text also open the store.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        StatisticsUtil.onEvent("首页V3", "首页", "限时抢购");
        getContext().startActivity(new Intent(getContext(), StoreMainActivity.class));
    }
}
