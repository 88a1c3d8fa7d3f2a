/*
 * Shows the selectable emotions as labelled images, one item for each string in the list.
 */
package com.evnotra.babytracker.ui.calendar.emotion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.List;

public class EmotionSelectAdapter extends SimpleRecyclerviewAdapter<String> {

    public EmotionSelectAdapter(Context context, @Nullable List<String> data) {
        super(context, data);
    }

    @Override protected void onBindHolder(CustomViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv = holder.getView(R.id.tv);

        tv.setText(data.get(position));
        // The image comes from the position, not the label, so item p shows the picture for type p
        // + 1. The list must be filled in type order for each label and its image to agree.
        ImageLoader.with(iv).load(EmotionResources.getImageUrl(position + 1)).into(iv);
    }

    @Override public int getItemResource(int viewType) {
        return R.layout.adapter_emotion_select;
    }
}
