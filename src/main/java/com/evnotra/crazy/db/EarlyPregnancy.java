/*
 * Holds one early-pregnancy lab record: hCG, progesterone and E2 values with their units, report
 * details and the sync fields of IDSyncDataInterface. From these it derives display levels, range
 * bars, suggestions and analysis text. Reference ranges come from JSON strings (hcg_range,
 * prog_range, e2_range), parsed with Gson and matched by a cycle or pregnancy phase label that
 * PeriodInfoManager and PoMensesUtil work out from the record date. Progesterone falls back to
 * fixed per-unit thresholds when original_report is empty. hCG growth is judged against an earlier
 * record passed in as lastEP.
 */
package com.evnotra.crazy.db;

import android.text.TextUtils;

import com.evnotra.crazy.entity.GoHealthRange;
import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.GoHealthRangeFinder;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class EarlyPregnancy implements IDSyncDataInterface{

	private Long id;

	/**
	 * Per-item caches of the parsed reference range. A null result is never stored as a hit, so a
	 * miss (no value, no range text, no match) is recomputed on every call; resetData must run
	 * after the date, values or range strings change, or stale ranges are returned.
	 */
	private GoHealthRange pRangCache = null;
	private GoHealthRange hcgRangCache = null;
	private GoHealthRange e2RangCache = null;


	/**
	 * Item codes that getItemCode, getItemName and getFormatSuggestion switch on to label each
	 * hormone.
	 */
	public static final int ITEM_HCG = 1;
	public static final int ITEM_P = 2;
	public static final int ITEM_E2 = 3;

	/**
	 * Record day as an int; DateUtil.toDateTime turns it into a DateTime for day differences, and
	 * it is handed to PeriodInfoManager and PoMensesUtil to find the phase or pregnancy week.
	 */
	private int date;

	/**
	 * 人绒毛膜促性腺激素，HCG
	 */
	private float hcg;
	private String hcg_unit;

	/**
	 * 孕酮
	 */
	private float prog;
	private String prog_unit;

	/**
	 * 雌二醇E2,
	 */
	private float e2;
	private String e2_unit;

	//1-->new report
	private int is_new;
	private String name;
	private int age;
	private int gender;

	private String report_url;
	private String remarks;
	private String original_report;

	/**
	 * JSON lists of GoHealthRange, parsed lazily by the range getters; the matching suggestion
	 * strings feed getGoSuggestions.
	 */
	private String hcg_range;
	private String hcg_suggestion;
	private String prog_range;
	private String prog_suggestion;
	private String e2_range;
	private String e2_suggestion;

	private  int isdelete;
	private  int sync_time;
	private  int sync_status;
	private  int sid;
	private  String rid;

	public EarlyPregnancy() {
	}

	public EarlyPregnancy(int date) {
		this.date = date;
	}

	public EarlyPregnancy(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order differs from field order (the sync fields come before e2 and the report
	 * fields), so callers must follow this signature exactly; the range caches start null.
	 */
	public EarlyPregnancy(Long id, int date, float hcg, String hcg_unit, float prog, String prog_unit, int isdelete, int sync_time, int sync_status, int sid, String rid, float e2, String e2_unit, int is_new, String name, int gender, int age, String report_url, String remarks, String original_report, String hcg_range, String hcg_suggestion, String prog_range, String prog_suggestion, String e2_range, String e2_suggestion) {
		this.id = id;
		this.date = date;
		this.hcg = hcg;
		this.hcg_unit = hcg_unit;
		this.prog = prog;
		this.prog_unit = prog_unit;
		this.isdelete = isdelete;
		this.sync_time = sync_time;
		this.sync_status = sync_status;
		this.sid = sid;
		this.rid = rid;
		this.e2 = e2;
		this.e2_unit = e2_unit;
		this.is_new = is_new;
		this.name = name;
		this.gender = gender;
		this.age = age;
		this.report_url = report_url;
		this.remarks = remarks;
		this.original_report = original_report;
		this.hcg_range = hcg_range;
		this.hcg_suggestion = hcg_suggestion;
		this.prog_range = prog_range;
		this.prog_suggestion = prog_suggestion;
		this.e2_range = e2_range;
		this.e2_suggestion = e2_suggestion;
	}

	/**
	 * Drops the three cached ranges so the next range getter parses the JSON again against the
	 * current date and values.
	 */
	public void resetData(){
		this.pRangCache= null;
		this.hcgRangCache = null;
		this.e2RangCache = null;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public float getHcg() {
		return hcg;
	}

	public void setHcg(float hcg) {
		this.hcg = hcg;
	}

	public String getHcg_unit() {
		return hcg_unit;
	}

	public void setHcg_unit(String hcg_unit) {
		this.hcg_unit = hcg_unit;
	}

	public float getProg() {
		return prog;
	}

	public void setProg(float prog) {
		this.prog = prog;
	}

	public String getProg_unit() {
		return prog_unit;
	}

	public void setProg_unit(String prog_unit) {
		this.prog_unit = prog_unit;
	}

	@Override
	public int getIsdelete() {
		return isdelete;
	}

	@Override
	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	@Override
	public int getSync_time() {
		return sync_time;
	}

	@Override
	public void setSync_time(int sync_time) {
		this.sync_time = sync_time;
	}

	@Override
	public int getSync_status() {
		return sync_status;
	}

	@Override
	public void setSync_status(int sync_status) {
		this.sync_status = sync_status;
	}

	@Override
	public int getSid() {
		return sid;
	}

	@Override
	public void setSid(int sid) {
		this.sid = sid;
	}

	@Override
	public String getRid() {
		return rid;
	}

	@Override
	public void setRid(String rid) {
		this.rid = rid;
	}

	public float getE2() {
		return e2;
	}

	public void setE2(float e2) {
		this.e2 = e2;
	}

	public String getE2_unit() {
		return e2_unit;
	}

	public void setE2_unit(String e2_unit) {
		this.e2_unit = e2_unit;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getReport_url() {
		return report_url;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getOriginal_report() {
		return original_report;
	}

	public void setOriginal_report(String original_report) {
		this.original_report = original_report;
	}

	public String getHcg_range() {
		return hcg_range;
	}

	public void setHcg_range(String hcg_range) {
		this.hcg_range = hcg_range;
	}

	public String getHcg_suggestion() {
		return hcg_suggestion;
	}

	public void setHcg_suggestion(String hcg_suggestion) {
		this.hcg_suggestion = hcg_suggestion;
	}

	public String getProg_range() {
		return prog_range;
	}

	public void setProg_range(String prog_range) {
		this.prog_range = prog_range;
	}

	public String getProg_suggestion() {
		return prog_suggestion;
	}

	public void setProg_suggestion(String prog_suggestion) {
		this.prog_suggestion = prog_suggestion;
	}

	public String getE2_range() {
		return e2_range;
	}

	public void setE2_range(String e2_range) {
		this.e2_range = e2_range;
	}

	public String getE2_suggestion() {
		return e2_suggestion;
	}

	public void setE2_suggestion(String e2_suggestion) {
		this.e2_suggestion = e2_suggestion;
	}


	public float getStandardProgValue() {
		// nmol/L is divided by 3.18 to reach the ng/mL scale, e.g. 47.7 nmol/L gives 15.0; any
		// other unit, including null, is only rounded.
		if("nmol/L".equals(prog_unit)){
			return ListUtils.round(prog/3.18f);
		}

		else  //ng/mL,ug/L
			return ListUtils.round(prog);
	}

	public int getProgLevel() {
		// Chooses the fixed local thresholds when there is no original report, otherwise the
		// parsed range. Local levels are 6, 1, 2, 7 or 0; range levels are 4, 2, 1 or 0, and
		// getAnalyzeResult has a message for 1, 2, 6 and 7 only.
		return TextUtils.isEmpty(original_report) ? getProgLocalLevel() : getProgGoHealthLevel();
	}

	/**
	 * Tolerance for comparing a float value to a double literal: 46.8f widens to about 46.7999992,
	 * which is below 46.8, so without this a stored 46.8 would fall to level 2 instead of 1.
	 */
	private static final double limit = 0.0001;

	public int getProgLocalLevel(){

		int level = 0;

		// A zero value means nothing was entered and gives level 0 whatever the unit.
		if (prog == 0) {
			return 0;
		}

		if ("nmol/L".equals(prog_unit)) {

			if (prog >= 78.0f) {
				// >= 78
				level = 6;
			} else if (prog > 46.8 || Math.abs(prog - 46.8) < limit) {
				// 46.8 <= prog < 78
				level = 1;
			} else if ((prog > 31.2 || Math.abs(prog - 31.2) < limit) ){
				// 31.2 <= prog < 46.8
				level = 2;
			} else {
				// 0-31.2
				level = 7;
			}

		} else if ("ng/mL".equals(prog_unit) || "μg/L".equals(prog_unit)) {

			// ng/mL and μg/L compare against float literals, so plain >= is exact here. Any other
			// unit, including null, leaves level at 0.
			if (prog >= 25.0f) {
				// >= 25
				level = 6;
			} else if (prog >= 15.0f){
				// >= 15
				level = 1;
			} else if (prog >= 10.0f) {
				// >= 10 && < 15
				level = 2;
			} else {
				// < 10
				level = 7;
			}

		}

		return level;

	}

	/**
	 * Parses prog_range only when a value and range text exist, and looks the entry up by the
	 * phase label from getPeridStr (which is computed even when it is not used).
	 */
	private GoHealthRange getPGoHealthRange() {
		if (pRangCache != null) {
			return pRangCache;
		}
		Gson gson = new Gson();
		GoHealthRange result = null;
		List<GoHealthRange> list;
		String period =  getPeridStr(date);

		if (prog != 0 && !TextUtils.isEmpty(prog_range)) {
			list = gson.fromJson(prog_range, new TypeToken<List<GoHealthRange>>() {}.getType());
			result = GoHealthRangeFinder.findRange(period, list);
		}
		pRangCache = result;
		return pRangCache;
	}


	public int getHCGLevel() {
		GoHealthRange range = getHCGGoHealthRange();
		// No applicable range gives 0; otherwise getCommonLevle compares hcg with the range
		// bounds.
		return range != null ? getCommonLevle(hcg,range.high,range.low) : 0;
	}

	public int getE2Level() {
		GoHealthRange range = getE2GoHealthRange();
		return range != null ? getCommonLevle(e2,range.high,range.low) : 0;
	}

	/**
	 * @return 如果早孕中返回对应周期参考范围，否则返回null
	 */
	private GoHealthRange getHCGGoHealthRange() {
		// Checked before the cache, so a cached range is not returned once PeriodInfoManager stops
		// reporting the date as in pregnancy.
		if(!PeriodInfoManager.getInstance().isInPregnancy(date)) return null;
		if (hcgRangCache != null) {
			return  hcgRangCache;
		}
		Gson gson = new Gson();
		GoHealthRange result = null;
		List<GoHealthRange> list;
		int pregnancyWeek = PoMensesUtil.getPregnancyWeek(date);
		String week = "";
		if (hcg != 0 && !TextUtils.isEmpty(hcg_range) && pregnancyWeek != 0) {
			// The lookup key is one less than the PoMensesUtil week followed by the week suffix,
			// e.g. week 6 gives "5周"; a week of 0 skips the lookup.
			week = (pregnancyWeek - 1) + "周";
			list = gson.fromJson(hcg_range, new TypeToken<List<GoHealthRange>>() {}.getType());
			result = GoHealthRangeFinder.findRange(week, list);
		}
		hcgRangCache = result;
		return hcgRangCache;
	}

	/**
	 * Unlike hCG there is no pregnancy gate: outside pregnancy the cycle-phase label from
	 * getPeridStr picks the range.
	 */
	private GoHealthRange getE2GoHealthRange() {
		if (e2RangCache != null) {
			return  e2RangCache;
		}
		Gson gson = new Gson();
		GoHealthRange result = null;
		List<GoHealthRange> list;
		String period =  getPeridStr(date);

		if (e2 != 0 && !TextUtils.isEmpty(e2_range)) {
			list = gson.fromJson(e2_range, new TypeToken<List<GoHealthRange>>() {}.getType());
			result = GoHealthRangeFinder.findRange(period, list);
		}
		e2RangCache = result;
		return e2RangCache;
	}

	public int getProgGoHealthLevel(){
		GoHealthRange range = getPGoHealthRange();
		return range != null ? getCommonLevle(prog,range.high,range.low) : 0;
	}

	/**
	 * Branch order matters. A high of 0 or less means no upper bound and a NaN low means no lower
	 * bound; values equal to a bound count as in range. With high 25 and low 10: 30 gives 4, 5
	 * gives 2, 12 or 10 gives 1, 0 gives 0.
	 */
	private int getCommonLevle(float pvalue,float high,float low){
		int level;
		if (high > 0 && pvalue > high) {
			// > 高处范围
			level = 4;
		} else if (!Float.isNaN(low) && pvalue < low && pvalue!=0) {
			// < 低处范围
			level = 2;
		} else if ((Float.isNaN(low) && high == 0) || pvalue == 0) {
			// 数字为空
			level = 0;
		} else {
			// 范围内
			level = 1;
		}
		return level;
	}

	/**
	 * In pregnancy returns a trimester label, or "" when no trimester test matches. Otherwise
	 * compares the start of the record day with the ovulation range of that day's period info:
	 * before its start is follicular, after its end luteal, and the endpoints themselves count as
	 * ovulation.
	 */
	private String getPeridStr(int date){
		String period = "";
		if (PeriodInfoManager.getInstance().isInPregnancy(date)) {
			if (PoMensesUtil.isFirstTrimester(date)) {
				period = PERIOD_EARLY;
			} else if (PoMensesUtil.isSecondTrimester(date)) {
				period = PERIOD_MIDDLE;
			} else if (PoMensesUtil.isThirdTrimester(date)) {
				period = PERIOD_LATER;
			}
		} else {
			DateRange ovulationRange;
			DateTime baseDate = DateUtil.startOfDay(DateUtil.toDateTime(date));
			ovulationRange = PoMensesUtil.getOvulationRange(PeriodInfoManager.getInstance().getPeriodInfo(date));
			if (baseDate.lt(ovulationRange.getStart())) {
				period = PERIOD_FOLLICLE;
			} else if (baseDate.gt(ovulationRange.getEnd())) {
				period = PERIOD_LUTEAL;
			} else {
				period = PERIOD_OVULATION;
			}
		}
		return period;
	}

	/**
	 * Phase labels that are used as lookup keys for GoHealthRangeFinder.findRange.
	 */
	private static final String PERIOD_FOLLICLE = "卵泡期";
	private static final String PERIOD_OVULATION = "排卵期";
	private static final String PERIOD_LUTEAL = "黄体期";
	private static final String PERIOD_EARLY = "孕早期";
	private static final String PERIOD_MIDDLE = "孕中期";
	private static final String PERIOD_LATER = "孕晚期";

	public float getStandardHCGValue() {
		return ListUtils.round(hcg);
	}

	public int getHCGRateLevel(EarlyPregnancy lastEP) {
		// No earlier record gives 0. The distance is the number of days from lastEP's date to this
		// record's date; the pregnancy day comes from PeriodInfoManager.
		if (lastEP == null) {
			return 0;
		}
		return getHCGRateLevel(lastEP.getStandardHCGValue(),
				DateUtil.toDateTime(lastEP.getDate()).numDaysFrom(DateUtil.toDateTime(date)),
				PeriodInfoManager.getInstance().getPregnancyDay(date));
	}

	private int getHCGRateLevel(float lastRecordHCGValue, int distance, int pregnancyDay) {
		int level;
		float currentRecordHCGValue = getStandardHCGValue();
		// A zero value on either side, a zero-day gap or a pregnancy past day 56 gives 0, which
		// hides the rate.
		if (currentRecordHCGValue == 0 || lastRecordHCGValue == 0 || distance == 0 || pregnancyDay > 56) {
			// 1. 当前值为0，不显示
			// 2. 孕56天后，不显示
			level = 0;
		} else {
			// 0.29 <= hcg_rate < 0.66
			double hcg_rate = Math.pow((currentRecordHCGValue / lastRecordHCGValue), 1d / distance) - 1d;

			// The tolerance lets a rate that lands a hair below 0.66 or 0.29 through rounding
			// still reach the higher level.
			if (hcg_rate > 0.66 || Math.abs(hcg_rate - 0.66) < limit) {
				level = 6;
			} else if (hcg_rate > 0.29 || Math.abs(hcg_rate - 0.29) < limit) {
				level = 1;
			} else {
				level = 8;
			}
		}

		return level;
	}

	/**
	 * Same daily growth as getHCGRateLevel but as a whole percent, truncated toward zero. The
	 * 0.00001 nudge keeps a rate such as 0.29 that computes as 0.28999… from truncating to 28.
	 * 1000 to 2000 over 2 days gives 41. There is no zero-current or day-56 check, so a current
	 * value of 0 gives -99.
	 */
	public int getHcgRate(EarlyPregnancy lastEP) {
		if (lastEP == null) {
			return 0;
		}
		float lastRecordHCGValue = lastEP.getStandardHCGValue();
		int distance = DateUtil.toDateTime(lastEP.getDate()).numDaysFrom(DateUtil.toDateTime(date));
		if (lastRecordHCGValue == 0 || distance == 0) {
			return 0;
		}
		return (int) ((Math.pow((getStandardHCGValue() / lastRecordHCGValue), 1d / distance) + 0.00001 - 1) * 100);
	}

	/**
	 * Builds three bars, [0, low), [low, normal) and [normal, open), and marks one as the
	 * indicator holding yeast. The tests run in order: at or above a positive normal marks the top
	 * bar, below a positive low the bottom one, anything else the middle one (also when low and
	 * normal are both 0).
	 */
	public static ArrayList<RangeBarData> getThreeSectionRangeWithLowEqual(float yeast, float low,
																		   float normal) {
		ArrayList<RangeBarData> list = new ArrayList<>();
		RangeBarData range;

		range = new RangeBarData();
		range.setxLabel("过低");
		range.setRangeMin(0);
		range.setRangeMax(low);
		list.add(range);

		range = new RangeBarData();
		range.setxLabel("正常");
		range.setRangeMin(low);
		range.setRangeMax(normal);
		list.add(range);

		range = new RangeBarData();
		range.setxLabel("良好");
		range.setRangeMin(normal);
		list.add(range);

		int barIndex = -1;
		// range still refers to the top bar just added, so no list.get is needed here.
		if (normal > 0 && yeast >= normal) {
			barIndex = 2;
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		} else if (low > 0 && yeast < low) {
			barIndex = 0;
			range = list.get(barIndex);
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
		} else {
			barIndex = 1;
			range = list.get(barIndex);
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		}

		return list;
	}


	public List<String> getGoSuggestions(){

		// Kept in the fixed order HCG, P, E2; empty suggestions are skipped, so the list may be
		// empty.
		List<String> result = new ArrayList<>();
		//hcg 建议
		if ( !TextUtils.isEmpty(hcg_suggestion) ) {
			result.add(getFormatSuggestion(hcg_suggestion, ITEM_HCG));
		}
		//p 建议
		if ( !TextUtils.isEmpty(prog_suggestion) ) {
			result.add(getFormatSuggestion(prog_suggestion, ITEM_P));
		}
		//e2 建议
		if ( !TextUtils.isEmpty(e2_suggestion) ) {
			result.add(getFormatSuggestion(e2_suggestion, ITEM_E2));
		}
		return result;
	}

	private static String getFormatSuggestion(String suggestion, int itemType) {
		// Produces the item name, the code in parentheses, then a newline and six spaces before
		// the suggestion text.
		return TextUtils.isEmpty(suggestion) ? "" : getItemName(itemType) + "(" + getItemCode(itemType) + ")\n      " + suggestion;
	}

	/**
	 * 分析结果
	 */

	public String[] getAnalyzeResult(EarlyPregnancy lastEP){
		if (lastEP == null) {
			// With no earlier record the whole analysis is empty, including the progesterone part
			// that does not need lastEP.
			return new String[0];
		}
		return getAnalyzeResult(   lastEP.getStandardHCGValue(),
				DateUtil.toDateTime(lastEP.getDate()).numDaysFrom(DateUtil.toDateTime(date)),
				PeriodInfoManager.getInstance().getPregnancyDay(date));
	}

	private String[] getAnalyzeResult(float lastRecordHCGValue, int distance, int pregnancyDay) {
		List<String> result = new ArrayList<>();

		//P分析
		int pLevel = getProgLevel();

		if (pLevel == 6) {
			result.add("您的孕酮情况良好，祝您宫内好孕^_^");

		} else if (pLevel == 7) {
			result.add("您的孕酮不足，有胎停育危险，请尽快与医生跟进检查");

		} else if (pLevel == 2) {
			result.add("您的孕酮较正常值低，请尽快与医生跟进检查");

		} else if (pLevel == 1) {
			result.add("您的孕酮属于正常范围，但也要持续留意喔");
		}

		//HCG分析
		int hcgRateLevel = getHCGRateLevel(lastRecordHCGValue, distance, pregnancyDay);

		if (hcgRateLevel == 6) {
			result.add("您的HCG增长速度良好祝您宫内好孕^_^");
		} else if (hcgRateLevel == 8) {
			result.add("您的HCG增长速度过慢，有流产及宫外孕的可能，请尽快与医生跟进确认");
		} else if (hcgRateLevel == 1) {
			result.add("您的HCG增长速度正常，请继续检查观测");
		}

		// The disclaimer is appended only when at least one message was added, so an empty array
		// means nothing to show.
		if (result.size() > 0) {
			result.add(   "以上分析结果仅供参考，如您有任何疑问请以医院化验单的参考范围和医生意见为准！" );
		}

		String[] finalResult = result.toArray(new String[0]);

		return finalResult;
	}

	public ArrayList<String> getHCGRateNormalRange(){
		ArrayList<String> list = new ArrayList<>();
		// Fixed text matching the 0.29 and 0.66 thresholds in getHCGRateLevel.
		list.add("29%<=增长速率< 66%");
		return list;

	}

	public ArrayList<String> getPNormalRange(){
		ArrayList<String> list = new ArrayList<>();
		// Unit-specific text matching getProgLocalLevel; an unknown or null unit lists all three
		// forms.
		if ("nmol/L".equals(prog_unit)) {
			list.add("46.8nmol/L<=P<78.0nmol/L");
		}else if ("ng/mL".equals(prog_unit)) {
			list.add("15ng/ml<=P<25ng/ml");
		}else if ("μg/L".equals(prog_unit)) {
			list.add("15μg/L<=P<25μg/L");
		}else  {
			list.add("15ng/ml<=P<25ng/ml");
			list.add("15μg/L<=P<25μg/L");
			list.add("46.8nmol/L<=P<78.0nmol/L");
		}
		return list;
	}

	/**
	 *  根据goHealth返回条件生产三段的HCGRangeList
	 */
	public ArrayList<RangeBarData> getHCGRangeList() {
		// Empty list when no hCG range applies (not in pregnancy, zero value, no range text, zero
		// week or no match); otherwise the range's low and high become the section bounds.
		ArrayList<RangeBarData> list = new ArrayList<>();
		GoHealthRange goHealthRange = getHCGGoHealthRange();
		if(goHealthRange!=null)
			list = AnalyzeResult.getThreeSectionRangeWithLowEqual(hcg, goHealthRange.low, goHealthRange.high);
		return list;
	}

	/**
	 *  根据goHealth返回条件生产三段的e2 RangeList
	 */
	public ArrayList<RangeBarData> getE2RangeList() {
		// Same as the hCG list, but the E2 range also applies outside pregnancy.
		ArrayList<RangeBarData> list = new ArrayList<>();
		GoHealthRange goHealthRange = getE2GoHealthRange();
		if(goHealthRange!=null)
			list = AnalyzeResult.getThreeSectionRangeWithLowEqual(e2, goHealthRange.low, goHealthRange.high);
		return list;
	}

	/**
	 * 根据isGoHealth使用goHealth范围或本地范围生产P的RangeList
	 */
	public ArrayList<RangeBarData> getPRangeList(float pRecordValue,boolean isGoHealth) {
		ArrayList<RangeBarData> list;
		// The caller picks the source through isGoHealth, separately from the original_report test
		// that getProgLevel uses; a missing parsed range gives an empty list.
		if(isGoHealth) {
			GoHealthRange goHealthRange = getPGoHealthRange();
			list = goHealthRange != null
					? AnalyzeResult.getThreeSectionRangeWithLowEqual(pRecordValue, goHealthRange.low, goHealthRange.high)
					: new ArrayList<RangeBarData>();
		} else
			list = getPLocalRangeList(pRecordValue);
		return list;
	}

	/**
	 * 本地根据不同的P单位生产不同的RangeList
	 */
	public ArrayList<RangeBarData> getPLocalRangeList(float pRecordValue) {
		// ng/mL and μg/L share the 10/15/25 thresholds and nmol/L uses 31.2/46.8/78.0, as in
		// getProgLocalLevel; any other unit gives an empty list.
		ArrayList<RangeBarData> list = new ArrayList<>();

		if ("nmol/L".equals(prog_unit)) {
			list = getPRangeList(pRecordValue, 31.2f, 46.8f, 78.0f);
		}else if ("ng/mL".equals(prog_unit)) {
			list = getPRangeList(pRecordValue, 10.0f, 15.0f, 25.0f);
		}else if ("μg/L".equals(prog_unit)) {
			list = getPRangeList(pRecordValue, 10.0f, 15.0f, 25.0f);
		}
		return list;
	}

	/**
	 * Builds four bars, [0, not_enough), [not_enough, low), [low, normal) and [normal, open), then
	 * marks at most one. With 10/15/25: 30 marks the top bar, 15 the normal bar, 12 or 10 the low
	 * bar and 9 the lowest bar. A value of 0 matches no branch, so no bar is marked.
	 */
	public static ArrayList<RangeBarData> getPRangeList(float yeast, float not_enough,
														float low, float normal) {

		ArrayList<RangeBarData> list = new ArrayList<>();
		RangeBarData range;

		range = new RangeBarData();
		range.setxLabel("不足");
		range.setRangeMin(0);
		range.setRangeMax(not_enough);
		list.add(range);

		range = new RangeBarData();
		range.setxLabel("偏低");
		range.setRangeMin(not_enough);
		range.setRangeMax(low);
		list.add(range);

		range = new RangeBarData();
		range.setxLabel("正常");
		range.setRangeMin(low);
		range.setRangeMax(normal);
		list.add(range);

		range = new RangeBarData();
		range.setxLabel("良好");
		range.setRangeMin(normal);
		list.add(range);

		int barIndex = -1;

		if (normal > 0 && yeast >= normal) {
			// 良好
			barIndex = 3;
			// range still refers to the top bar added last.
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		} else if (not_enough > 0 && yeast < not_enough && yeast != 0) {

			// 不足
			barIndex = 0;
			range = list.get(barIndex);
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
		} else if (low != 0 && (yeast > low || ListUtils.isApproxEqual(yeast, low)) &&
				yeast < normal  && yeast != 0) {

			// 正常
			barIndex = 2;
			range = list.get(barIndex);
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		} else if (not_enough != 0 && (yeast > not_enough || ListUtils.isApproxEqual(yeast, not_enough)) &&
				yeast < low  && yeast != 0) {
			// 偏低
			barIndex = 1;
			range = list.get(barIndex);
			range.setIsIndicator(true);
			range.setIndicatorValue(yeast);
			range.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
		}

		return list;
	}

	@Override
	public String toString() {
		// Leaves out the range, suggestion and report URL strings.
		return "EarlyPregnancy{" +
				"age=" + age +
				", id=" + id +
				", date=" + date +
				", hcg=" + hcg +
				", hcg_unit='" + hcg_unit + '\'' +
				", prog=" + prog +
				", prog_unit='" + prog_unit + '\'' +
				", isdelete=" + isdelete +
				", sync_time=" + sync_time +
				", sync_status=" + sync_status +
				", sid=" + sid +
				", rid='" + rid + '\'' +
				", e2=" + e2 +
				", e2_unit='" + e2_unit + '\'' +
				", is_new=" + is_new +
				", name='" + name + '\'' +
				", gender=" + gender +
				", remarks='" + remarks + '\'' +
				", original_report='" + original_report + '\'' +
				'}';
	}

	public static String getItemCode(int item) {
		// An unknown item code gives "".
		String result = "";
		switch (item) {
			case ITEM_HCG:
				result = "HCG";
				break;
			case ITEM_P:
				result = "P";
				break;
			case ITEM_E2:
				result = "E2";
				break;

			default:
				break;
		}
		return result;
	}

	public static String getItemName(int item) {
		// An unknown item code gives "", so getFormatSuggestion would print only the parentheses
		// before the text.
		String result = "";
		switch (item) {
			case ITEM_HCG:
				result = "人绒毛膜促性腺激素";
				break;
			case ITEM_P:
				result = "孕酮";
				break;
			case ITEM_E2:
				result = "雌二醇";
				break;

			default:
				break;
		}
		return result;
	}

	public boolean isNewReport() {
		return is_new == 1;
	}

}
