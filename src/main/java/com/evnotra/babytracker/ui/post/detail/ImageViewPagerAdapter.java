/*
 * Pages through LocalMedia images, loading each path into the page view with a default
 * placeholder. Tapping a page opens the image browser at that position with every path and post
 * info built from tid, entity and isDT. The click lambda reads those fields when tapped, so the
 * setters must be called before a tap.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimplePagerAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.ImageLoader;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImageViewPagerAdapter extends SimplePagerAdapter<LocalMedia> {
    private boolean isDT;
    private int tid;
    private PostDetail.DataEntity entity;


    public ImageViewPagerAdapter(Context context, List<LocalMedia> data) {
        super(context, data);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_image;
    }

    @Override
    public View getItemView(ViewGroup container, View view, int position, LocalMedia obj) {
        ImageLoader.with(context)
                .load(obj.getPath())
                .placeholder(R.drawable.default_icon)
                .into((ImageView) view);
        // The path list is rebuilt from data on each tap rather than captured at bind time.
        view.setOnClickListener(view1 ->
                BBSImageBrowerActivity.launch(context,
                        DateUtils.toPathList(data),
                        position, PostDetailUtil.buildPostInfo(tid, entity, isDT)));
        return view;
    }

    public void setDT(boolean DT) {
        isDT = DT;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setEntity(PostDetail.DataEntity entity) {
        this.entity = entity;
    }
}
