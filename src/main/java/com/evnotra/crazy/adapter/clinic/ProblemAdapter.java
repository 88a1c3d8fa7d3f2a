/*
 * Row items for the question section of ClinicAdapter: each row shows an avatar, a question and
 * its reply from one ProblemEntity and opens the entry's link on tap. Views are cached by
 * CustomViewHolder, and the avatar is loaded with the avatar image options, not the default ones
 * the other clinic adapters use.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大家都在问
 */

public class ProblemAdapter extends SimpleRecyclerviewAdapter<Clinic.DataEntity.ProblemEntity> {

    public ProblemAdapter(Context context, List<Clinic.DataEntity.ProblemEntity> data) {
        super(context,data);
    }


    @Override
    protected void onBindHolder(CustomViewHolder holder,final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_des = (TextView) holder.getView(R.id.tv_des);
        // Visibility is set both ways because rows are recycled; only position 0 shows the space
        // view.
        holder.getView(R.id.space).setVisibility(position==0?View.VISIBLE:View.GONE);
        ImageLoader.getInstance().displayImage(data.get(position).getAvatar(), imageView, ImageOptions.avatarOptions);
        tv_title.setText(data.get(position).getQuestion());
        tv_des.setText(data.get(position).getReply());
        // The click reads the list at the bound position when tapped, so it opens whatever entry
        // sits at that index then.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openUrl(context, data.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemResource() {
        return R.layout.adapter_problem;
    }
}
