/*
 * Shows one day's saved emotion records as a grid of images with their times, where each cell can
 * flip over to a delete label. Binding resets every cell to the image side. Tapping the image runs
 * a two-stage Y-axis flip to the label. Tapping the label opens a confirm dialog: cancel flips the
 * cell back, while confirm deletes the record from the repository, drops it from the list and
 * calls the listener so the host can resize or empty the grid.
 */
package com.evnotra.babytracker.ui.calendar.emotion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class EmotionAdapter extends SimpleRecyclerviewAdapter<Emotion> {

    /**
     * Called after each confirmed delete, once the item has already left the list, so the listener
     * sees the reduced item count.
     */
    private OnDeleteListener onDeleteListener;

    public EmotionAdapter(Context context,
            @Nullable List<Emotion> data, OnDeleteListener onDeleteListener) {
        super(context, data);
        this.onDeleteListener = onDeleteListener;
    }

    @Override protected void onBindHolder(CustomViewHolder holder, int position) {
        Emotion emotion = data.get(position);

        TextView tv = holder.getView(R.id.tv);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        ImageView iv = holder.getView(R.id.iv);

        // Cells are reused, so a cell left showing its delete label must be put back on the image
        // side. At -90 the label is edge-on, ready for the flip that rotates it from 270 to 360.
        tvDelete.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        iv.setRotationY(0);
        tvDelete.setRotationY(-90);

        // Dateline is in seconds. The long literal keeps the product in long arithmetic, so a
        // large seconds value cannot overflow int before formatting.
        tv.setText(DateUtils2.formatMillis(emotion.getDateline() * 1000L, "HH:mm"));
        ImageLoader.with(iv).load(EmotionResources.getImageUrl(emotion.getEmotion()))
                .into(iv);

        iv.setOnClickListener(v -> {
            startAnimator(iv, tvDelete);
        });

        tvDelete.setOnClickListener(v -> {

            CommonDialogFragment.newInstance()
                    .setRightBtnTxt("删除")
                    .setLeftBtnTxt("取消")
                    .setTitle("提示")
                    .setMsg("是否删除这条情绪？")
                    .setOnButtonClicked((fragment, left) -> {
                        // Left is the cancel button, which flips from the label back to the image
                        // by running the same animation with the views swapped.
                        if (left) {
                            startAnimator(tvDelete, iv);
                        } else {
                            // Storage is deleted first, then the list entry, then the listener
                            // runs, so any count it reads already excludes this record.
                            RecordRepository.deleteSyncData(emotion);
                            this.remove(position);
                            onDeleteListener.onDelete();
                        }
                    })
                    .show((BaseActivity) context);
        });
    }

    // Flips the first view out, then flips the second view in after a short delay.
    private void startAnimator(View iv, View tvDelete) {
        // Disabled so repeated taps cannot start overlapping flips. It is enabled again only when
        // the first rotation reaches 90 degrees.
        iv.setEnabled(false);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 90);
        animator.setDuration(500);
        ValueAnimator animator2 = ValueAnimator.ofFloat(270, 360);
        animator2.setDuration(500);
        animator2.setStartDelay(100);
        animator2.addUpdateListener(
                animation -> tvDelete.setRotationY((Float) animation.getAnimatedValue()));

        animator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            iv.setRotationY(v);
            // At 90 degrees the first view is edge-on, so swapping visibility here hides the
            // switch. The second view then turns from 270, also edge-on, to 360, facing front. For
            // example, the first turn takes 500 ms, the second waits 100 ms and then takes another
            // 500 ms.
            if (v >= 90) {
                tvDelete.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                iv.setEnabled(true);
                animator2.start();
            }
        });

        animator.start();
    }

    @Override public int getItemResource(int viewType) {
        return R.layout.adapter_emotion;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
