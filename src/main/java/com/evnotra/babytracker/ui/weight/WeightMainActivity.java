/*
 * Weight overview screen. On each resume, updateUI reads today's stored weight and the latest
 * Period from RecordRepository. It then fills in today's value, a days-since-last-record hint, the
 * gain over pre-pregnancy weight, and a high, low or normal level from BbtLevelUtils. The other
 * buttons navigate to the chart, record, reminder and list screens, or show a tip popup and the
 * brochure view. Returning from WeightInputActivity triggers onResume, so a newly saved value
 * shows up at once.
 */
package com.evnotra.babytracker.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.bbt.NotifyActivity;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.utils.BbtLevelUtils;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import hirondelle.date4j.DateTime;

public class WeightMainActivity extends BaseActivity {

	@BindView(R.id.ib_back) ImageButton ibBack;
	@BindView(R.id.tv_today_bbt) TextView tvTodayBbt;
	@BindView(R.id.tv_last_record) TextView tvLastRecord;
	@BindView(R.id.tv_height_temp_line) TextView tvHeightTempLine;
	@BindView(R.id.tv_bbt_level) TextView tvBbtLevel;
	@BindView(R.id.bv_jntips) BrochureView bvJntips;

	public static void launch(Context context) {
		EventTracker.trackEvent("计划总览", "体重管理", "功能页");
		Intent intent = new Intent(context, WeightMainActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Requires an Activity, so no NEW_TASK flag is added, and the caller later receives the result
	 * under requestCode.
	 */
	public static void launchActivityForResult(Activity context, int requestCode) {
		EventTracker.trackEvent("计划总览", "体重管理", "功能页");
		Intent intent = new Intent(context, WeightMainActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses bvJntips right after super.onCreate, so the layout must already be bound by then.
		CommonUtils.hideBrochureIfFirstTime("weight", bvJntips);
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_weight_main;
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateUI();
	}

	private void updateUI() {
		int intWeight = RecordRepository.getInstance(this).getTodayWeightValue();
		// hasTodayBBT is true only for a positive value. It hides the last-record hint and chooses
		// between the kg text and '未记录' (not recorded).
		boolean hasTodayBBT = intWeight > 0;
		tvTodayBbt.setText(hasTodayBBT ? TextHelper.formatOneDecimal(intWeight) + "kg" : "未记录");
		tvLastRecord.setVisibility(hasTodayBBT ? View.INVISIBLE : View.VISIBLE);

		if (!hasTodayBBT) {  //今日无体重
			Weight latestWeight = RecordRepository.getInstance(this).getLatestWeight();
			if (latestWeight != null) {
				// Counts days from the record's day to today; for example, a record from three
				// days ago gives 3. Beyond 30 days the hint is hidden instead.
				int days = getDaysFromToday(latestWeight.getDate_day());
				if (days > 30) {
					tvLastRecord.setVisibility(View.INVISIBLE);
				} else {
					tvLastRecord.setText(getString(R.string.last_record_days_from, days));
				}
			} else {
				tvLastRecord.setVisibility(View.INVISIBLE);
			}
		}

		setupLevelResult(intWeight);   //根据体重是否有值，设置体重水平状态
		// Passes the raw value even when it is not positive; only exactly 0 gives the empty gain
		// text.
		setupInCreaseWeight(intWeight);
	}

	private void setupInCreaseWeight(int intTemp) {
		// The gain is today's value minus the Period's pre-pregnancy weight, for example 620 − 550
		// = 70, before formatting and the kg suffix.
		String weight = intTemp == 0 ? "" : TextHelper.formatOneDecimal(getIncreaseWeight(intTemp)) + "kg";
		tvHeightTempLine.setText(getString(R.string.weight_increase, weight));
	}

	private int getIncreaseWeight(int intTemp) {
		RecordRepository.getInstance(this);
		Period latestPeriod = RecordRepository.getLatestPeriod();
		return intTemp - latestPeriod.getWeight_before();
	}

	private int getDaysFromToday(long date_day_s) {
		DateTime dateTimeBBT = DateUtils2.toDateOnly(DateUtils2.fromSeconds(date_day_s));
		DateTime today = DateUtils2.today();
		return dateTimeBBT.numDaysFrom(today);
	}

	private void setupLevelResult(int weightInt) {
		RecordRepository.getInstance(this);
		Period period = RecordRepository.getLatestPeriod();
		int babyCount = period.getBaby_count();

		if (babyCount == 3 || weightInt == 0) {  //多胞胎或者weight==0则不显示体重水平结果
			tvBbtLevel.setVisibility(View.INVISIBLE);
		} else {

			tvBbtLevel.setVisibility(View.VISIBLE);
			// Pregnancy weeks are counted from the Period's start date to the current time in
			// seconds.
			int preganancy_weeks = CommonUtils.getWeeksBetween((long) period.getPregStartDate(), (long) DateUtils2.currentTimeSeconds());

			// Any count other than 2 is passed as false, including 1.
			boolean isDoubleBaby = babyCount == 2;
			int level = BbtLevelUtils.getGainStatus(weightInt, preganancy_weeks, period.getHeight(), period.getWeight_before(), isDoubleBaby);

			// Level 1 shows '偏高' (high) with an up icon, level 2 shows '偏低' (low) with a down
			// icon, and any other value shows '正常' (normal).
			if (level == 1) {
				tvBbtLevel.setText("偏高");
				tvBbtLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.weight_icon_up, 0); //上图标
			} else if (level == 2) {
				tvBbtLevel.setText("偏低");
				tvBbtLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.weight_icon_down, 0); //下图标
			} else {
				tvBbtLevel.setText("正常");
				// Clearing the drawables matters because the view would otherwise keep an icon set
				// during an earlier resume.
				tvBbtLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); //无图标
			}
		}
	}

