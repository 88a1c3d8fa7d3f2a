/*
 * Binds each picture-book page, with its text below and its image loaded from the page's URL. It
 * uses a placeholder icon until the image arrives. The list passed in may be null.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.crazy.views.RatioImageView;

import java.util.List;

public class RecordBookAdapter extends SimpleRecyclerviewAdapter<Record.PicContentBean> {

    public RecordBookAdapter(Context context, @Nullable List<Record.PicContentBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        RatioImageView iv = holder.getView(R.id.iv);
        TextView tv = holder.getView(R.id.tv);
        // Each row shows one page, the item at the same index, and has no click handling.
        Record.PicContentBean picContentBean = data.get(position);
        tv.setText(picContentBean.getContent());
        ImageLoader.with(context).load(picContentBean.getPic()).placeholder(R.drawable.default_community_icon).into(iv);

    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_record_book;
    }
}
