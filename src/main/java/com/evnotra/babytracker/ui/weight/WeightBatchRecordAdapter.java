/*
 * Backs a list with one row per day of a batch weight entry. The caller hands in a Weight for each
 * day, where a weight above 0 means the day is recorded. Each row shows the date, and either the
 * weight with a delete button or an add icon. Taps go to the OnRecordActionListener, which
 * receives that row's Weight and does the actual adding, changing or deleting.
 */
package com.evnotra.babytracker.ui.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量记录体重：每天一行，无记录的行显示添加按钮，有记录的可点击修改或删除.
 */
public class WeightBatchRecordAdapter extends BaseAdapter {

    /**
     * Every callback receives the row's own Weight object, as held in the list given to setData.
     */
    public interface OnRecordActionListener {
        void onAdd(Weight w);

        void onModify(Weight w);

        void onDel(Weight w);
    }

    private final LayoutInflater inflater;
    /**
     * Starts as an empty list, so the adapter reports 0 rows before setData is called.
     */
    private List<Weight> data = new ArrayList<>();
    private OnRecordActionListener listener;

    public WeightBatchRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnRecordActionListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is kept as given, not copied. With notify set to false, the caller must
     * call notifyDataSetChanged before the list shows the new rows.
     */
    public void setData(List<Weight> data, boolean notify) {
        this.data = data;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Weight getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every part that can differ between rows is therefore set
        // again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_temperature_batch_recode, parent, false);
        }
        final Weight w = data.get(position);
        // A weight of 0 or less counts as a day with no record.
        boolean recorded = w.getWeight() > 0;
        // date_day is in seconds. A day in month 3, day 7 is shown as 3月7日.
        DateTime date = DateUtils2.fromSeconds(w.getDate_day());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(date.getMonth() + "月" + date.getDay() + "日");
        TextView tvWeight = convertView.findViewById(R.id.tv_temperature);
        tvWeight.setText(recorded ? w.getDisplayValue() + "kg" : "");
        View add = convertView.findViewById(R.id.iv_add);
        add.setVisibility(recorded ? View.GONE : View.VISIBLE);
        View del = convertView.findViewById(R.id.btn_del);
        del.setVisibility(recorded ? View.VISIBLE : View.GONE);
        // The listeners are reassigned on every bind and capture this row's Weight, so a reused
        // view acts on the day it currently shows.
        add.setOnClickListener(v -> {
            if (listener != null) listener.onAdd(w);
        });
        tvWeight.setOnClickListener(v -> {
            // Only a recorded day can be modified. On an empty day, the blank weight text does
            // nothing when tapped.
            if (listener != null && w.getWeight() > 0) listener.onModify(w);
        });
        del.setOnClickListener(v -> {
            if (listener != null) listener.onDel(w);
        });
        return convertView;
    }
}
