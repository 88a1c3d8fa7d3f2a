/*
 * Lists pairs of temperature readings, a local one and a hardware one per timestamp. Two radio
 * buttons on each row let the user choose which value of each pair to keep. The choice is written
 * into isHardwareTempChecked on the item itself, so the caller holding the list reads the
 * decisions from those flags afterwards.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ConflictTemp;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ConflictTempsAdapter extends AbsListAdapter<ConflictTemp> {

    public ConflictTempsAdapter(Context context, List<ConflictTemp> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConflictViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_resolve_temp_item, parent, false);
            holder = new ConflictViewHolder();
            holder.dateView = ViewUtil.findView(convertView, R.id.tv_date);
            holder.localTempView = ViewUtil.findView(convertView, R.id.rb_local);
            holder.hardwareTempView = ViewUtil.findView(convertView, R.id.rb_hardware);
            convertView.setTag(holder);
        } else {
            holder = (ConflictViewHolder) convertView.getTag();
        }

        final ConflictTemp temp = listData.get(position);
        // The timestamp is cast to long before formatting, so any fractional part is dropped.
        holder.dateView.setText(DateUtil.formatDate((long) temp.timestamp));

        // Both readings go through the same number formatter.
        holder.localTempView.setText(MoneyUtil.formatNumber(temp.localTemp));
        // Both buttons take their state from the single flag, one negated, so exactly one of them
        // is checked on every row.
        holder.localTempView.setChecked(!temp.isHardwareTempChecked);
        // Listeners are replaced on each bind, so they change the item now at this position and
        // never the item of a recycled row.
        holder.localTempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored on the item itself, so it persists after the row is
                // recycled; redrawing unchecks the other button.
                temp.isHardwareTempChecked = false;
                notifyDataSetChanged();
            }
        });
        holder.hardwareTempView.setText(MoneyUtil.formatNumber(temp.hardwareTemp));
        holder.hardwareTempView.setChecked(temp.isHardwareTempChecked);
        holder.hardwareTempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking the hardware value sets the flag; the full redraw then unchecks the
                // local button of this row.
                temp.isHardwareTempChecked = true;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Cached in the row's tag so the three views are looked up only when a row is first inflated.
     */
    private class ConflictViewHolder {
        TextView dateView;
        RadioButton localTempView;
        RadioButton hardwareTempView;
    }
}
