/*
 * Shows community entry tiles, each with a title and icon from a BBSEntry; tapping a tile logs
 * which tile it was and opens the entry's URL in the in-app web view.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class CommunityEntranceAdapter extends SimpleRecyclerviewAdapter<ConfigEntity.BBSEntry> {
    public CommunityEntranceAdapter(Context context, @Nullable List<ConfigEntity.BBSEntry> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        tv.setText(data.get(position).getTitle());
        ImageLoader.with(context).load(data.get(position).getIcon()).into(iv);

        // The listener reads data.get(position) when tapped, so it uses whatever entry sits at
        // that index by then.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label numbers tiles from 1, so position 0 is logged as entry 1.
                EventTracker.trackEvent("社区", "社区首页", "入口" + (position + 1));
                WebViewFragment.launch(context,data.get(position).getUrl());
            }
        });
    }

    @Override
    public int getItemResource(int position) {
        // Every row uses the same layout, whatever position is passed.
        return R.layout.adapter_community_entrance;
    }
}
