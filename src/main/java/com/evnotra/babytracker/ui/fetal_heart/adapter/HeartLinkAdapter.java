/*
 * Shows saved fetal heart records as a vertical timeline. Each row shows when the record was
 * taken, its duration and its average rate. Tapping a row opens the result screen for that record.
 */
package com.evnotra.babytracker.ui.fetal_heart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartResultFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class HeartLinkAdapter extends SimpleRecyclerviewAdapter<FetalHeart> {

    /**
     * Read once when the adapter is built. Phase 0 adds the week-day code to titles, and a later
     * phase change is not picked up until a new adapter is created.
     */
    private final boolean pregnence = CommonUtils.getCurrentPhase() == 0;

    public HeartLinkAdapter(Context context, @Nullable List<FetalHeart> data) {
        super(context, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        View top = holder.getView(R.id.v_top);
        View bottom = holder.getView(R.id.v_bottom);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvDes = (TextView) holder.getView(R.id.tv_des);

        // The connector above the first row and below the last row is hidden. With three rows, row
        // 0 loses its top, row 2 loses its bottom and row 1 keeps both. INVISIBLE keeps the layout
        // space so the rows stay aligned.
        top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        bottom.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        FetalHeart body = data.get(position);

        // The dateline is in seconds, as the multiplication by 1000 on the next line shows. Only
        // in phase 0 does the title start with the week-day code.
        String title = pregnence ? CommonUtils.formatWeekDayCode((int) body.getDateline()) + "  " : "";
        title += DateUtils2.formatMillis(body.getDateline() * 1000L, "yyyy-MM-dd HH:mm");
        tvTitle.setText(title);

        String des = "时长" + DateUtils2.formatTimestamp("mm:ss", body.getDuration());
        des += "      平均心率:" + body.getAverage();
        tvDes.setText(des);

        // The listener captures this row's record, so the tap opens the record that was bound to
        // the row.
        holder.itemView.setOnClickListener(v -> {
            HeartResultFragment.launch(context, body);
        });
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_heart_link;
    }
}
