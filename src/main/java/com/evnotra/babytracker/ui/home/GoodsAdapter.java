/*
 * Fills each goods row with its item's picture and title, and opens the item's URL in the web view
 * screen when the row is tapped; every row uses the same adapter_goods layout.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;

import java.util.List;

public class GoodsAdapter extends SimpleRecyclerviewAdapter<HomeEntity.CardBean.ListBean.CustomListBean> {

    public GoodsAdapter(Context context, @Nullable List<HomeEntity.CardBean.ListBean.CustomListBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        HomeEntity.CardBean.ListBean.CustomListBean item = data.get(position);
        TextView tv = (TextView) holder.getView(R.id.tv);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        ImageLoader.with(context).load(item.getPic()).centerCrop().into(iv);
        tv.setText(item.getTitleX());
        // The listener captures this row's item, so a recycled row gets a new listener carrying
        // the current item's URL on each bind.
        holder.itemView.setOnClickListener(v -> {
            WebViewFragment.launch(context, item.getUrlX());
        });
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_goods;
    }
}
