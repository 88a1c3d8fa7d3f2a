/*
 * Shows the photos picked for one upload as thumbnails, each with a delete button. A tap on a
 * thumbnail opens a full-screen browser over all the photos. A delete removes that item and sends
 * the remaining list to the optional OnUpdateListener.
 */
package com.evnotra.babytracker.ui.album;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.view.TProgressWheel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadPhotoAdapter extends SimpleRecyclerviewAdapter<LocalMedia> {

    private OnUpdateListener onUpdateListener;

    public UploadPhotoAdapter(Context context, List<LocalMedia> list) {
        super(context, list);
    }


    /**
     * The layout is shared with other image grids, so its edit label and progress wheel are hidden
     * here and the delete icon is shown.
     */
    @Override
    protected void onBindHolder(CustomViewHolder vh, int position) {
        ImageView iv = (ImageView) vh.getView(R.id.iv);
        ImageView iv_delete = (ImageView) vh.getView(R.id.iv_delete);
        TextView tv_edit = (TextView) vh.getView(R.id.tv_edit);
        TProgressWheel pw = (TProgressWheel) vh.getView(R.id.pw);
        tv_edit.setVisibility(View.GONE);
        pw.setVisibility(View.GONE);

        LocalMedia uploadPhoto = data.get(position);
        iv_delete.setVisibility(View.VISIBLE);

        ImageLoader.with(context).load(uploadPhoto.getPath())
                .placeholder(R.drawable.default_icon)
                .into(iv);
        iv.setOnClickListener(v -> {
            // Opens the browser at the tapped index, with the paths of every photo in the adapter.
            BBSImageBrowerActivity.launch(context, CommonUtils.getMediaPaths(data), position, null);
        });
        iv_delete.setOnClickListener(v -> {
            EventTracker.trackEvent("upload", "删除照片");
            // Removes the item first, so the listener receives the list without the deleted photo.
            remove(position);
            if (onUpdateListener != null) {
                onUpdateListener.onUpdate(getData());
            }
        });
    }

    /**
     * Optional; when it is null, deletes still happen but nobody is told.
     */
    public void setOnUpdateListener(OnUpdateListener listener) {
        this.onUpdateListener = listener;
    }

    public interface OnUpdateListener {
        void onUpdate(List<LocalMedia> files);
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_image_select;
    }
}
