/*
 * Binds trial items from a discover module to cards that show a center-cropped cover image and a
 * title. Tapping a card records an analytics event labelled with the card's position and opens the
 * item's URL in a web view.
 */
package com.evnotra.babytracker.ui.discover;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.DiscoverEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

/**
 * 暖豆试用adapter
 */

public class NuanDouTryAdapter extends SimpleButterKnifeAdapter<DiscoverEntity.ModuleListBean.ListBean, NuanDouTryAdapter.ViewHolder> {
    /**
     * The list may be null. Items are stored and served by SimpleButterKnifeAdapter.
     */
    public NuanDouTryAdapter(Context context, @Nullable List<DiscoverEntity.ModuleListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder getViewHolderInstance(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, final int position, @Nullable final DiscoverEntity.ModuleListBean.ListBean li) {
        // The click label ends with the bound position, so the card at position 2 reports its
        // label with "2" appended.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "暖豆试用" + position);
            WebViewFragment.launch(context, li.getUrl());
        });
        // centerCrop fills the image view and trims the edges of covers whose aspect ratio
        // differs.
        ImageLoader.with(context).load(li.getCover()).centerCrop().into(holder.iv);
        holder.tvTitle.setText(li.getTitle());
    }

    @Override
    public int getItemResource(int position) {
        // Every position uses the same item layout.
        return R.layout.adapter_nuandou_try;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the iv and tvTitle fields from itemView through their @BindView ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
