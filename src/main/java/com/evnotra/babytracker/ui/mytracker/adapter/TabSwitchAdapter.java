/*
 * Fills a grid with tab titles as checkable text views and checks only the cell at selectedIndex.
 * setSelectedIndex redraws the grid so the check mark can follow the pager.
 */
package com.evnotra.babytracker.ui.mytracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleBaseAdapter;

import java.util.List;

public class TabSwitchAdapter extends SimpleBaseAdapter<String> {

    /**
     * Starts at 1 to match the tab the activity selects when it opens.
     */
    private int selectedIndex = 1;

    public TabSwitchAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder, ViewGroup parent) {
        // The cast requires the root of the l_tab_switch layout to be a CheckedTextView.
        CheckedTextView checkedtextview = (CheckedTextView) convertView;
        checkedtextview.setText(data.get(position));
        checkedtextview.setChecked(selectedIndex == position);
        return checkedtextview;
    }

    @Override
    public int getItemLayoutResource(int position) {
        return R.layout.l_tab_switch;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

}
