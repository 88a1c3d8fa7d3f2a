/*
 * Shows a list of strings as clickable text rows. A click on the text passes the string and the
 * type given at construction to the OnQueryClick listener, if one is set. Rows are recycled with a
 * UnitItemHolder tag that holds the text view.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.util.List;

public class UnitAdapter extends AbsListAdapter<String> {
    private Context mContext;
    /**
     * Returned unchanged with each click, so one listener can tell apart several adapters built
     * with different types.
     */
    private int mType;
    private OnQueryClick mOnQueryClick;


    public UnitAdapter(Context context, List<String> listData, int type) {
        super(context, listData);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UnitItemHolder holder;
        if (convertView == null) {
            holder = new UnitItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.l_unit_item, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (UnitItemHolder) convertView.getTag();
        }
        final String item = listData.get(position);
        holder.itemText.setText(item);
        // The listener sits on the text view rather than the whole row, and it is rebuilt on every
        // bind so it carries the current item.
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnQueryClick != null)
                    mOnQueryClick.onQueryItemClick(item, mType);
            }
        });
        return convertView;
    }

    public void setOnQueryItemClick(OnQueryClick l) {
        this.mOnQueryClick = l;
    }

    public interface OnQueryClick {
        void onQueryItemClick(String item, int type);
    }

    static class UnitItemHolder {
        TextView itemText;
    }
}
