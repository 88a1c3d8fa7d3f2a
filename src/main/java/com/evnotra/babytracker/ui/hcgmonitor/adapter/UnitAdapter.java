/*
 * Fills a list of unit strings, one text row each, and reports a tapped unit to an optional
 * listener together with the unit type fixed at construction. Rows reuse inflated views through a
 * holder stored in the view tag.
 */
package com.evnotra.babytracker.ui.hcgmonitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;

import java.util.List;

public class UnitAdapter extends AbsListAdapter<String> {
    /**
     * This stays null until setListener is called, and taps before then are ignored.
     */
    private OnQueryItemClickListener listener;
    /**
     * This is passed back unchanged with every click, so a shared listener can tell which list the
     * tap came from.
     */
    private int unitType;

    public interface OnQueryItemClickListener {
        void onQueryItemClick(String unit, int type);
    }


    public UnitAdapter(Context context, List<String> items,int unitType) {
        super(context, items);
        this.unitType=unitType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.l_unit_item, parent, false);

            holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = items.get(position);
        holder.itemText.setText(item);
        // A new click handler replaces the old one on each bind, so a reused row reports its
        // current item.
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQueryItemClick(item, unitType);

                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView itemText;
    }

    public void setListener(OnQueryItemClickListener listener) {
        this.listener = listener;
    }
}
