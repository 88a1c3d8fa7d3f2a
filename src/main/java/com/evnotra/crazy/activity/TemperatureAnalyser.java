/*
 * Draws a basal body temperature chart for one menstrual period and, after a scanning animation,
 * shows an analysis result panel with follow-up actions. onCreate picks the period from the app's
 * period list using the intent extra "index", which defaults to the newest period. initUI wires
 * the views and an AnimatorSet whose end listener runs the analysis: getCurrentAnalysis for the
 * newest period, or analyzePeriod for a past one. It then adds reference lines to the chart and
 * fills the result panel. onResume, and choosing another period from the dropdown list, redraw the
 * chart and replay the animation, so the analysis runs again each time.
 */
package com.evnotra.crazy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareCrazy;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityPoTheme;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.AskDoctorFragment;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.PoMensesUtil.INTELLIGENT_ANALYSIS;
import com.evnotra.crazy.utils.StorageUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.FileUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.evnotra.crazy.views.bbtchart.BBTPoint;
import com.evnotra.crazy.views.bbtchart.BBTLineBuilder;
import com.evnotra.crazy.views.bbtchart.ChartLine;
import com.evnotra.crazy.views.bbtchart.BBTBgEntry;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class TemperatureAnalyser extends BaseFragmentActivity implements View.OnClickListener {

	private static final String TAG = "TemperatureAnalyser";
	/**
	 * Download link passed to the share dialog as the target address of the shared message.
	 */
	private static final String DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evnotra.crazy";
	/**
	 * Forum id and type id used together to build the CommunityPoTheme when the user chooses to
	 * ask other users in the community.
	 */
	private static final int FID_WANT_BABY = 24;
	private static final int TYPEID_BBT = 156;

	/**
	 * Possible values of actionOnClick: one hides the action button, and the others make it open
	 * batch recording or the mate-binding screen.
	 */
	private static final int ACTION_NONE = 0;
	private static final int ACTION_RECORD = 1;
	private static final int ACTION_NOTIFY = 2;

	/**
	 * Reusable buffer for getDescribeByPeriodInfo, which clears it before every label it builds.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Counts finished analyses of past periods during this activity's life; the share dialog is
	 * offered when it reaches exactly 2.
	 */
	private int clickNum = 0;

	private TextView tvResult;
	private ImageView iaImg;

	private LinearLayout lListBtn;
	private ScrollView svList;
	private LinearLayout iaLayout;
	private LinearLayout lAnimate, lAnalayseAll;
	private TextView tvSuggest;
	private TextView listBtn;

	private AnimatorSet mAnimatorSet;

	private ArrayList<PeriodInfo> periodInfoList;
	private PoMenses poMenses;
	private PeriodInfo currentPeriodInfo;
	private Button btnRight;
	/**
	 * Set once the user picks a different period, so the next opening of the dropdown list
	 * rebuilds its rows and moves the selected highlight.
	 */
	private boolean isChangePeriod = false;

	/** image **/
	private int iaLayoutHight;

	private DbUtils dbUtils;

	private ScrollListenableHorizontalScrollView hsvChart;
	private BBTChartView bbtChartview;
	private View rlResult;
	private TextView tvResultDes;
	private Button btnAction, btnPost;
	/**
	 * Numeric code of the latest analysis result, set in the animation end handler and sent to
	 * AccurateActivity as "extra_data_3".
	 */
	private int analysisDesUploadParam = 0;
	/**
	 * Chosen by the result handlers before they call showResultPanel, which reads it to label or
	 * hide btnAction; onClick reads it again to decide what the button does.
	 */
	private int actionOnClick = ACTION_NONE;
	private ImageView ivIaImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tem_analyse);

		// periodInfoList must hold at least one period here, because both branches below index
		// into it and the default index is size - 1.
		dbUtils = DbUtils.getInstance(this);
		periodInfoList = new ArrayList<PeriodInfo>();
		poMenses = getAppPoMenses();
		if (poMenses != null) {
			periodInfoList = poMenses.periodInfoList;
		}
		LogUtil.log("@@", "periodInfoList.size : " + periodInfoList.size());
		if (getIntent() == null) {
			currentPeriodInfo = periodInfoList.get(periodInfoList.size() - 1);
		} else {
			// With no "index" extra the newest period is shown; the index also identifies the
			// period in periodInfoList for the dropdown list's selection state.
			currentPeriodInfo = periodInfoList.get(getIntent().getIntExtra("index", periodInfoList.size() - 1));
		}
		initUI();
	}

	@Override
	public void initUI() {
		setTopBarTitle("智能分析");
		setTopBar();
		setBottomLineInvisible();
		// title-btn
		btnRight = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("");
		btnRight.setBackgroundResource(R.drawable.sl_common_help);

		// list
		lListBtn = (LinearLayout) ViewUtil.findView(this, R.id.l_list_btn);
		lAnimate = (LinearLayout) findViewById(R.id.l_animate);
		lAnalayseAll = (LinearLayout) findViewById(R.id.l_analayse_all);
		tvSuggest = (TextView) findViewById(R.id.tv_suggest);
		ivIaImg = (ImageView) ViewUtil.findView(this, R.id.iv_ia_img);
		listBtn = (TextView) ViewUtil.findView(this, R.id.list_btn, this);
		// The dropdown button's text is the selected period's label, with its date range and
		// record count.
		listBtn.setText(getDescribeByPeriodInfo(currentPeriodInfo));
		ViewUtil.findView(this, R.id.bbt_btn_appraisal, this);

		svList = (ScrollView) ViewUtil.findView(this, R.id.sv_list);
		initSvListData();

		// image
		iaImg = (ImageView) ViewUtil.findView(this, R.id.ia_img);
		iaLayout = (LinearLayout) ViewUtil.findView(this, R.id.ia_l_layout);

		// One AnimatorSet is kept for the activity; showAnimation fills it, and its listener turns
		// the end of each scan into the analysis step.
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				iaImg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the scan views, shows the period selector closed, then analyses whichever
				// period is selected at this moment.
				iaLayout.setVisibility(View.GONE);
				lAnimate.setVisibility(View.GONE);
				lListBtn.setVisibility(View.VISIBLE);
				svList.setVisibility(View.INVISIBLE);
				listBtn.setBackgroundResource(R.drawable.tv_ia_btn_close);

				if (currentPeriodInfo.isLastPeriod) {
					// The newest period yields a single current-state result; past periods yield a
					// set of findings, and each kind is turned into its own upload code.
					INTELLIGENT_ANALYSIS curAnalysResult = PoMensesUtil.getCurrentAnalysis();
					analysisDesUploadParam = PoMensesUtil.analysisToCode(curAnalysResult);
					reflashByCurrentAnalysResult(curAnalysResult);
				} else {
					EnumSet<INTELLIGENT_ANALYSIS> result = PoMensesUtil.analyzePeriod(currentPeriodInfo);
					analysisDesUploadParam = PoMensesUtil.analysisSetToCode(result);
					reflashByPastAnalysResult(result);
				}

				// The "past periods can be analysed" tip appears only after the very first
				// completed analysis, and the flag is cleared before the tip is shown.
				if (spfUtil.isFirstInTempAnalyser()) {
					spfUtil.setFirstInTempAnalyser(false);
					showAnalyserGuide();
				}

				// Only past-period analyses count toward the share prompt, and the
				// isAnalyserShareShown flag keeps it to one showing ever.
				if (!currentPeriodInfo.isLastPeriod) {
					clickNum++;
					if (clickNum == 2 && !spfUtil.isAnalyserShareShown()) {
						showShareDialog();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// If the scan is cancelled, the period selector is still restored so the user can
				// go on.
				lListBtn.setVisibility(View.VISIBLE);
			}

		});

		rlResult = ViewUtil.findView(this, R.id.rl_result);
		tvResult = (TextView) ViewUtil.findView(this, R.id.tv_result);
		tvResultDes = (TextView) ViewUtil.findView(this, R.id.tv_result_des);
		btnAction = (Button) ViewUtil.findView(this, R.id.btn_action, this);
		btnPost = (Button) ViewUtil.findView(this, R.id.btn_post, this);

		hsvChart = (ScrollListenableHorizontalScrollView) ViewUtil.findView(this, R.id.hsv_chart);
		bbtChartview = (BBTChartView) ViewUtil.findView(this, R.id.bbt_chartview);
		initChart(hsvChart, bbtChartview);

	}

	/**
	 * 第一次引导
	 */
	protected void showAnalyserGuide() {

		// The view will be show.
		TextView anchor = new TextView(this);
		anchor.setTextColor(Color.WHITE);
		anchor.setTextSize(12f);
		anchor.setGravity(Gravity.CENTER);
		anchor.setText("可以分析过往周期");
		anchor.setBackgroundResource(R.drawable.bbt_img_tipspink);
		// Measuring with zero specs (UNSPECIFIED) gives the tip's natural size before it is
		// attached, which the popup position below needs.
		anchor.measure(0, 0);
		final int tempWidth = anchor.getMeasuredWidth();
		final int tempHeight = anchor.getMeasuredHeight();
		final PopupWindow popupWindow = new PopupWindow(anchor, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the popup can be dismissed by touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		// Waits 500 ms so listBtn has a screen position and width, and skips showing if the
		// activity is already finishing.
		listBtn.postDelayed(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				listBtn.getLocationOnScreen(location);
				if (!isFinishing()) {
					// Centres the tip horizontally over listBtn and places it just above it; for
					// example, a button at x=100 with width 200 and a tip 160 wide gives x = 100 -
					// 80 + 100 = 120.
					popupWindow.showAtLocation(listBtn, Gravity.NO_GRAVITY, location[0] - tempWidth / 2 + listBtn.getWidth() / 2, location[1]
							- tempHeight);
				}
			}
		}, 500);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "关闭过往周期提醒");
			}
		});
	}

	/**
	 * The checks run in priority order: a normal ovulation wins over lack of data, which wins over
	 * no ovulation; an empty set changes nothing, and any other set is treated as luteum-phase
	 * problems.
	 */
	protected void reflashByPastAnalysResult(EnumSet<INTELLIGENT_ANALYSIS> result) {
		LogUtil.log("test", "result:" + result.toString());
		DateTime startDate = currentPeriodInfo.firstDate;
		// optEndDate takes poMenses so that a period with no end date still gets an end for the
		// chart range.
		DateTime endDate = currentPeriodInfo.optEndDate(poMenses);
		if (result.contains(PoMensesUtil.INTELLIGENT_ANALYSIS.OVULATION_NORMAL)) {
			// 排卵(正常)

			ChartLine chartLine = BBTLineBuilder.buildNormalLine(startDate, endDate);
			bbtChartview.addLineData(chartLine, true);

			actionOnClick = ACTION_NONE;
			showResultPanel(R.drawable.bbt_bg_anlsbg_normal, "分析:正常情况", Color.WHITE, "参照过往周期更易找准排卵日哦",
					Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips01);

		} else if (result.contains(PoMensesUtil.INTELLIGENT_ANALYSIS.LACK_DATA)) {
			// 数据不足
			actionOnClick = ACTION_RECORD;
			showResultPanel(R.drawable.common_btn_gnrl, "本周期数据不足,无法分析", Color.parseColor("#333333"), "请坚持每天记录基础体温",
					Color.parseColor("#666666"));
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips00);
		} else if (result.contains(PoMensesUtil.INTELLIGENT_ANALYSIS.NO_OVULATION) // 无排卵
		) {

			// The extra line covers only the days after the period's ovulation date through the
			// end date, so that part of the curve is highlighted in its own colour.
			DateTime ovulationStart = currentPeriodInfo.optOvlDate(poMenses).plusDays(1);
			List<Temperature> temperaList = dbUtils.getTemperatures(DateUtil.toTimestamp(ovulationStart), DateUtil.toTimestamp(endDate));
			ArrayList<BBTPoint> points = new ArrayList<BBTPoint>();
			for (Temperature temperature : temperaList) {
				// Readings of zero or below are skipped as unrecorded days; values are stored in
				// Celsius and converted when the user prefers Fahrenheit.
				if (temperature.getTemperature() > 0) {
					double t = spfUtil.isDegreesCelsius() ? temperature.getTemperature() : ListUtils.celsiusToFahrenheit(temperature.getTemperature());
					BBTPoint point = new BBTPoint(DateUtil.toDayIndex(temperature.getDate()), (float) t);
					points.add(point);
				}
			}
			ChartLine chartLine = new ChartLine(points, Color.parseColor("#F07FF8"), true);
			bbtChartview.addLineData(chartLine);

			chartLine = BBTLineBuilder.buildNoOvulationLine(startDate, endDate);
			bbtChartview.addLineData(chartLine, true);

			// Both underlined phrases open the temperature help screen through HelpClickableSpan,
			// and the boolean only changes the statistics label logged on click.
			SpannableStringBuilder builder = new SpannableStringBuilder("有可能：");
			builder.append(MoneyUtil.buildSpannable("没有排卵", new Object[] { new HelpClickableSpan(this, true),
					new ForegroundColorSpan(Color.parseColor("#2777BD")) }));
			builder.append("或");
			builder.append(MoneyUtil.buildSpannable("测量方式不正确", new Object[] { new HelpClickableSpan(this, false),
					new ForegroundColorSpan(Color.parseColor("#2777BD")) }));

			actionOnClick = ACTION_NONE;
			showResultPanel(R.drawable.bbt_bg_anlsbg_unovulate, "分析:没有明显的高低温相", Color.WHITE, builder, Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips04);

		} else if (result.isEmpty()) {
			// 无相关项
		} else {
			DateTime ovulationStart = currentPeriodInfo.optOvlDate(poMenses).plusDays(1);
			List<Temperature> temperaList = dbUtils.getTemperatures(DateUtil.toTimestamp(ovulationStart), DateUtil.toTimestamp(endDate));
			ArrayList<BBTPoint> points = new ArrayList<BBTPoint>();
			for (Temperature temperature : temperaList) {
				if (temperature.getTemperature() > 0) {
					double t = spfUtil.isDegreesCelsius() ? temperature.getTemperature() : ListUtils.celsiusToFahrenheit(temperature.getTemperature());
					BBTPoint point = new BBTPoint(DateUtil.toDayIndex(temperature.getDate()), (float) t);
					points.add(point);
				}
			}
			ChartLine chartLine = new ChartLine(points, Color.parseColor("#F07FF8"), true);
			bbtChartview.addLineData(chartLine);

			chartLine = BBTLineBuilder.buildLuteumLine(startDate, endDate);
			bbtChartview.addLineData(chartLine, true);

			Iterator<INTELLIGENT_ANALYSIS> iterator = result.iterator();
			// This local builder shadows the sb field, so the period label buffer is not touched.
			StringBuilder sb = new StringBuilder();
			sb.append("分析:");
			INTELLIGENT_ANALYSIS key;
			while (iterator.hasNext()) {
				key = iterator.next();
				// Each luteum finding in the set adds one line ending in a newline; findings
				// without a case here add nothing.
				switch (key) {

				case LUTEUM_LACK_OF_TEMPERATURE: {
					sb.append("高温天数不足12天\n");
					break;
				}

				case LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET: {
					sb.append("排卵日后体温上升幅度不够\n");
					break;
				}

				case LUTEUM_NONE_ROSE_HIHG_TEMPERATURE: {
					sb.append("排卵后体温没有一次上升到高温相\n");
					break;
				}
				}
			}
			// Drops the newline after the last finding so the title has no blank final line.
			sb.deleteCharAt(sb.length() - 1); // 删除换行符

			SpannableStringBuilder builderx = new SpannableStringBuilder();
			builderx.append(MoneyUtil.buildSpannable("黄体异常", new Object[] { new HelpClickableSpan(this, true),
					new ForegroundColorSpan(Color.parseColor("#2777BD")) }));
			builderx.append("或");
			builderx.append(MoneyUtil.buildSpannable("测量方式不正确", new Object[] { new HelpClickableSpan(this, false),
					new ForegroundColorSpan(Color.parseColor("#2777BD")) }));

			actionOnClick = ACTION_NONE;
			showResultPanel(R.drawable.bbt_bg_anlsbg_indqtlt, sb.toString(), Color.WHITE, builderx, Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips03);
		}

	}

	/**
	 * Maps the newest period's single result to a panel; only the menstruation and pregnancy cases
	 * add a reference line to the chart.
	 */
	protected void reflashByCurrentAnalysResult(final INTELLIGENT_ANALYSIS result) {

		DateTime startDate = currentPeriodInfo.firstDate;
		DateTime endDate = currentPeriodInfo.optEndDate(poMenses);
		switch (result) {
		case SUGGESTIONS_OF_SEX: {
			// 同房
			actionOnClick = ACTION_NOTIFY;
			showResultPanel(R.drawable.bbt_bg_anlsbg_rcmitc, "建议12小时内同房", Color.WHITE, "预计24小时内排卵,好孕率最高", Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips00);
			break;
		}
		case COMING_OF_MENSTRUATION: {
			// 姨妈来了
			ChartLine line = BBTLineBuilder.buildNormalLine(startDate, endDate);
			bbtChartview.addLineData(line, true);
			actionOnClick = ACTION_NONE;
			showResultPanel(R.drawable.bbt_bg_anlsbg_normal, "分析:可能姨妈来了", Color.WHITE, "体温从高温相下降,预计姨妈即将来访", Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips00);
			break;
		}
		case HIGH_OF_TEMPERATURE: {
			// 高温


			actionOnClick = ACTION_NONE;
			// The day count comes from PoMensesUtil.analysisNumber, read at the moment the panel
			// is built.
			showResultPanel(R.drawable.bbt_bg_anlsbg_indqtlt, "已连续高温" + PoMensesUtil.analysisNumber + "天", Color.WHITE, "请继续坚持记录基础体温", Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips00);

			break;
		}
		case CHANCE_OF_PREGNANT: {
			// 怀孕
			ChartLine line = BBTLineBuilder.buildPregnancyLine(startDate, endDate);
			bbtChartview.addLineData(line, true);

			actionOnClick = ACTION_NONE;
			showResultPanel(R.drawable.bbt_bg_anlsbg_pregnancy, "分析:可能怀孕了", Color.WHITE, "已连续高温超过" + PoMensesUtil.analysisNumber + "天", Color.WHITE);
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips02);

			break;
		}
		// Every other result, including one meaning too little data, shows the encouragement text
		// and the batch-record button.
		default: {
			// 不足
			actionOnClick = ACTION_RECORD;
			showResultPanel(R.drawable.common_btn_gnrl, "加油～很快就好孕哟^_^", Color.parseColor("#333333"), "请坚持每天记录基础体温",
					Color.parseColor("#666666"));
			ivIaImg.setImageResource(R.drawable.bbt_img_anlstips00);
			break;
		}

		}

	}

	/**
	 * Callers must set actionOnClick first, since the button's visibility and label are taken from
	 * it here.
	 */
	private void showResultPanel(int bg, CharSequence title, int titleColor, CharSequence desc, int descColor) {
		rlResult.setBackgroundResource(bg);
		tvResult.setText(title);
		tvResult.setTextColor(titleColor);
		tvResultDes.setText(desc);
		tvResultDes.setTextColor(descColor);
		// LinkMovementMethod is needed for the ClickableSpan parts of the description to react to
		// taps.
		tvResultDes.setMovementMethod(LinkMovementMethod.getInstance());

		// Padding is set after setBackgroundResource because setting a background resource can
		// replace the view's padding with the drawable's own.
		rlResult.setPadding(DensityUtil.dip2px(this, 15f), DensityUtil.dip2px(this, 14f), DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 14f));
		btnAction.setVisibility(actionOnClick == ACTION_NONE ? View.GONE : View.VISIBLE);
		switch (actionOnClick) {
		case ACTION_RECORD:
			btnAction.setText("批量\n记录");
			break;
		case ACTION_NOTIFY:
			btnAction.setText("提醒\n老公");
			break;
		default:
			break;
		}
		rlResult.setVisibility(View.VISIBLE);
	}

	private void initChart(ScrollListenableHorizontalScrollView hsvChart, BBTChartView bbtChartview) {
		// The chart listens to the horizontal scroll view so it can follow scrolling.
		hsvChart.setScrollListener(bbtChartview);
		bbtChartview.setGridWidth(1f, 0.1f);
		bbtChartview.setShowGrid(false, true);
		bbtChartview.setShowIndicateLine(false);
		bbtChartview.setXLabelSize(7);
		bbtChartview.setYUnit(ListUtils.getTemperatureUnit());

		bbtChartview.setXLabelFormater(new BBTChartView.ValueFormater() {
			@Override
			public String format(int x) {
				// 显示当天的日期而不是X值
				return DateUtil.dayToDate(x).getDay() + "日";
			}
		});
	}

	/**
	 * Clears the chart and redraws the selected period: axis range, raw temperature line and
	 * background marks; the analysis lines are added later by the animation end handler.
	 */
	private void reflashChart() {

		bbtChartview.cleanAllData();
		if (currentPeriodInfo != null) {
			if (spfUtil.isDegreesCelsius()) {
				// Each range spans 0.1-degree steps: (38 - 35) / 30 = 0.1 for Celsius and (100.4 -
				// 95) / 54 = 0.1 for Fahrenheit.
				bbtChartview.setYvalueRange(35f, 38f);
				bbtChartview.setyLabels(30);
			} else {
				bbtChartview.setYvalueRange(95f, 100.4f);
				bbtChartview.setyLabels(54);
			}
			bbtChartview.setYUnit(ListUtils.getTemperatureUnit());

			DateTime startDate = currentPeriodInfo.firstDate;
			DateTime endDate = currentPeriodInfo.optEndDate(poMenses);
			// Fitting the period's day count into one screen shows the whole period without
			// scrolling.
			bbtChartview.setXPointNumInOneScreen(startDate.numDaysFrom(endDate));
			bbtChartview.setMinX(DateUtil.toDayIndex(startDate));
			bbtChartview.setMaxX(DateUtil.toDayIndex(endDate));

			List<Temperature> temperatures = dbUtils.getTemperatures(DateUtil.toTimestamp(startDate), DateUtil.toTimestamp(endDate));
			ArrayList<BBTPoint> points = new ArrayList<BBTPoint>();
			for (Temperature temperature : temperatures) {
				if (temperature.getTemperature() > 0) {
					double t = spfUtil.isDegreesCelsius() ? temperature.getTemperature() : ListUtils.celsiusToFahrenheit(temperature.getTemperature());
					BBTPoint point = new BBTPoint(DateUtil.toDayIndex(temperature.getDate()), (float) t);
					points.add(point);
				}
			}
			ChartLine line = new ChartLine(points);
			bbtChartview.addLineData(line);

			// Background entries come from the period itself and are copied into a fresh list,
			// which stays empty when toBgEntry returns null.
			ArrayList bgMarkList = new ArrayList<BBTBgEntry>();
			ArrayList<BBTBgEntry> bgEntries = currentPeriodInfo.toBgEntry();
			if (bgEntries != null) {
				bgMarkList.addAll(bgEntries);
			}
			bbtChartview.setBgData(bgMarkList);

		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Starts the first scan; onResume also calls showAnimation, and because both post with the
		// same delay, the isRunning check keeps the second call from restarting the scan.
		showAnimation();

		super.onPostCreate(savedInstanceState);
	}

	/** 初始化历史记录的List */
	private void initSvListData() {
		// Rebuilds every row from periodInfoList, so it reflects the current selection each time
		// it runs.
		svList.removeAllViews();

		LinearLayout llayout = new LinearLayout(TemperatureAnalyser.this);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		llayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 44f));

		ColorStateList csl = this.getResources().getColorStateList(R.color.common_text);

		TextView tvAddTag;
		View.OnClickListener adYtagClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tags hold list indexes; choosing the period already shown does nothing, and any
				// other choice redraws the chart and reruns the scan, whose end handler produces
				// the new analysis.
				if (currentPeriodInfo != periodInfoList.get((Integer) v.getTag())) {
					StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "选择周期");
					currentPeriodInfo = periodInfoList.get((Integer) v.getTag());
					svList.setVisibility(View.INVISIBLE);
					isChangePeriod = true;
					listBtn.setText(getDescribeByPeriodInfo(currentPeriodInfo));

					// The old result panel is hidden so it is not shown next to the new period's
					// chart before the analysis finishes.
					rlResult.setVisibility(View.GONE);
					reflashChart();

					showAnimation(); // 图形动画
				}
			}
		};
		int currentPeriodIndex = periodInfoList.indexOf(currentPeriodInfo);
		int i = 0;
		for (int size = periodInfoList.size(); i < size; i++) {
			PeriodInfo periodInfo = periodInfoList.get(i);
			tvAddTag = new TextView(TemperatureAnalyser.this);
			tvAddTag.setLayoutParams(tv_params);
			int bg = R.drawable.tv_ia_list;
			// Rows are inserted at the top, so the list appears newest first; index 0 ends at the
			// bottom and gets the "last" background, and index size - 1 ends at the top and gets
			// the "first" background.
			if (i == 0) {
				bg = R.drawable.tv_ia_list_last;
			} else if (i == size - 1) {
				bg = R.drawable.tv_ia_list_first;
			}
			tvAddTag.setBackgroundResource(bg);

			// getTextSize returns pixels, so dividing by the density gives a value for
			// setTextSize, which expects sp, that roughly matches listBtn's text size.
			tvAddTag.setTextSize(listBtn.getTextSize() / DensityUtil.getDensity(this));
			tvAddTag.setTextColor(csl);
			tvAddTag.setGravity(Gravity.CENTER_VERTICAL);
			tvAddTag.setPadding(DensityUtil.dip2px(TemperatureAnalyser.this, 10f), 0, 0, 0);

			if (i == currentPeriodIndex) {
				tvAddTag.setSelected(true);
			}
			tvAddTag.setText(getDescribeByPeriodInfo(periodInfo));
			// The tag is the index into periodInfoList that the click listener reads back.
			tvAddTag.setTag(i);
			tvAddTag.setOnClickListener(adYtagClick);
			llayout.addView(tvAddTag, 0);
		}
		svList.addView(llayout);
	}

	/***
	 * 获取周期描述
	 * 
	 * @param periodInfo
	 * @return
	 */
	private String getDescribeByPeriodInfo(PeriodInfo periodInfo) {
		// Reset first because the buffer is shared between calls.
		sb.setLength(0);
		sb.append(periodInfo.firstDate.format("YYYY.MM.DD"));
		sb.append("～");
		// A period with no end date is labelled as running until now, while the temperature query
		// still uses optEndDate.
		sb.append(periodInfo.endDate != null ? periodInfo.endDate.format("YYYY.MM.DD") : "至今");
		sb.append("   (");
		DateTime startDate = periodInfo.firstDate;
		DateTime endDate = periodInfo.optEndDate(poMenses);
		List<Temperature> temperatures = dbUtils.getTemperatures(DateUtil.toTimestamp(startDate), DateUtil.toTimestamp(endDate));
		// The count is the number of stored records in the range, including zero readings that the
		// chart leaves out.
		sb.append(temperatures.size()).append("条)");
		return sb.toString();
	}

	/**
	 * Shows the disclaimer panel and hides it again after 5 seconds.
	 */
	private void showSuggest() {

		lAnimate.setVisibility(View.VISIBLE);
		lAnimate.postDelayed(new Runnable() {

			@Override
			public void run() {
				lAnimate.setVisibility(View.GONE);
			}
		}, 5000);
	}

	/**
	 * Hides the selector, shows the scan views, then waits 200 ms so the heights are measured
	 * before the image moves down the scan area and back, 750 ms each way.
	 */
	private void showAnimation() {
		lListBtn.setVisibility(View.INVISIBLE);
		iaLayout.setVisibility(View.VISIBLE);
		lAnimate.setVisibility(View.VISIBLE);
		lAnalayseAll.postDelayed(new Runnable() {

			@Override
			public void run() {
				iaLayoutHight = iaLayout.getHeight();
				if (!mAnimatorSet.isRunning()) {
					mAnimatorSet.playSequentially(
							ObjectAnimator.ofFloat(iaImg, "translationY", 0 - iaImg.getHeight() / 2, iaLayoutHight - iaImg.getHeight() / 2)
									.setDuration(750),
							ObjectAnimator.ofFloat(iaImg, "translationY", iaLayoutHight - iaImg.getHeight() / 2, 0 - iaImg.getHeight() / 2)
									.setDuration(750));

					mAnimatorSet.start();
				}
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The label, list, chart and scan are all refreshed on resume, so records changed on other
		// screens, such as batch recording, are picked up here.
		listBtn.setText(getDescribeByPeriodInfo(currentPeriodInfo));
		initSvListData();
		reflashChart();
		showAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			showSuggest();
			StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "免责提醒");
			break;
		case R.id.btn_post: {
			// Visitors are sent to log in; others get a screenshot saved to temp.png, which both
			// ask-options use as the image to share.
			if (spfUtil.isVisitor()) {
				LoginUtil.startLogin(this, true);
			} else {
				// 截屏，询问用户……
				Bitmap bitmap = ListUtils.captureScreen(this);
				final File imageFile = new File(StorageUtil.getImageDir(), "temp.png");
				FileUtils2.saveBitmap(bitmap, imageFile);
				// The bitmap is recycled once it has been written to the file, and only the file
				// is used after this point.
				bitmap.recycle();
				AskDoctorFragment.showAskDoctorDialog(this, new AskDoctorFragment.OnClickListener() {

					@Override
					public void onAskSisterClick(DialogFragment dialog) {
						StatisticsUtil.onEvent("基础体温V2plus", "其它", "问姐妹");

						CommunityPoTheme poTheme = new CommunityPoTheme(FID_WANT_BABY, "想要宝宝");
						poTheme.setTypeid(TYPEID_BBT);
						IntentUtil.openCommunityPost(TemperatureAnalyser.this, poTheme, imageFile.getAbsolutePath(), true);
					}

					@Override
					public void onAskExpertClick(DialogFragment dialog) {
						// The image file is prepared on a new thread before the web view is
						// launched with it, and it is attached only when the result is non-empty.
						new Thread() {
							@Override
							public void run() {
								String base64 = FileUtil.prepareImagePath(imageFile.getAbsolutePath());
								ArrayList<String> imgPaths = new ArrayList<String>();
								if (!TextUtils.isEmpty(base64)) {
									imgPaths.add(base64);
								}

								CommonActivity.launchWebView(TemperatureAnalyser.this, " https://m.fertilityapp.example/zhuanjia/ask.html?report=temperature",
										"", imgPaths);

								StatisticsUtil.onEvent("基础体温V2plus", "其它", "问专家");
							}

						}.start();
					}
				});
				if (currentPeriodInfo != null) {
					StatisticsUtil.onEvent("基础体温V2plus", "智能分析", currentPeriodInfo.isLastPeriod ? "发帖咨询(当前周期)" : "发帖咨询(过往周期)");
				}
			}
			break;
		}
		case R.id.btn_action: {
			if (actionOnClick == ACTION_RECORD) {
				Intent intent = new Intent(this, TemperatureBatchRecordActivity.class);
				// Batch recording starts from the selected period's first date.
				intent.putExtra("date", currentPeriodInfo.firstDate.toString());
				startActivity(intent);
				StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "批量记录");
			} else if (actionOnClick == ACTION_NOTIFY) {
				StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "提醒老公");
				if (spfUtil.isVisitor()) {
					// 登录
					LoginUtil.startLogin(this, true);
				} else {
					startActivity(new Intent(this, BindMateActivity.class));
				}// 提醒[老公]
			}
			break;
		}
		case R.id.list_btn: {
			// Toggles the period list, rebuilding it first only if the selected period changed
			// since it was built.
			if (svList.getVisibility() != View.VISIBLE) {
				if (isChangePeriod) {
					initSvListData();
					svList.invalidate();
				}

				svList.setVisibility(View.VISIBLE);

				listBtn.setBackgroundResource(R.drawable.tv_ia_btn_open);
			} else {
				svList.setVisibility(View.INVISIBLE);
				listBtn.setBackgroundResource(R.drawable.tv_ia_btn_close);
			}

			break;
		}
		case R.id.bbt_btn_appraisal:
			if (currentPeriodInfo != null) {
				DateTime startDate = currentPeriodInfo.firstDate;
				DateTime endDate = currentPeriodInfo.optEndDate(poMenses);
				Intent intent = new Intent(this, AccurateActivity.class);
				// The accuracy feedback screen gets the period's start and end as timestamps, plus
				// the latest analysis code.
				intent.putExtra("extra_data", DateUtil.toTimestamp(startDate));
				intent.putExtra("extra_data_2", DateUtil.toTimestamp(endDate));
				intent.putExtra("extra_data_3", analysisDesUploadParam);
				startActivity(intent);

				StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "准不准入口");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Offers sharing once; the flag is saved as soon as the dialog is shown, whichever button is
	 * chosen later.
	 */
	private void showShareDialog() {
		final CommonDialogFragment shareDialog = new CommonDialogFragment();
		shareDialog.setMessage("如果这个分析帮助到亲\n告诉也在备孕的TA吧").setLeftButtonText("残忍的拒绝").setRightButtonText("帮帮造造").setCartoonPic(0)
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

					@Override
					public void onButtonClick(CommonDialogFragment dialog, boolean isLeft) {
						if (!isLeft) {
							ShareCrazy.showShareDialog(getBaseContext(), "神器!", "啊!这个应用竟然能帮我自动分析体温曲线!",
									"http://imgshare.fertilityapp.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg", DOWNLOAD_URL, "");
							StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "帮帮造造");
						} else {
							StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "残忍拒绝(分享)");
						}

					}
				});
		shareDialog.show(getSupportFragmentManager(), "share");
		spfUtil.setAnalyserShareShown(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "退出");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Click span used inside analysis descriptions; every instance opens the temperature help
	 * screen.
	 */
	class HelpClickableSpan extends ClickableSpan {
		private Context context;
		/**
		 * Picks which statistics label is logged on click, and has no effect on the screen that
		 * opens.
		 */
		private boolean isMeasureWrong;

		HelpClickableSpan(Context context, boolean measureWrong) {
			this.context = context;
			isMeasureWrong = measureWrong;
		}

		@Override
		public void onClick(View widget) {
			LogUtil.log("test", "click:");
			NewHelpActivity.launchTempHelp(context, false);
			StatisticsUtil.onEvent("基础体温V2plus", "智能分析", isMeasureWrong ? "测量方式不正确" : "黄体异常帮助");
		}
	}

}
