/*
 * Binds recommended-activity items to cards that show a cover, a title, a follower count and a
 * status badge chosen from the item's status code. Tapping a card logs an analytics event suffixed
 * with its position and opens the item's URL in a web view.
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
 * 推荐活动adapter
 */

public class RecommendAdapter extends SimpleButterKnifeAdapter<DiscoverEntity.ModuleListBean.ListBean,RecommendAdapter.ViewHolder> {
    /**
     * The list may be null. Storage and item lookup are handled by SimpleButterKnifeAdapter.
     */
    public RecommendAdapter(Context context, @Nullable List<DiscoverEntity.ModuleListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder getViewHolderInstance(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position, @Nullable DiscoverEntity.ModuleListBean.ListBean li) {
        holder.itemView.setOnClickListener(v -> {
            // The event label is the fixed text followed by the position, so the card at position
            // 0 logs the label with "0" appended.
            EventTracker.trackEvent("社区", "社区首页", "推荐活动" + position);
            WebViewFragment.launch(context, li.getUrl());
        });
        ImageLoader.with(context).load(li.getCover()).into(holder.iv);
        // Status 2 shows only tvEnd. Any other status hides tvEnd and shows tvIng instead.
        holder.tvEnd.setVisibility(li.getStatus() == 2 ? View.VISIBLE : View.GONE);
        holder.tvIng.setVisibility(li.getStatus() == 2 ? View.GONE : View.VISIBLE);
        // tvIng uses the first label only for status 1. Every other value, such as 0, gets the
        // second label, which is hidden anyway when the status is 2.
        holder.tvIng.setText(li.getStatus() == 1 ? "进行中" : "预告");
        holder.tvTitle.setText(li.getTitle());
        // The follow count is converted to text by string concatenation with the suffix appended,
        // so 35 becomes "35" followed by the suffix.
        holder.tvNum.setText(li.getFollow() + "人");
    }

    @Override
    public int getItemResource(int position) {
        // A single layout is used for all positions.
        return R.layout.adapter_recommend;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_end)
        TextView tvEnd;
        @BindView(R.id.tv_ing)
        TextView tvIng;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_num)
        TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the five annotated view fields from itemView by their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
