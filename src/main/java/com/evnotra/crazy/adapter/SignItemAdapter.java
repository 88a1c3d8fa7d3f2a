/*
 * Binds sign-in offer items to rows showing a title, subtitle, image, optional corner badge,
 * special price and struck-through cost price. The row also has a button whose text comes from the
 * item and whose background follows its status. Each bind resets every view whose state depends on
 * the item, because rows are recycled through a holder in the tag. Tapping a row goes through
 * doClick, which opens a URL taken from the item's link according to its type.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.SignInItems;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class SignItemAdapter extends AbsListAdapter<SignInItems.SignInItem> {

	public SignItemAdapter(Context context, List<SignInItems.SignInItem> listData) {
		super(context, listData);
	}


	@Override public View getView(int position, View convertView, ViewGroup parent) {
		SignItemViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.l_sign_item, parent, false);
			holder = new SignItemViewHolder();
			holder.title = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			holder.desc = (TextView) ViewUtil.findView(convertView, R.id.tv_desc);
			holder.image = (ImageView) ViewUtil.findView(convertView, R.id.iv_img);
			holder.buyButton = (TextView) ViewUtil.findView(convertView, R.id.btn_buy);
			holder.costPrice = (TextView) ViewUtil.findView(convertView, R.id.tv_cost_price);
			holder.specialPrice = (TextView) ViewUtil.findView(convertView, R.id.tv_special_price);
			holder.cornerImage = (ImageView) ViewUtil.findView(convertView, R.id.iv_corner);
			convertView.setTag(holder);
		} else {
			holder = (SignItemViewHolder) convertView.getTag();
		}

		final SignInItems.SignInItem item = listData.get(position);

		holder.title.setText(item.title);
		holder.desc.setText(item.sub_title);
		holder.buyButton.setText(item.btn_text);
		// The same default image covers the loading, fallback and error states.
		ImageLoader.getInstance()
				.load(item.pic_url)
				.placeholder(R.drawable.home_img_entrancedefault)
				.fallback(R.drawable.home_img_entrancedefault)
				.error(R.drawable.home_img_entrancedefault)
				.into(holder.image);

		// The corner badge uses a transparent drawable for every state that has no image.
		if (!TextUtils.isEmpty(item.corner_pic)) {
			ImageLoader.getInstance()
					.load(item.corner_pic)
					.placeholder(R.drawable.trans)
					.fallback(R.drawable.trans)
					.error(R.drawable.trans)
					.into(holder.cornerImage);
		} else {
			// 复用的item可能残留上一个角标
			holder.cornerImage.setImageResource(R.drawable.trans);
		}

		setSpecialPrice(holder, item);
		setCostPrice(holder, item);
		setBtnBackground(holder, item);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				doClick(item);
			}
		});


		return convertView;
	}

	private void setBtnBackground(SignItemViewHolder holder, SignInItems.SignInItem item) {
		// Status values other than 0, 1 and 2 keep the pink default; for example, status 3 gives
		// small_btn_pink.
		int bg = R.drawable.small_btn_pink;
		switch (item.status) {
			case 0:       //  0 即将开始 ； 
				bg = R.drawable.flash_not_begin;
				break;
			case 1:      //  1 进行中 
				bg = R.drawable.flash_ing;
				break;
			case 2:      // 2 已结束
				bg = R.drawable.flash_end;
				break;
		}
		holder.buyButton.setBackgroundResource(bg);
	}

	private void setCostPrice(SignItemViewHolder holder, SignInItems.SignInItem item) {
		if (TextUtils.isEmpty(item.cost_price)) {
			holder.costPrice.setVisibility(View.GONE);
		} else {
			holder.costPrice.setVisibility(View.VISIBLE);

			int drawable;
			// cost_type 2 selects the gray RMB icon; any other value, including 0, gets the other
			// gray icon.
			if (item.cost_type == 2) {
				drawable = R.drawable.integral_icon_price14rmb_gray;
			} else {
				drawable = R.drawable.integral_icon_kedou14gray;
			}
			holder.costPrice.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			holder.costPrice.setText(item.cost_price);
			holder.costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加删除线
		}
	}

	private void setSpecialPrice(SignItemViewHolder holder, SignInItems.SignInItem item) {
		// An empty or null special_price hides the view. Otherwise the text and leading icon are
		// set, with special_type 2 choosing the gold RMB icon.
		if (TextUtils.isEmpty(item.special_price)) {
			holder.specialPrice.setVisibility(View.GONE);
		} else {
			holder.specialPrice.setVisibility(View.VISIBLE);
			holder.specialPrice.setText(item.special_price);

			int drawable;
			if (item.special_type == 2) {
				drawable = R.drawable.integral_icon_price14rmb_gold;
			} else {
				drawable = R.drawable.integral_icon_kedou16;
			}
			holder.specialPrice.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		}
	}


	/**
	 * A post-type item opens only segment 0 of link, as returned by ListUtils.getSegment. A
	 * link-type item opens link as is, and any other type does nothing on tap.
	 */
	public void doClick(SignInItems.SignInItem item) {
		if (item.isPostType()) {
			IntentUtil.openUrl(context, ListUtils.getSegment(item.link, 0));
		} else if (item.isLinkType()) {
			IntentUtil.openUrl(context, item.link);
		}
	}

	private static class SignItemViewHolder {
		TextView title;
		TextView desc;
		ImageView image;
		TextView buyButton;
		TextView costPrice;
		TextView specialPrice;
		ImageView cornerImage;
	}
}
