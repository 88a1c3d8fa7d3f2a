/*
 * A thumbnail adapter that keeps one selected position, highlights that row and broadcasts each
 * selection to all registered listeners with a flag telling user taps apart from selections made
 * in code. Whenever photos are added or replaced, it posts a reselection of the current position
 * on uiHandler, so listeners receive the photo now at that position.
 */
package com.evnotra.babytracker.views.babyphoto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.BabyPhoto;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BabyPhotoViewerAdapter extends SimpleRecyclerviewAdapter<BabyPhoto> {
    /**
     * Index into data of the highlighted thumbnail; it starts at 0 and is reset to 0 by
     * replaceAll.
     */
    private int currentSelectPosition = 0;

    public BabyPhotoViewerAdapter(Context context) {
        super(context, null);
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull BabyPhoto photo, boolean fromUser);
    }

    private ArrayList<OnItemClickListener> onItemClicks = new ArrayList<>();


    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        // The item view itself is the ImageView that Glide loads into, as in the viewer, choosing
        // the resource id when positive and otherwise the URL.
        BabyPhoto photo = data.get(position);

        if (photo.getImgRes() > 0) {
            Glide.with(context).load(photo.getImgRes()).into((ImageView) holder.itemView);
        } else {
            Glide.with(context).load(photo.getPic_url()).into((ImageView) holder.itemView);
        }

        // Resource 0 removes the background, so only the selected row keeps the checkbox frame.
        holder.itemView.setBackgroundResource(currentSelectPosition == position ? R.drawable.pregnancy_picture_checkbox : 0);

        // A tap selects the row and notifies listeners with fromUser true, which makes the viewer
        // stop autoplay.
        holder.itemView.setOnClickListener(view -> {
            updataSelection(position);
            notifyItemClickLis(photo, true);
        });
    }

    private void notifyItemClickLis(BabyPhoto pic, boolean user) {
        for (OnItemClickListener onItemClickListener : onItemClicks) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(pic, user);
        }
    }

    private void updataSelection(int pos) {
        int prePos = currentSelectPosition;
        currentSelectPosition = pos;
        // Both the old and the new rows are rebound so the highlight moves; when the two are
        // equal, the same row is refreshed twice.
        notifyItemChanged(prePos);
        notifyItemChanged(currentSelectPosition);
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        // Out-of-range positions are ignored, including any position when the list is empty, so no
        // listener is called.
        if (currentSelectPosition < 0 || currentSelectPosition >= getItemCount()) return;
        updataSelection(currentSelectPosition);
        notifyItemClickLis(getItem(currentSelectPosition), false);
    }

    @Override
    public void addAll(List<BabyPhoto> tkns) {
        super.addAll(tkns);
        uiHandler.post(() -> setCurrentSelectPosition(currentSelectPosition));
    }

    @Override
    public void replaceAll(List<BabyPhoto> tkns) {
        super.replaceAll(tkns);
        // Resetting before the posted reselection makes a new list start at its first photo;
        // addAll keeps the current position instead.
        currentSelectPosition = 0;
        uiHandler.post(() -> setCurrentSelectPosition(currentSelectPosition));
    }

    public void addOnItemClick(OnItemClickListener listener) {
        if (listener != null) onItemClicks.add(listener);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.item_pregnancy_pic;
    }
}
