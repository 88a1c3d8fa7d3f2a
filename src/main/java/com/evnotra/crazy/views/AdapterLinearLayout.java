/*
 * Shows every item of a BaseAdapter as a direct child of a LinearLayout, with no scrolling or view
 * reuse. setAdapter stores the adapter, removes the current children, then asks the adapter for
 * one view per position and adds them in order.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdapterLinearLayout extends LinearLayout {

    private BaseAdapter adapter;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 给linearLayout增加子布局
    public void fillLinearLayout() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The convertView argument is null, so the adapter is never offered an old view to
            // reuse and must supply one for each position.
            View view = adapter.getView(i, null, this);
            addView(view, i);
        }
        requestLayout();// 重绘
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllChildViews();
        fillLinearLayout();
    }

    // 清空linearLayout里的所有view
    public void removeAllChildViews() {
        this.removeAllViewsInLayout();
    }
}
