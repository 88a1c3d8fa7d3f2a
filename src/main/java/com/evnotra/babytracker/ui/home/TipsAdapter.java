/*
 * Shows knowledge entries as rows with a circle-cropped avatar and a title. A tap logs a learning
 * event, sends a request built from type 1 and the entry id through ApiFactory, and opens the
 * entry's URL in a web view without waiting for that request.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class TipsAdapter extends SimpleRecyclerviewAdapter<HomeEntity.KnowledgeListBean> {

    public TipsAdapter(Context context, @Nullable List<HomeEntity.KnowledgeListBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView title = holder.getView(R.id.tv);
        HomeEntity.KnowledgeListBean dataBean = data.get(position);
        ImageLoader.with(context).load(dataBean.getAvatar()).circleCrop().into(iv);
        title.setText(dataBean.getTitle());

        holder.itemView.setOnClickListener(view -> {
            EventTracker.trackEvent("learning", "知识库");
            // The request is subscribed with a ToastErrorListener and its result is not used here,
            // so the page opens at once.
            ApiFactory.getDataByType(context, 1, dataBean.getId(), "").subscribe(new ToastErrorListener<>());
            WebViewFragment.launch(context, dataBean.getUrl());
        });
        // The divider tagged "line" is hidden only on the last position; with three items, rows 0
        // and 1 show it and row 2 does not. The row layout needs a view with that tag, or tag is
        // null here.
        View tag = holder.itemView.findViewWithTag("line");
        tag.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_tips;
    }

}
