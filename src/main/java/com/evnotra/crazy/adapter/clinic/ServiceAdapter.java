/*
 * Grid cells for the recommended-service section, which ClinicAdapter lays out in two horizontal
 * rows. Each cell shows a title, a special price, a struck-through original price and an image,
 * and opens the service link on tap. Prices are formatted through MoneyUtil, and the original
 * price is parsed from text before it is shown.
 */
package com.evnotra.crazy.adapter.clinic;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleRecyclerviewAdapter;
import com.evnotra.crazy.entity.Clinic;
import com.evnotra.crazy.utils.ImageOptions;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐服务
 */

public class ServiceAdapter extends SimpleRecyclerviewAdapter<Clinic.DataEntity.ServiceEntity> {

    public ServiceAdapter(Context context, List data) {
        super(context,data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {
        TextView tv_special_price = holder.getView(R.id.tv_special_price);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_title = holder.getView(R.id.tv_title);
        // A horizontal two-row grid fills column by column, so positions 0 and 1 form the first
        // column and only they show the leading space.
        holder.getView(R.id.space).setVisibility(position==0||position==1?View.VISIBLE:View.GONE);
        // Odd positions sit in the second row and show the vertical space, while even ones hide
        // it; position 3 is the lower cell of the second column.
        holder.getView(R.id.space_vertical).setVisibility(position%2==0?View.GONE:View.VISIBLE);
        tv_title.setText(data.get(position).getTitle());
        tv_special_price.setText(MoneyUtil.formatPrice(data.get(position).getSpecial_price(),20,12));

        TextPaint paint = tv_price.getPaint();
        // setFlags replaces the paint's flags with the strike-through flag alone.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The value 0 is passed as the fallback for the parsed cost price, and a result of 0 or
        // below hides the original price view.
        double price = ListUtils.parseDouble(data.get(position).getCost_price(), 0);
        tv_price.setText("¥" + MoneyUtil.formatNumber(price));
        tv_price .setVisibility(price>0?View.VISIBLE:View.GONE);

        ImageView imageView = holder.getView(R.id.iv);
        ImageLoader.getInstance().displayImage(data.get(position).getPic(), imageView, ImageOptions.defaultOptions);
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openUrl(context, data.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemResource() {
        return R.layout.adapter_service;
    }
}
