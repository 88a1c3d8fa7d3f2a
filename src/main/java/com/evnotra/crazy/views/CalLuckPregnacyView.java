/*
 * Shows a header sized to the screen width divided by 1.8, with a cycle-day and stage line, a
 * pregnancy rate whose color and badge image follow a level label, and an optional sex plan hint.
 * refreshView first resets the header, then fills it for the stage. setSexPlan may follow to show
 * the hint. Both calls report the stage, the rate text read back from its TextView, the level and
 * the hint flag to the registered listener. The views are looked up in init, so they exist once
 * any constructor has run.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.DaySexPlans;
import com.evnotra.crazy.entity.ProStage;
import com.evnotra.crazy.entity.SexPlan;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

public class CalLuckPregnacyView extends RelativeLayout implements View.OnClickListener {
	private static final int DEFAULT_LUCK_PRE = 5;
	protected CrazyApplication application;

	private Context context;

	/**
	 * Width-to-height ratio of the header: a 1080 px wide screen gives a 600 px high header.
	 */
	private static final float SCALE_AD_TYPE_HOME_LUCKPREGNANCY = 1.8f;

	private TextView tvDayPregnacyRateNew;
	private TextView tvSexPlan;
	private TextView tvPrgratePercent;
	private TextView tvDayNew;

	private ImageView ivPregRateChanceLevel;

	private ProStage mStage;

	/**
	 * True only while the sex plan hint is showing; passed to the listener.
	 */
	private boolean isSexPlan = false;

	/**
	 * Level label: one of the labels handled by setLuckPregRateStyle, or empty when no level
	 * applies.
	 */
	private String ovalteChanceLeve = "";

	/**
	 * Guard flag: while set, refreshView returns without touching the views or notifying the
	 * listener. Every stage branch clears it, and setSexPlan clears it as well.
	 */
	private boolean isDateLineReflashing = false;

	/**
	 * 刷新不同的日期状态
	 * 
	 * @param stage
	 * @param highThreshold
	 */
	public void refreshView(ProStage stage, double highThreshold) {
		if (isDateLineReflashing) {
			LogUtil.log("test4", "reflashDateLine is running skip...");
			return;
		}else {
			isDateLineReflashing = true;
		}

		mStage = stage;

		// Reset so that a stage that sets no level, such as HuaiYun, reports an empty level
		// instead of the previous one.
		ovalteChanceLeve = "";

		tvDayNew.setText(getTodayDescription(stage));

		// Hides the hint and shows the percent sign and icon on every refresh, so the branches
		// below only hide what does not apply. Call setSexPlan after this method if the hint
		// should show.
		setDefaultHeadUI();

		switch (stage) {

			// setLuckPregRateStyle is not called here, so the color is set directly and the badge
			// is hidden.
			case UNKNOW:
				tvDayPregnacyRateNew.setText("无周期数据");

				tvDayPregnacyRateNew.setTextColor(Color.parseColor("#FF5975"));
				tvPrgratePercent.setVisibility(View.GONE);
				ivPregRateChanceLevel.setVisibility(View.GONE);
				ovalteChanceLeve = "";
				isDateLineReflashing = false;
				break;

			// No rate or level applies here, so the rate text is cleared and the percent sign and
			// level icon are hidden.
			case HuaiYun:
				tvDayPregnacyRateNew.setText("");
				tvPrgratePercent.setVisibility(View.GONE);
				ivPregRateChanceLevel.setVisibility(View.GONE);
				isDateLineReflashing = false;
				break;

			// Fixed "<1" text with the "低" level, so the low style applies.
			case YueJin:
				tvDayPregnacyRateNew.setText("<1");
				ovalteChanceLeve = "低";
				setLuckPregRateStyle(ovalteChanceLeve);
				isDateLineReflashing = false;

				break;
			default:
				// The rate comes from PeriodInfoManager and the label from PoMensesUtil. Only in
				// PaiLuan with label "高" is it raised to "最高", and only when rate >=
				// highThreshold: a rate of 30 with a threshold of 25 gives "最高", while 20 stays
				// "高".
				int pregnacyRate = PeriodInfoManager.getInstance().getPeriodInfo().pregnancyRate;
				ovalteChanceLeve = PoMensesUtil.getLevelLabel(pregnacyRate);
				if (stage == ProStage.PaiLuan && "高".equals(ovalteChanceLeve)) {
					if (pregnacyRate >= highThreshold) {
						ovalteChanceLeve = "最高";
					}
				}
				// Shown as plain integer text; the percent sign is a separate TextView.
				setPregnacyRate(pregnacyRate + "");
				setLuckPregRateStyle(ovalteChanceLeve);
				isDateLineReflashing = false;
				break;
		}

		// The rate passed on is the TextView text, so it is "<1", an empty string or the no-data
		// message for the stages handled above.
		if (mOnReflashUIFinishedLister != null) {
			mOnReflashUIFinishedLister.onReflashUIFinish(mStage, getPregnacyRate(), ovalteChanceLeve, isSexPlan);
		}

	}

	private void setDefaultHeadUI() {
		isSexPlan = false;
		tvSexPlan.setVisibility(View.GONE);

		tvPrgratePercent.setVisibility(View.VISIBLE);

		ivPregRateChanceLevel.setVisibility(View.VISIBLE);

	}

	/**
	 * HuaiYun uses the due-date text. Other stages give "周期第" + cycle day + "天", three spaces,
	 * then the stage name; for example cycle day 14 gives "周期第14天   " followed by the name. UNKNOW
	 * uses X in place of the day.
	 */
	private String getTodayDescription(ProStage stage) {
		DateTime todayDate = DateUtil.getToday();

		StringBuilder sb = new StringBuilder();
		String todayDescription;

		if (stage == ProStage.HuaiYun) {
			todayDescription = PoMensesUtil.getPregnancyDueText(todayDate, true);

		} else {
			if (stage == ProStage.UNKNOW) {
				sb.append("周期第X天").append("   ");
			} else {
				sb.append("周期第").append(PeriodInfoManager.getInstance().getPeriodInfo().cycleDay).append("天").append("   ");
			}
			sb.append(stage.getName());

			todayDescription = sb.toString();

		}
		return todayDescription;
	}

	private OnReflashUIFinishedLister mOnReflashUIFinishedLister;

	public OnReflashUIFinishedLister getOnReflashUIFinishedLister() {
		return mOnReflashUIFinishedLister;
	}

	public void setOnReflashUIFinishedLister(OnReflashUIFinishedLister mOnReflashUIFinishedLister) {
		this.mOnReflashUIFinishedLister = mOnReflashUIFinishedLister;
	}

	/**
	 * Called at the end of refreshView and of setSexPlan with the current header values.
	 */
	public interface OnReflashUIFinishedLister {

		void onReflashUIFinish(ProStage stage, String pregRate, String pregLevel, boolean isSexplan);

	}

	/**
	 * Reads the displayed text, not a stored number.
	 */
	private String getPregnacyRate() {
		return tvDayPregnacyRateNew.getText().toString();
	}

	private void setPregnacyRate(String stage) {
		tvDayPregnacyRateNew.setText(stage);
	}

	public CalLuckPregnacyView(Context context) {
		super(context);
		init(context);
	}

	public CalLuckPregnacyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalLuckPregnacyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CalLuckPregnacyView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public DbUtils mDbUtils;

	private void init(Context context) {

		application = CrazyApplication.getInstance();
		this.context = context;
		mDbUtils = DbUtils.getInstance(context);

		View dayPageView = null;

		int screenWidth = DensityUtil.getScreenWidth(context);

		RelativeLayout.LayoutParams params = new LayoutParams(screenWidth, (int) (screenWidth
				/ SCALE_AD_TYPE_HOME_LUCKPREGNANCY));

		// With this view as the root, inflate attaches the layout and returns this view, so the
		// params above size the whole header.
		dayPageView = inflate(context, R.layout.luck_pregnacy_viewpage, this);
		dayPageView.setLayoutParams(params);

		tvDayPregnacyRateNew = ViewUtil.findView(this, R.id.tv_day_pregnacyRate_new);
		ivPregRateChanceLevel = ViewUtil.findView(this, R.id.iv_pregnacyRate_chance_level);
		tvPrgratePercent = ViewUtil.findView(this, R.id.tv_prgrate_percent);
		tvDayNew = ViewUtil.findView(this, R.id.tv_day_new);
		tvSexPlan = ViewUtil.findView(this, R.id.tv_sex_plan);

	}

	public ProStage getmStage() {
		return mStage;
	}

	public String getOvalteChanceLeve() {
		return ovalteChanceLeve;
	}

	/**
	 * The value is overwritten by the next refreshView.
	 */
	public void setOvalteChanceLeve(String ovalteChanceLeve) {
		this.ovalteChanceLeve = ovalteChanceLeve;
	}

	@Override
	public void onClick(View v) {
		// No view ids are matched, so clicks have no effect.
		switch (v.getId()) {

		default:
			break;
		}

	}



	/**
	 * fontColorRes holds a parsed color value from Color.parseColor; backBgRes holds a drawable
	 * id.
	 */
	class TextRes {
		int fontColorRes;
		int backBgRes;
	}

	/**
	 * Colors the rate and the percent sign and sets the badge background. Any other label,
	 * including an empty one, falls through to the "高" style.
	 */
	private void setLuckPregRateStyle(String luckLevel) {
		TextRes data = new TextRes();

		switch (luckLevel) {
		case "低":
			data.fontColorRes = Color.parseColor("#40BFFF");
			data.backBgRes = R.drawable.home_img_pregrate_low;
			break;
		case "中":
			data.fontColorRes = Color.parseColor("#FFA666");
			data.backBgRes = R.drawable.home_img_pregrate_mid;
			break;
		case "高":
			data.fontColorRes = Color.parseColor("#FF5975");
			data.backBgRes = R.drawable.home_img_pregrate_high;
			break;
		case "最高":
			data.fontColorRes = Color.parseColor("#FF5975");
			data.backBgRes = R.drawable.home_img_pregrate_highest;
			break;

		default:
			data.fontColorRes = Color.parseColor("#FF5975");
			data.backBgRes = R.drawable.home_img_pregrate_high;
			break;
		}

		tvDayPregnacyRateNew.setTextColor(data.fontColorRes);
		tvPrgratePercent.setTextColor(data.fontColorRes);
		ivPregRateChanceLevel.setBackgroundResource(data.backBgRes);
	}

	/**
	 * Null hides the hint. Otherwise the text includes the best plan's time when it has one, and
	 * falls back to the generic hint when it does not. Either way the listener is notified and the
	 * guard flag is cleared.
	 */
	public void setSexPlan(DaySexPlans daySexPlans) {
		String tvStr = "";
		if (daySexPlans != null) {
			String timeStr = getTimeStr(daySexPlans.getBestPlan());
			if (TextUtils.isEmpty(timeStr)) {
				tvStr = "推荐\n今天同房";
			} else {
				tvStr = "推荐今天\n" + timeStr + "前同房";
			}

			tvSexPlan.setVisibility(View.VISIBLE);
			tvSexPlan.setText(tvStr);
			isSexPlan = true;
		} else {
			tvSexPlan.setVisibility(View.GONE);
			isSexPlan = false;
		}

		if (mOnReflashUIFinishedLister != null) {
			mOnReflashUIFinishedLister.onReflashUIFinish(mStage, getPregnacyRate(), ovalteChanceLeve, isSexPlan);
		}

		isDateLineReflashing = false;

	}

	/**
	 * Returns empty for a null plan or a date-only plan; otherwise returns the formatted time of
	 * planTimestamp.
	 */
	private String getTimeStr(SexPlan sexPlan) {
		if (sexPlan == null)
			return "";

		if (!sexPlan.isOnlyDatePart) {
			return DateUtil.formatTime(DateUtil.toDateTime(sexPlan.planTimestamp));

		} else {
			return "";
		}
	}

}
