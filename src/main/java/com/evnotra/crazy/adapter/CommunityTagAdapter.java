/*
 * Shows search tags as fixed-size cells, sized so that three fit side by side across the screen
 * width.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.babytracker.entity.CommunitySearchTag;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class CommunityTagAdapter extends AbsListAdapter<CommunitySearchTag> {

    public CommunityTagAdapter(Context context, List<CommunitySearchTag> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so the text view is looked up and resized on every bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_community_search_tag, parent, false);
        }

        CommunitySearchTag entity = listData.get(position);
        TextView tvGroupName = ViewUtil.findView(convertView, R.id.tv_group_name);
        // Four 12dp gaps (two edges and two between cells) are taken from the screen width and the
        // rest is split in three, with integer division dropping any remainder. For example, a
        // 1080px screen where 12dp gives 36px yields (1080 - 144) / 3 = 312px.
        ViewGroup.LayoutParams layoutParams = tvGroupName.getLayoutParams();
        // Three tags per row
        layoutParams.width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 12.0F) * 4) / 3;
        // The height is fixed at 32dp whatever the length of the tag text.
        layoutParams.height = DensityUtil.dip2px(context, 32.0F);
        tvGroupName.setLayoutParams(layoutParams);
        tvGroupName.setText(entity.tag);
        return convertView;
    }

}