	@OnClick
	public void onBtnPlanConverClicked() {
		WeightPandectActivity.launch(this);
	}

	@OnClick
	public void onViewClicked() {
		BzAgent.enterPageWithExt(this, "体重管理", "查看体重报表");
		WeightChartActivity.launch(this);
	}

	@OnClick
	public void onIbRecordClicked() {
		BzAgent.enterPageWithExt(getBaseContext(), "体重管理", "记录");
		WeightInputActivity.launch(this);
	}

	@OnClick
	public void onBtnSetRemindClicked() {
		BzAgent.enterPageWithExt(this, "体重管理", "设置提醒");
		NotifyActivity.launch(this, false);
	}

	@OnClick
	public void onTvDakaClicked() {
		DynamicListFragment.launch(this, 6, "体重管理");
	}

	@OnClick
	public void onHeightTempLineClicked() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.l_bbt_height_tips, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_info);
		textView.setText(R.string.weight_popup_tips);

		// measure(0, 0) measures with unspecified size, which gives the text's natural width and
		// height before the popup exists.
		textView.measure(0, 0);
		int tipWidth = textView.getMeasuredWidth();
		int tipHeight = textView.getMeasuredHeight();

		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches dismiss the popup. The background is a PaintDrawable with colour 0,
		// which is transparent.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		// The x offset moves the popup left by half its width less 8dp. The y offset lifts it by
		// its own height plus the anchor height, so it sits above the anchor. For example, width
		// 300, height 60, anchor 40 and 8dp = 24 px give offsets −126 and −100.
		PopupWindowCompat.showAsDropDown(popupWindow, tvHeightTempLine, -(tipWidth / 2) + DisplayUtils.dpToPx(8.0F),
				-(tipHeight + tvHeightTempLine.getHeight()), Gravity.CENTER_HORIZONTAL);
	}

	@OnClick
	public void onBtnBackClicked() {
		finish();
	}

	@OnClick
	public void openJNTips() {
		bvJntips.show();
		BzAgent.enterPageWithExt(getBaseContext(), "体重管理", "查看锦囊");
	}
}
