/*
 * Renders a form-field row as its title plus a display value derived from myvalue according to
 * formtype. When nothing displayable results, it falls back to gray placeholder text.
 */
package com.evnotra.forum.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.ActivityField;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.utils.ViewUtils;

import java.util.List;

public class ActivityFieldBuilder extends ViewBuilder<ActivityField> {


	@Override
	public View onCreateView(LayoutInflater inflater, int position, ActivityField data) {
		return inflater.inflate(R.layout.layout_sort_item, null);
	}

	@Override
	public void onUpdateView(View view, int position, ActivityField data) {
		TextView name = ViewUtils.findView(view, R.id.sort_name_txt);
		name.setText(data.title);

		TextView value = ViewUtils.findView(view, R.id.sort_name_value);
		String displayValue = "";
		if (!TextUtils.isEmpty(data.myvalue)) {
			// radio and select store one key, which is mapped to its choice label; checkbox stores
			// comma-separated keys; any other type shows the raw value. Example: checkbox myvalue
			// "a, b" with choices a→X and b→Y shows "X,Y".
			if ("radio".equals(data.formtype) || "select".equals(data.formtype)) {
				displayValue = getChoiceValueByKey(data.choices, data.myvalue);
			} else if ("checkbox".equals(data.formtype)) {
				displayValue = getMutilCheckBoxDisplayValue(data);
			} else {
				displayValue = data.myvalue;
			}
		}
		// The color is chosen before the placeholder substitution, so the placeholder shows gray
		// and real values show blue.
		value.setTextColor(value.getResources().getColor(TextUtils.isEmpty(displayValue) ? R.color.gray : R.color.blue));
		if (TextUtils.isEmpty(displayValue)) {
			displayValue = "请输入";
		}
		value.setText(displayValue);

	}
	
	private String getMutilCheckBoxDisplayValue(ActivityField data) {
            // Each key is trimmed before lookup, and an unknown key becomes an empty label: with
            // the choices above, "a,z" shows "X,".
            String[] values = TextUtils.split(data.myvalue, ",");
            String[] displys = new String[values.length];
            for(int i =0; i < values.length; i++) {
                displys[i] = getChoiceValueByKey(data.choices, values[i].trim());
            }
            return TextUtils.join(",", displys);
	}

	private String getChoiceValueByKey(List<PoSortChoice> choices, String key) {
		for (PoSortChoice choice : choices) {
			if (key.equals(choice.k)) {
				return choice.v;
			}
		}
		// With no matching key the label is empty, so a radio or select row falls through to the
		// placeholder.
		return "";
	}
}
