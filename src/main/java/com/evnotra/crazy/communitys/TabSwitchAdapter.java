/*
 * Lists tab names as checkable text rows and checks the row whose column_id equals the selected
 * id, which is 1 until setChecked is called.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.ConfigEntry;

import java.util.List;

public class TabSwitchAdapter extends AbsListAdapter<ConfigEntry.BBSTab> {

    private int checkedId = 1;

    public TabSwitchAdapter(Context context, List<ConfigEntry.BBSTab> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigEntry.BBSTab data = listData.get(position);
        String column_name = data.column_name;

        final CheckedTextView tv;
        if (convertView == null) {
            tv = (CheckedTextView) layoutInflater.inflate(R.layout
                    .l_tab_switch, parent, false);
        } else {
            // Recycled rows are reused as they are, relying on every row being the CheckedTextView
            // inflated above.
            tv = (CheckedTextView) convertView;
        }

        tv.setText(column_name);

        tv.setChecked(checkedId == data.column_id);

        return tv;
    }

    /**
     * Redraws all rows so only the matching tab appears checked; an id that matches no tab leaves
     * none checked.
     */
    public void setChecked(int columnId) {
        this.checkedId = columnId;
        notifyDataSetChanged();
    }
}
