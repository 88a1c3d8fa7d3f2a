/*
 * Binds KedouItem records into list rows showing a date, a detail text and a signed amount.
 * Positive amounts get a '+' prefix and the increase color, while all others use the decrease
 * color. The divider under the last row is hidden.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.KedouItem;
import com.evnotra.crazy.utils.DateUtil;

import java.util.List;

public class KedouItemAdapter extends AbsListAdapter<KedouItem> {

    private Context mContext;

    public KedouItemAdapter(Context context, List<KedouItem> listData) {
        super(context, listData);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent without attaching gives the row layout params from the list
            // while leaving the list to add it.
            convertView = LayoutInflater.from(context).inflate(R.layout.l_keodu_item, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.kedou = (TextView) convertView.findViewById(R.id.tv_kedou);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KedouItem item = listData.get(position);

        holder.date.setText(DateUtil.format("yyyy-MM-dd", item.dateline));

        holder.detail.setText(item.detail);
        // Example: kedou 5 shows "+5", -3 shows "-3" because the number carries its own minus, and
        // 0 shows "0" in the decrease color.
        StringBuffer buffer = new StringBuffer("");
        if (item.kedou > 0) {
            holder.kedou.setTextColor(mContext.getResources().getColor(R.color.kedou_record_increase));
            buffer.append("+");
        } else {
            holder.kedou.setTextColor(mContext.getResources().getColor(R.color.kedou_record_decrease));
        }

        buffer.append(item.kedou);
        holder.kedou.setText(buffer.toString());

        // Visibility is set in both branches because a row recycled from the last position may
        // later show a middle one.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView detail;
        TextView kedou;
        View bottomLine;
    }

}
