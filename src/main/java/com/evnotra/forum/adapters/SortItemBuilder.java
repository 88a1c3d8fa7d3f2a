/*
 * Builds and fills one row of a sort/option list. Each PostSort shows its title and a value; for
 * radio entries the value is the label of the chosen choice rather than the stored key. Every row
 * after the first shows its value in blue with the more icon on the right.
 */
package com.evnotra.forum.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.po.PostSort;
import com.evnotra.forum.utils.ViewUtils;

import java.util.List;

public class SortItemBuilder extends ViewBuilder<PostSort> {
	private Context context = null;
	private Drawable moreIcon = null;

	public SortItemBuilder(Context context) {
		this.context = context;
		// The icon is loaded once and shared by every row. setBounds is needed because
		// setCompoundDrawables draws with the drawable's existing bounds, here 70 by 70 pixels.
		moreIcon = this.context.getResources().getDrawable(R.drawable.select_icon_more);
		moreIcon.setBounds(0, 0, 70, 70);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, int position, PostSort v) {
		return inflater.inflate(R.layout.layout_sort_item, null);
	}

	@Override
	public void onUpdateView(View v, int position, PostSort sort) {
		TextView tvTitle = (TextView) ViewUtils.findView(v, R.id.sort_name_txt);
		TextView tvValue = (TextView) ViewUtils.findView(v, R.id.sort_name_value);

		tvTitle.setText(sort.title);

		// Position 0 gets a gray value and no icon.
		tvValue.setTextColor(position == 0 ? context.getResources().getColor(R.color.color_gary) : context.getResources().getColor(R.color.blue));
		tvValue.setCompoundDrawables(null, null, position == 0 ? null : moreIcon, null);
		// An empty value, or a radio key with no matching choice, leaves value empty, so the
		// placeholder prompt is shown. Example: type "radio", value "2", choices k1/vA and k2/vB
		// displays "B".
		String value = "";
		if (!TextUtils.isEmpty(sort.value)) {
			if ("radio".equals(sort.type)) {
				value = findChoiceValue(sort.rules.choices, sort.value);
			} else {
				value = sort.value;
			}
		}
		tvValue.setText(TextUtils.isEmpty(value) ? "请输入" : value);
	}

	/**
	 * Linear search that returns v of the first choice whose k equals the key, or "" when none
	 * matches. The key is non-null here because onUpdateView checks isEmpty before calling.
	 */
	private String findChoiceValue(List<PoSortChoice> choices, String k) {
		String str = "";
		for (PoSortChoice choice : choices) {
			if (k.equals(choice.k)) {
				str = choice.v;
				break;
			}
		}
		return str;
	}
}
