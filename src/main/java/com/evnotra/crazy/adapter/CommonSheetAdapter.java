/*
 * Shows each string in the list as one row of text. Inflated rows are reused through a holder kept
 * in the view's tag.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class CommonSheetAdapter extends AbsListAdapter<String> {
    /**
     * Used in getView to get the inflater for new rows.
     */
    private Context mContext;

    public CommonSheetAdapter(Context context, List<String> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonSheetViewHolder holder;
        // A new row is inflated against the parent without being attached, and its text view is
        // looked up once and cached in the tag. Recycled rows read the cached holder back instead
        // of searching the view tree again.
        if (convertView == null) {
            holder = new CommonSheetViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.i_common_sheet, parent, false);
            holder.optionView = ViewUtil.findView(convertView, R.id.tv_option);
            convertView.setTag(holder);
        } else {
            holder = (CommonSheetViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        // The text is set on every bind, so a recycled row never keeps the text of its previous
        // item.
        holder.optionView.setText(item);
        return convertView;
    }

    private static class CommonSheetViewHolder {
        TextView optionView;
    }

}
