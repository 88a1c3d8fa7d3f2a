/*
 * Shows a strip of picture thumbnails loaded from LocalMedia paths with Glide, each center-cropped
 * with 6dp rounded corners. Tapping a thumbnail opens PictureSelector's full-screen preview of the
 * whole list at that index.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class AntenatalRemindAdapter extends SimpleRecyclerviewAdapter<LocalMedia> {
    public AntenatalRemindAdapter(Context context, List<LocalMedia> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // image.
        Glide.with(context)
                .load(data.get(position).getPath())
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(6.0F))}))
                .into(iv);
        // The position is captured when the row is bound; passing the whole list lets the preview
        // start at the tapped picture and page through the rest.
        iv.setOnClickListener(view -> PictureSelector.create((Activity) context).externalPicturePreview(position, data));
    }

    @Override
    public int getItemResource(int type) {
        return R.layout.adapter_antenatal_remind;
    }
}
