/*
 * Lists at most nine recommended records as titles, and a tap opens that record by id.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class RecordAdapter extends SimpleRecyclerviewAdapter<Record> {
    public RecordAdapter(Context context, List<Record> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int i) {

        TextView tv = holder.getView(R.id.tv);
        final Record record = data.get(i);
        tv.setText(record.getTitle());
        tv.setOnClickListener(v -> {
            // The event label uses a 1-based position, so the first row reports "读本推荐1".
            EventTracker.trackEvent("recording", "读本推荐"+(i+1));
            RecordFragment.launch(context, record.getId());
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 9 whatever the data size; for example, 15 records give 9 rows.
        return super.getItemCount()<=9?super.getItemCount():9;
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_record;
    }
}
