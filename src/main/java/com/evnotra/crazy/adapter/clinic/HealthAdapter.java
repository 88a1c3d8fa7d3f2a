/*
 * Row items for the health section of ClinicAdapter: each row shows an image, a name and a
 * description from one HealthEntity and opens its link when tapped. Views come from the
 * CustomViewHolder cache, and the image is loaded through Universal Image Loader with the default
 * options.
 */
package com.evnotra.crazy.adapter.clinic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleRecyclerviewAdapter;
import com.evnotra.crazy.entity.Clinic;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 高端医疗
 */

public class HealthAdapter extends SimpleRecyclerviewAdapter<Clinic.DataEntity.HealthEntity> {

    public HealthAdapter(Context context, List<Clinic.DataEntity.HealthEntity> data) {
        super(context,data);
    }


    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        ImageView imageView = holder.getView(R.id.iv);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_des = holder.getView(R.id.tv_des);
        // Only position 0 shows the space view; later rows hide it explicitly, since recycled rows
        // keep the visibility of their earlier binding.
        holder.getView(R.id.space).setVisibility(position==0?View.VISIBLE:View.GONE);
        ImageLoader.getInstance().displayImage(data.get(position).getPic(), imageView, ImageOptions.defaultOptions);
        tv_title.setText(data.get(position).getName());
        tv_des.setText(data.get(position).getDesc());
        // The listener is replaced on each bind, so a recycled row opens the link for the position
        // it was last bound to.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openUrl(context, data.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemResource() {
        return R.layout.adapter_health;
    }
}
