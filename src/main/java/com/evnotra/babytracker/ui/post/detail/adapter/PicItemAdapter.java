/*
 * Package-private adapter showing up to four image URLs from a post; the fourth cell reveals
 * tv_all when more images exist. Tapping a cell opens the image browser over the full URL list at
 * that index, with share data built from the tid and post entity given at construction plus the
 * isDT flag.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;

import java.util.List;

class PicItemAdapter extends SimpleRecyclerviewAdapter<String> {
    private boolean isDT;
    private PostDetail.DataEntity postDetailData;
    private int tid;

    PicItemAdapter(Context context, List<String> data, int tid, PostDetail.DataEntity postDetailData) {
        super(context, data);
        this.tid = tid;
        this.postDetailData = postDetailData;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_pic_item;
    }


    @Override
    public int getItemCount() {
        // Example: 7 URLs give 4 cells; 3 URLs give 3.
        if (data.size() <= 4) {
            return super.getItemCount();
        } else {
            return 4;
        }
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        TextView tv = (TextView) holder.getView(R.id.tv_all);
        ImageLoader.with(context).load(data.get(position)).into(iv);
        iv.setOnClickListener(v -> {
            BBSImageBrowerActivity.launch(context, data, position, PostDetailUtil.buildImageShare(tid, postDetailData, isDT));
        });
        // Index 3 is the last cell shown, and both conditions are needed because with exactly four
        // images nothing is hidden; the else branch resets recycled holders.
        if (position == 3 && data.size() > 4) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called after binding, because the click lambda reads isDT when tapped.
     */
    public void setDT(boolean DT) {
        isDT = DT;
    }
}
