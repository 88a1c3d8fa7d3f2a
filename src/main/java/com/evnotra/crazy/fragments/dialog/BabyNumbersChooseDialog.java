/*
 * Dialog for choosing how many babies there are, with three labelled picker entries at indices 0
 * to 2. The picker starts at 1 unless setInitValue stored a value of 0 or more, and that value is
 * read only when the view is built. Cancel just dismisses. Confirm dismisses and then passes the
 * picker index, not a count, to the listener if one is set.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.NumberPicker;

public class BabyNumbersChooseDialog extends StyledDialogFragment {
	private OnBabyNumbersChoosedListener onBabyNumbersChoosedListener;
	/**
	 * -1 means no preset, which keeps the picker's default of 1.
	 */
	private int initValue = -1;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d_baby_numbers_choose, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		final NumberPicker numberPicker = (NumberPicker) ViewUtil.findView(view, R.id.my_datepicker);
		// The range 0..2 matches the three display labels one to one; the labels array must stay
		// the same length.
		numberPicker.setMaxValue(2);
		numberPicker.setMinValue(0);
		numberPicker.setValue(1);
		numberPicker.setDisplayedValues(new String[]{"单胞胎","双胞胎","多胞胎"});
		// Applied after the default, so any preset of 0 or more overrides 1. It takes effect only
		// if setInitValue ran before onCreateView.
		if (initValue >= 0) {
			numberPicker.setValue(initValue);
		}
		ViewUtil.findView(view, R.id.tv_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ViewUtil.findView(view, R.id.tv_config, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is read after dismiss; the picker reference held by this handler still
				// returns its last value.
				dismiss();
				int value = numberPicker.getValue();
				if (onBabyNumbersChoosedListener != null) onBabyNumbersChoosedListener.OnBabyNumbersChoosed(value);
			}
		});
	}

	public void setInitValue(int value) {
		this.initValue = value;
	}

	public void setOnBabyNumbersChoosedListener(OnBabyNumbersChoosedListener onBabyNumbersChoosedListener) {
		this.onBabyNumbersChoosedListener = onBabyNumbersChoosedListener;
	}

	public interface OnBabyNumbersChoosedListener {
		void OnBabyNumbersChoosed(int value);
	}
}
