/*
 * Shows strings as query rows, highlighting the row whose position equals currentType. Clicking a
 * row's text reports its position to the registered OnQueryClick. The highlight is fixed by the
 * constructor and clicks do not move it.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.util.List;

/**   
 *  查询条目列表适配器
 */
public class QueryItemAdapter extends AbsListAdapter<String> {

	private Context				mContext;
	/**
	 * Set only in the constructor. -1 matches no position, so no row is highlighted.
	 */
	private int					currentType;						// 当前选择的是哪个
	private OnQueryClick		mOnQueryClick;

	/**
	 * @param selectedPosition -1表示没选中任何，否则传入当前选择的条目位置
	 */
	public QueryItemAdapter(Context context, List<String> list, int selectedPosition) {
		super(context, list);
		currentType = selectedPosition;
		mContext = context;
	}

	static class ItemHolder {
		TextView	text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.l_query_item, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		String item = listData.get(position);
		holder.text.setText(item);

		// Recreated on each bind so it captures this row's position, not the position the recycled
		// view last showed.
		holder.text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks made before setOnQueryItemClick is called are ignored.
				if (mOnQueryClick != null) {
					mOnQueryClick.onQueryItemClick(position);
				}
			}
		});

		// Both branches set background and color, so a recycled row never keeps a stale highlight.
		if (position == currentType) {
			holder.text.setBackgroundResource(R.drawable.cld_bg_inquire_slted);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.fbaf00));
		} else {
			holder.text.setBackgroundResource(R.drawable.bg_tv_sort_item);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.text_sort_item));
		}

		return convertView;
	}

	public void setOnQueryItemClick(OnQueryClick click) {
		this.mOnQueryClick = click;
	}

	public interface OnQueryClick {
		void onQueryItemClick(int position);
	}
}
