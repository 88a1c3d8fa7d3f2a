/*
 * Binds a list of CommunityStructure entries to rows of the l_fold_group_item layout. A row is
 * inflated only when no recycled view is given, and its single text field is then set from the
 * entry at that position.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**
 * Lists the community groups, showing only each group's name (getFname()) in a recycled row.
 */
public class FoldGroupAdapter extends AbsListAdapter<CommunityStructure> {

    public FoldGroupAdapter(final Context context, final List<CommunityStructure> listData) {
        super(context, listData);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_fold_group_item, parent, false);
        }
        final CommunityStructure groupEntry = listData.get(position);
        // The text view is looked up again on every call rather than kept in a holder.
        TextView tv_group_name = (TextView)ViewUtil.findView(convertView, R.id.tv_group_name);
        tv_group_name.setText(groupEntry.getFname());
        return convertView;
    }
}
