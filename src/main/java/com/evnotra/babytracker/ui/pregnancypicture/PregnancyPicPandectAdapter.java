/*
 * Binds the overview grid. Each normal cell shows one stored album photo with its week and upload
 * date, and tapping it opens the upload page for that album. The summary header switches between a
 * join prompt and a progress panel according to card_info.is_join in the summary page the activity
 * passes in. The progress panel reads albums directly from RecordRepository to compute the
 * consecutive-week streak and the count out of 40. Join and cancel actions are forwarded to
 * mListener, which the activity registers, so this class never calls the server itself.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：  会动的孕肚照 总览页面
 */

public class PregnancyPicPandectAdapter extends BasePandectAdapter {
    private int cycle;

    public PregnancyPicPandectAdapter(Context context, int numColumns, int cycle) {
        // The adapter starts with an empty list; the activity fills it later through replaceAll or
        // empties it with removeAll.
        super(context, Collections.<Album>emptyList(), numColumns);
        this.cycle = cycle;
    }

    @Override
    protected void bindNormalViewHolder(final SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {
        final Album album = (Album) getItem(position);
        // The label reads, for example, "孕20周(…年…月…日)上传", built from the album's week and its
        // dateline formatted by DateUtils2.
        String dateally = "孕" + album.getPregnancy_week() + "周("
                + DateUtils2.formatTimestamp("yyyy年MM月dd日",album.getDateline()) + ")上传";
        TextView tvDate = holder.getView(R.id.tv_date);
        tvDate.setText(dateally);
        TextView tvPhotoName = holder.getView(R.id.tv_photo_name);
        tvPhotoName.setText(album.getPic_name());
        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        // Each decoded bitmap is scaled to the target's output width by ImageUtils.scaleToWidth
        // before it is drawn into the cell.
        ImageLoader.with((this.context)).load(album.getPic_url()).transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return ImageUtils.scaleToWidth(toTransform, outWidth, false);
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

            }
        }).into(ivPhoto);
        // Passing the album opens the upload page in edit mode for this photo, under the same
        // cycle.
        holder.itemView.setOnClickListener(v -> UploadPregnancyPicFragment.launch(context,album,cycle));
    }

    /**
     * 取消加入，删除计划Dialog显示方法
     */
    @Override
    protected void removePlanDialogShow() {
        // Only a confirmation with the left button cancels the plan; any other button just
        // dismisses the dialog.
        CommonDialogFragment.newInstance().setTitle("移除待办")
                .setMsg("日程正在进行，确定退出？")
                .setOnButtonClicked(((dialog, isLeftBtnClick) -> {
                    if (isLeftBtnClick && mListener != null) {
                        EventTracker.trackEvent("计划总览2","操作","移除待办");
                        mListener.cancelJoin();
                    }
                })).show(((FragmentActivity) context).getSupportFragmentManager(),"removePregnancyPicPlan");
    }

    /**
     * 点击事件：立即参与。
     */
    @Override
    protected void bindSummaryViewHolder(CustomViewHolder holder) {
        TextView tvSummaryTitle = holder.getView(R.id.tv_title);
        tvSummaryTitle.setText("详情");
        // Until a summary page has been set, only the title is filled and the button gets no click
        // handler.
        if (mSummaryPage != null) {
            Button toClock = holder.getView(R.id.to_clock);
            // An is_join of 0 shows the join prompt, and any other value is treated as joined.
            if (mSummaryPage.card_info.is_join == 0) {
                holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                holder.getView(R.id.ll_join_complete).setVisibility(View.VISIBLE);
                toClock.setText("立即参与");
                ((TextView) holder.getView(R.id.tv_number)).setText("29");
                ((TextView) holder.getView(R.id.tv_number_end)).setText(" 次");
                toClock.setOnClickListener(v -> {
                    if (mListener != null) {
                        EventTracker.trackEvent("计划总览2","操作","立即参与");
                        mListener.toJoin();
                    }
                });
            } else {
                holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
                holder.getView(R.id.ll_join_complete).setVisibility(View.GONE);
                // Only for the current cycle does it check whether this week already has a photo.
                // For example, if today falls in week 24 and an album exists for week 24, the
                // button reads "本次已完成".
                if (cycle == RecordRepository.getCurrentCycle()) {
                    int week = CommonUtils.getPregnancyWeeksFromTime(DateUtils2.currentTimeSeconds());
                    Album album = RecordRepository.getInstance(context).getAlbumByWeek(week, cycle);
                    if (album != null) {
                        toClock.setText("本次已完成");
                    } else {
                        toClock.setText("生成【会动的孕肚照】");
                    }
                } else {
                    toClock.setText("生成【会动的孕肚照】");
                }
                holder.getView(R.id.ll_all).setVisibility(View.VISIBLE);
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText("详情");

                //连续
                CharSequence continus = getDataPanelTxt(context, getContinusWeeks() + "", "周", "连续记录");
                ((TextView) holder.getView(R.id.tv_midder)).setText(continus);

                //完成度
                CharSequence total = getDataPanelTxt(context, RecordRepository.getInstance(context).countAlbums(cycle) + "", "/40", "完成度");
                ((TextView) holder.getView(R.id.tv_right)).setText(total);

                //累计
                CharSequence txt = getDataPanelTxt(context, 150 + "", "周", "累计记录");
                ((TextView) holder.getView(R.id.tv_left)).setText(txt);

                // In the joined state, the button opens the carousel page for this adapter's
                // cycle.
                toClock.setOnClickListener(v -> PregnancyPicMainActivity.launch(context, cycle));
            }
        }
    }

    /**
     * Walks the albums in the order getAlbums returns them and counts from the first one until a
     * gap of more than one week. For example, weeks 12, 13, 14, 16 stop at index 3 because 16 − 14
     * = 2, so it returns 3. With no gap it returns the list size, and an empty list gives 0. A
     * repeated week has a difference of 0, so it does not break the run.
     */
    private int getContinusWeeks() {
        List<Album> albumList = RecordRepository.getInstance(context).getAlbums(false, cycle);
        if (!albumList.isEmpty()) {
            Album last = albumList.get(0);
            for (int i = 0; i < albumList.size(); i++) {
                Album current = albumList.get(i);
                // The index-0 guard keeps the first album from comparing against itself, and last
                // moves forward only from index 1 onward.
                if (current.getPregnancy_week() - last.getPregnancy_week() > 1 && i != 0) {
                    return i;
                }
                if (i != 0) {
                    last = current;
                }
            }
            return albumList.size();
        } else {
            return 0;
        }
    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_pregnancy_pic_pandect;
    }
}
