/*
 * Pager adapter with one page per local media item, each loaded into an ImageView with
 * default_icon as placeholder. Tapping a page opens the image browser over all paths at that
 * page's index, with share data built from tid, entity and isDT.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleBasePagerAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.utils.CommonUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImageViewPagerAdapter extends SimpleBasePagerAdapter<LocalMedia> {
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
    public void getItemView(View convertView, final int position, final LocalMedia data) {
        ImageLoader.with(context).load(data.getPath()).placeholder(R.drawable.default_icon).into((ImageView) convertView);
        convertView.setOnClickListener(v -> {
            // this.data is the adapter's whole list, not the single-item parameter that shadows
            // it; tid, entity and isDT are read at tap time, so the setters may run after binding.
            BBSImageBrowerActivity.launch(context, CommonUtils.getMediaPaths(this.data), position, PostDetailUtil.buildImageShare(tid, entity, isDT));
        });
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
