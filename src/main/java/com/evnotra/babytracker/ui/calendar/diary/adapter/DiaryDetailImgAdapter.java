/*
 * Shows a list of image sources in a list-style adapter, one ImageView per item, each loaded
 * through ImageLoader.
 */
package com.evnotra.babytracker.ui.calendar.diary.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.List;

public class DiaryDetailImgAdapter extends SimpleBaseAdapter<String> {
    public DiaryDetailImgAdapter(Context context, @Nullable List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutResource(int position) {
        return R.layout.adapter_diary_detail_img;
    }

    @Override
    public View bindView(int position, View view, ViewHolder holder, ViewGroup parent) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        // Caps each image at one screen width wide and five screen widths tall; for example, a
        // 1080 px wide screen gives limits of 1080 by 5400. Android honours these limits only when
        // adjustViewBounds is on.
        imageView.setMaxHeight(DisplayUtils.getScreenWidth() * 5);
        imageView.setMaxWidth(DisplayUtils.getScreenWidth());
        // The position indexes data directly, so each row shows the image source at its own index.
        ImageLoader.with(context).load(data.get(position)).into(imageView);
        return view;
    }

}
