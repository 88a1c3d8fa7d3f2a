/*
 * Shows a fixed array of drawable resource ids as full-width image rows. It creates a plain
 * ImageView for each new row and reuses the row otherwise. getItem returns the boxed id, and
 * getItemId returns the position.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 图片列表绑定器
 */
public class LuckPregImageAdapter extends BaseAdapter {

    private final int[] picArrays;
    private Context mContext;

    public LuckPregImageAdapter(Context context, int[] picArrays) {
        this.picArrays = picArrays;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return picArrays.length;
    }

    @Override
    public Object getItem(int position) {
        return picArrays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = imageView;
        }
        // Only ids above zero are loaded, so an entry of zero or less sets no image.
        if (picArrays[position] > 0) {
            ((ImageView) view).setImageResource(picArrays[position]);
        }
        return view;
    }

}
