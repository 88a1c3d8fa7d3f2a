/*
 * A RecyclerView adapter over plain objects that starts with an empty list, binds nothing and
 * returns 0 as its item layout resource.
 */
package com.evnotra.babytracker.ui.mine;

import android.content.Context;

import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.Collections;

public class MineAdapter extends SimpleRecyclerviewAdapter<Object> {

    public MineAdapter(Context context) {
        super(context, Collections.emptyList());
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {

    }

    @Override
    public int getItemResource(int viewType) {
        return 0;
    }
}
