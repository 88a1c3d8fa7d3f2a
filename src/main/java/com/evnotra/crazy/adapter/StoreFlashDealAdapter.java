/*
 * Binds a mixed list of FlashDeals.FlashDeal and StoreFreeTry.FreeTry objects into store rows that
 * share one layout and view holder. Each row shows an image, a title, a struck-through original
 * price, a formatted price and an action label. Clicking a deal logs a statistics event and opens
 * its product detail or its link; clicking a free trial opens its redirect URL. Objects of any
 * other type are not bound.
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
import com.evnotra.crazy.entity.StoreFreeTry;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.List;

public class StoreFlashDealAdapter extends AbsListAdapter<Object> {
	
	/**
	 * Passed to StoreWebUtil.showItemDetail; it stays "other" unless the constructor is given
	 * another value.
	 */
	private String source="other";
	private Context mContext;
	public StoreFlashDealAdapter(Context context, List<Object> list,String source) {
		super(context, list);
		mContext=context;
		this.source = source;
	}
	
	private static class FlashDealViewHolder {
		ImageView iv;
		TextView tv_title, tv_original_price, tv_discount_price, tv_operate;
	}
	/**
	 * Event labels by position: indices 0 to 9 belong to the first ten rows, and index 10 is
	 * shared by every later row.
	 */
	private String[] flashArray={"秒杀一","秒杀二","秒杀三","秒杀四","秒杀五","秒杀六","秒杀七","秒杀八","秒杀九","秒杀十","秒杀其它"};
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
	
		FlashDealViewHolder holder = null;
		if (convertView == null) {
			// With a non-null root and no attach flag, inflate adds the layout to the new
			// RelativeLayout and returns that wrapper, so the row view is the wrapper and the
			// holder's lookups search inside it.
			convertView = LayoutInflater.from(context).inflate(R.layout.store_flash_deal_list_item, new RelativeLayout(context));
			holder = new FlashDealViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_flash_deal);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_flash_title);
			holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			holder.tv_discount_price = (TextView) convertView.findViewById(R.id.tv_discount_price);
			holder.tv_operate = (TextView) convertView.findViewById(R.id.tv_operate);
			convertView.setTag(holder);
		} else {
			holder = (FlashDealViewHolder) convertView.getTag();
		}
		Object object = listData.get(position);
		if (object instanceof FlashDeals.FlashDeal) {
			final FlashDeals.FlashDeal entity = (FlashDeals.FlashDeal) object;
			ImageLoader.getInstance().load(entity.pic_url).fallback(R.drawable.home_img_entrancedefault).error(R.drawable.home_img_entrancedefault).placeholder(R.drawable.home_img_entrancedefault).into(holder.iv);
			holder.tv_title.setText(entity.title);
			holder.tv_original_price.setText("原价￥" + entity.reserve_price);
			// setFlags replaces every paint flag with strike-through alone.
			holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_discount_price.setText(MoneyUtil.formatPrice(entity.price_wap, 20, 12));
			holder.tv_operate.setText("马上抢购");
			holder.tv_operate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.store_flash_buying));
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					performUmeng(position);
					// An empty link opens the in-app product detail, which needs the adapter's
					// context to be an Activity for the cast; otherwise the link is opened as a
					// URL.
					if (TextUtils.isEmpty(entity.link))
						StoreWebUtil.getInstance((Activity) context).showItemDetail(entity.productid, "", "", entity.is_tbk, entity.viewtype, source);
					else
						IntentUtil.openUrl(context, entity.link);
				}
			});
		} else if (object instanceof StoreFreeTry.FreeTry) {
			final StoreFreeTry.FreeTry freeTry = (StoreFreeTry.FreeTry) object;
			ImageLoader.getInstance().load(freeTry.getPic()).fallback(R.drawable.home_img_entrancedefault).error(R.drawable.home_img_entrancedefault).placeholder(R.drawable.home_img_entrancedefault).into(holder.iv);
			holder.tv_title.setText(freeTry.getTitle());
			holder.tv_original_price.setText("原价￥" + freeTry.getPrice());
			holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_discount_price.setText(MoneyUtil.formatPrice("", 20, 12));
			// Status 2 shows the "starting soon" style, status 1 the buying style, and any other
			// value the ended style.
			if (freeTry.getEstatus() == 2) {
				holder.tv_operate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.store_flash_ready));
				holder.tv_operate.setText("即将开始");
			} else if (freeTry.getEstatus() == 1) {
				holder.tv_operate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.store_flash_buying));
				holder.tv_operate.setText("马上抢购");
			} else {
				holder.tv_operate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.store_flash_end));
				holder.tv_operate.setText("已结束");
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(freeTry.getAppredirecturl())) {
						IntentUtil.openUrl(context, freeTry.getAppredirecturl());
					}
				}
			});
		}
		
		return convertView;
	}
	private void performUmeng(int position) {
		// Negative positions log nothing, and positions of 11 or more clamp to 10, so position 14
		// logs flashArray[10].
		if(position>=0)
		{
			if(position>=11)
				position=10;
			StatisticsUtil.onEvent("商城", "商城首页", flashArray[position]);
		}
	}
}
