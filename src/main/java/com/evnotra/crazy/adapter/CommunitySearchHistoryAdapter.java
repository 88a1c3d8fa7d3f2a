/*
 * Lists search-history strings, each row with a delete button and a trailing placeholder image. A
 * tap on delete only passes that row's text to the listener set through
 * setOnDeleteHistoryListener. Changing the list and refreshing the display are left to that
 * listener.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.util.List;

public class CommunitySearchHistoryAdapter extends AbsListAdapter<String> {

    public CommunitySearchHistoryAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_search_history, parent, false);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
            viewHolder.placeholderView = (ImageView) convertView.findViewById(R.id.iv_placeholder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        final String content = listData.get(position);
        viewHolder.contentView.setText(content);
        // The placeholder is GONE on the last row and INVISIBLE on the others, so every row but
        // the last keeps its space. For example, with 3 items, positions 0 and 1 keep the space
        // and position 2 drops it.
        if (position == getCount() - 1) {
            viewHolder.placeholderView.setVisibility(View.GONE);
        } else {
            viewHolder.placeholderView.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on each bind and captures this position's text, so a recycled
        // row's button reports the entry it now shows, not its previous one.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are ignored.
                if (mOnDeleteHistoryListener != null) {
                    mOnDeleteHistoryListener.onDelete(content);
                }
            }
        });
        return convertView;
    }


    static class HistoryViewHolder {
        TextView contentView;
        TextView deleteButton;
        ImageView placeholderView;
    }

    /**
     * Set from outside and read when delete is tapped, so it can be replaced at any time without
     * rebinding rows.
     */
    private OnDeleteHistoryListener mOnDeleteHistoryListener;

    public void setOnDeleteHistoryListener(OnDeleteHistoryListener onDeleteHistoryListener) {
        mOnDeleteHistoryListener = onDeleteHistoryListener;
    }

    /**
     * Receives the exact text of the row whose delete button was tapped.
     */
    public interface OnDeleteHistoryListener {
        void onDelete(String content);
    }

}
