/*
 * Shows each topic as its name between two "#" signs, using the post-detail topic layout, on top
 * of SimpleRecyclerviewAdapter, whose data list it reads.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Topic;

import java.util.List;

/**
 * The topics chosen for a post being written, as "#topic#" chips.
 */
public class TopicPreviewAdapter extends SimpleRecyclerviewAdapter<Topic.ListBean> {

    public TopicPreviewAdapter(Context context, @Nullable List<Topic.ListBean> data) {
        // data may be null, as TopicListFragment passes it; the list is filled later through
        // replaceAll.
        super(context, data);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_post_detail_topic;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        // A topic named "twins" is shown as "#twins#".
        tv.setText(String.format("#%s#", data.get(position).getName()));
    }
}
