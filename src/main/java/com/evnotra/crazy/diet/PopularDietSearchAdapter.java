/*
 * Shows each popular diet item as one centred, single-line title in its cell.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.adapter.AbsListAdapter;

import java.util.List;

/**
 * 热门搜索：每格一个食物名
 */
public class PopularDietSearchAdapter extends AbsListAdapter<DietItem> {

    public PopularDietSearchAdapter(Context context, List<DietItem> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is one built below, so the cast holds. Styling runs only when a new
        // TextView is created, while the text is set on every call.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setSingleLine(true);
        }
        tv.setText(listData.get(position).title);
        return tv;
    }
}
