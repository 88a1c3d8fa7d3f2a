/*
 * Supplies a spinner with plain text rows, one per string in the adapter's item list. It uses one
 * layout for the selected item and another for the drop-down rows. replaceItems swaps the whole
 * content in place and refreshes the spinner.
 */
package com.evnotra.babytracker.ui.rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreSpinnerAdapter extends AbsListAdapter<String>{

	public StoreSpinnerAdapter(Context context, ArrayList<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed view reuses a recycled row when one is given, while the drop-down view below
		// inflates a new row on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_spinner, null);
		}
		TextView txtv = (TextView) convertView.findViewById(R.id.txtv_market);
		txtv.setText(this.items.get(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_spinner_dropdown, null);
		TextView txtv = (TextView) convertView.findViewById(R.id.txtv_market1);
		txtv.setText(this.items.get(position));
		return convertView;
	}

	public void replaceItems(List<String> items){
		// Clearing and refilling keeps the list object held by the base adapter. An empty argument
		// leaves the spinner with no rows.
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
}
