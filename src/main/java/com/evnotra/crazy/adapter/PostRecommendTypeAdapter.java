/*
 * Lists recommended topic types as single-choice rows showing "f_name-type_name". The row at
 * chosenPosition is pink with a radio icon on the right, and the others are gray without one.
 * setChosenType moves the choice and redraws the list, and getChosenPostType returns the chosen
 * item. The first row is chosen until changed.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PostRecommendType;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**   
 * 话题推荐
 */
public class PostRecommendTypeAdapter extends AbsListAdapter<PostRecommendType.Item>
{
	static class TitleHolder
	{
		TextView	title;
	}

	/**
	 * Starts at 0, so the first row is chosen. A negative value makes getChosenPostType return
	 * null.
	 */
	private int	chosenPosition	= 0;

	public PostRecommendTypeAdapter(Context context, List<PostRecommendType.Item> list)
	{
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final boolean isChosen = position == chosenPosition;
		TitleHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.post_type_list_item, null);
			holder = new TitleHolder();
			holder.title = ViewUtil.findView(convertView, R.id.tv_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TitleHolder) convertView.getTag();
		}

		holder.title.setTextColor(isChosen ? Color.parseColor("#FF668C") : Color.parseColor("#666666"));
		holder.title.setText(listData.get(position).f_name + "-" + listData.get(position).type_name);
		// The fixed 8dp right padding keeps the text away from the radio drawable.
		holder.title.setPadding(0, 0, DensityUtil.dip2px(context, 8), 0);
		int		ivHead = isChosen ? R.drawable.common_icon_radio_on : 0;
		// Resource 0 removes the icon, so recycled rows that are not chosen lose an old radio
		// mark.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, ivHead, 0);

		return convertView;
	}

	/**
	 * 选中指定位置的话题类型
	 */
	public void setChosenType(int position)
	{
		chosenPosition = position;
		notifyDataSetChanged();
	}

	public PostRecommendType.Item getChosenPostType()
	{
		// Only negative positions yield null. Any other value goes straight to getItem.
		return chosenPosition >= 0 ? getItem(chosenPosition) : null;
	}

}
