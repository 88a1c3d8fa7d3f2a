/*
 * Supplies thumbnail items for the viewer's strip, highlights the selected index and tells
 * registered listeners when the selection changes. A tap reports click true and
 * setCurrentSelectPosition reports click false. Both repaint the old and new rows through
 * updataSelection. After data is added or replaced, the current selection is posted for
 * re-announcement, so listeners show the selected item for the new data.
 */
package com.evnotra.babytracker.views.photoalbum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Album;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumViewerAdapter extends SimpleRecyclerviewAdapter<Album> {

    /**
     * Index of the highlighted item; replaceAll sets it directly without a range check.
     */
    private int currentSelectPosition = 0;
    private ArrayList<OnItemClickListener> onItemClicks;

    PhotoAlbumViewerAdapter(Context context) {
        super(context, null);
        this.onItemClicks = new ArrayList<>();
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_pregnancy_pic;
    }

    @Override
    protected void onBindHolder(final CustomViewHolder holder, int position) {
        // The item layout's root is cast to ImageView, so that layout must be one.
        final Album album = data.get(position);
        if (album.getImgRes() > 0) {
            Glide.with(context)
                    .load(album.getImgRes())
                    .into((ImageView) holder.itemView);
        } else {
            Glide.with(context)
                    .load(album.getPic_url())
                    .into((ImageView) holder.itemView);
        }
        // Background 0 clears the highlight, so a recycled view that was selected loses it.
        holder.itemView.setBackgroundResource(currentSelectPosition == position ? R.drawable.pregnancy_picture_checkbox : 0);
        holder.itemView.setOnClickListener(view -> {
            // The position is captured when the row is bound and is used as the new selection on
            // tap.
            updataSelection(position);
            notifyItemClickLis(album, true);
        });
    }

    private void notifyItemClickLis(Album album, boolean click) {
        for (OnItemClickListener listener : onItemClicks) {
            if (listener != null)
                listener.onItemClick(album, click);
        }
    }

    private void updataSelection(int position) {
        int oldSelect = currentSelectPosition;
        currentSelectPosition = position;
        // Both rows are repainted; when the index does not change, the same row is notified twice.
        notifyItemChanged(oldSelect);
        notifyItemChanged(currentSelectPosition);
    }

    int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    void setCurrentSelectPosition(int position) {
        // Out-of-range positions are ignored, including any position on empty data, so no listener
        // is called then.
        if (position >= 0 && position < getItemCount()) {
            updataSelection(position);
            Album item = getItem(position);
            notifyItemClickLis(item, false);
        }
    }

    @Override
    public void addAll(List<Album> data) {
        super.addAll(data);
        // The posted call re-selects the current index after the items are added, so listeners get
        // its album with click false.
        uiHandler.post(() -> setCurrentSelectPosition(currentSelectPosition));
    }

    @Override
    public void replaceAll(List<Album> data) {
        super.replaceAll(data);
        // Reset to 0 before posting, so the posted call selects and announces the first new item.
        currentSelectPosition = 0;
        uiHandler.post(() -> setCurrentSelectPosition(currentSelectPosition));
    }

    void addOnItemClick(OnItemClickListener listener) {
        // Nulls are dropped, but the same listener added twice is notified twice.
        if (listener != null)
            this.onItemClicks.add(listener);
    }

    public interface OnItemClickListener {
        /**
         * @param album 相册项
         * @param click 是否由点击触发
         */
        void onItemClick(@NonNull Album album, boolean click);
    }

}
