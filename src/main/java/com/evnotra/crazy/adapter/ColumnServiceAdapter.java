/*
 * Shows related services with a picture, name, formatted discount price and struck-through
 * original price, reusing views through ServiceViewHolder. Either price is blanked when it is
 * empty or zero. Tapping a row with a non-empty link logs a statistics event, then opens the link
 * through IntentUtil.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ScienceColumnEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ColumnServiceAdapter extends AbsListAdapter<ScienceColumnEntity.Service> {

	private Context mContext;

	public ColumnServiceAdapter(Context context, List<ScienceColumnEntity.Service> services) {
		super(context, services);
		mContext = context;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ScienceColumnEntity.Service service = listData.get(position);
		ServiceViewHolder holder;

		if (convertView == null) {
			holder = new ServiceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.column_service_item, null);
			holder.picView = (ImageView) ViewUtil.findView(convertView, R.id.iv_pic);
			holder.titleText = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			holder.discountPriceText = (TextView) ViewUtil.findView(convertView, R.id.tv_discount_price);
			holder.originalPriceText = (TextView) ViewUtil.findView(convertView, R.id.tv_original_price);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().load(service.pic).placeholder(R.drawable.icon_default_paper_user)
				.error(R.drawable.icon_default_paper_user).into(holder.picView);
		holder.titleText.setText(service.name);
		// A price that is empty or parses to zero (0.0 is the fallback when parsing fails) clears
		// the text view.
		if (!TextUtils.isEmpty(service.special_price) && ListUtils.parseFloat(service.special_price, 0.0F) != 0.0F) {
			// The discount text comes from MoneyUtil.formatPrice, while the original price below
			// is only prefixed with ￥.
			holder.discountPriceText.setText(MoneyUtil.formatPrice(service.special_price, 20, 12));
		} else {
			holder.discountPriceText.setText("");
		}
		if (!TextUtils.isEmpty(service.cost_price) && ListUtils.parseFloat(service.cost_price, 0.0F) != 0.0F) {
			holder.originalPriceText.setText("￥" + service.cost_price);
			// The strike-through flag is not cleared in the else branch; there the empty text
			// leaves nothing to strike.
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.originalPriceText.setText("");
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows with an empty link ignore taps and log no event.
				if (!TextUtils.isEmpty(service.link)) {
					StatisticsUtil.onEvent("首页V3", "科学大讲堂入口", "相关服务");
					IntentUtil.openUrl(mContext, service.link);
				}
			}
		});

		return convertView;
	}

	public static class ServiceViewHolder {
		ImageView picView;
		TextView titleText;
		TextView discountPriceText;
		TextView originalPriceText;
	}

}
