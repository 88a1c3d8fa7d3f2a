/*
 * Shows at most three medal images, each loading its 140x140 picture with a placeholder, and
 * tapping any image opens a web page for the user id given at construction.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.ui.webview.WebViewFragment;

import java.util.List;

/**
 * 个人中心 勋章
 */
public class MedalAdapter extends SimpleRecyclerviewAdapter<MineInfo.MedalListBean> {

    private int uid;

    /**
     * uid is kept for the medal page URL built on each tap.
     */
    public MedalAdapter(Context context, @Nullable List data, int uid) {
        super(context, data);
        this.uid = uid;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        // Every image opens the same page whatever its position, with uid as the last segment of
        // the URL fragment.
        iv.setOnClickListener(view -> WebViewFragment.launch(context, ServerUrls.mobileUrl +
                "app/yunji/xunzhang/#/" + uid));
        ImageLoader.with(context)
                .load(data.get(position).getPic_140_140())
                .placeholder(R.drawable.default_icon)
                .into(iv);
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: five medals show only the first three, while fewer show them
        // all.
        return super.getItemCount() < 3 ? super.getItemCount() : 3;
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_medal;
    }
}
