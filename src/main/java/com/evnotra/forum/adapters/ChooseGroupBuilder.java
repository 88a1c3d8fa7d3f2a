/*
 * Binds a group-selection row by inflating its layout and showing the group's getFname text; no
 * state is kept between rows.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoGroupAll;

public class ChooseGroupBuilder extends ViewBuilder<PoGroupAll>
{
    @Override
    public View onCreateView(LayoutInflater inflater, int position, PoGroupAll data)
    {
        return inflater.inflate(R.layout.layout_choosegroup_item, null);
    }
    
    @Override
    public void onUpdateView(View view, int position, PoGroupAll data)
    {
        TextView textView = (TextView) view.findViewById(R.id.group_name);
        textView.setText(data.getFname());
    }
}
