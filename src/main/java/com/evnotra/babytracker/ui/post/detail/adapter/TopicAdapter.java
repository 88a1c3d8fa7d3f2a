/*
 * Adapter for topic chips, each shown as #name# and opening the topic's link in a web view when
 * tapped; every position uses the same layout.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.ui.webview.WebViewFragment;

import java.util.List;

public class TopicAdapter extends SimpleRecyclerviewAdapter<Topic.ListBean> {
    private boolean postDetail;

    public TopicAdapter(Context context, List<Topic.ListBean> data) {
        super(context, data);
    }

    /** Marks the chips as shown under a post (this adapter's layout is the post detail's). */
    public void setPostDetai(boolean postDetail) {
        this.postDetail = postDetail;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_post_detail_topic;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        Topic.ListBean item = data.get(position);
        TextView tvTopic = (TextView) holder.getView(R.id.tv);
        tvTopic.setText(String.format("#%s#", item.getName()));
        // item is captured on each bind, so a recycled holder's listener is replaced and opens the
        // link of the topic it now shows.
        tvTopic.setOnClickListener(v -> WebViewFragment.launch(context, item.getLink()));
    }
}
