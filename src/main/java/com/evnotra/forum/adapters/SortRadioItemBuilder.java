/*
 * Binds a single-choice option row by showing the choice's v label; which option is selected is
 * not tracked here.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoSortChoice;

public class SortRadioItemBuilder extends ViewBuilder<PoSortChoice> {

	@Override
	public View onCreateView(LayoutInflater inflater, int position, PoSortChoice data) {
		return inflater.inflate(R.layout.layout_sort_radio_item, null);
	}

	@Override
	public void onUpdateView(View view, int position, PoSortChoice data) {
		TextView textView = (TextView)view.findViewById(R.id.sort_radio_name);
		textView.setText(data.v);
	}
	


}
