/*
 * Renders each FetalMovement record as one row. The row shows the pregnancy age and start time
 * from the record's start timestamp, the duration divided by 60, the effective and click counts,
 * and a delete button that appears only in edit mode. setEdit rebinds every row, so the delete
 * buttons appear or disappear together.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.Collections;

public class FetalMovementDetailAdapter extends SimpleRecyclerviewAdapter<FetalMovement> {

    private boolean isEdit;

    public FetalMovementDetailAdapter(Context context) {
        super(context, Collections.<FetalMovement>emptyList());
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        TextView tvWeek = (TextView) holder.getView(R.id.tv_week);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);
        TextView tvEffectiveTimes = (TextView) holder.getView(R.id.tv_effective_times);
        TextView tvClickTimes = (TextView) holder.getView(R.id.tv_click_times);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);

        FetalMovement item = getItem(position);
        tvWeek.setText(CommonUtils.formatPregnancyAge(context, item.getStart_time()));
        tvTime.setText(DateUtils2.formatTimestamp("MM/dd HH:mm", item.getStart_time()));
        // Integer division by 60 drops the remainder; for example, a stored 1799 shows as 29.
        tvDuration.setText(String.valueOf(item.getDuration() / 60));
        tvEffectiveTimes.setText(String.valueOf(item.getEffective_times()));
        tvClickTimes.setText(String.valueOf(item.getClick_times()));

        // Visibility is set on every bind because row views are reused and would otherwise keep
        // the previous row's state.
        tvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(v -> {
            // The listener captures the item rather than the position, so the intended record is
            // deleted from the repository and the list even after earlier rows have shifted; the
            // whole list is then rebound.
            RecordRepository.getInstance(TrackerApplication.getInstance()).deleteFetalMovement(item);
            data.remove(item);
            FetalMovementDetailAdapter.this.notifyDataSetChanged();
        });

        // start_time is compared in seconds, using the current time in milliseconds divided by
        // 1000 and cast to int. Today's rows get the accent color and other rows grey, and both
        // branches set every color because row views are reused.
        if (DateUtils2.isSameDay(item.getStart_time(), (int) (System.currentTimeMillis() / 1000))) {
            tvWeek.setTextColor(Color.parseColor("#9372CF"));
            tvTime.setTextColor(Color.parseColor("#9372CF"));
            tvDuration.setTextColor(Color.parseColor("#9372CF"));
            tvEffectiveTimes.setTextColor(Color.parseColor("#9372CF"));
            tvClickTimes.setTextColor(Color.parseColor("#9372CF"));
        } else {
            tvWeek.setTextColor(Color.parseColor("#888888"));
            tvTime.setTextColor(Color.parseColor("#888888"));
            tvDuration.setTextColor(Color.parseColor("#888888"));
            tvEffectiveTimes.setTextColor(Color.parseColor("#888888"));
            tvClickTimes.setTextColor(Color.parseColor("#888888"));
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Rebinds all rows so each delete button picks up the new mode.
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_fetal_movement_detail;
    }
}
