/*
 * Row items for the test-tube section of ClinicAdapter: each row shows the title and image of one
 * ShiguanEntity. On tap it records a statistics event naming the position and title, then opens
 * the entry's link.
 */
package com.evnotra.crazy.adapter.clinic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleRecyclerviewAdapter;
import com.evnotra.crazy.entity.Clinic;
import com.evnotra.crazy.utils.ImageOptions;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 海外试管
 */

public class TestTubeAdapter extends SimpleRecyclerviewAdapter<Clinic.DataEntity.ShiguanEntity> {

    public TestTubeAdapter(Context context, List data) {
        super(context,data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView imageView = (ImageView) holder.getView(R.id.iv);

        // The space view is set before the null check, so even a null entry gets the right leading
        // space.
        holder.getView(R.id.space).setVisibility(position==0?View.VISIBLE:View.GONE);
        final Clinic.DataEntity.ShiguanEntity entity = data.get(position);
        // A null entry leaves the row's text, image and click listener as they were from any
        // earlier binding.
        if (entity==null)return;
        tv_title.setText(entity.getTitle());
        ImageLoader.getInstance().displayImage(entity.getPic(), imageView, ImageOptions.defaultOptions);
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label joins position and title in brackets; position 2 with title T gives
                // [2][T].
                StatisticsUtil.onEvent("诊所","海外试管","["+position+"]"+"["+entity.getTitle()+"]");
                IntentUtil.openUrl(context, data.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemResource() {
        return R.layout.adapter_test_tube;
    }
}
