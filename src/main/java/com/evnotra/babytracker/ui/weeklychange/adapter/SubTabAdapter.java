/*
 * Shows each sub-tab as a text label whose colours and background follow its point flag. A click
 * on an unselected tab makes it the only selected one, redraws the whole list and then passes the
 * tab to the registered listener.
 */
package com.evnotra.babytracker.ui.weeklychange.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.ConfigEntity;

import java.util.List;

public class SubTabAdapter extends SimpleRecyclerviewAdapter<ConfigEntity.SubTab> {

	/**
	 * Stays null until setOnItemClickListener is called; clicks still change the selection without
	 * it.
	 */
	private OnSubTabClickListener listener;

	public SubTabAdapter(Context context, @Nullable List<ConfigEntity.SubTab> data) {
		super(context, data);
	}

	@Override
	protected void onBindHolder(CustomViewHolder holder, int position) {
		ConfigEntity.SubTab item = getItem(position);
		TextView tvSubTab = (TextView) holder.getView(R.id.tv);
		tvSubTab.setText(item.getColumn_name());
		if (item.isPoint()) {
			tvSubTab.setTextColor(Color.parseColor("#FFFFFF"));
			tvSubTab.setBackgroundResource(R.drawable.bg_sub_tab_checked);
		} else {
			tvSubTab.setTextColor(Color.parseColor("#878C8E"));
			tvSubTab.setBackgroundResource(R.drawable.bg_sub_tab_default);
		}
		holder.itemView.setOnClickListener(v -> {
			// A click on the already selected tab does nothing, so the listener is not called
			// again for it.
			if (!item.isPoint()) {
				// Clearing every flag first leaves the clicked tab as the only selected one.
				for (ConfigEntity.SubTab subTab : getData()) {
					subTab.setIs_point(0);
				}
				item.setIs_point(1);
				// A full refresh is needed because the previously selected row, wherever it is,
				// must be restyled.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onClick(item);
				}
			}
		});
	}

	public void setOnItemClickListener(OnSubTabClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemResource(int position) {
		// Every position uses the same row layout.
		return R.layout.adapter_sub_tab;
	}

	public interface OnSubTabClickListener {
		void onClick(ConfigEntity.SubTab tab);
	}
}
