/*
 * Binds MyPost entries to rows inflated from l_mypost, and keeps the five text views in a holder
 * stored in each row's tag so reused rows skip the lookups. Each bind builds a two-colour title
 * from the bracketed forum name and the subject. It writes the view count, the reply count and the
 * date, and shows the status label only while the post reports that it is being checked.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.MyPost;
import com.evnotra.crazy.utils.MoneyUtil;

import java.util.List;

public class MyPostAdapter extends AbsListAdapter<MyPost> {

    public MyPostAdapter(Context context, List<MyPost> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPostViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyPostViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.l_mypost, parent, false);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.viewsView = (TextView) convertView.findViewById(R.id.tvViews);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.repliesView = (TextView) convertView.findViewById(R.id.tvReplys);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyPostViewHolder) convertView.getTag();
        }
        MyPost myPost = listData.get(position);
        // The bracketed forum name and the subject go to MoneyUtil.buildColoredText, each with its
        // own colour. fname must be set, because it is dereferenced here.
        SpannableStringBuilder titleBuilder = MoneyUtil.buildColoredText(Color.parseColor("#f47a96"), "[" + myPost.fname.name + "]"
                , Color.parseColor("#666666"), myPost.subject);
        viewHolder.titleView.setText(titleBuilder);
        // Concatenating with an empty string turns the counts into strings before they reach
        // setText.
        viewHolder.viewsView.setText(myPost.views + "");
        viewHolder.repliesView.setText(myPost.replies + "");
        viewHolder.timeView.setText(myPost.dateline);

        // Visibility is set on every bind, in both directions, so a reused row never keeps the
        // label from an earlier post.
        viewHolder.statusView.setVisibility(myPost.isInCheckingStatus() ? View.VISIBLE : View.GONE);

        return convertView;
    }


    static class MyPostViewHolder {
        TextView statusView;
        TextView titleView;
        TextView viewsView;
        TextView timeView;
        TextView repliesView;
    }
}
