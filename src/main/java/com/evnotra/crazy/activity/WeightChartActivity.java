/*
 * Shows the user's recorded daily weights on a horizontally scrolling chart, split into a
 * pre-pregnancy stage and, when a pregnancy start date exists, a pregnancy stage. prepareData
 * builds the stage bundles once, and reflashChart redraws the chart for the stage at
 * currentStageIndex, loading points, y range and reference lines. Panning the chart fires a
 * listener that sets indecateDate and refreshes the title, weight label and BMI or weight-gain
 * label for that day. The dialogs and popups write weight, height, pre-pregnancy weight or fetus
 * count to the database or server and then call reflashChart. stageList, currentStageIndex,
 * isinPregn, indecateDate and cachedPregnancy are shared between these paths, and stageList must
 * exist before the first redraw in onResume.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.BabyNumbersChooseDialog;
import com.evnotra.crazy.fragments.dialog.HeightInputDialog;
import com.evnotra.crazy.fragments.dialog.OnDialogDismissListener;
import com.evnotra.crazy.fragments.dialog.WeightInputDialogFragment;
import com.evnotra.crazy.fragments.dialog.WeightRemindFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DecimalTextWatcher;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.PregnancyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.BBTPoint;
import com.evnotra.crazy.views.bbtchart.ChartLine;
import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.evnotra.crazy.views.weightchart.WeightChartView;
import com.evnotra.crazy.widget.DefineProgressDialog;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeightChartActivity extends BaseFragmentActivity {

	private WeightChartView weightChartView;

	private TextView tvWeight;// 体重
	private TextView tvBmi;// BMI
	private TextView tvIncreatWeightLable;

	private ScrollListenableHorizontalScrollView hsvChart;

	private DbUtils dbUtils;

	/**
	 * Keys used inside each stage Bundle in stageList: two DateTime bounds and a flag telling
	 * whether the stage is the pregnancy stage.
	 */
	private static final String START_DATE = "start_date";
	private static final String END_DATE = "end_date";
	private static final String IS_IN_PREGN = "is_in_pregn";

	/**
	 * Values for the offset argument of reflashChart(int), choosing where the scroll view lands
	 * after a redraw.
	 */
	private static final int SCROLL_TO_NONE = 0;// 启动不进行滑动
	private static final int SCROLL_TO_START = 1;// 启动进行滑动到开始
	private static final int SCROLL_TO_END = 2;// 启动进行滑动到结束

	/**
	 * Holds one bundle, or two when a pregnancy start date exists; index 0 is always the
	 * pre-pregnancy stage and index 1 the pregnancy stage.
	 */
	private ArrayList<Bundle> stageList;
	/**
	 * Null when there is no pregnancy; otherwise day 0 for the pregnancy week title, the
	 * weight-gain calculation and the standard curve.
	 */
	private DateTime lastPregnFirstDate;
	/**
	 * Index into stageList of the stage currently drawn; changed by over-scroll, by the today
	 * button, and read by reflashChart.
	 */
	private int currentStageIndex;
	/**
	 * Copied from the drawn stage bundle in reflashChart, so the title and BMI labels follow
	 * whichever stage was drawn last.
	 */
	private boolean isinPregn = false;

	private CheckBox cbToday;
	private CheckedTextView ctvRemind;// 提醒

	/**
	 * Null until the first pan callback; the weight label click handler checks it before opening
	 * any dialog that reads it.
	 */
	private DateTime indecateDate;// 被选中的指示日期。

	/**
	 * True only until the first onResume, so only the first display jumps to the latest date.
	 */
	private boolean initReflash = true;// 首次进入界面时滚动到最新日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_weightchart);
		dbUtils = DbUtils.getInstance(this);
		// initUI must run before prepareData only because neither reads the other's state;
		// prepareData must finish before onResume, whose reflashChart reads stageList.
		initUI();
		prepareData();
	}

	// 按最近一次怀孕的首日把图表分为备孕期和孕期两个阶段
	private void prepareData() {
		// Example: with a pregnancy starting on day P, stage 0 spans the chart start to P minus
		// one day and stage 1 spans P to today; without one, stage 0 alone runs to today.
		stageList = new ArrayList<>();
		DateTime staticStart = getChartStartDate();
		lastPregnFirstDate = PoMensesUtil.getPregnancyStartDate();
		DateTime today = DateUtil.getToday();
		Bundle b = new Bundle();// 生理期图表
		b.putBoolean(IS_IN_PREGN, false);
		b.putSerializable(START_DATE, staticStart);
		if (lastPregnFirstDate != null) {
			b.putSerializable(END_DATE, lastPregnFirstDate.minusDays(1));// 图标的XRANGE是包含开始和结束日期的 所以end date要减一天
		} else {
			b.putSerializable(END_DATE, today);
		}
		stageList.add(b);

		if (lastPregnFirstDate != null) {
			Bundle _b = new Bundle();// 孕期图表
			_b.putBoolean(IS_IN_PREGN, true);
			_b.putSerializable(START_DATE, lastPregnFirstDate);
			_b.putSerializable(END_DATE, today);
			stageList.add(_b);
		}
		// Points at the last stage, so the chart opens on the pregnancy stage when there is one.
		currentStageIndex = stageList.size() - 1;
	}

	/**
	 * 取第一个周期的首日与最早记录日期中较早者，都没有时用初始资料的末次月经日期；起始日期至少在两年前
	 */
	private DateTime getChartStartDate() {
		// Three candidate dates are gathered: the first period's first day, the earliest record
		// date, and as a last resort the last-period day from the initial personal data.
		PoMenses app = getAppPoMenses();
		DateTime menses = null;
		if (!PeriodInfoManager.getInstance().isEmpty()) {
			menses = app.periodInfoList.get(0).firstDate;
		}

		// A non-positive value is treated as no records at all, leaving the earliest-record
		// candidate null.
		int limitDays = dbUtils.getEarliestRecordTime();
		DateTime count730Day = null;
		if (limitDays > 0) {
			count730Day = DateUtil.toDateTime(limitDays);// 最早的记录日期
		}
		DateTime startDate = null;
		// When at least one candidate is missing, the first present one in order menses, earliest
		// record, initial personal data wins; startDate may still be null here.
		if ((menses == null) || (count730Day == null)) {
			startDate = menses == null ? null : menses;
			if (startDate == null) {
				startDate = count730Day == null ? null : count730Day;
				if (startDate == null) {
					InitPersonal initPersonal = dbUtils.getInitPersonal();
					if (initPersonal != null) {
						count730Day = DateUtil.toDateTime(initPersonal.getLastday());
						startDate = count730Day;
					}
				}
			}
		} else if (menses.lt(count730Day)) {
			startDate = menses;
		} else {
			startDate = count730Day;
		}
		// count730Day is reused as the cutoff of today minus 730 days.
		count730Day = DateUtil.getToday().minusDays(730);
		startDate = startDate == null ? count730Day : startDate;
		// Example: an earliest date 100 days ago is later than the cutoff, so the chart starts 730
		// days back; one 900 days ago is kept, so the range always reaches at least two years
		// back.
		startDate = startDate.gt(count730Day) ? count730Day : startDate;// 不足两年的从2年前开始
		return startDate;
	}

	@Override
	public void initUI() {
		setTopBar();
		setBackBtnToIndexStyle();
		Button button = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
		// The help button shows its dotted variant until the first help tap, where onClick clears
		// the flag.
		button.setBackgroundResource(spfUtil.isFirstInWeightChart() ? R.drawable.sl_common_help_point : R.drawable.sl_common_help);
		button.setText("");
		button.setVisibility(View.VISIBLE);

		cbToday = (CheckBox) ViewUtil.findView(this, R.id.cb_title_sec_right, this);
		cbToday.setButtonDrawable(R.drawable.sl_temp_index_today);
		// Hidden at first; the pan listener shows it only while the selected day is not today.
		cbToday.setVisibility(View.INVISIBLE);

		ctvRemind = (CheckedTextView) ViewUtil.findView(this, R.id.ctv_remind, this);
		// Passing true avoids the reminder tip when the screen opens.
		setRemindBtn(true);

		final View ibHorizontal = ViewUtil.findView(this, R.id.ib_horizontal, this);
		tvWeight = (TextView) ViewUtil.findView(this, R.id.tv_weight, this);
		tvBmi = (TextView) ViewUtil.findView(this, R.id.tv_bmi, this);
		tvIncreatWeightLable = (TextView) ViewUtil.findView(this, R.id.tv_increat_weight_lable);
		hsvChart = (ScrollListenableHorizontalScrollView) ViewUtil.findView(this, R.id.hsv_chart);
		weightChartView = (WeightChartView) ViewUtil.findView(this, R.id.weight_chartview);
		// Ties the scroll view to the chart before the listeners below are attached to the scroll
		// view.
		initChart(hsvChart, weightChartView);

		// 按住图表时让横屏按钮半透明
		hsvChart.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ibHorizontal.setAlpha(0.35f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ibHorizontal.setAlpha(1);
				}
				// Returning false leaves the event to the scroll view, so scrolling still works
				// while the button fades.
				return false;
			}
		});

		// 滚动到边界执行事件，boolean参数为是否在最右边
		hsvChart.setOnOverScrolledListener(new ScrollListenableHorizontalScrollView.OnOverScrolledListener() {

			@Override
			public void overScrolled(boolean rightSide) {
				int newIndex = 0;
				if (rightSide) {
					// Example with two stages: at index 0 a right over-scroll moves to 1; at index
					// 1 it stays 1 and nothing is redrawn.
					newIndex = currentStageIndex + 1 >= stageList.size() ? currentStageIndex : currentStageIndex + 1;
				} else {
					// 如果是在最左边
					newIndex = currentStageIndex > 0 ? currentStageIndex - 1 : 0;
				}
				if (newIndex != currentStageIndex) {
					currentStageIndex = newIndex;
					// 显示等待对话框
					final DefineProgressDialog dialog = DialogUtils.createProgressDialog(WeightChartActivity.this, null);
					dialog.show();
					hsvChart.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 300);
					// Leaving through the right edge lands at the start of the next stage and
					// leaving through the left lands at the end of the previous one, so the view
					// continues from the edge crossed.
					reflashChart(rightSide ? SCROLL_TO_START : SCROLL_TO_END);
				}
			}

		});

	}

	/**
	 * 初始化提醒按钮状态
	 * 
	 * @param init
	 *            是否是初始化调用
	 */
	private void setRemindBtn(boolean init) {
		// The reminder counts as on whenever the stored reminder-days string is non-empty.
		boolean isRemind = !TextUtils.isEmpty(spfUtil.getWeightRemindDays());
		// The tip is shown only after the user changes settings in the reminder dialog, not on
		// screen creation.
		if (isRemind && !init) {
			DialogUtils.showTip(this, 3, false);
		}
		ctvRemind.setText(isRemind ? "20:00提醒" : "已关提醒");
		// The checked state is the inverse of the reminder: checked means the reminder is off.
		ctvRemind.setChecked(!isRemind);
	}

	// 初始化体重图表控件。
	private void initChart(ScrollListenableHorizontalScrollView hscrllView, WeightChartView weightChartView) {

		hscrllView.setScrollListener(weightChartView);
		weightChartView.setyLabels(25);
		weightChartView.setXPointNumInOneScreen(40);
		weightChartView.setGridWidth(1f, .1f);
		weightChartView.setShowGrid(false, true);
		weightChartView.setShowXLabel(false);
		weightChartView.setIndicateLine(2, Color.parseColor("#FF6186"), R.drawable.btn_img_tdcircle);
		weightChartView.setIdecateX(50);
		weightChartView.setOnPanListener(new BBTChartView.onPanListener() {

			@Override
			public void onPaning(int xvalue, BBTPoint point) {
				if (lastPanCachedXvalue != xvalue || reflashInfoAnyWay) {// 滑动时为了不频繁的刷新，所以当点不变
																			// 就不刷新界面。
																			// 因为每次刷新图标的时候会手动道一次scrollby（1，0）
																			// 这个时候界面需要立即刷新一次所以加此标志位
					lastPanCachedXvalue = xvalue;// 更新上次触发的点
					// Zero means no recorded point at this day; it drives the "记录体重" label and the
					// "?" BMI text.
					float weight = 0f;
					if (point != null) {
						weight = point.y;
					}
					updateWeightInfo(weight);
					// xvalue is the same day index that DateUtil.toDayIndex gives the plotted
					// points, so it maps back to a calendar date.
					indecateDate = DateUtil.dayToDate(xvalue);// 选中日期
					updateTitleDate(indecateDate);// 更新标题中日期
					updateBMIInfo(weight);

					boolean isToday = indecateDate.isSameDayAs(DateUtil.getToday());
					cbToday.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
				} else {
					reflashInfoAnyWay = false;// 再立马还原标志位
				}

			}
		});
	}

	private int lastPanCachedXvalue = 0;
	private boolean reflashInfoAnyWay = false;

	private void updateTitleDate(DateTime indecate) {
		String pregnWeekText = isinPregn ? PoMensesUtil.getPregnancyWeekText(lastPregnFirstDate, indecate) : DateUtil
				.formatDate(indecate);
		setTopBarTitle(pregnWeekText);
	}

	private void updateWeightInfo(final float weight) {

		int rightDrawableResId = 0;
		String weightLableTxt = "记录体重";
		// weight is in the display unit, since plotted points are converted before they reach the
		// chart.
		if (weight > 0) {
			weightLableTxt = weight + ListUtils.getWeightUnit();
			rightDrawableResId = R.drawable.common_btn_arrow_bottombk;
		}
		tvWeight.setText(weightLableTxt);
		Drawable[] drawables = tvWeight.getCompoundDrawables();
		// Only changes the right drawable when whether one is present differs from whether one is
		// wanted, avoiding a reset on every pan.
		if ((drawables[2] == null ? 0 : R.drawable.common_btn_arrow_bottombk) != rightDrawableResId) {
			tvWeight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableResId, 0);
		}

		// 设置点击事件
		tvWeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (indecateDate != null) {
					if (weight == 0) {
						showWeightInputDialog(weight);
					} else {
						showOptionMenu(weight);
					}
				}
			}

		});

	}

	// 弹出体重输入框，输入后写入db
	private void showWeightInputDialog(final float weight) {
		bzBuryPoint("记录体重");
		WeightInputDialogFragment dialog = WeightInputDialogFragment.newInstance();
		dialog.setTextWatcher(new DecimalTextWatcher());
		// A zero weight leaves the field empty instead of showing 0.0.
		dialog.setInitContent(weight == 0 ? "" : "" + weight);
		dialog.setOnValueSetListener(new OnValueSetListener() {

			@Override
			public void onValueSet(DialogFragment dialog, String value) {
				// The calendar row is fetched for the selected day, so this depends on
				// indecateDate set by the pan listener.
				Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(indecateDate));
				if (!TextUtils.isEmpty(value)) {
					double weightInKg = ListUtils.parseDouble(value, -1);
					// The database keeps kilograms; a pound entry is converted here and converted
					// back for display in loadWeightDataAndSetYRange.
					weightInKg = spfUtil.isKgUnit() ? weightInKg : ListUtils.lbToKg(weightInKg);
					calendar.setWeight(ListUtils.round(1, weightInKg));
				} else {
					// Clearing the field stores 0, which the chart loader skips, so the day's
					// point disappears after the redraw.
					calendar.setWeight(0);
				}
				dbUtils.saveCalendar(calendar);
				reflashChart();
			}
		});
		dialog.setTitle(indecateDate.getYear() + "年" + indecateDate.getMonth() + "月" + indecateDate.getDay() + "日");
		dialog.setOnDialogDismissListener(new OnDialogDismissListener() {

			@Override
			public void onDialogDismiss(DialogFragment dialog) {
				// A unit switch made inside the dialog is applied on dismiss by redrawing, since
				// all displayed values depend on the unit.
				if (((WeightInputDialogFragment) dialog).hasUnitChanged()) {// 单位改变刷新
					reflashChart();
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "weight");
	}

	private void showOptionMenu(final float weight) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwin_temp_index_edit, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView tvEdit = (TextView) ViewUtil.findView(contentView, R.id.tv_pop_edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showWeightInputDialog(weight);
			}
		});
		tvEdit.setText("修改体重");
		ViewUtil.findView(contentView, R.id.tv_pop_batch, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(WeightChartActivity.this, WeightBatchRecordActivity.class));
			}
		});

		TextView tvChangeUnit = (TextView) ViewUtil.findView(contentView, R.id.tv_pop_change, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Toggling the unit preference is enough, because reflashChart converts every
				// stored kilogram value at draw time.
				spfUtil.setKgUnit(!spfUtil.isKgUnit());
				reflashChart();
			}
		});

		// The label names the unit the tap switches to, not the current one.
		tvChangeUnit.setText("切换单位: " + (spfUtil.isKgUnit() ? "lb" : "kg"));

		// A background plus outside touch lets a tap elsewhere close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(tvWeight);
	}

	private void updateBMIInfo(float weight) {
		// Height is in metres and is 0 when there is no initial personal data.
		final float height = getHeight();
		if (isinPregn) {
			updateBMIInfoInPregn(weight, height);
		} else {
			updateBMIInfoInNormal(weight, height);
		}
	}

	/**
	 * BMI upper and lower bounds; they give the overweight and thin reference lines and match the
	 * 239 and 185 tenths used in getBMILevel.
	 */
	private static final float BMI_HEIGHT = 23.9f;

	private static final float BMI_LOW = 18.5f;

	/**
	 * 孕期显示增重和增重状态
	 * 
	 * @param weight
	 *            当前体重
	 * @param height
	 *            身高（米）
	 */
	private void updateBMIInfoInPregn(float weight, float height) {
		// getInitWeight may compute and store the pre-pregnancy weight as a side effect.
		double rawWeight = getInitWeight();// 得到孕前体重。
		SpannableStringBuilder s = new SpannableStringBuilder("增重: ");
		// Converted to kilograms so it can be compared with rawWeight, which is always kilograms.
		weight = spfUtil.isKgUnit() ? weight : (float) ListUtils.lbToKg(weight);
		if (height > 0 && rawWeight > 0 && weight > 0) {
			double increaseWeight = weight - rawWeight;
			// Example: pre-pregnancy 55.0 kg and current 60.5 kg give an increase of 5.5,
			// converted to pounds only for display.
			increaseWeight = spfUtil.isKgUnit() ? increaseWeight : ListUtils.kgToLb(increaseWeight);
			s.append(String.valueOf(ListUtils.round(1, increaseWeight)));
			s.append(ListUtils.getWeightUnit());// 单位
			int pregnType = getPregnancyType();// 取得怀孕类型 单胎 双胎 还是多胎
			// Fetus type 0 or 1 gets a level; 2 or more shows only the increase.
			if (pregnType < 2) {// 单胎或双胎
				s.append(" ");// 中间加个空格
				double bmi = calBmiInKg(rawWeight, height);
				// True only for a single baby, and passed as the singleBorn flag of
				// getStanderIncreaseWeight.
				boolean isFirstPeoid = pregnType == 0;
				// Example: BMI 20.0 and day 98 give week 14, so the gain is 0.375*(14-12)+2 =
				// 2.75, rounded to one decimal and added to rawWeight.
				double ssw = getStanderIncreaseWeight(bmi, lastPregnFirstDate.numDaysFrom(indecateDate), isFirstPeoid);
				double ssw2 = rawWeight + ssw;// 取得标准体重
				s.append(getIncreateLevel(weight, ssw2));

			}

		} else {
			s.append("?");
		}
		tvBmi.setTextColor(Color.parseColor("#666666"));
		tvBmi.setText(s);
		tvBmi.setCompoundDrawablePadding(10);
		tvBmi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_btn_arrow_bottombk, 0);
		tvBmi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPregnancyInitInfo();
			}
		});
	}

	/**
	 * 
	 * @param weight
	 *            孕期 当前体重。
	 * @param ssw2
	 *            标准体重
	 * @return 返回 标准 偏重 偏瘦
	 */
	private SpannableString getIncreateLevel(double weight, double ssw2) {
		SpannableString spLevel = null;
		if (ssw2 > 0) {
			// Both arguments are kilograms; the difference is rounded to two decimals before the
			// ±2 kg band test.
			double diff = weight - ssw2;
			diff = ListUtils.round(2, diff);
			// Example: 60.5 kg against a standard of 57.8 kg gives 2.7, above 2, so 偏重; a
			// difference of exactly 2 stays 标准.
			if (diff > 2) {
				spLevel = MoneyUtil.buildSpannable("偏重", new ForegroundColorSpan(Color.parseColor("#F4511E")));
			} else if (diff < -2) {
				spLevel = MoneyUtil.buildSpannable("偏瘦", new ForegroundColorSpan(Color.parseColor("#03A9F4")));
			} else {
				spLevel = new SpannableString("标准");
			}
		} else {
			// A non-positive standard yields an empty label.
			spLevel = new SpannableString("");
		}
		return spLevel;
	}

	private void showPregnancyInitInfo() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwin_pregn_info, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Each of the three rows closes the popup before opening its own editor.
		TextView tvPopHeight = (TextView) ViewUtil.findView(contentView, R.id.tv_pop_height, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showHeightInputDialog();
			}
		});
		float height = getHeight();
		if (height > 0) {
			// Metres back to centimetres, e.g. 1.62 shows as 162.0cm.
			tvPopHeight.setText("身高: " + ListUtils.round(1, height * 100) + "cm");
		}
		TextView tvPopWeight = (TextView) ViewUtil.findView(contentView, R.id.tv_pop_weight, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showInitWeightInputDialog();
			}
		});

		TextView tvPopBabyNumber = (TextView) ViewUtil.findView(contentView, R.id.tv_pop_number, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showBabyNumbersChooseDialog();
			}
		});

		Pregnancy pregnancy = getPregnancy();
		if (pregnancy != null) {
			double weightBefore = 0d;
			if (spfUtil.isKgUnit()) {
				// Pre-pregnancy weight is stored in kilograms and converted only for display.
				weightBefore = pregnancy.getWeigth_before();
			} else {
				weightBefore = ListUtils.kgToLb(pregnancy.getWeigth_before());
			}
			if (weightBefore > 0) {
				tvPopWeight.setText("孕前体重: " + ListUtils.round(1, weightBefore) + ListUtils.getWeightUnit());
			}

			int pregnType = pregnancy.getFetus();
			// Only fetus values 1 and 2 replace the row text; 0 leaves the layout's default text.
			if (pregnType > 0 && pregnType < BABY_NUMBERS.length) {
				tvPopBabyNumber.setText(BABY_NUMBERS[pregnType]);
			}
		}

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 获得位置

		final int[] des = new int[2];
		tvBmi.getLocationOnScreen(des);
		// The popup is placed 32dp below the top of tvBmi and horizontally at a quarter of the
		// screen width minus about 65.8dp; on a 1080px-wide screen at 3x density that is about 270
		// - 197 = 73px.
		int yoff = des[1] + DensityUtil.dip2px(this, 32.0f);
		int xoff = (DensityUtil.getScreenWidth(this) / 4) - DensityUtil.dip2px(this, 65.799995f);
		popupWindow.showAtLocation(tvBmi, Gravity.NO_GRAVITY, xoff, yoff);
	}

	private void showInitWeightInputDialog() {
		bzBuryPoint("记录体重");
		// The prefill is shown in the display unit, rounded to one decimal when converted to
		// pounds.
		double weight = spfUtil.isKgUnit() ? getInitWeight() : ListUtils.round(1, ListUtils.kgToLb(getInitWeight()));
		WeightInputDialogFragment dialog = WeightInputDialogFragment.newInstance();
		dialog.setTextWatcher(new DecimalTextWatcher());
		// The batch button is hidden because this value is not tied to one day.
		dialog.hiddenBatchRecordBtn();
		dialog.setInitContent(weight == 0 ? "" : "" + weight);
		dialog.setOnValueSetListener(new OnValueSetListener() {

			@Override
			public void onValueSet(DialogFragment dialog, String value) {
				// An empty entry stores 0, after which the next getInitWeight call recomputes the
				// average from records.
				double weight = 0d;
				if (!TextUtils.isEmpty(value)) {
					weight = ListUtils.parseDouble(value, -1);
					if (!spfUtil.isKgUnit()) {
						weight = ListUtils.lbToKg(weight);
					}
				}
				saveInitWeight(weight);
				reflashChart();
			}

		});
		dialog.setTitle("请输入孕前体重");
		dialog.setOnDialogDismissListener(new OnDialogDismissListener() {

			@Override
			public void onDialogDismiss(DialogFragment dialog) {
				if (((WeightInputDialogFragment) dialog).hasUnitChanged()) {// 单位改变刷新
					reflashChart();
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "weight");

	}

	/**
	 * Indexed by the Pregnancy fetus value: 0 single, 1 twins, 2 multiple.
	 */
	private static final String[] BABY_NUMBERS = { "单胞胎", "双胞胎", "多胞胎" };

	private void showBabyNumbersChooseDialog() {
		BabyNumbersChooseDialog dialog = new BabyNumbersChooseDialog();
		dialog.setInitValue(getPregnancyType());
		dialog.setOnBabyNumbersChoosedListener(new BabyNumbersChooseDialog.OnBabyNumbersChoosedListener() {

			@Override
			public void OnBabyNumbersChoosed(int selectPos) {
				// optPregnancy creates a record if none exists, so a choice can be saved before
				// any pregnancy data; reflashChart then clears the cache so it is read again.
				Pregnancy optPregnancy = optPregnancy();
				optPregnancy.setFetus(selectPos);
				dbUtils.savePregnancy(optPregnancy);
				reflashChart();
			}
		});
		ListUtils.showDialogFragment(this, dialog, "BabyNumbersChooseDialog");
	}

	// 取得用户设置的身高值（米）
	private float getHeight() {
		InitPersonal person = dbUtils.getInitPersonal();
		float height = 0;
		if (person != null) {
			// The stored height is in centimetres, e.g. 162 becomes 1.62.
			height = (float) (person.getHeight() / 100.0);
		}
		return height;
	}

	private void updateBMIInfoInNormal(final float weight, final float height) {
		// Without a height the label stays as the pink "输入身高" prompt.
		SpannableStringBuilder s = new SpannableStringBuilder("输入身高");
		int color = Color.parseColor("#FF668C");
		if (height > 0) {// 有身高时计算BMI
			color = Color.parseColor("#666666");
			s.clear();
			if (weight == 0) {
				s.append("BMI: ?");
			} else {
				// Example: 60 kg at 1.62 m gives 60/2.6244 = 22.86, rounded to 22.9, which is 标准.
				double bmi = calBmi(weight, height);// 得到bmi
				s.append("BMI: ").append(String.valueOf(bmi)).append(" ").append(getBMILevel(bmi));
			}
		}
		tvBmi.setTextColor(color);
		tvBmi.setText(s);
		tvBmi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With height and weight a tap does nothing; with height but no weight it shows a
				// notice; with no height it opens the height dialog.
				if (height > 0) {// 有身高时提示输入体重
					if (weight == 0) {
						showInputWeightNotice();
					}
				} else {
					showHeightInputDialog();
				}
			}
		});
	}

	private void showInputWeightNotice() {
		TextView tvPrompt = new TextView(this);
		tvPrompt.setTextColor(Color.WHITE);
		tvPrompt.setTextSize(14);
		tvPrompt.setBackgroundResource(R.drawable.bg_hormone_tip);
		tvPrompt.setText("请输入当天的体重");
		PopupWindow pop = new PopupWindow(tvPrompt, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// Shifted left by 28dp relative to tvBmi.
		pop.showAsDropDown(tvBmi, -DensityUtil.dip2px(this, 14) * 2, 0);

	}

	private void showHeightInputDialog() {
		bzBuryPoint("记录身高");
		final InitPersonal initPersonal = dbUtils.getInitPersonal();
		// Height can only be edited once initial personal data exists.
		if (initPersonal == null) {
			showToast("请先完成初始资料!");
		} else {
			HeightInputDialog dialog = new HeightInputDialog();
			dialog.setInitHeight((float) initPersonal.getHeight());
			dialog.setOnHeightSetListener(new HeightInputDialog.OnHeightSetedListener() {

				@Override
				public void onHeightSeted(float height) {
					// The height is set on the in-memory object and sent to the server; the
					// database is updated only from the server's response.
					initPersonal.setHeight(height);
					submitHeightRequest(initPersonal);
				}
			});
			ListUtils.showDialogFragment(this, dialog, "Height");
		}

	}

	private void submitHeightRequest(final InitPersonal initPersonal) {
		DefineProgressDialog dialog = DialogUtils.createProgressDialog(this, null);
		// RequestTask runs requestHttp and passes its result to onSuccess, using the progress
		// dialog while waiting.
		new RequestTask(dialog).execute(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = initPersonal.toParamList();
				HttpClient hClient = HttpClient.getInstance(getApplicationContext());
				return hClient.doPost(ApiUrls.INIT_PERSONAL, params);
			}

			@Override
			public void onSuccess(String resultJson) {
				JSONObject jsonObj = JsonUtils.getDataObject(resultJson);
				if (jsonObj != null) {
					InitPersonal response = InitPersonal.fromJson(jsonObj);
					if (response != null) {// 保存新的初始资料后刷新图表
						// The old record is cleared and replaced with the server's copy, then the
						// redraw updates the BMI reference lines.
						dbUtils.clearInitPersonal();
						dbUtils.saveInitPersonal(response);
						reflashChart();
					}
				}
			}
		});
	}

	private double calBmi(float weight, float height) {
		// weight arrives in the display unit and is converted to kilograms first.
		double weightInKg = spfUtil.isKgUnit() ? weight : ListUtils.lbToKg(weight);
		return calBmiInKg(weightInKg, height);
	}

	private double calBmiInKg(double weightInKg, float height) {
		// height is in metres, so BMI is kg/m² rounded to one decimal.
		double heightInM2 = height * height;
		double bmi = weightInKg / heightInM2;
		bmi = ListUtils.round(1, bmi);
		return bmi;
	}

	private SpannableString getBMILevel(double bmi) {
		// Scaling to integer tenths lets thresholds compare as integers: 18.4 gives 184, thin;
		// 23.9 gives 239, standard; 24.0 gives 240, heavy.
		int _bmi = (int) (10 * bmi);
		SpannableString sp = null;
		if (_bmi < 185) {
			sp = MoneyUtil.buildSpannable("偏瘦", new ForegroundColorSpan(Color.parseColor("#03A9F4")));
		} else if (_bmi > 239) {
			sp = MoneyUtil.buildSpannable("偏重", new ForegroundColorSpan(Color.parseColor("#F4511E")));
		} else {
			sp = new SpannableString("标准");
		}
		return sp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes, e.g. back from batch recording, redraw with fresh data without moving the
		// scroll position.
		reflashChart(initReflash ? SCROLL_TO_END : SCROLL_TO_NONE);
		initReflash = false;
		BzAgent.onPageStart(this, "体重");
	}

	@Override
	protected void onPause() {
		super.onPause();
		BzAgent.onPageEnd(this, "体重");
	}

	private void bzBuryPoint(String suffix) {
		// Empty suffixes are not reported; others are logged under the page name "体重".
		if (!TextUtils.isEmpty(suffix)) {
			BzAgent.onEvent(this, "体重", suffix);
		}
	}

	/**
	 * Cleared at the start of every reflashChart and filled lazily by getPregnancy, so the current
	 * pregnancy is looked up at most once per redraw.
	 */
	private Pregnancy cachedPregnancy;

	private void reflashChart() {
		reflashChart(SCROLL_TO_NONE);
	}

	private void reflashChart(int offset) {
		cachedPregnancy = null;
		// Old data must be cleared first, because the loader below only adds lines.
		weightChartView.cleanAllData();
		weightChartView.setYUnit(ListUtils.getWeightUnit());
		Bundle bundle = stageList.get(currentStageIndex);

		DateTime start = (DateTime) bundle.getSerializable(START_DATE);
		// Both bounds are day indexes and the range includes both end dates.
		weightChartView.setMinX(DateUtil.toDayIndex(start));
		DateTime end = (DateTime) bundle.getSerializable(END_DATE);
		weightChartView.setMaxX(DateUtil.toDayIndex(end));

		String leftTips = "";
		// The pregnancy stage shows a left-edge tip and the pre-pregnancy stage a right-edge tip,
		// and only when both stages exist.
		if (stageList.size() > 1 && currentStageIndex > 0) {
			leftTips = "继续右滑跳至备孕期";
		}
		weightChartView.setLeftEdgeTips(leftTips);

		String rightTips = "";
		if (stageList.size() > 1 && currentStageIndex == 0) {
			rightTips = "继续左滑跳至怀孕期";
		}
		weightChartView.setRightEdgeTips(rightTips);

		// Must be set before loading and reference lines, which both branch on it.
		isinPregn = bundle.getBoolean(IS_IN_PREGN);
		loadWeightDataAndSetYRange(start, end, isinPregn);// 刷新图表中的数据

		// 添加参考线
		if (isinPregn) {
			// 孕期绘制标准参考线。
			addPregnWeightStanderLine();
		} else {
			// Example: at 1.62 m the lines sit at 23.9*2.6244 = 62.7 kg and 18.5*2.6244 = 48.6 kg;
			// with no height both are 0.
			float weightLimitInKg = BMI_HEIGHT * getHeight() * getHeight();
			weightChartView.setOverWeightY(spfUtil.isKgUnit() ? weightLimitInKg : (float) ListUtils.kgToLb(weightLimitInKg));
			float minWeight = BMI_LOW * getHeight() * getHeight();
			weightChartView.setThinWeightY(spfUtil.isKgUnit() ? minWeight : (float) ListUtils.kgToLb(minWeight));
		}
		tvIncreatWeightLable.setVisibility(isinPregn ? View.VISIBLE : View.GONE);
		switch (offset) {
		case SCROLL_TO_START:
			// Posted so the scroll happens after the view handles the new data.
			hsvChart.post(new Runnable() {

				@Override
				public void run() {
					hsvChart.scrollTo(0, 0);
				}
			});
			break;
		case SCROLL_TO_END:
			scrollToEnd(false);
			break;
		default:
			// This flag makes the next pan callback refresh the labels even if the x value did not
			// change; the 1px nudge below triggers that callback, moving right at position 0 and
			// left otherwise.
			reflashInfoAnyWay = true;// 滚动后额外刷新提示。
			hsvChart.post(new Runnable() {

				@Override
				public void run() {
					// 微动一下以触发信息刷新
					hsvChart.scrollBy(hsvChart.getScrollX() == 0 ? 1 : -1, 0);
				}
			});
			break;
		}
	}

	private static final int LABELS_PER_SCREEN = 40;

	private static final int LABELS_IN_Y = 25;

	private void loadWeightDataAndSetYRange(DateTime start, DateTime end, boolean isInpregn) {
		ArrayList<BBTPoint> weightPoints = new ArrayList<BBTPoint>();
		double maxWeight = 0;
		double minWeight = 0;
		// Days with weight 0 are skipped, and the extremes are tracked in kilograms.
		List<Calendar> calendarList = dbUtils.queryCalendars(DateUtil.toTimestamp(start), DateUtil.toTimestamp(end));
		for (Calendar calendar : calendarList) {
			if (calendar.getWeight() > 0) {
				maxWeight = maxWeight > calendar.getWeight() ? maxWeight : calendar.getWeight();
				if (minWeight == 0) {
					minWeight = calendar.getWeight();
				} else {
					if (minWeight < calendar.getWeight()) {

					} else {
						minWeight = calendar.getWeight();
					}
				}
				// The plotted value is in the display unit, rounded to one decimal.
				double weightInKg = spfUtil.isKgUnit() ? calendar.getWeight() : ListUtils.kgToLb(calendar.getWeight());
				weightPoints
						.add(new BBTPoint(DateUtil.toDayIndex(calendar.getDate()), (float) ListUtils.round(1, weightInKg)));
			}
		}
		setYvalueRange(maxWeight, minWeight, isInpregn);
		ChartLine chartLine = new ChartLine(weightPoints);
		weightChartView.addLineData(chartLine);
	}

	private void setYvalueRange(double maxWeight, double minWeight, boolean isInpregn) {
		// The base is 50 kg, or in the pregnancy stage the pre-pregnancy weight truncated to whole
		// kilograms when it is set.
		int iphoneWeight = 50;// 默认50kg 如果是孕期取孕前体重。
		if (isInpregn) {
			double initWeight = getInitWeight();
			iphoneWeight = initWeight > 0 ? (int) initWeight : iphoneWeight;
		}
		// With no data the range is the base ±5 kg, e.g. 45 to 55.
		float startY = iphoneWeight + 5;
		float endY = iphoneWeight - 5;
		// 没有数据的情况下以默认体重为基准上下5kg。
		if (maxWeight != 0 && minWeight != 0) {
			int ceilMax = (int) Math.ceil(maxWeight);// 最大值向上取整
			int floorMin = (int) Math.floor(minWeight);// 最小值向下取整
			int fixcount = 10;
			// Example: min 52.3 and max 55.8 become 52 and 56, span 4 < 10, midpoint 54, range 49
			// to 59; min 48.2 and max 61.4 become 48 and 62, span 14, rounded outward to 45 to 65.
			if (ceilMax - floorMin < fixcount) {
				int fVal = (floorMin + ceilMax) / 2;
				endY = fVal - fixcount / 2;
				startY = fVal + fixcount / 2;
			} else {
				endY = (int) (Math.floor(floorMin / 5.0) * 5);
				startY = (int) (Math.ceil(ceilMax / 5.0) * 5);
			}
		}

		// The range is computed in kilograms and converted only at the end; the low bound is
		// passed first.
		weightChartView.setYvalueRange(spfUtil.isKgUnit() ? endY : (float) ListUtils.kgToLb(endY),
				spfUtil.isKgUnit() ? startY : (float) ListUtils.kgToLb(startY));
	}

	private Pregnancy getPregnancy() {
		if (cachedPregnancy == null) {
			cachedPregnancy = PregnancyUtil.getCurrentPregnancy();
		}
		return cachedPregnancy;
	}

	/**
	 * Never returns null; a new record gets its date from PregnancyUtil but is not saved here, so
	 * callers save it.
	 */
	private Pregnancy optPregnancy() {
		Pregnancy pregnancy = null;
		pregnancy = getPregnancy();
		if (pregnancy == null) {
			pregnancy = new Pregnancy();
			pregnancy.setDate(PregnancyUtil.getPregnancyDate(getContext()));
		}
		return pregnancy;
	}

	/**
	 * Uses the stored pre-pregnancy weight, or else the average from calInitWeight, which is
	 * stored when positive so later calls read it directly.
	 */
	private double getInitWeight() {// 如果没有手动设置孕前体重则根据孕前一个月的
		double initWeight = 0d;
		Pregnancy pregn = getPregnancy();
		if (pregn != null) {
			initWeight = pregn.getWeigth_before();
		}
		// 计算均值。
		if (initWeight == 0) {
			initWeight = ListUtils.round(1, calInitWeight());
			if (initWeight > 0) {
				saveInitWeight(initWeight);
			}
		}
		initWeight = ListUtils.round(1, initWeight);// 取一位小数
		return initWeight;
	}

	private void saveInitWeight(double initWeight) {
		Pregnancy pregn = optPregnancy();
		pregn.setWeigth_before(initWeight);
		dbUtils.savePregnancy(pregn);
	}

	private double calInitWeight() {
		DateTime statrDay = null;
		PoMenses apppoMenses = getAppPoMenses();
		// Without a parsable first_day there is no start day and the result is 0.
		if (apppoMenses != null)
			if (DateTime.isParseable(apppoMenses.first_day)) {
				statrDay = new DateTime(apppoMenses.first_day);
			}

		// 取first_day前30天内体重的平均值。
		double weightInit = 0d;
		if (statrDay != null) {
			double weight = 0d;
			double count = 0d;
			List<Calendar> calendarList = dbUtils.queryCalendars(DateUtil.toTimestamp(statrDay.minusDays(30)),
					DateUtil.toTimestamp(statrDay));
			for (Calendar calendar : calendarList) {
				if (calendar.getWeight() > 0) {
					weight += calendar.getWeight();
					count++;
				}
			}
			// Example: records of 55.0, 55.4 and 55.2 kg average to 55.2; no records give 0.
			weight = count != 0d ? weight / count : 0d;// 算出平均体重
			weightInit = weight;
		}
		return weightInit;
	}

	private int getPregnancyType() {
		Pregnancy pregnancy = getPregnancy();
		// 0, single baby, when there is no pregnancy record.
		return pregnancy != null ? pregnancy.getFetus() : 0;
	}

	private void addPregnWeightStanderLine() {
		int pregnancyType = getPregnancyType();
		float height = getHeight();
		// No standard lines are drawn without height, without a pregnancy, or for more than two
		// babies.
		if (height <= 0) {
			return;
		}
		if (lastPregnFirstDate == null) {
			return;
		}

		if (pregnancyType > 1) {
			return;
		}

		// 从孕前体重开始计算
		int daysInPregnancy = lastPregnFirstDate.numDaysFrom(DateUtil.getToday());
		// Example: 40 days gives ceil(40/7)*7 = 42, plus 7 = 49, so points fall at days 0, 7, ...,
		// 49, eight in all.
		daysInPregnancy = (int) (Math.ceil(daysInPregnancy / 7d) * 7d) + 7;// 向上取整到整周再多加一周
		double rawWeight = getInitWeight();
		double bmi = calBmiInKg(rawWeight, height);// 取得BMI
		double currStanderWeight = 0;
		ArrayList<BBTPoint> mindata = new ArrayList<BBTPoint>();// 这个是标准体重下线
		ArrayList<BBTPoint> maxdata = new ArrayList<BBTPoint>();// 这个是标准体重上线
		for (int i = 0; i <= daysInPregnancy; i += 7) {
			currStanderWeight = rawWeight + getStanderIncreaseWeight(bmi, i, pregnancyType == 0);
			int xvalue = DateUtil.toDayIndex(lastPregnFirstDate.plusDays(i));
			// The band is the standard weight ±2 kg, the same band getIncreateLevel uses for 标准.
			double yvalue = spfUtil.isKgUnit() ? currStanderWeight - 2 : ListUtils.kgToLb(currStanderWeight - 2);
			mindata.add(new BBTPoint(xvalue, (float) yvalue));
			yvalue = spfUtil.isKgUnit() ? currStanderWeight + 2 : ListUtils.kgToLb(currStanderWeight + 2);
			maxdata.add(new BBTPoint(xvalue, (float) yvalue));
		}
		ChartLine bline = new ChartLine(maxdata);
		bline.showDots = false;
		bline.strokeWidth = 1;
		bline.color = Color.parseColor("#DCEDC8");
		weightChartView.setLineMax(bline);
		ChartLine subline = new ChartLine(mindata);
		subline.showDots = false;
		subline.strokeWidth = 1;
		subline.color = Color.parseColor("#DCEDC8");
		weightChartView.setLineMin(subline);
	}

	/**
	 * 根据孕期计算增重体重，计算方法单胎看增重表 双胎用双胎孕期增重表
	 */
	private double getStanderIncreaseWeight(double bmi, int days, boolean singleBorn) {
		// Weeks are whole (integer division); BMI tenths above 239 use the heavy table, below 185
		// the thin table, and the rest the normal table.
		int pregnancyWeek = days / 7;
		int bmi10 = (int) (10 * bmi);
		// Weeks 0 and 1 add nothing, weeks 2 to 11 rise linearly to 1 or 2 kg at week 12, weeks 12
		// to 39 rise linearly from there, and week 40 on is a fixed cap; each slope reaches its
		// cap at week 40, e.g. 0.375*28+2 = 12.5.
		double increse =
				(bmi10 > 239) ? (pregnancyWeek < 2) ? 0
						// 孕早期
						: (pregnancyWeek < 12) ? 0.1 * (days / 7.0 - 2)
						// 孕中晚期
								: (pregnancyWeek < 40) ? ((singleBorn ? 0.23214285714285715 : 0.44642857142857145) * (days / 7.0 - 12) + 1)
										: (singleBorn ? 7.5 : 13.5)
						// 偏瘦
						: (bmi10 < 185) ? (pregnancyWeek < 2) ? 0
								// 孕早期
								: (pregnancyWeek < 12) ? 0.2 * (days / 7.0 - 2)
										// 孕中晚期
										: (pregnancyWeek < 40) ? ((singleBorn ? 0.5714285714285714 : 0.7857142857142857) * (days / 7.0 - 12) + 2)
												: (singleBorn ? 18.0 : 24.0)
								// 正常
								: (pregnancyWeek < 2) ? 0
										// 孕早期
										: (pregnancyWeek < 12) ? 0.2 * (days / 7.0 - 2)
												// 孕中晚期
												: (pregnancyWeek < 40) ? ((singleBorn ? 0.375 : 0.5892857142857143) * (days / 7.0 - 12) + 2)
														: (singleBorn ? 12.5 : 18.5);
		increse = ListUtils.round(1, increse);
		return increse;
	}

	// 滑动到尾部
	private void scrollToEnd(boolean scrollSmooth) {
		hsvChart.post(new Runnable() {

			@Override
			public void run() {
				// The target is the full chart width; the scroll view stops at its rightmost
				// position.
				if (scrollSmooth) {
					hsvChart.smoothScrollTo(weightChartView.getWidth(), 0);
				} else {
					hsvChart.scrollTo(weightChartView.getWidth(), 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The views handled here were registered with this activity as their click listener in
		// initUI.
		switch (v.getId()) {
		case R.id.btn_title_right:
			bzBuryPoint("新手TIPS");
			spfUtil.setFirstInWeightChart(false);
			v.setBackgroundResource(R.drawable.sl_common_help);
			IntentUtil.openWeightHelp(this);
			break;
		case R.id.ctv_remind:
			showWeightRemindDialog();
			break;
		case R.id.ib_horizontal:
			startActivity(new Intent(this, BigWeightChartActivity.class));
			break;
		case R.id.cb_title_sec_right:
			int i = stageList.size() - 1;
			// On the last stage it only scrolls smoothly to today; otherwise it switches to the
			// last stage and redraws at its end.
			if (i == currentStageIndex) {
				scrollToEnd(true);
			} else {
				currentStageIndex = i;
				// 显示等待对话框
				final DefineProgressDialog dialog = DialogUtils.createProgressDialog(this, null);
				dialog.show();
				hsvChart.postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 300);
				reflashChart(SCROLL_TO_END);
			}
			break;
		default:
			break;
		}
	}

	private void showWeightRemindDialog() {
		WeightRemindFragment fragment = new WeightRemindFragment();
		fragment.setmOnRightClickListener(new WeightRemindFragment.OnRightClick() {

			@Override
			public void onRightClicked() {
				// Passing false shows the tip when the reminder is now on.
				setRemindBtn(false);
			}
		});
		ListUtils.showDialogFragment(this, fragment, "weight_remind");
	}

	// 手势是否可以返回关闭本界面
	@Override
	protected boolean isGestureBackEnable() {
		return false;
	}

	// 物理按键返回键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		bzBuryPoint("返回");
	}
}
