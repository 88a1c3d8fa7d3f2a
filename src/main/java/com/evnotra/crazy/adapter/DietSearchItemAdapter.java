/*
 * Shows a list of search keyword strings, one row per keyword with its text and a delete icon, and
 * forwards delete taps to a listener set from outside. Rows are recycled: a row is inflated once
 * and its ButterKnife-bound holder is kept in the view tag for later reuse. The adapter does not
 * remove the keyword from its data itself; that is left to the listener.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;

import java.util.List;

public class DietSearchItemAdapter extends AbsListAdapter<String> {

    private Context mContext;
    private OnDeleteKeywordListener mOnDeleteKeywordListener;

    public DietSearchItemAdapter(Context context, List<String> data) {
        super(context, data);
        mContext = context;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diet_search_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String keyword = listData.get(position);
        viewHolder.tvName.setText(keyword);
        // A new click listener is set on every bind, so a recycled row deletes the keyword it
        // currently shows rather than the one it was first created for.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the rows were
                // drawn still gets taps; with none set the tap does nothing.
                if (mOnDeleteKeywordListener != null) mOnDeleteKeywordListener.onKeywordDelete(keyword);
            }
        });
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tv_name) TextView tvName;

        @BindView(R.id.btn_delete) ImageView btnDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeleteKeywordListener {
        void onKeywordDelete(String keyword);
    }

    public void setOnDeleteKeywordListener(OnDeleteKeywordListener onDeleteKeywordListener) {
        mOnDeleteKeywordListener = onDeleteKeywordListener;
    }
}
