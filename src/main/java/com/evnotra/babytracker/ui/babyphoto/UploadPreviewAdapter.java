/*
 * Builds a day-by-day photo grid that counts up from a birth timestamp taken from the last Period
 * record of a cycle. The constructor fixes the number of day cells (babyDays) and padding cells
 * (fillCount) once. Positions run header, day cells newest first, hidden fill cells, then footer.
 * Each day cell derives its timestamp from its position, looks up a matching photo in babyPhotos,
 * and opens the upload screen for that date on tap. loadData swaps the photo list without changing
 * the grid size, and setHeadCount updates the header text whether or not the header is bound yet.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Collections;
import java.util.List;

public class UploadPreviewAdapter extends SimpleRecyclerviewAdapter<BabyPhoto> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private Activity activity;
    private String strHeadCount;
    private TextView tvCompany;
    private List<BabyPhoto> babyPhotos;
    private int pregnancyBirth;
    private int babyDays;
    private int cycle;
    private int fillCount;//补齐排版的数量

    UploadPreviewAdapter(Activity activity, int cycle, List<BabyPhoto> babyPhotos) {
        // The base list stays empty, because getItemCount is overridden to size the grid from
        // babyDays instead.
        super(activity, Collections.<BabyPhoto>emptyList());
        this.activity = activity;
        this.cycle = cycle;
        this.babyPhotos = babyPhotos;
        List periodsForCycle = RecordRepository.getRecordsForCycle(Module.Period, cycle);
        // pregnancyBirth stays 0 when the cycle has no Period record.
        if (periodsForCycle != null && periodsForCycle.size() > 0) {
            //有孕期数据则从存储的倒数第一条开始
            pregnancyBirth = ((Period) periodsForCycle.get(periodsForCycle.size() - 1)).getPregnancy_birth();
        }

        //有照片,以最后一条显示，没照片以现在日子
        if (babyPhotos.isEmpty()) {
            //照片数量为0，则根据亲生时间到当前天数计算
            int todayDayDiff = BabyInfoStore.daysBetween(System.currentTimeMillis() / 1000, pregnancyBirth) + 1;
            // The day count since birth is capped at 365, so an empty photo list shows at most a
            // year of cells.
            if (todayDayDiff > 365) {
                babyDays = 365;
            } else {
                babyDays = todayDayDiff;
            }
        } else {
            int lastDayDiff = BabyInfoStore.daysBetween(babyPhotos.get(babyPhotos.size() - 1).getDate_day(), pregnancyBirth) + 1;
            //照片不为0，则从最后一张照片到亲生时间计算
            if (!babyPhotos.isEmpty() && lastDayDiff > 365) {
                babyDays = lastDayDiff;
            } else {
                int todayDayDiff = BabyInfoStore.daysBetween(System.currentTimeMillis() / 1000, pregnancyBirth) + 1;
                if (todayDayDiff > 365) {
                    babyDays = 365;
                } else {
                    babyDays = todayDayDiff;
                }
            }
        }
        // 请补齐剩余背景（可能出现空行），保证每一排的item数量是4个
        if (babyDays % 4 != 0) {
            // Example: babyDays 10 gives 10 % 4 = 2, so fillCount is 2 and day plus fill cells
            // make 12, three full rows of four.
            fillCount = (4 - babyDays % 4);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }

        // The footer is always the last position. With babyDays 10 and fillCount 2 that is
        // position 13 of 14.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        return VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // Adds one header and one footer to the day and fill cells.
        return babyDays + 2 + fillCount;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                bindHeaderViewHolder(holder);
                break;
            case VIEW_TYPE_CONTENT:
                bindContentViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindHeaderViewHolder(CustomViewHolder holder) {
        holder.getView(R.id.tv_back).setOnClickListener(v -> activity.finish());
        // Kept so setHeadCount can update the header after it has been bound.
        tvCompany = holder.getView(R.id.tv_company);
        tvCompany.setText(strHeadCount);
    }

    @SuppressLint("SetTextI18n")
    private void bindContentViewHolder(CustomViewHolder holder, int position) {
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        // Position 1 maps to the newest day and position babyDays to the birth timestamp itself.
        // With babyDays 10, position 1 gives pregnancyBirth plus 9 days and is labelled day 10.
        int offsetTimestamp = pregnancyBirth + (babyDays - position) * 24 * 3600;
        tvTime.setText((babyDays - position) + 1 + "天");

        //占位drawable
        ivPhoto.setImageResource(R.drawable.ic_add_photo);

        // Positions past babyDays are the fill cells, kept in the layout but hidden.
        if (position > babyDays) {
            ivPhoto.setVisibility(View.INVISIBLE);
            tvTime.setVisibility(View.INVISIBLE);
        } else {
            ivPhoto.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);

            //时间戳改格式
            int date = DateUtils2.toUnixSeconds(DateUtils2.fromSeconds(offsetTimestamp));
            //获取对应日期的照片
            BabyPhoto dbPhoto = queryBabyPhoto(date);
            if (dbPhoto != null) {
                ImageLoader.with(context)
                        .load(dbPhoto.getPic_url())
                        .placeholder(R.drawable.ic_add_photo)
                        .error(R.drawable.ic_add_photo)
                        .centerCrop()
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(6)))
                        .into(ivPhoto);
            }
            holder.itemView.setOnClickListener(v ->
                    UploadBabyPhotoFragment.launch(v.getContext(), date, dbPhoto != null, cycle));
        }
    }

    public void setHeadCount(String count) {
        strHeadCount = count;
        if (tvCompany != null) {
            tvCompany.setText(strHeadCount);
        }
    }

    public void loadData(List<BabyPhoto> babyPhotos) {
        this.babyPhotos = babyPhotos;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first photo whose date_day equals the key. A null list or no
     * match gives null.
     */
    private BabyPhoto queryBabyPhoto(long dueDate) {
        if (babyPhotos != null) {
            for (BabyPhoto babyPhoto : babyPhotos) {
                if (babyPhoto.getDate_day() == dueDate) {
                    return babyPhoto;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemResource(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return R.layout.header_upload_preview;
            case VIEW_TYPE_FOOTER:
                return R.layout.footer_upload_preview;
            default:
                return R.layout.item_upload_preview;
        }
    }
}
