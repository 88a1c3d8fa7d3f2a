/*
 * Dialog that picks how long a period lasted, counted in days from a start date. The start date
 * defaults to today if none was set. currentValue holds the day count: the + and - buttons move it
 * within 1..maxDays and enable or disable themselves at the limits. reflashUI then redraws the end
 * date and the large day count. The fluent setters must run before onCreateView, because their
 * values are read only while the view is built. Both bottom buttons dismiss and report the start
 * date moved by currentValue days, with a flag that tells cancel from confirm.
 */
package com.evnotra.crazy.fragments.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

/**
 * 经血结束日期选择对话框
 * 
 */
public class BloodEndDatePickerDialogFragment extends StyledDialogFragment implements
		View.OnClickListener {
	private String leftButtonText = "取消";
	private String rightButtonText = "确定";

	/**
	 * A non-zero resource id wins over the matching String text; see getText.
	 */
	private int leftButtonTextRes = 0;
	private int rightButtonTextRes = 0;

	private DateTime yiMaLaiDateTime = null;
	private DateTime todayDate;
	private ImageButton ibAdd, ibReduce;
	/**
	 * Day count; 0 means no initial value has been given.
	 */
	private int currentValue = 0;
	private TextView tvYiMaZou;
	private TextView tvDes;
	private TextView tvDay;
	/**
	 * Upper bound for currentValue; the + button disables at this value.
	 */
	private int maxDays = 14;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d_blood_end_date_picker, container, false);
		todayDate = DateUtil.getToday();
		// A start date set through setYueJinLaiDateStr is kept; otherwise today is used.
		yiMaLaiDateTime = yiMaLaiDateTime == null ? todayDate : yiMaLaiDateTime;


		initUI(view);
		// Back presses and outside taps do not close the dialog, so it ends only through the two
		// buttons, and each of them reports to the listener.
		setCancelable(false);
		return view;
	}

	private void initUI(View view) {
		((TextView) view.findViewById(R.id.tvYiMaLai)).setText(DateUtil.formatDate(yiMaLaiDateTime));
		tvYiMaZou=(TextView) view.findViewById(R.id.tvYiMaZou);
		tvDes = (TextView) ViewUtil.findView(view, R.id.tv_des);
		ibReduce = (ImageButton) ViewUtil.findView(view, R.id.ib_reduce, this);
		ibAdd = (ImageButton) ViewUtil.findView(view, R.id.ib_add, this);
		tvDay = (TextView) ViewUtil.findView(view, R.id.tv_day);
		// With the default 0 neither button state is set here. The first + press then moves the
		// count to 1.
		if (currentValue != 0) {
			if (currentValue == maxDays) {
				ibAdd.setEnabled(false);
			} else {
				ibAdd.setEnabled(true);
			}

			if (currentValue == 1) {
				ibReduce.setEnabled(false);
			}else{
				ibReduce.setEnabled(true);
			}
		}
		reflashUI();
		TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
		tvLeft.setText(getText(leftButtonText, leftButtonTextRes));
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Cancel still reports a date, with isCancel true, so the listener must check that
				// flag.
				if (clickListener != null)
					clickListener.onValueSeted(BloodEndDatePickerDialogFragment.this,yiMaLaiDateTime.plusDays(currentValue),true);
			}
		});
		TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
		tvRight.setText(getText(rightButtonText, rightButtonTextRes));
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (clickListener != null)
					clickListener.onValueSeted(BloodEndDatePickerDialogFragment.this, yiMaLaiDateTime.plusDays(currentValue),false);
			}
		});
	}

	/**
	 * Example: with resid 0 the default text such as "取消" is returned; otherwise the resource
	 * string is.
	 */
	private String getText(String defaultText, int resid) {
		if (resid != 0) {
			return getString(resid);
		}
		return defaultText;
	}

	/**
	 * 设置初始值
	 */
	public BloodEndDatePickerDialogFragment setInitValue(int initValue) {
		currentValue = initValue;
		return this;
	}

	/**
	 * 设置月经来日期
	 * 
	 * @param date
	 *            月经来日期
	 */
	public BloodEndDatePickerDialogFragment setYueJinLaiDateStr(
			DateTime date) {
		yiMaLaiDateTime = date;
		return this;
	}

	public BloodEndDatePickerDialogFragment setLeftButtonText(String leftButtonText) {
		// The string and resource setters clear each other, so only the last one called takes
		// effect.
		this.leftButtonTextRes = 0;
		this.leftButtonText = leftButtonText;
		return this;
	}
	public BloodEndDatePickerDialogFragment setLeftButtonText(int leftButtonTextRes) {
		this.leftButtonTextRes = leftButtonTextRes;
		this.leftButtonText = "";
		return this;
	}

	public BloodEndDatePickerDialogFragment setRightButtonText(String rightButtonText) {
		this.rightButtonTextRes = 0;
		this.rightButtonText = rightButtonText;
		return this;
	}
	public BloodEndDatePickerDialogFragment setRightButtonText(int rightButtonTextRes) {
		this.rightButtonTextRes = rightButtonTextRes;
		this.rightButtonText = "";
		return this;
	}

	private onValueSetedListener clickListener;
	public BloodEndDatePickerDialogFragment setOnValueSetedListener(onValueSetedListener listener) {
		clickListener = listener;
		return this;
	}
	public BloodEndDatePickerDialogFragment setMaxValue(int max) {
		maxDays = max;
		return this;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_add:
			// The count rises only below maxDays. Example: with maxDays 14 and count 13, one press
			// gives 14 and disables +.
			if (currentValue < maxDays) {
				currentValue++;
				ibReduce.setEnabled(true);
			}
			// Re-evaluated after every press, so + stays disabled while the count is at or above
			// maxDays.
			ibAdd.setEnabled(currentValue >= maxDays ? false : true);
			reflashUI();
			break;
		case R.id.ib_reduce:
			// The floor is 1. Example: from 2, one press gives 1 and disables -.
			if (currentValue > 1) {
				currentValue--;
				ibAdd.setEnabled(true);
			}
			ibReduce.setEnabled(currentValue <= 1 ? false : true);
			reflashUI();
			break;
		default:
			break;
		}
	}

	private void reflashUI() {
		// The start day counts as day one. Example: a count of 5 shows the start date plus 4 days
		// as the end date.
		DateTime dateTime = yiMaLaiDateTime.plusDays(currentValue - 1);
		tvYiMaZou.setText(DateUtil.formatDate(dateTime));
		tvDes.setText("月经来潮持续了");
		SpannableStringBuilder style = new SpannableStringBuilder();
		// The number is drawn at 68dp in pink and the "天" suffix at 16dp in grey, both converted
		// to pixels for the current screen.
		int dpToPx = DensityUtil.dip2px(getActivity(), 68);
		style.append(MoneyUtil.buildSpannable(String.valueOf(currentValue),
				new AbsoluteSizeSpan(dpToPx), new ForegroundColorSpan(
						Color.parseColor("#FF6086"))));
		dpToPx = DensityUtil.dip2px(getActivity(), 16);
		style.append(MoneyUtil.buildSpannable("天", new AbsoluteSizeSpan(dpToPx),
				new ForegroundColorSpan(Color.parseColor("#333333"))));
		tvDay.setText(style);
	}

	/** 对话框回调接口 **/
	public interface onValueSetedListener {
		/**
		 * @param isCancel 是否为取消按钮
		 */
		void onValueSeted(BloodEndDatePickerDialogFragment object, DateTime dateTime, boolean isCancel);
	}
}
