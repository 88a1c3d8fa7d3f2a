/*
 * Shows each picked image in a list as a thumbnail loaded by Glide, and opens the PictureSelector
 * full-screen preview of the whole list at the tapped position.
 */
package com.evnotra.babytracker.ui.hcgmonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * rvPics
 */
public class HCGAdapter extends SimpleRecyclerviewAdapter<LocalMedia> {

    public HCGAdapter(Context context, List<LocalMedia> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        Glide.with(context).load(data.get(position).getPath()).into(imageView);
        // The cast needs the adapter to be built with an Activity context, and the preview starts
        // at this position within the same data list.
        imageView.setOnClickListener(v -> PictureSelector.create((Activity) context).externalPicturePreview(position, data));
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_antenatal_remind;
    }
}
