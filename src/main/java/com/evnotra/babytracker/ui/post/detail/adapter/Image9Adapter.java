/*
 * Grid adapter over local media that shows at most nine image cells; when there are more, the
 * ninth cell carries a "+N" overlay. Every cell opens the image browser on the full path list at
 * its own index. Share data is built from tid, entity and isDT, which the setters supply and which
 * the click lambda reads only when tapped, so setting them after binding still works.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.annotation.SuppressLint;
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
import com.evnotra.babytracker.utils.CommonUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class Image9Adapter extends SimpleRecyclerviewAdapter<LocalMedia> {
    private boolean isDT;
    private int tid;
    private PostDetail.DataEntity entity;


    public Image9Adapter(Context context, List<LocalMedia> data) {
        super(context, data);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        final LocalMedia localMedia = data.get(position);
        View v = holder.getView(R.id.v);
        TextView tv = (TextView) holder.getView(R.id.tv);
        ImageLoader.with(context).load(localMedia.getPath()).placeholder(R.drawable.default_icon).into((ImageView) holder.getView(R.id.iv));
        holder.itemView.setOnClickListener(v1 -> BBSImageBrowerActivity.launch(context, CommonUtils.getMediaPaths(data), position, PostDetailUtil.buildImageShare(tid, entity, isDT)));
        // The last visible cell shows how many images are not displayed
        if (data.size() > 9 && position == 8) {
            v.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText("+" + (data.size() - 8));
        } else {
            // Both views are reset because a recycled holder may still be showing the overlay.
            v.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_image;
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine whatever the data size; the hidden items still reach the browser
        // through data.
        return super.getItemCount() <= 9 ? super.getItemCount() : 9;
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
