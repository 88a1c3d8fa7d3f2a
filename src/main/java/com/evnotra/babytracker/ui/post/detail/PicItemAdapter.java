/*
 * Shows at most five image thumbnails of a post; tapping one opens the image browser over the full
 * URL list at that index with post info from tid, the entity and isDT. When more than five URLs
 * exist, the fifth cell shows the tv_all label.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;

import java.util.List;

class PicItemAdapter extends SimpleRecyclerviewAdapter<String> {
    private PostDetail.DataEntity postDetailData;
    private boolean isDT;
    private int tid;

    PicItemAdapter(Context context, List<String> data, int tid, PostDetail.DataEntity entity) {
        super(context, data);
        this.tid = tid;
        this.postDetailData = entity;
    }

    @Override
    public int getItemCount() {
        // Caps the cell count at five: 8 URLs give 5 cells, while 3 URLs fall back to the parent's
        // count.
        return data.size() <= 5 ? super.getItemCount() : 5;
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_pic_item;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int i) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv = holder.getView(R.id.tv_all);
        View space = holder.getView(R.id.space);
        ImageLoader.with(context)
                .load(data.get(i))
                .into(iv);
        // The spacer is hidden only after the last URL in data; with more than five URLs the fifth
        // cell is not last, so its spacer stays visible.
        if (i == data.size() - 1) {
            space.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
        }
        iv.setOnClickListener(v ->
                BBSImageBrowerActivity.launch(context, data, i, PostDetailUtil.buildPostInfo(tid, postDetailData, isDT)));
        // Example: with 7 URLs, index 4 shows the label; with exactly 5, no cell does.
        if (i == 4 && data.size() > 5) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Not set by the constructor, so it stays false until called; it is read when a thumbnail is
     * tapped.
     */
    public void setDT(boolean DT) {
        isDT = DT;
    }
}
