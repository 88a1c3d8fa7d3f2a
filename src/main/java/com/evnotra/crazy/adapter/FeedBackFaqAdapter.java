/*
 * Shows FAQ entries as an accordion with at most one question expanded at a time.
 * openedItemPosition holds the expanded row, or -1 for none. toggleSelect changes it and refreshes
 * the list, and getView shows the answer, the divider, the up arrow and the grey background only
 * for that row.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.FeedBackFaq;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**
 * 反馈页-常见问题列表
 *
 */
public class FeedBackFaqAdapter extends AbsListAdapter<FeedBackFaq> {

    private int openedItemPosition = -1;

    public FeedBackFaqAdapter(Context context, List<FeedBackFaq> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FeedBackFaq item = listData.get(i);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.l_fb_faq_item, viewGroup, false);
        }
        final TextView tvTitle = (TextView) ViewUtil.findView(view, R.id.tv_fb_faq_item_title);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, openedItemPosition == i ? R.drawable.arrow_up : R.drawable.arrow_down, 0);
        tvTitle.setText(item.question);

        TextView tvContent = (TextView) ViewUtil.findView(view, R.id.tv_fb_faq_item_content);
        tvContent.setVisibility(openedItemPosition == i ? View.VISIBLE : View.GONE);
        tvContent.setText(item.answer);

        View line = ViewUtil.findView(view, R.id.tv_fb_faq_item_line);
        line.setVisibility(openedItemPosition == i ? View.VISIBLE : View.GONE);

        view.setBackgroundColor(openedItemPosition == i ? Color.parseColor("#E7E7E7") : Color.TRANSPARENT);

        return view;
    }

    public void toggleSelect(int position) {
        // Toggling the open row closes it; toggling another row opens that one and closes the
        // previous. With row 2 open, toggle 2 gives -1, and toggle 5 then gives 5.
        openedItemPosition = openedItemPosition == position ? -1 : position;
        notifyDataSetChanged();
    }
}
