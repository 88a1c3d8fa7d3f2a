/*
 * Shows at most four image thumbnails for one diary entry. When there are more than four, the
 * fourth cell is dimmed and labelled with how many images it stands for.
 */
package com.evnotra.babytracker.ui.calendar.diary.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.List;

public class DiaryImgAdapter extends SimpleRecyclerviewAdapter<String> {

    public DiaryImgAdapter(Context context, @Nullable List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_diary_img;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        ImageView grey = (ImageView) holder.getView(R.id.iv_grey);
        TextView numTv = (TextView) holder.getView(R.id.tv_num);
        ImageLoader.with(context).load(data.get(position)).into(imageView);
        // Example: with 7 images only four cells exist, and the fourth shows "+4" (7 - 3),
        // counting itself plus the three that are not shown. With exactly 4 images, no overlay is
        // used.
        if (position == 3 && data.size() > 4) {
            grey.setVisibility(View.VISIBLE);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText("+" + (data.size() - 3));
        } else {
            // Hides the overlay on every other cell, because a recycled holder may still show it.
            grey.setVisibility(View.GONE);
            numTv.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Limits the grid to four cells whatever the size of data.
        return super.getItemCount() <= 4 ? super.getItemCount() : 4;
    }
}
