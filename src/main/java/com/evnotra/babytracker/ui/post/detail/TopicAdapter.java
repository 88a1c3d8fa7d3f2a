/*
 * Shows each post-detail topic as "#name#" in a single layout; tapping it opens the topic's link
 * in a web view.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.content.Context;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.ui.webview.WebViewFragment;

import java.util.List;

/**
 * 帖子详情话题adapter
 */

class TopicAdapter extends SimpleRecyclerviewAdapter<Topic.ListBean> {
    TopicAdapter(Context context, List<Topic.ListBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        Topic.ListBean listBean = data.get(position);
        TextView tv = holder.getView(R.id.tv);
        tv.setText(String.format("#%s#", listBean.getName()));
        // The listener captures this item's bean, so a recycled view opens the link of whatever
        // item it was last bound to.
        tv.setOnClickListener(v -> WebViewFragment.launch(context, listBean.getLink()));
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_post_detail_topic;
    }
}
