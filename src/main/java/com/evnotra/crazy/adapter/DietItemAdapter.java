/*
 * Shows diet entries as rows with a round thumbnail, a title, a subtitle and three status labels.
 * Each label's trailing icon reflects one status code. Rows are reused through a ButterKnife-bound
 * holder kept in the view tag. The holder's fields are filled by the binding class when ViewHolder
 * is constructed.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;

public class DietItemAdapter extends AbsListAdapter<DietItem> {

    public DietItemAdapter(Context context, List<DietItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Binding runs only when a new row is inflated, so the view lookups happen once per
            // row.
            convertView = layoutInflater.inflate(R.layout.item_diet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DietItem item = getItem(position);
        // When getItem returns null nothing is rebound, so the row keeps whatever it showed last.
        if (item != null) {
            // The same default drawable covers the load placeholder, a failed load and an absent
            // thumb. The image is cropped to the center and drawn as a circle.
            ImageLoader.getInstance().load(item.thumb)
                    .circle(true)
                    .centerCrop()
                    .placeholder(R.drawable.integral_img_commodity_default)
                    .error(R.drawable.integral_img_commodity_default)
                    .fallback(R.drawable.integral_img_commodity_default)
                    .into(holder.civImg, null);

            holder.tvTitle.setText(item.title);
            holder.tvSubtitle.setText(item.sub_title);

            // Statuses outside 1 to 3 clear the icon, so a recycled row does not keep the
            // icon from its previous item.
            setEatStatus(holder.nodeStatusOne, item.node_status1);
            setEatStatus(holder.nodeStatusTwo, item.node_status2);
            setEatStatus(holder.nodeStatusThree, item.node_status3);
        }
        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.civ_img)
        CircleImageView civImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.node_status_one)
        TextView nodeStatusOne;
        @BindView(R.id.node_status_two)
        TextView nodeStatusTwo;
        @BindView(R.id.node_status_three)
        TextView nodeStatusThree;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets only the right-hand compound drawable, leaving the other sides empty. Code 1 shows the
     * allow icon, 2 the forbid icon, 3 the attention icon, and any other code removes the icon.
     */
    private void setEatStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_allow, 0);
                break;
            case 2:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_forbid, 0);
                break;
            case 3:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_attention, 0);
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }
}
