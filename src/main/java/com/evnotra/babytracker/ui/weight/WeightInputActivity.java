/*
 * Screen for recording one weight value on a chosen day. On create it defaults the date to today
 * and prefills the weight field with today's stored value. Every resume re-reads the latest Period
 * to show pre-pregnancy weight, height and baby count, so edits made in
 * WeightInitInfoModifyActivity appear on return. The date picker and the weight dialog both write
 * into the shared dateTime field and the tvWeight text, and the save button reads them back,
 * stores the value through RecordRepository and closes the screen. Clicks reach these handlers
 * through WeightInputActivity_ViewBinding.
 */
package com.evnotra.babytracker.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

public class WeightInputActivity extends BaseActivity {

	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_weight) TextView tvWeight;
	@BindView(R.id.tv_date) TextView tvDate;
	@BindView(R.id.tv_init_weight_info) TextView tvInitWeightInfo;

	private DateTime dateTime;

	public static void launch(Context context) {
		Intent intent = new Intent(context, WeightInputActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// without it the platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
	}

	private void initUI() {
		dateTime = DateUtils2.today();
		tvTitle.setText("记录体重");
		setTvDateTxt();

		// Only a positive stored value is shown; otherwise the field keeps its layout text.
		int weight = RecordRepository.getInstance(this).getTodayWeightValue();
		if (weight > 0) {    //把体重值填入填入输入框
			tvWeight.setText(TextHelper.formatOneDecimal(weight));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		setWeightInitInfo();
	}

	private void setWeightInitInfo() {
		RecordRepository.getInstance(this);
		Period period = RecordRepository.getLatestPeriod();

		String weightStr = TextHelper.formatOneDecimal(period.getWeight_before());
		String numOfBaby = "";
		int babyCount = period.getBaby_count();
		// Counts 1, 2 and 3 map to the single, twin and multiple labels; any other count leaves
		// the label empty.
		if (babyCount == 1) {
			numOfBaby = "单胞胎";
		} else if (babyCount == 2) {    //双胞胎
			numOfBaby = "双胞胎";
		} else if (babyCount == 3) {    //多胞胎
			numOfBaby = "多胞胎";
		}
		tvInitWeightInfo.setText("孕前体重:" + weightStr + "kg/身高" + TextHelper.formatOneDecimal(period.getHeight()) + "cm/" + numOfBaby);
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_weight_input;
	}

	private void setTvDateTxt() {
		// Shows '今天' (today) when the chosen day is today, otherwise month/day such as 3/7,
		// followed by the pregnancy age for that day.
		String dateTxt = dateTime.isSameDayAs(DateUtils2.today())?"今天":dateTime.getMonth() + "/" + dateTime.getDay();
		String pregAge = CommonUtils.formatPregnancyAge(this, DateUtils2.toUnixSeconds(dateTime));
		tvDate.setText(dateTxt + pregAge);
	}

	@OnClick
	public void onTvDateClicked() {
		DialogDatePickerFragment dialogDatePickerFragment = new DialogDatePickerFragment();
		dialogDatePickerFragment.setInitDate(dateTime);
		dialogDatePickerFragment.setOnDateSetListener((view, year, month, dayOfMonth) -> {
			dateTime = DateTime.forDateOnly(year, month, dayOfMonth);
			setTvDateTxt();

			int weight = RecordRepository.getInstance(getBaseContext()).getWeightValueAt(DateUtils2.toUnixSeconds(dateTime));
			// If the picked day has no stored weight, the field keeps the previous value, so
			// saving would store that value for the newly picked day.
			if (weight > 0){
				tvWeight.setText(TextHelper.formatOneDecimal(weight));
			}
		});
		CommonUtils.showDialogFragment(this, dialogDatePickerFragment, "DatePicker");
	}

	@OnClick
	public void showWeightInputDailog() {
		WeightInputDialogFragment inputDialogFragment = new WeightInputDialogFragment();
		inputDialogFragment.setBackgroupColor(0xFF51C1D2);
		inputDialogFragment.setDialogTitle(DateUtils2.formatDate2(dateTime));
		inputDialogFragment.setInitValue(tvWeight.getText().toString());
		inputDialogFragment.setOnValueSetListener((dialog, value) -> {
			// Only a positive parsed result replaces the field text; a zero or negative result
			// leaves it unchanged.
			int weightValue = CommonUtils.parseVersionCode(value);
			if (weightValue > 0) {
				tvWeight.setText(TextHelper.formatOneDecimal(weightValue));
			}
		});
		CommonUtils.showDialogFragmentWithManager(getSupportFragmentManager(), inputDialogFragment, "inputDialog");
	}

	@OnClick
	public void onTvBackClicked() {
		finish();
	}

	@OnClick
	public void onBtnSaveClicked() {
		// Future days are refused before any parsing or storage.
		if (dateTime.gt(DateUtils2.today())) {
			ToastUtils.showToast("不能选择未来日期!");
			return;
		}

		int weightValue = CommonUtils.parseVersionCode(tvWeight.getText().toString().trim());
		// The activity finishes only after a positive value is saved; otherwise it stays open
		// without any message.
		if (weightValue > 0) {

			long unixSecond = DateUtils2.toUnixSeconds(dateTime);
			RecordRepository.getInstance(this).saveWeightOnDate(unixSecond, weightValue);
			finish();
		}
	}

	@OnClick
	public void onTvChangeClicked() {
		// Records the page entry, then opens the init-info editor; onResume refreshes the summary
		// when this screen comes back.
		BzAgent.enterPageWithExt(getBaseContext(), "体重管理", "初始数据");
		WeightInitInfoModifyActivity.launch(this);
	}
}
