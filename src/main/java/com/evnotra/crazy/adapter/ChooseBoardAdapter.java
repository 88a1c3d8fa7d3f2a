/*
 * Lists community boards to choose from. Items with gid 0 render as plain headers; the others are
 * selectable rows, and the one at the chosen position shows pink with an arrow. setChosenType
 * moves the choice and redraws. getChosenBoardId and getChosenBoardName read the item at that
 * position and return -1 or an empty string when getItem yields null.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityStructure;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ChooseBoardAdapter extends AbsListAdapter<CommunityStructure> {

	public final static int BIG_BOARD = 0;
	public final static int SUB_BOARD = 1;

	/**
	 * Starts at 0; nothing checks that this position is a sub-board row rather than a header.
	 */
	private int chosenPosition = 0;

	public ChooseBoardAdapter(Context context, List<CommunityStructure> listData) {
		super(context, listData);
	}

	public void setChosenType(int position) {
		this.chosenPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The row kind depends only on gid, so header and row layouts are never recycled into each
		// other.
		return listData.get(position).gid == 0 ? BIG_BOARD : SUB_BOARD;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values from getItemViewType, so the list only hands
		// back a convertView of the matching layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityStructure item = listData.get(position);
		int type = getItemViewType(position);
		View view = convertView;

		if (type == BIG_BOARD) {
			view = getBigBoardView(position, view, item);
		} else if (type == SUB_BOARD) {
			view = getSubBoardView(position, view, item);
		}

		return view;
	}

	private View getBigBoardView(int position, View view, CommunityStructure item) {
		BoardViewHolder holder;

		if (view == null) {
			// Inflated without a parent, so the root's layout params from XML are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.big_board_list_item, null);
			holder = new BoardViewHolder();
			holder.titleText = (TextView) ViewUtil.findView(view, R.id.tv_title);
			view.setTag(holder);
		} else {
			holder = (BoardViewHolder) view.getTag();
		}

		holder.titleText.setText(item.fname);

		return view;
	}

	private View getSubBoardView(int position, View view, CommunityStructure item) {
		boolean isChosen = position == chosenPosition;
		BoardViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.post_type_list_item, null);
			holder = new BoardViewHolder();
			holder.titleText = (TextView) ViewUtil.findView(view, R.id.tv_title);
			view.setTag(holder);
		} else {
			holder = (BoardViewHolder) view.getTag();
		}

		// Color and arrow are set on every bind, so a recycled row loses an old highlight.
		holder.titleText.setTextColor(isChosen ? Color.parseColor("#FF668C") : Color.parseColor("#666666"));
		holder.titleText.setText(item.fname);
		int drawableId = isChosen ? R.drawable.common_promptarrow_pink_left : 0;
		holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);

		return view;
	}

	public int getChosenBoardId() {
		CommunityStructure item = getItem(chosenPosition);
		return item != null ? item.fid : -1;
	}

	public String getChosenBoardName() {
		CommunityStructure item = getItem(chosenPosition);
		return item != null ? item.fname : "";
	}

	static class BoardViewHolder {
		TextView titleText;
	}

}
