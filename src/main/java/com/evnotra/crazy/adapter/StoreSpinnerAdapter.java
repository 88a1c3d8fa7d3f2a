/*
 * Supplies spinner rows from a list of strings. The closed spinner reuses an item_spinner row,
 * while the open dropdown inflates item_spinner_dropdown for each row. Both put the string at the
 * position into their text view.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.util.ArrayList;
import java.util.List;

public class StoreSpinnerAdapter extends AbsListAdapter<String> {

	public StoreSpinnerAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.txtv_market);
		textView.setText(listData.get(position));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A fresh dropdown view is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_dropdown, null);
		TextView textView = (TextView) view.findViewById(R.id.txtv_market1);
		textView.setText(listData.get(position));
		return view;
	}

	/**
	 * Empties the backing list, copies the new entries in order, then notifies so attached views
	 * redraw with the new set.
	 */
	public void setData(List<String> list) {
		listData.clear();
		listData.addAll(list);
		notifyDataSetChanged();
	}
}
