/*
 * Lists search keyword strings, each with a delete button that passes its keyword to an optional
 * listener. The adapter does not change its own items on a click.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;

public class DietSearchItemAdapter extends AbsListAdapter<String> {

    private OnKeywordDeleteListener deleteListener;


    public DietSearchItemAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String keyword = items.get(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_diet_search_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        holder.tvName.setText(keyword);
        // A new listener is set on every bind, so a recycled row reports the keyword it shows now;
        // with no listener set, the click does nothing.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deleteListener != null) {
                    deleteListener.onKeywordDelete(keyword);
                }
            }
        });
        return view;
    }

    /**
     * The field is read at click time, so a listener set after the rows are drawn still gets their
     * clicks.
     */
    public void setOnKeywordDeleteListener(OnKeywordDeleteListener listener) {
        this.deleteListener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public interface OnKeywordDeleteListener {
        void onKeywordDelete(String keyword);
    }
}
