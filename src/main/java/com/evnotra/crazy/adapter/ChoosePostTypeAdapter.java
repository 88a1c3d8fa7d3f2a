/*
 * Shows post types as a single-choice list: the chosen row has pink text and a radio icon on the
 * right, and other rows are gray with no icon. setChosenType moves the choice and redraws;
 * getChosenTypeId returns that item's typeid, or -1 when getItem yields null.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PoPostType;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ChoosePostTypeAdapter extends AbsListAdapter<PoPostType> {

	private int chosenPosition = 0;

	public ChoosePostTypeAdapter(Context context, List<PoPostType> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isChosen = position == chosenPosition;
		PostTypeViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.post_type_list_item, null);
			holder = new PostTypeViewHolder();
			holder.titleText = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (PostTypeViewHolder) convertView.getTag();
		}

		holder.titleText.setTextColor(isChosen ? Color.parseColor("#FF668C") : Color.parseColor("#666666"));
		holder.titleText.setText(listData.get(position).name);
		// The 8 dp right padding is converted to pixels by DensityUtil and applied on every bind.
		holder.titleText.setPadding(0, 0, DensityUtil.dip2px(context, 8.0F), 0);
		int drawableId = isChosen ? R.drawable.common_icon_radio_on : 0;
		// An id of 0 removes the icon, which clears it from recycled rows that are no longer
		// chosen.
		holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);

		return convertView;
	}

	public void setChosenType(int position) {
		this.chosenPosition = position;
		notifyDataSetChanged();
	}

	public int getChosenTypeId() {
		PoPostType item = getItem(chosenPosition);
		return item != null ? item.typeid : -1;
	}

	static class PostTypeViewHolder {
		TextView titleText;
	}

}
