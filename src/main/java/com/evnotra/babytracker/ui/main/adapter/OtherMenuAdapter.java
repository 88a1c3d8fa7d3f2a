/*
 * Pages through menu groups: each item is a list of MenuItem, and its row's IndexMenuView shows
 * that list.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.MenuItem;
import com.evnotra.babytracker.ui.main.view.IndexMenuView;

import java.util.List;

public class OtherMenuAdapter extends SimpleRecyclerviewAdapter<List<MenuItem>> {

    public OtherMenuAdapter(Context context, @Nullable List<List<MenuItem>> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        // Replaces all entries of the row's inner menu adapter, so a reused row never mixes items
        // from two pages.
        holder.<IndexMenuView>getView(R.id.imv).getAdapter().replaceAll(data.get(position));
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_other_menu;
    }

}
