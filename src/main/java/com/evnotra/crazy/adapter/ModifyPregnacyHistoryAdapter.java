/*
 * Lists earlier pregnancy date changes. Each row shows the changed date and the resulting expected
 * birth date, both stored in seconds. The row whose change date equals the value passed to
 * setLastYuejing gets two-colored text with a "(末次月经)" label. That value must be set before the
 * list renders for the highlight to appear.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.MoneyUtil;

import java.util.List;

public class ModifyPregnacyHistoryAdapter extends
		AbsListAdapter<Pregnancy.DateHistory> {

	/**
	 * Compared with DateHistory.modifyDate by exact equality, so it must use the same seconds
	 * unit; while unset it is 0.
	 */
	private int mLastYuejing;

	public void setLastYuejing(int l) {
		mLastYuejing = l;
	}

	public ModifyPregnacyHistoryAdapter(Context context,
			List<Pregnancy.DateHistory> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Pregnancy.DateHistory dateHistory = listData.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.modify_pregnacy_history_item, null);
			holder = new ViewHolder();
			holder.modifyDateText = (TextView) convertView
					.findViewById(R.id.tv_modify_date);
			holder.pregnancyDateText = (TextView) convertView
					.findViewById(R.id.tv_pregnacy_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the text, so a recycled row that was highlighted is rewritten when it
		// shows a different entry.
		if (dateHistory.modifyDate == mLastYuejing) {
			// The first color applies to the date and the second to the label, matching the order
			// of txts.
			int[] colors = { Color.parseColor("#666666"),
					Color.parseColor("#999999") };
			String[] txts = {
					DateUtil.formatMillis(dateHistory.modifyDate * 1000L, "yyyy-MM-dd"),
					"(末次月经)" };
			holder.modifyDateText.setText(MoneyUtil.buildColoredText(colors, txts));
		} else {
			holder.modifyDateText.setText(DateUtil.formatMillis(dateHistory.modifyDate * 1000L,
					"yyyy-MM-dd"));
		}
		
		holder.pregnancyDateText.setText(DateUtil.formatMillis(dateHistory.expectBirthDate * 1000L,
				"yyyy-MM-dd"));
		
		return convertView;
	}

	private static class ViewHolder {
		TextView modifyDateText;
		TextView pregnancyDateText;
	}

}
