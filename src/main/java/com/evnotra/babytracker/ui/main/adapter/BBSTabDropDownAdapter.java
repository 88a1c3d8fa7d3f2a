/*
 * Renders the tab list as checkable rows for a drop-down, checking the row whose column id equals
 * the selected tab id.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.ConfigEntity;

import java.util.List;

public class BBSTabDropDownAdapter extends AbsListAdapter<ConfigEntity.BbsIndexTabBean> {

    /**
     * Column id shown as checked until setSelectedTabId is called; if no tab has this id, no row
     * is checked.
     */
    private int selectedTabId = 1;

    public BBSTabDropDownAdapter(Context mContext, List<ConfigEntity.BbsIndexTabBean> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigEntity.BbsIndexTabBean item = items.get(position);

        String name = item.getColumn_name();
        CheckedTextView textView;
        // Reuses a recycled row when given and inflates the CheckedTextView layout only otherwise.
        if (convertView == null) {
            textView = (CheckedTextView) inflater.inflate(R.layout.l_tab_switch, parent, false);
        } else {
            textView = (CheckedTextView) convertView;
        }
        textView.setText(name);
        textView.setChecked(selectedTabId == item.getColumn_id());
        return textView;
    }

    public void setSelectedTabId(int selectedTabId) {
        this.selectedTabId = selectedTabId;
        // Redraws the rows so the check mark moves to the new tab.
        notifyDataSetChanged();
    }
}
