/*
 * Renders BaiBaoItem rows with an optional picture, a title and divider lines, and makes each row,
 * when tapped, log a statistics event and then open either a fixed in-app screen or the item's
 * URL. Rows are recycled through a holder stored in the view tag.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaiBaoBoxEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.IntentUtil;

import java.util.List;

/**
 * 百宝箱
 */
public class BaiBaoBoxAdapter extends AbsListAdapter<BaiBaoBoxEntity.BaiBaoItem> {

	private Context mContext = null;

	public BaiBaoBoxAdapter(Context context, List<BaiBaoBoxEntity.BaiBaoItem> listData) {
		super(context, listData);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final BaiBaoBoxEntity.BaiBaoItem item = listData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.baibao_list_item, parent,false);
			holder = new ViewHolder();
			holder.lineDivider = ViewUtil.findView(convertView, R.id.line_divider);  // 列表横线
			holder.headImage = (ImageView) convertView.findViewById(R.id.ivHead); //左侧小图
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.shortLine = ViewUtil.findView(convertView, R.id.v_short_line);
			holder.longLine = ViewUtil.findView(convertView, R.id.v_long_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first row shows the top divider, and the else branch resets it on a row
		// recycled from position 0.
		if(position == 0){
			holder.lineDivider.setVisibility(View.VISIBLE);
		}else{
			holder.lineDivider.setVisibility(View.GONE);
		}
		
		// 设置图片
		setHeadImage(holder.headImage, item);
		// title
		holder.title.setText(item.title);
		// A new listener is set on every bind, so a recycled row never keeps the previous item;
		// the final item is captured for the click.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("首页V3plus", "百宝箱",item.title);
				// A title equal to this fixed string opens the temple screen; every other title
				// opens item.url.
				if(item.title.equals("送子灵庙")){
					IntentUtil.openTemple(context);
				} else {
					IntentUtil.openUrl(context,item.url);
				}
			}
		});

		// The last row swaps the short line for the long one; with 3 rows, position 2 shows only
		// the long line.
		boolean lastItem = (position == getCount() - 1);
		holder.shortLine.setVisibility(lastItem?View.GONE:View.VISIBLE);
		holder.longLine.setVisibility(lastItem?View.VISIBLE:View.GONE);
		return convertView;
	}

	private void setHeadImage(ImageView imageView, BaiBaoBoxEntity.BaiBaoItem item) {
		// Loading happens only for a non-empty picurl, with the default head drawable as
		// placeholder, fallback and error image.
		if (!TextUtils.isEmpty(item.picurl)) {
			ImageLoader.getInstance().load(item.picurl).placeholder(R.drawable.head_default_woman).fallback(R.drawable.head_default_woman)
			.error(R.drawable.head_default_woman).into(imageView);
		}
	}

	private static class ViewHolder {
		View lineDivider;
		ImageView headImage;
		TextView title;
		View shortLine;
		View longLine;
	}
}
