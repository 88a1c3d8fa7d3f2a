/*
 * Fills list rows with each VirtueEntity.Item's date, nickname and total fee. Rows are reused
 * through a ViewHolder whose views are looked up with ViewUtil.findView and kept in the view tag.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.VirtueEntity;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class MeritWallAdapter extends AbsListAdapter<VirtueEntity.Item> {

    private Context mContext;

    public MeritWallAdapter(Context context, List<VirtueEntity.Item> listData) {
        super(context, listData);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VirtueEntity.Item entity = listData.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.merit_wall_item, parent, false);
            holder = new ViewHolder();
            holder.date = ViewUtil.findView(convertView, R.id.tv_date);
            holder.name = ViewUtil.findView(convertView, R.id.tv_name);
            holder.totalFee = ViewUtil.findView(convertView, R.id.tv_total_fee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dateline holds seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000 without int overflow.
        holder.date.setText(DateUtil.formatMillis(entity.dateline * 1000L, "yyyy-MM-dd"));
        holder.name.setText(entity.nickname);
        // total_fee is cast to long before formatting, and the unit 元 is appended after the
        // formatted amount.
        holder.totalFee.setText(MoneyUtil.formatAmount((long) entity.total_fee) + "元");
        return convertView;
    }


    static class ViewHolder {
        TextView date;
        TextView name;
        TextView totalFee;
    }
}
