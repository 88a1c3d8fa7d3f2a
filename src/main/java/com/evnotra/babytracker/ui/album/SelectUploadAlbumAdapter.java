/*
 * Lists the user's albums by name for upload and starts adding a description for the one that is
 * tapped. It starts empty, and its owner fills it afterwards with addAll.
 */
package com.evnotra.babytracker.ui.album;

import android.content.Context;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.Collections;

public class SelectUploadAlbumAdapter extends SimpleRecyclerviewAdapter<MemedaSpace.MineBean> {
    public SelectUploadAlbumAdapter(Context context) {
        super(context, Collections.<MemedaSpace.MineBean>emptyList());
    }

    /**
     * A row tap logs an analytics event and then opens AddDescFragment with that album.
     */
    @Override
    protected void onBindHolder(CustomViewHolder vh, int position) {
        MemedaSpace.MineBean item = getItem(position);
        TextView tvName=(TextView)vh.getView(R.id.tv_name);
         tvName.setText(item.getName());
        vh.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent("upload", "选择相册");
            AddDescFragment.launch(context,item);
        });
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.album_upload_album_item;
    }
}
