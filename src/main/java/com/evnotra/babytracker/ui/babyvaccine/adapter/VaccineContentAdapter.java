/*
 * Binds a flat list of vaccine detail entries, each shown as a title and its content in one fixed
 * row layout.
 */
package com.evnotra.babytracker.ui.babyvaccine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Vaccine;

import java.util.List;

public class VaccineContentAdapter extends SimpleRecyclerviewAdapter<Vaccine.VaccineContent> {

    public VaccineContentAdapter(Context context, List<Vaccine.VaccineContent> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        // The item is read from the base class data list by position, so that list must hold an
        // entry for every bound position.
        Vaccine.VaccineContent vaccineContent = data.get(position);
        tvTitle.setText(vaccineContent.getTitle());
        tvContent.setText(vaccineContent.getContent());
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.item_vaccine_content;
    }
}
