/*
 * Shows popular diet items as plain text rows holding each item's title.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.DietItem;

public class PopularDietSearchAdapter extends AbsListAdapter<DietItem> {


    public PopularDietSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DietItem item = getItem(position);
        View view;
        if (convertView == null) {
            // The layout's root must itself be a TextView because the row is cast to one below; no
            // holder is kept, since the root is the only view set.
            view = inflater.inflate(R.layout.l_diet_popular_search_item, parent, false);

        } else {
            view = convertView;
        }
        ((TextView) view).setText(item.title);

        return view;
    }
}
