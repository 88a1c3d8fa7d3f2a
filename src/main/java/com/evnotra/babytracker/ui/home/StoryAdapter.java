/*
 * Binds each story entry's picture into the row's image and makes a tap open the entry's URL in a
 * web view. After the page is launched, the tap is logged under the pregnancy or the parenting
 * home page, depending on the current phase.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class StoryAdapter extends SimpleRecyclerviewAdapter<HomeEntity.StoryListBean> {

    /**
     * The raw list goes straight to the base adapter, and onBindHolder reads its data field by
     * position.
     */
    public StoryAdapter(Context context, @Nullable List data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        ImageLoader.with(context).load(data.get(position).getPic()).into(imageView);
        imageView.setOnClickListener(view -> {
            WebViewFragment.launch(context, data.get(position).getUrl());
            // Phases 0 and 1 each log their own page label; any other phase value opens the page
            // without logging anything.
            if (CommonUtils.getCurrentPhase() == 0) {//怀孕期
                EventTracker.trackEvent("首页", "怀孕首页", "大家都在录读本推荐");
            } else if (1 == CommonUtils.getCurrentPhase()) {//育儿期
                EventTracker.trackEvent("首页", "育儿首页", "大家都在录读本推荐");
            }
        });
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_story;
    }


}
