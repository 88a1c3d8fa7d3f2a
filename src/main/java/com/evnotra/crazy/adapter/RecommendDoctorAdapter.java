/*
 * Lists recommended doctors, each with a checkbox, and all doctors start checked. Checkbox state
 * is stored by doctor cid in a SparseBooleanArray rather than by row, so it survives scrolling and
 * view recycling. Clicking a row toggles its box and then notifies an optional outer listener.
 * getCheckedCids walks the list and returns the cids still checked.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.RecommendDoctor;
import com.evnotra.crazy.https.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生列表
 */
public class RecommendDoctorAdapter extends AbsListAdapter<RecommendDoctor> {

    /**
     * Maps cid to checked state. A cid with no entry counts as checked, because every get passes
     * true as the default.
     */
    private SparseBooleanArray checkedList = new SparseBooleanArray();
    private View.OnClickListener onClickListener;

    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.cb_checked)
        CheckBox cbChecked;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_des)
        TextView tvDes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public RecommendDoctorAdapter(Context context, List<RecommendDoctor> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_item_doctor, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RecommendDoctor doctor = listData.get(position);
        holder.tvName.setText(doctor.name);
        holder.tvDes.setText(doctor.intro);
        ImageLoader.getInstance().load(doctor.pic).into(holder.ivHead);


        // A doctor never toggled reads as checked.
        boolean isChecked = checkedList.get(doctor.cid, true);

        // The listener is set before setChecked. Otherwise the old listener on a recycled row would
        // record this row's state under the previous doctor's cid.
        holder.cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedList.put(doctor.cid, isChecked);
            }
        });
        holder.cbChecked.setChecked(isChecked);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox, which fires the listener above and stores the
                // new state before the outer listener runs.
                view.findViewById(R.id.cb_checked).performClick();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        return convertView;
    }

    public ArrayList<Integer> getCheckedCids() {
        ArrayList<Integer> checkedCids = new ArrayList<>();
        for (RecommendDoctor recommendDoctor : listData) {
            // Uses the same default as getView, so the result matches the rows' boxes. Doctors
            // sharing a cid share one state and are each added.
            if (checkedList.get(recommendDoctor.cid, true)) {
                checkedCids.add(recommendDoctor.cid);
            }
        }
        return checkedCids;
    }

    /**
     * Runs after each row click, once the checkbox state is already updated.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
