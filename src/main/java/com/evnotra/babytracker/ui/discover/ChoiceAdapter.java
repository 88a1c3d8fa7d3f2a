/*
 * Shows discover list items as RecyclerView rows built from the adapter_choice layout, with the
 * three overrides supplying the layout, the holder and the binding to SimpleButterKnifeAdapter.
 * Each bound row shows the item's title and cover image. A tap records a tracking event that
 * includes the row position and opens the item's URL in WebViewFragment.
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

public class ChoiceAdapter extends SimpleButterKnifeAdapter<DiscoverEntity.ModuleListBean.ListBean, ChoiceAdapter.ViewHolder> {

    public ChoiceAdapter(Context context, @Nullable List<DiscoverEntity.ModuleListBean.ListBean> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder getViewHolderInstance(View itemView,int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position, @Nullable DiscoverEntity.ModuleListBean.ListBean item) {
        holder.tv.setText(item.getTitle());
        ImageLoader.with(context).load(item.getCover()).into(holder.iv);
        // The click listener is replaced on every bind, so a recycled row opens the URL of its
        // current item. The event label appends the bind-time position, for example 精选专辑2 for the
        // third row.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent("社区","社区首页","精选专辑"+position);
            WebViewFragment.launch(context,item.getUrl());
        });
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_choice;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv)
        TextView tv;
        ViewHolder(View itemView) {
            super(itemView);
            // Binding fills iv and tv through the matching view-binding class, so both fields are
            // set before the first bind.
            ButterKnife.bind(this, itemView);
        }

    }
}
