/*
 * Binds flash-deal products into list rows. Each row shows a picture, a title, a struck-through
 * original price and a formatted discount price. getView reuses rows through a ViewHolder kept in
 * the view tag. It attaches a click listener that first logs a statistics event for the row
 * position, then opens either the deal's own link or the store item detail. The source string
 * given at construction is passed on to that detail page.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.FlashDeals;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.List;

/**
 * 秒杀会场列表商品适配器新
 */
public class FlashDealAdapter extends AbsListAdapter<FlashDeals.FlashDeal> {

    /**
     * Statistics labels indexed by row position: positions 0 to 9 each pick their own entry, and
     * every later position shares the last one.
     */
    private String[] flashArray = {"秒杀一", "秒杀二", "秒杀三", "秒杀四", "秒杀五", "秒杀六", "秒杀七", "秒杀八", "秒杀九", "秒杀十", "秒杀其它"};
    /**
     * The only constructor overwrites this default with whatever source it is given.
     */
    private String source = "other";

    public FlashDealAdapter(Context context, List<FlashDeals.FlashDeal> listData, String source) {
        super(context, listData);
        this.source = source;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FlashDeals.FlashDeal deal = listData.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            // Because the root is non-null and no attach flag is given, inflate attaches the item
            // layout to the new RelativeLayout and returns that RelativeLayout. The row is
            // therefore a wrapper around the item layout, and findViewById below still finds the
            // children inside it.
            convertView = LayoutInflater.from(context).inflate(R.layout.flash_deal_list_item,
                    new RelativeLayout(context));
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_flash_deal);
            holder.title = (TextView) convertView.findViewById(R.id.tv_flash_title);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().load(deal.pic_url).placeholder(R.drawable.home_img_entrancedefault)
                .error(R.drawable.home_img_entrancedefault)
                .fallback(R.drawable.home_img_entrancedefault)
                .into(holder.image);
        holder.title.setText(deal.title);
        holder.originalPrice.setText("原价￥" + deal.reserve_price);
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discountPrice.setText(MoneyUtil.formatPrice(deal.price_wap, 20, 12));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performUmeng(position);
                // An empty link, null or "", falls back to the store detail page. That path casts
                // context to Activity, so the adapter must be built with an Activity context.
                if (TextUtils.isEmpty(deal.link)) {
                    StoreWebUtil.getInstance((Activity) context).showItemDetail(deal.productid, "", "",
                            deal.is_tbk, deal.viewtype, source);
                } else {
                    IntentUtil.openStoreUrl(context, deal.link);
                }

            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView originalPrice;
        TextView discountPrice;
    }

    private void performUmeng(int i) {
        if (i >= 0) {
            // Example: position 4 logs "秒杀五", positions 10, 11 and above all log "秒杀其它", and a
            // negative position logs nothing.
            StatisticsUtil.onEvent("商城", "商城首页", i >= 11 ? flashArray[10] : flashArray[i]);
        }
    }
}
