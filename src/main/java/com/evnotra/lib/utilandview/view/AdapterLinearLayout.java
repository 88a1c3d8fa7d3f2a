/*
 * Lays out every adapter row at once inside a LinearLayout, with no view recycling. populate
 * clears all children, then adds header views, one fresh view per adapter position, and footer
 * views, in that order. setAdapter registers an observer, so each notifyDataSetChanged rebuilds
 * everything. Headers and footers added later appear only at the next populate.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdapterLinearLayout extends LinearLayout {

    private BaseAdapter adapter;
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 填充页面
     */
    public void populate() {
        clearViews();
        int headerCount = headerViews.size();
        for (int i = 0; i < headerCount; ++i) {
            addView(headerViews.get(i));
        }
        // getView always receives a null convertView, so the adapter must build a new view each
        // time. Null results are skipped. An adapter must be set before populate runs.
        for (int i = 0, count = adapter.getCount(); i < count; ++i) {
            View v = adapter.getView(i, null, this);
            if (v != null) {
                addView(v);
            }
        }

        int footerCount = footerViews.size();
        for (int i = 0; i < footerCount; ++i) {
            addView(footerViews.get(i));
        }
    }

    public BaseAdapter getAdpater() {
        return this.adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // The observer lets adapter data changes trigger a full repopulate without any call from
        // outside.
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                populate();
            }

        });
        populate();
    }

    /**
     * 清除所有已经添加的子View
     */
    public void clearViews() {
        // Removes children without requesting layout itself; the addView calls in populate request
        // it.
        removeAllViewsInLayout();
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
        requestLayout();
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        requestLayout();
    }
}
