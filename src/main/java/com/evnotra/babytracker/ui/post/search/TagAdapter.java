/*
 * Shows each search tag's text in a single TextView row, reusing recycled row views.
 */
package com.evnotra.babytracker.ui.post.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.CommunitySearchTag;

/**
 * 帖子搜索：标签 adapter
 */

class TagAdapter extends AbsListAdapter<CommunitySearchTag> {

    TagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only inflated when no view is recycled; the layout root must be a TextView for the cast
        // below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.l_community_search_tag, parent, false);

        CommunitySearchTag tag = items.get(position);

        ((TextView) convertView).setText(tag.tag);

        return convertView;
    }
}
