/*
 * Shows vaccines grouped into rows, one row per inner list, with the month label taken from the
 * group's first vaccine. Each bind inflates one child view per vaccine into the row. A tap on a
 * child passes that vaccine's detail list and name to the listener set through
 * setOnItemClickListener.
 */
package com.evnotra.babytracker.ui.babyvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Vaccine;

import java.util.List;

public class VaccineListAdapter extends SimpleRecyclerviewAdapter<List<Vaccine>> {

    public VaccineListAdapter(Context context, List<List<Vaccine>> data) {
        super(context, data);

    }


    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {

        LinearLayout ll_item_root = holder.getView(R.id.ll_item_root);
        TextView tv_month_desc = holder.getView(R.id.tv_month_desc);
        List<Vaccine> vaccines = data.get(position);
        // Recycled rows still hold children from their earlier group, so they are cleared before
        // this group's views are added.
        ll_item_root.removeAllViews();

        // An empty group adds no children and leaves the month text as it was.
        if (vaccines.size() > 0) {
            tv_month_desc.setText(vaccines.get(0).getMonthDesc());

            for (Vaccine vaccine : vaccines) {
                View childView = createChildView(vaccine, ll_item_root);
                ll_item_root.addView(childView);
            }

        }
    }

    private View createChildView(final Vaccine vaccine, ViewGroup rootView) {
        // Inflated against the row to get its layout params but not attached, since onBindHolder
        // adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vaccine_item_child_view, rootView, false);
        RelativeLayout rl_content = view.findViewById(R.id.rl_content);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_order_id = view.findViewById(R.id.tv_order_id);
        TextView tv_introduction = view.findViewById(R.id.tv_introduction);
        TextView tv_useful = view.findViewById(R.id.tv_useful);

        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onItemClick(vaccine.getDesclist(), vaccine.getName());
                }
            }
        });

        tv_name.setText(vaccine.getName());
        int orderId = vaccine.getOrderId();
        // An order number of 0 leaves the order text unset.
        if (orderId != 0) {
            tv_order_id.setText("(第" + orderId + "次)");

        }
        tv_introduction.setText(vaccine.getIntroduction());

        // Hidden with GONE so it takes no space when the vaccine is not marked useful.
        tv_useful.setVisibility(vaccine.isUseful() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.item_vaccine_list;
    }


    public interface OnItemClickListener {
        void onItemClick(List<Vaccine.VaccineContent> detailList, String name);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
