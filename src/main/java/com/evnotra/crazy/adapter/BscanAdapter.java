/*
 * Shows BscanItem rows of two kinds chosen by item_type. Type 0 shows a period header; any other
 * type shows a Bscan entry with its date, six left and right values, an endothelium value and a
 * picture indicator. Layout choice and binding both branch on the same type test, so a header item
 * always gets the date layout.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.entity.BscanItem;
import com.evnotra.crazy.utils.DateUtil;

public class BscanAdapter extends BaseViewHolderAdapter<BscanItem>{

	public BscanAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns item_type as is, so that value must be 0 or 1 for ListView's
		// view recycling.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BscanItem item = getItem(position);
		return item.getItem_type();
	}
	
	@Override
	protected int getItemLayoutId(int itemType) {
		return itemType == 0 ? R.layout.item_bscan_date : R.layout.item_bscan_list;
	}

	@Override
	protected void handleItem(int type, int position, BscanItem item, ViewHolder holder, boolean previouslyCreated) {
		if (type == 0) {
			getPeriodView(item, holder);
		}else{
			getContentView(item, holder);
		}
	}

	private void getPeriodView(BscanItem item, ViewHolder holder) {
		// A header row with no period keeps the text it already had.
		if (item == null || TextUtils.isEmpty(item.getPeriod())) {
			return;
		}
		holder.findView(R.id.tv_period, TextView.class).setText(item.getPeriod());
	}

	private void getContentView(BscanItem item, ViewHolder holder) {
		Bscan bscan = item.getBscan();
		holder.findView(R.id.tv_date, TextView.class).setText(DateUtil.format("MM-dd", bscan.getDate()));
		final int biggestFollicle = bscan.getBiggestFollicle();
		setFollicleText(holder.findView(R.id.tv_left_one, TextView.class),bscan.getLeft1(),biggestFollicle);
		setFollicleText(holder.findView(R.id.tv_left_two, TextView.class),bscan.getLeft2(),biggestFollicle);
		setFollicleText(holder.findView(R.id.tv_left_three, TextView.class),bscan.getLeft3(),biggestFollicle);
		setFollicleText(holder.findView(R.id.tv_right_one, TextView.class),bscan.getRight1(),biggestFollicle);
		setFollicleText(holder.findView(R.id.tv_right_two, TextView.class),bscan.getRight2(),biggestFollicle);
		setFollicleText(holder.findView(R.id.tv_right_three, TextView.class),bscan.getRight3(),biggestFollicle);
		holder.findView(R.id.tv_inside, TextView.class).setText(""+bscan.getEndothelium());
		
		// A picture counts as present when either the picture URL or the location is non-empty.
		final boolean hasImage = !TextUtils.isEmpty(bscan.getPicurl()) || !TextUtils.isEmpty(bscan.getLocation());
		final int drawable = hasImage ? R.drawable.bscan_img_rcdimg : R.drawable.bscan_img_rcdimg_no;
		holder.findView(R.id.iv_pic, ImageView.class).setImageResource(drawable);
	}
	
	private void setFollicleText(TextView textView,int diam,int biggestFollicle){
		textView.setText(""+diam);
		// A value equal to biggestFollicle uses bscan_red and others use bscan_666666; with values
		// 12, 18 and 9 and a largest of 18, only the 18 turns red, and equal values all turn red.
		final int color = diam == biggestFollicle ? R.color.bscan_red : R.color.bscan_666666;
		textView.setTextColor(mContext.getResources().getColor(color));
	}
	
}
