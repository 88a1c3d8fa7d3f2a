/*
 * Grades a hormone test record (FSH, LH, E2, progesterone, PRL and testosterone) into per-item
 * levels, normal-range texts and range-bar data for display. analyzeHormone is the single entry
 * point: it finds the menstrual cycle for the test date, then routes to a baseline analysis, to
 * one of three fixed-threshold phase analyzers, or to analysis driven by ranges stored in the
 * record as JSON. Each path builds a fresh HormoneResult and fills its package-private range
 * fields directly. The baseline path also derives suggestion texts from standardized values. When
 * no route applies, the caller receives an empty HormoneResult.
 */
package com.evnotra.crazy.utils;

import android.text.TextUtils;

import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.entity.GoHealthRange;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 激素检测结果分析工具类
 *
 */
public class HormoneAnalyzeHelper {

	/**
	 * Result container shared by every analysis path. Each of the six items has a list of
	 * normal-range texts and a list of range-bar segments, both starting empty. For a recognized
	 * unit an analyzer adds one text and replaces the bar list. For an unrecognized unit it adds
	 * one text per supported unit and leaves the bar list empty, so the UI may have several texts
	 * and no bar.
	 */
	public static class HormoneResult extends AnalyzeResult implements Serializable{
		/**
		 * 用于GO的百科建议
		 **/
		private ArrayList<String> suggestionsForGo=null;

		/**
		 * Records the item's level through the inherited results, then adds two entries to the
		 * suggestion list only when a wiki URL is present: a label built from the item name and
		 * code, then the URL. The list therefore alternates label and URL, and it is created
		 * lazily so that it stays null until the first URL arrives.
		 */
		@Override
		public void addNewItemResultForGo(int item, int level, String wiki_url){
			results.put(item, level);
			if(!TextUtils.isEmpty(wiki_url)){
				if(suggestionsForGo==null)
					suggestionsForGo = new ArrayList<String>();
				suggestionsForGo.add(Hormone.getItemName(item)+"("+Hormone.getItemCode(item)+")");
				suggestionsForGo.add(wiki_url);
			}
		}

		/**
		 * Returns a new list on every call, so callers can modify it without touching the stored
		 * suggestions. The fixed notice string is appended last and only when at least one
		 * suggestion pair exists; with no suggestions the list is empty. This gives a non-empty
		 * result an odd length, because the notice follows the label/URL pairs.
		 */
		@Override
		public ArrayList<String> getSuggestionsForGo() {
			ArrayList<String> result = new ArrayList<String>();
			if(suggestionsForGo!=null && suggestionsForGo.size()>0){
				result.addAll(suggestionsForGo);
				result.add("\u4ee5\u4e0a\u5206\u6790\u7ed3\u679c\u4ec5\u4f9b\u53c2\u8003\uff0c\u5982\u60a8\u6709\u4efb\u4f55\u7591\u95ee\u8bf7\u4ee5\u533b\u9662\u5316\u9a8c\u5355\u7684\u53c2\u8003\u8303\u56f4\u548c\u533b\u751f\u610f\u89c1\u4e3a\u51c6\uff01");
			}
			return result;
		}

		/**
		 * Filled by the static analyzers in this file, which write these fields directly instead
		 * of calling the setters. The setters replace the whole list.
		 */
		ArrayList<String> fshNormalRange =new ArrayList<>();
		ArrayList<RangeBarData> fshRangeList =new ArrayList<>();
		ArrayList<String> lhNormalRange =new ArrayList<>();
		ArrayList<RangeBarData> lhRangeList =new ArrayList<>();
		ArrayList<String> pNormalRange =new ArrayList<>();
		ArrayList<RangeBarData> pRangeList =new ArrayList<>();
		ArrayList<String> e2NormalRange =new ArrayList<>();
		ArrayList<RangeBarData> e2RangeList =new ArrayList<>();
		ArrayList<String> prlNormalRange =new ArrayList<>();
		ArrayList<RangeBarData> prlRangeList =new ArrayList<>();
		ArrayList<String> tNormalRange =new ArrayList<>();
		ArrayList<RangeBarData> tRangeList =new ArrayList<>();

		public ArrayList<RangeBarData> getE2RangeList() {
			return e2RangeList;
		}

		public void setE2RangeList(ArrayList<RangeBarData> e2RangeList) {
			this.e2RangeList = e2RangeList;
		}

		public ArrayList<RangeBarData> getFshRangeList() {
			return fshRangeList;
		}

		public void setFshRangeList(ArrayList<RangeBarData> fshRangeList) {
			this.fshRangeList = fshRangeList;
		}

		public ArrayList<RangeBarData> getLhRangeList() {
			return lhRangeList;
		}

		public void setLhRangeList(ArrayList<RangeBarData> lhRangeList) {
			this.lhRangeList = lhRangeList;
		}

		public ArrayList<RangeBarData> getpRangeList() {
			return pRangeList;
		}

		public void setpRangeList(ArrayList<RangeBarData> pRangeList) {
			this.pRangeList = pRangeList;
		}

		public ArrayList<RangeBarData> getPrlRangeList() {
			return prlRangeList;
		}

		public void setPrlRangeList(ArrayList<RangeBarData> prlRangeList) {
			this.prlRangeList = prlRangeList;
		}

		public ArrayList<RangeBarData> gettRangeList() {
			return tRangeList;
		}

		public void settRangeList(ArrayList<RangeBarData> tRangeList) {
			this.tRangeList = tRangeList;
		}

		/**
		 * Set to true only by analyzeBaseline, so callers can tell a baseline result from a
		 * phase-based one.
		 */
		boolean isBaseHormoneResult=false;

		public boolean isBaseHormoneResult() {
			return isBaseHormoneResult;
		}

		public void setBaseHormoneResult(boolean baseHormoneResult) {
			isBaseHormoneResult = baseHormoneResult;
		}

		public ArrayList<String> getFshNormalRange() {
			return fshNormalRange;
		}

		public void setFshNormalRange(ArrayList<String> fshNormalRange) {
			this.fshNormalRange = fshNormalRange;
		}

		public ArrayList<String> getLhNormalRange() {
			return lhNormalRange;
		}

		public void setLhNormalRange(ArrayList<String> lhNormalRange) {
			this.lhNormalRange = lhNormalRange;
		}

		public ArrayList<String> getpNormalRange() {
			return pNormalRange;
		}

		public void setpNormalRange(ArrayList<String> pNormalRange) {
			this.pNormalRange = pNormalRange;
		}

		public ArrayList<String> getE2NormalRange() {
			return e2NormalRange;
		}

		public void setE2NormalRange(ArrayList<String> e2NormalRange) {
			this.e2NormalRange = e2NormalRange;
		}

		public ArrayList<String> getPrlNormalRange() {
			return prlNormalRange;
		}

		public void setPrlNormalRange(ArrayList<String> prlNormalRange) {
			this.prlNormalRange = prlNormalRange;
		}

		public ArrayList<String> gettNormalRange() {
			return tNormalRange;
		}

		public void settNormalRange(ArrayList<String> tNormalRange) {
			this.tNormalRange = tNormalRange;
		}
	}

	// 卵巢分期卵泡期
	private static final String LNQ = "卵泡期";
	// 卵巢分期黄体期
	private static final String HTQ = "黄体期";
	// 卵巢分期排卵期
	private static final String PLQ = "排卵期";

	/**
	 * Chooses the analysis from the record and its cycle. The record's sexHormoneType 1 selects
	 * baseline analysis and 2 selects phase analysis, but a non-empty original report always
	 * forces phase analysis. Example: a record with sexHormoneType 1 and an original report goes
	 * to the phase path, and a date before the ovulation range start then selects the follicular
	 * analysis.
	 */
	public static HormoneResult analyzeHormone(Hormone hormone){

		// A non-empty original report marks the record as one whose range JSON and suggestions
		// drive the analysis through analyzeWithGoHealthRanges.
		boolean GoReport=!TextUtils.isEmpty(hormone.getOriginal_report());
		// Truncated to the start of the day so the lt/gt comparisons below use the calendar date.
		// A same-day time after midnight does not push a test past the range start.
		DateTime dateTime = DateUtil.toDateTime(DateUtil.dayStart(hormone.getDate()));
		PeriodInfoEx cycle = PeriodInfoManager.getInstance().getPeriodInfo(hormone.getDate());
		if(cycle!=null){
			// Any value other than 1 or 2 matches neither branch, and the method falls through to
			// the empty result.
			int baseOrYellow = GoReport ? 2 : hormone.getSexHormoneType();
			if (1 == baseOrYellow){
				//基础内分泌分析规则
				return analyzeBaseline(hormone);
			}else if(2 == baseOrYellow){
				// Phase analysis is skipped when the test date falls in pregnancy, so such records
				// get an empty result.
				if(!PeriodInfoManager.getInstance().isInPregnancy(hormone.getDate())) {
					// Phase boundaries come from the cycle's ovulation range. A date strictly
					// before its start counts as follicular, strictly after its end as luteal, and
					// anything else, both end days included, as ovulation.
					DateRange validTemerpratures = PoMensesUtil.getOvulationRange(cycle);
					if (validTemerpratures != null) {
						if (dateTime.lt(validTemerpratures.getStart())) {
							return analyzeFollicularPhase(hormone, GoReport);
						} else if (dateTime.gt(validTemerpratures.getEnd())) {
							return analyzeLutealPhase(hormone, GoReport);
						} else {
							return analyzeOvulationPhase(hormone, GoReport);
						}
					}
				}
			}
		}

		// Reached when no cycle exists for the date, the type is unrecognized, the date is in
		// pregnancy, or no ovulation range was found. The result has no levels and only empty
		// range lists.
		return new HormoneResult();
	}

	/**
	 * 分析排卵期
	 * @param hormone 激素测试报告
	 */
	private static HormoneResult analyzeOvulationPhase(Hormone hormone,boolean GoReport) {
		// Fixed thresholds for manual records; for records with an original report, the ranges
		// stored in the record are searched for the ovulation-stage key.
		return !GoReport?analyzeMidCycle(hormone): analyzeWithGoHealthRanges(hormone, PLQ);
	}

	/**
	 * Ovulation-window rules with hard-coded thresholds. FSH and LH are graded on their
	 * standardized values whatever the unit. Progesterone, E2 and testosterone use the raw value
	 * with unit-specific thresholds. PRL is always given level 0 and gets no range text or bar
	 * here. Levels follow one scheme: 0 for a zero value or an unknown unit, 2 below the lower
	 * bound, 1 from the lower bound up to the upper, 4 at or above the upper.
	 */
	private static HormoneResult analyzeMidCycle(Hormone hormone) {
		HormoneResult result = new HormoneResult();


		int level;
		// FSH
		float fshStdValue = hormone.getStandardFSHValue();
		// A zero standardized value is treated as "not measured" and gets level 0 before any
		// threshold is tried. Example: 15 gives level 1 (12 ≤ 15 < 30), and 35 gives level 4.
		if(fshStdValue==0){
			result.addNewItemResult(1, 0);
		}else {
			if (fshStdValue >= 30) {
				result.addNewItemResult(1, 4);
			} else if (fshStdValue >= 12) {
				result.addNewItemResult(1, 1);
			} else {
				result.addNewItemResult(1, 2);
			}
		}

		// The unit only decides the range text and whether a bar is built; the level above was
		// already set from the standardized value. The bar uses the raw getFsh value against the
		// same 12/30 bounds.
		if("mIU/mL".equals(hormone.getFsh_unit())){

			result.fshNormalRange.add("12mlU/ml <=FSH< 30mIU/mL");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),12,30);
		}else if("IU/L".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("12IU/L <=FSH< 30IU/L");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),12,30);
		}else{
			// An unknown unit gives texts for both units and no bar, but the level still comes
			// from the standardized value, so it can be non-zero.
			result.fshNormalRange.add("12mlU/ml <=FSH< 30mIU/mL");
			result.fshNormalRange.add("12IU/L <=FSH< 30IU/L");
		}


		// LH
		float lhStdValue = hormone.getStandardLHValue();
		if(lhStdValue==0){
			level = 0;
		}else {
			if (lhStdValue >= 200) {
				level = 4;
			} else if (lhStdValue >= 40) {
				level = 1;
			} else {
				level = 2;
			}
		}
		result.addNewItemResult(2, level);

		if("mIU/mL".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("40mlU/ml <=LH< 200mIU/mL");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),40,200);
		}else if("IU/L".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("40IU/L <=LH< 200IU/L");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),40,200);
		}else{
			result.lhNormalRange.add("40mlU/ml <=LH< 200mIU/mL");
			result.lhNormalRange.add("40IU/L <=LH< 200IU/L");
		}

		// P
		float pStdValue = hormone.getProg();
		if("ng/mL".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				// The epsilon test makes a value stored as the float 3.52f count as reaching 3.52.
				// Widened to double, 3.52f is slightly below 3.52, so the strict comparison alone
				// would fail, while the difference is far under 0.0001.
				if (pStdValue > 3.52 || Math.abs(pStdValue - 3.52) < 0.0001) {
					level = 4;
				} else if (pStdValue > 0.31 || Math.abs(pStdValue - 0.31) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("0.31ng/ml <= P < 3.52ng/ml ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),0.31f,3.52f);
		}else if("μg/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				if (pStdValue > 3.52 || Math.abs(pStdValue - 3.52) < 0.0001) {
					level = 4;
				} else if (pStdValue > 0.31 || Math.abs(pStdValue - 0.31) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("0.31μg/L <= P < 3.52μg/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),0.31f,3.52f);
		}else if("nmol/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				// Thresholds in nmol/L are 1.0 and 11.2; the lower one is compared with a plain >=
				// and has no epsilon.
				if (pStdValue > 11.2 || Math.abs(pStdValue - 11.2) < 0.0001) {
					level = 4;
				} else if (pStdValue >= 1.0) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("1.00nmol/L <=P < 11.20nmol/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),1.0f,11.2f);
		}else{
			// With an unknown progesterone unit the level is forced to 0, unlike FSH/LH, because
			// the raw value cannot be compared without knowing its unit.
			level = 0;
			result.pNormalRange.add("0.31ng/ml <= P < 3.52ng/ml ");
			result.pNormalRange.add("0.31μg/L <= P < 3.52μg/L ");
			result.pNormalRange.add("1.00nmol/L <=P < 11.20nmol/L ");
		}
		result.addNewItemResult(4, level);

		// E2
		float e2 = ListUtils.round(hormone.getE2());
		// The level is graded on the E2 value after ListUtils.round, but the bar below receives
		// the unrounded getE2 value.
		if("pg/ml".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 500) {
				level = 4;
			} else if (e2 >= 100) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("100pg/ml <= E2 < 500pg/ml ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),100,500);
		}else if("pmol/L".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 1835) {
				level = 4;
			} else if (e2 >= 367) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("367pmol/L <= E2 < 1835pmol/L ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),367,1835);
		}else{
			level = 0;
			result.e2NormalRange.add("100pg/ml <= E2 < 500pg/ml ");
			result.e2NormalRange.add("367pmol/L <= E2 < 1835pmol/L ");
		}
		result.addNewItemResult(3, level);

		// PRL
		result.addNewItemResult(5, 0);

		// T
		float testosteroneStdValue = hormone.getTestosterone();
		// Testosterone has only an upper bound here, so any non-zero value below 0.6 (ng/mL or
		// μg/L) or 2.1 (nmol/L) gets level 1. Values at or above it get level 4, and there is no
		// level 2. The two-section bar is labelled normal and high.
		if("ng/mL".equals(hormone.getTestosterone_unit())){
			if(testosteroneStdValue==0){
				level = 0;
			}else if ((testosteroneStdValue>0.6) || (Math.abs(testosteroneStdValue-0.6)<0.0001)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.60ng/ml");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.6f,"正常","偏高");
		}else if("μg/L".equals(hormone.getTestosterone_unit())){
			if(testosteroneStdValue==0){
				level = 0;
			}else if ((testosteroneStdValue>0.6) || (Math.abs(testosteroneStdValue-0.6)<0.0001)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.60μg/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.6f,"正常","偏高");
		}else if("nmol/L".equals(hormone.getTestosterone_unit())){
			if(testosteroneStdValue==0){
				level = 0;
			}else if ((testosteroneStdValue>2.1) || (Math.abs(testosteroneStdValue-2.1)<0.0001)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 2.10nmol/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),2.1f,"正常","偏高");
		}else{
			level = 0;
			result.tNormalRange.add("T < 0.60ng/ml");
			result.tNormalRange.add("T < 0.60μg/L");
			result.tNormalRange.add("T < 2.10nmol/L");
		}
		result.addNewItemResult(6, level);

		return result;
	}

	/**
	 * 分析黄体期
	 * @param hormone 激素测试报告
	 */
	private static HormoneResult analyzeLutealPhase(Hormone hormone,boolean GoReport) {
		// Manual records in the luteal window use analyzeFollicularDefault's thresholds; records
		// with an original report search the stored ranges for the luteal-stage key.
		return !GoReport?analyzeFollicularDefault(hormone): analyzeWithGoHealthRanges(hormone, HTQ);
	}

	/**
	 * Fixed thresholds applied by analyzeLutealPhase. It follows the same level scheme as
	 * analyzeMidCycle, and here PRL is graded too. FSH and LH use standardized values, and the
	 * other items use raw values per unit.
	 */
	private static HormoneResult analyzeFollicularDefault(Hormone hormone) {
		HormoneResult result = new HormoneResult();

		int level;
		// FSH
		float fshStdValue = hormone.getStandardFSHValue();
		if(fshStdValue==0){
			level = 0;
		}else {
			// FSH bounds 5 and 15. Example: 4 gives level 2, 10 gives 1, and 15 gives 4.
			if (fshStdValue >= 15) {
				level = 4;
			} else if (fshStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
		}

		if("mIU/mL".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("5mlU/ml <=FSH< 15mIU/mL");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,15);
		}else if("IU/L".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("5IU/L <=FSH< 15IU/L");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,15);
		}else{
			result.fshNormalRange.add("5mlU/ml <=FSH< 15mIU/mL");
			result.fshNormalRange.add("5IU/L <=FSH< 15IU/L");
		}
		result.addNewItemResult(1, level);

		// LH
		float lhStdValue = hormone.getStandardLHValue();
		if(lhStdValue==0){
			level = 0;
		}else {
			// LH has only an upper bound of 20, so every non-zero value below it is level 1. The
			// range text therefore starts at 0, and the bar is two-section.
			if (lhStdValue >= 20) {
				level = 4;
			} else {
				level = 1;
			}
		}
		if("mIU/mL".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("0mlU/ml <=LH< 20mIU/mL");
			result.lhRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getLh(),20,"正常","偏高");
		}else if("IU/L".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("0IU/L <=LH< 20IU/L");
			result.lhRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getLh(),20,"正常","偏高");
		}else{
			result.lhNormalRange.add("0mlU/ml <=LH< 20mIU/mL");
			result.lhNormalRange.add("0IU/L <=LH< 20IU/L");
		}
		result.addNewItemResult(2, level);

		// P
		float pStdValue = hormone.getProg();
		if("ng/mL".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				// Bounds 6.54 and 32.39 ng/mL, with the epsilon test so that float inputs exactly
				// at a bound count as reaching it.
				if (pStdValue > 32.39 || Math.abs(pStdValue - 32.39) < 0.0001) {
					level = 4;
				} else if (pStdValue > 6.54 || Math.abs(pStdValue - 6.54) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("6.54ng/ml <= P < 32.39ng/ml ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),6.54f,32.39f);
		}else if("μg/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else if (ListUtils.isGreaterOrEqual(pStdValue, 32.39)) {
				level = 4;
			} else if (ListUtils.isGreaterOrEqual(pStdValue, 6.54)) {
				level = 1;
			} else {
				level = 2;
			}
			result.pNormalRange.add("6.54μg/L <= P < 32.39μg/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),6.54f,32.39f);
		}else if("nmol/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else if (ListUtils.isGreaterOrEqual(pStdValue, 103.0)) {
				level = 4;
			} else if (ListUtils.isGreaterOrEqual(pStdValue, 20.8)) {
				level = 1;
			} else {
				level = 2;
			}
			result.pNormalRange.add("20.8nmol/L <=P < 103.0nmol/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),20.8f,103.0f);
		}else{
			level = 0;
			result.pNormalRange.add("6.54ng/ml <= P < 32.39ng/ml ");
			result.pNormalRange.add("6.54μg/L <= P < 32.39μg/L ");
			result.pNormalRange.add("20.8nmol/L <=P < 103.0nmol/L ");
		}
		result.addNewItemResult(4, level);

		// E2
		float e2 = ListUtils.round(hormone.getE2());
		if("pg/ml".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 240) {
				level = 4;
			} else if (e2 >= 50) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("50pg/ml <= E2 < 240pg/ml ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),50,240);
		}else if("pmol/L".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 881) {
				level = 4;
			} else if (e2 >= 184) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("184pmol/L <= E2 < 881pmol/L ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),184,881);
		}else{
			level = 0;
			result.e2NormalRange.add("50pg/ml <= E2 < 240pg/ml ");
			result.e2NormalRange.add("184pmol/L <= E2 < 881pmol/L ");
		}
		result.addNewItemResult(3, level);

		// PRL
		float prlStdValue = hormone.getPrl();
		// ng/mL and μg/L share bounds 5 and 25, while mIU/L uses 106 and 530. Example: 300 mIU/L
		// gives level 1, and 530 gives 4.
		if("ng/mL".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=25)) {
				level = 4;
			} else if (prlStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("5ng/ml <= PRL < 25ng/ml");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),5.0f,25.0f);
		}else if("μg/L".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=25)) {
				level = 4;
			} else if (prlStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("5μg/L <= PRL < 25μg/L");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),5.0f,25.0f);
		}else if("mIU/L".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=530)) {
				level = 4;
			} else if (prlStdValue >= 106) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("106mIU/L <= PRL < 530mIU/L");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),106.0f,530.0f);
		}else{
			level = 0;
			result.prlNormalRange.add("5ng/ml <= PRL < 25ng/ml");
			result.prlNormalRange.add("5μg/L <= PRL < 25μg/L");
			result.prlNormalRange.add("106mIU/L <= PRL < 530mIU/L");
		}
		result.addNewItemResult(5, level);

		// T
		float testosterone = hormone.getTestosterone();
		// Testosterone has upper bounds only: 0.5 for ng/mL and μg/L, 1.7 for nmol/L. Non-zero
		// values below the bound are level 1.
		if("ng/mL".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if (ListUtils.isGreaterOrEqual(testosterone, 0.5)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.50ng/ml");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.5f,"正常","偏高");
		}else if("μg/L".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if (ListUtils.isGreaterOrEqual(testosterone, 0.5)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.50μg/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.5f,"正常","偏高");
		}else if("nmol/L".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if (ListUtils.isGreaterOrEqual(testosterone, 1.7)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 1.70nmol/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),1.7f,"正常","偏高");
		}else{
			level = 0;
			result.tNormalRange.add("T < 0.50ng/ml");
			result.tNormalRange.add("T < 0.50μg/L");
			result.tNormalRange.add("T < 1.70nmol/L");
		}
		result.addNewItemResult(6, level);

		return result;
	}

	/**
	 * 分析卵泡期
	 * @param hormone 激素测试报告
	 */
	private static HormoneResult analyzeFollicularPhase(Hormone hormone,boolean GoReport) {
		// Manual records in the follicular window use early-follicular thresholds; records with an
		// original report search the stored ranges for the follicular-stage key.
		return !GoReport?analyzeEarlyFollicularPhase(hormone): analyzeWithGoHealthRanges(hormone, LNQ);
	}

	/**
	 * 分析早卵泡期
	 * @param hormone 激素测试报告
	 */
	private static HormoneResult analyzeEarlyFollicularPhase(Hormone hormone) {
		// Early-follicular thresholds, with the same level scheme and per-unit handling as the
		// other fixed-threshold analyzers. Bounds: FSH 5–20, LH 2–30, E2 10–90 pg/ml or 37–330
		// pmol/L, PRL 5–25 or 106–530 mIU/L, testosterone below 0.4 or 1.4 nmol/L.
		HormoneResult result = new HormoneResult();

		int level;
		// FSH
		float fshStdValue = hormone.getStandardFSHValue();
		if(fshStdValue==0){
			level = 0;
		}else {
			if (fshStdValue >= 20) {
				level = 4;
			} else if (fshStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
		}
		if("mIU/mL".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("5mlU/ml <=FSH< 20mIU/mL");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,20);
		}else if("IU/L".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("5IU/L <=FSH< 20IU/L");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,20);
		}else{
			result.fshNormalRange.add("5mlU/ml <=FSH< 20mIU/mL");
			result.fshNormalRange.add("5IU/L <=FSH< 20IU/L");
		}
		result.addNewItemResult(1, level);

		// LH
		float lhStdValue = hormone.getStandardLHValue();
		if(lhStdValue==0){
			level = 0;
		}else {

			if (lhStdValue >= 30) {
				level = 4;
			} else if (lhStdValue >= 2) {
				level = 1;
			} else {
				level = 2;
			}
		}
		if("mIU/mL".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("2mlU/ml <=LH< 30mIU/mL");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),2,30);
		}else if("IU/L".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("2IU/L <=LH< 30IU/L");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),2,30);
		}else{
			result.lhNormalRange.add("2mlU/ml <=LH< 30mIU/mL");
			result.lhNormalRange.add("2IU/L <=LH< 30IU/L");
		}
		result.addNewItemResult(2, level);

		// P
		float pStdValue = hormone.getProg();
		if("ng/mL".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				// The >= already covers equality, so the epsilon term only catches float values a
				// hair below 0.31. Example: 0.25 ng/mL gives level 1, and 0.31 gives 4.
				if (pStdValue >= 0.31 || Math.abs(pStdValue - 0.31) < 0.0001) {
					level = 4;
				} else if (pStdValue >= 0.19 || Math.abs(pStdValue - 0.19) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("0.19ng/ml <= P < 0.31ng/ml ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),0.19f,0.31f);
		}else if("μg/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				if (pStdValue >= 0.31 || Math.abs(pStdValue - 0.31) < 0.0001) {
					level = 4;
				} else if (pStdValue >= 0.19 || Math.abs(pStdValue - 0.19) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("0.19μg/L <= P < 0.31μg/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),0.19f,0.31f);
		}else if("nmol/L".equals(hormone.getProg_unit())){
			if(pStdValue==0){
				level = 0;
			}else {
				// In nmol/L the upper bound 1.0 uses a plain >= while the lower bound 0.6 uses the
				// epsilon form. Example: 0.8 gives level 1, and 0.5 gives 2.
				if (pStdValue >= 1.0) {
					level = 4;
				} else if (pStdValue > 0.6  || Math.abs(pStdValue - 0.6) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
			result.pNormalRange.add("0.6nmol/L <=P < 1.0nmol/L ");
			result.pRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getProg(),0.6f,1.0f);
		}else{
			level = 0;
			result.pNormalRange.add("0.19ng/ml <= P < 0.31ng/ml ");
			result.pNormalRange.add("0.19μg/L <= P < 0.31μg/L ");
			// With an unknown unit the nmol/L text is written with two decimals, unlike the nmol/L
			// branch above, which writes one decimal.
			result.pNormalRange.add("0.60nmol/L <=P < 1.00nmol/L ");
		}
		result.addNewItemResult(4, level);

		// E2
		float e2 = ListUtils.round(hormone.getE2());
		if("pg/ml".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 90) {
				level = 4;
			} else if (e2 >= 10) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("10pg/ml <= E2 < 90pg/ml ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),10,90);
		}else if("pmol/L".equals(hormone.getE2_unit())){
			if(e2==0){
				level = 0;
			}else if (e2 >= 330) {
				level = 4;
			} else if (e2 >= 37) {
				level = 1;
			} else {
				level = 2;
			}
			result.e2NormalRange.add("37pmol/L <= E2 < 330pmol/L ");
			result.e2RangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getE2(),37,330);
		}else{
			level = 0;
			result.e2NormalRange.add("10pg/ml <= E2 < 90pg/ml ");
			result.e2NormalRange.add("37pmol/L <= E2 < 330pmol/L ");
		}
		result.addNewItemResult(3, level);

		// PRL
		float prlStdValue = hormone.getPrl();
		if("ng/mL".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=25)) {
				level = 4;
			} else if (prlStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("5ng/ml <= PRL < 25ng/ml");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),5f,25f);
		}else if("μg/L".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=25)) {
				level = 4;
			} else if (prlStdValue >= 5) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("5μg/L <= PRL < 25μg/L");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),5f,25f);
		}else if("mIU/L".equals(hormone.getPrl_unit())){
			if(prlStdValue==0){
				level = 0;
			}else if ((prlStdValue>=530)) {
				level = 4;
			} else if (prlStdValue >= 106) {
				level = 1;
			} else {
				level = 2;
			}
			result.prlNormalRange.add("106mIU/L <= PRL < 530mIU/L");
			result.prlRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getPrl(),106f,530f);
		}else{
			level = 0;
			result.prlNormalRange.add("5ng/ml <= PRL < 25ng/ml");
			result.prlNormalRange.add("5μg/L <= PRL < 25μg/L");
			result.prlNormalRange.add("106mIU/L <= PRL < 530mIU/L");
		}
		result.addNewItemResult(5, level);

		// T
		float testosterone = hormone.getTestosterone();
		if("ng/mL".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if ((testosterone>=0.4)) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.40ng/ml");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.4f,"正常","偏高");
		}else if("μg/L".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if (testosterone>=0.4) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 0.40μg/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),0.4f,"正常","偏高");
		}else if("nmol/L".equals(hormone.getTestosterone_unit())){
			if(testosterone==0){
				level = 0;
			}else if ((testosterone>1.4) || Math.abs(testosterone - 1.4) < 0.0001) {
				level = 4;
			} else {
				level = 1;
			}
			result.tNormalRange.add("T < 1.4nmol/L");
			result.tRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getTestosterone(),1.4f,"正常","偏高");
		}else{
			level = 0;
			result.tNormalRange.add("T < 0.40ng/ml");
			result.tNormalRange.add("T < 0.40μg/L");
			result.tNormalRange.add("T < 1.4nmol/L");
		}
		result.addNewItemResult(6, level);

		return result;
	}

	/**
	 * 基于GO给出的判断范围分析激素检测报告
	 * @param hormone hormone表数据
	 * @param cycleStage 当前卵巢所处的阶段
	 */
	private static HormoneResult analyzeWithGoHealthRanges(Hormone hormone, String cycleStage) {
		// Analysis for records with an original report. Each item's range field holds JSON for a
		// list of GoHealthRange. GoHealthRangeFinder picks the entry for the cycle-stage string,
		// and AnalyzeResult.getCommonResult grades the value against that entry's low/high with
		// the record's suggestion. An item is skipped entirely when its value is 0, its range JSON
		// is empty, or no entry matches the stage. The result then holds only the remaining items,
		// and the skipped items keep empty bar lists.
		HormoneResult result = new HormoneResult();
		// The flag is set before any item is graded, so a result from this path is marked even if
		// every item is skipped.
		result.setGoHealth(true);
		Gson gson = new Gson();

		// FSH
		float fshStdValue = hormone.getStandardFSHValue();
		GoHealthRange goHealthRange;
		// The zero check comes first, so an unmeasured item never reaches the JSON parse.
		if(fshStdValue!=0 && !TextUtils.isEmpty(hormone.getFsh_range())){
			// Gson's fromJson throws on malformed JSON, and nothing here catches it, so a bad
			// range string in one item aborts the whole analysis.
			List<GoHealthRange> fshList = gson.fromJson(hormone.getFsh_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			// The one goHealthRange variable is reassigned for each item, and each use sits inside
			// its own null check, so a value from an earlier item is never reused.
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,fshList);
			if(goHealthRange !=null){
				// Note the argument order: high comes before low here, while getCommonRange below
				// takes low before high.
				AnalyzeResult.getCommonResult(result, fshStdValue, goHealthRange.high, goHealthRange.low, 1,hormone.getFsh_suggestion());
				result.fshRangeList = AnalyzeResult.getCommonRange(fshStdValue,goHealthRange.low, goHealthRange.high);
			}
		}


		// LH
		float lhStdValue = hormone.getStandardLHValue();
		if(lhStdValue!=0 && !TextUtils.isEmpty(hormone.getLh_range())){
			List<GoHealthRange> lhList = gson.fromJson(hormone.getLh_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,lhList);
			if(goHealthRange !=null){
				AnalyzeResult.getCommonResult(result, lhStdValue, goHealthRange.high, goHealthRange.low, 2,hormone.getLh_suggestion());
				result.lhRangeList = AnalyzeResult.getCommonRange(lhStdValue,goHealthRange.low, goHealthRange.high);
			}
		}

		// P
		float pStdValue = hormone.getProg();
		if(pStdValue!=0 && !TextUtils.isEmpty(hormone.getProg_range())){
			List<GoHealthRange> pList = gson.fromJson(hormone.getProg_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,pList);
			if(goHealthRange !=null){
				AnalyzeResult.getCommonResult(result, pStdValue, goHealthRange.high, goHealthRange.low, 4,hormone.getProg_suggestion());
				result.pRangeList = AnalyzeResult.getCommonRange(pStdValue,goHealthRange.low, goHealthRange.high);
			}
		}

		// E2
		float e2StdValue = ListUtils.round(hormone.getE2());
		// E2 is graded and barred on the rounded value here, whereas the fixed-threshold analyzers
		// build the E2 bar from the raw value.
		if(e2StdValue!=0 && !TextUtils.isEmpty(hormone.getE2_range())){
			List<GoHealthRange> e2List = gson.fromJson(hormone.getE2_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,e2List);
			if(goHealthRange !=null){
				AnalyzeResult.getCommonResult(result, e2StdValue, goHealthRange.high, goHealthRange.low, 3,hormone.getE2_suggestion());
				result.e2RangeList = AnalyzeResult.getCommonRange(e2StdValue,goHealthRange.low, goHealthRange.high);
			}
		}

		// PRL
		float prlStdValue = hormone.getPrl();
		if(prlStdValue!=0 && !TextUtils.isEmpty(hormone.getPrl_range())){
			List<GoHealthRange> prlList = gson.fromJson(hormone.getPrl_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,prlList);
			if(goHealthRange !=null){
				AnalyzeResult.getCommonResult(result, prlStdValue, goHealthRange.high, goHealthRange.low, 5,hormone.getPrl_suggestion());
				result.prlRangeList = AnalyzeResult.getCommonRange(prlStdValue,goHealthRange.low, goHealthRange.high);
			}
		}

		// T
		float tStdValue = hormone.getTestosterone();
		if(tStdValue!=0 && !TextUtils.isEmpty(hormone.getTestosterone_range())){
			List<GoHealthRange> tList = gson.fromJson(hormone.getTestosterone_range(), new TypeToken<List<GoHealthRange>>(){}.getType());
			goHealthRange = GoHealthRangeFinder.findRange(cycleStage,tList);
			if(goHealthRange !=null){
				AnalyzeResult.getCommonResult(result, tStdValue, goHealthRange.high, goHealthRange.low, 6,hormone.getTestosterone_suggestion());
				result.tRangeList = AnalyzeResult.getCommonRange(tStdValue,goHealthRange.low, goHealthRange.high);
			}
		}

		// Items come out in the order FSH, LH, P, E2, PRL, T; each item's outcome is independent
		// of the others.
		return result;
	}

    /**
     * 判断基础内分泌
     *
     * @param hormone 激素测试报告
     */
    private static HormoneResult analyzeBaseline(Hormone hormone) {
        // Baseline (basal) endocrine analysis, used when the record's type is 1 and there is no
        // original report. Ratings come from the rate* helpers on standardized values, except
        // testosterone, which uses the raw value plus its unit. Range texts and bars depend on the
        // unit as in the phase analyzers. addSuggestions runs last and appends interpretation
        // texts based on the standardized FSH, LH, E2 and PRL values.
        HormoneResult result = new HormoneResult();
		// Marks the result so callers can tell it was produced by the baseline path.
		result.isBaseHormoneResult=true;
        //添加E2
        result.addNewItemResult(3, rateE2Level(hormone.getStandardE2Value()));
		if("pg/ml".equals(hormone.getE2_unit())){
			result.e2NormalRange.add("25pg/ml <= E2 < 50pg/ml ");
			// E2 alone gets a four-segment bar from buildE2RangeBars. The extra top bound of 80
			// pg/ml (293.6 pmol/L) matches rateE2Level's separate level 5 band.
			result.e2RangeList = buildE2RangeBars(hormone.getE2(),25,50,80);
		}else if("pmol/L".equals(hormone.getE2_unit())){
			result.e2NormalRange.add("91.75pmol/L <= E2 < 183.50pmol/L ");
			// The pmol/L bounds are written as floats; the bar compares them with the raw getE2
			// value in the same unit.
			result.e2RangeList = buildE2RangeBars(hormone.getE2(),91.75f,183.5f,293.6f);
		}else{
			result.e2NormalRange.add("25pg/ml <= E2 < 50pg/ml ");
			result.e2NormalRange.add("91.75pmol/L <= E2 < 183.50pmol/L ");
		}

        //添加 FSH
        result.addNewItemResult(1, rateFshLevel(hormone.getStandardFSHValue()));
		// The rating above used the standardized FSH; this branch only adds the range text and the
		// 5–10 bar drawn from the raw value.
		if("mIU/mL".equals(hormone.getFsh_unit())){

			result.fshNormalRange.add("5mlU/ml <=FSH< 10mIU/mL");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,10);
		}else if("IU/L".equals(hormone.getFsh_unit())){
			result.fshNormalRange.add("5IU/L <=FSH< 10IU/L");
			result.fshRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getFsh(),5,10);
		}else{
			result.fshNormalRange.add("5mlU/ml <=FSH< 10mIU/mL");
			result.fshNormalRange.add("5IU/L <=FSH< 10IU/L");
		}

        //添加LH
        result.addNewItemResult(2, rateLhLevel(hormone.getStandardLHValue()));
		if("mIU/mL".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("5mlU/ml <=LH< 10mIU/mL");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),5,10);
		}else if("IU/L".equals(hormone.getLh_unit())){
			result.lhNormalRange.add("5IU/L <=LH< 10IU/L");
			result.lhRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getLh(),5,10);
		}else{
			result.lhNormalRange.add("5mlU/ml <=LH< 10mIU/mL");
			result.lhNormalRange.add("5IU/L <=LH< 10IU/L");
		}

        //添加P
        result.addNewItemResult(4, rateProgesteroneLevel(hormone.getStandardProgValue()));
        // Progesterone has only an upper bound (1 ng/mL or μg/L, 3.18 nmol/L), so the bar is
        // two-section, labelled normal and slightly high.
        if("ng/mL".equals(hormone.getProg_unit())){
            result.pNormalRange.add("P < 1ng/ml ");
			result.pRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getProg(),1.0f,"正常","略高");
        }else if("μg/L".equals(hormone.getProg_unit())){
            result.pNormalRange.add("P < 1μg/L ");
			result.pRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getProg(),1.0f,"正常","略高");
        }else if("nmol/L".equals(hormone.getProg_unit())){
            result.pNormalRange.add("P < 3.18nmol/L ");
			result.pRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getProg(),3.18f,"正常","略高");
        }else{
			result.pNormalRange.add("P < 1ng/ml ");
			result.pNormalRange.add("P < 1μg/L ");
			result.pNormalRange.add("P < 3.18nmol/L ");
		}

        //添加PRL
        result.addNewItemResult(5, ratePrlLevel(hormone.getStandardPRLValue()));

        // PRL upper bounds are 25 ng/mL or μg/L and 530 mIU/L; PRL has no lower bound in the
        // baseline rules.
        if("ng/mL".equals(hormone.getPrl_unit())){
			result.prlNormalRange.add("PRL < 25ng/ml");
            result.prlRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getPrl(),25.0f,"正常","偏高");
        }else if("μg/L".equals(hormone.getPrl_unit())){
            result.prlNormalRange.add("PRL < 25μg/L");
            result.prlRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getPrl(),25.0f,"正常","偏高");
        }else if("mIU/L".equals(hormone.getPrl_unit())){
            result.prlNormalRange.add("PRL < 530mIU/L");
            result.prlRangeList = AnalyzeResult.getTowSectionRangeWithLowNormal(hormone.getPrl(),530.0f,"正常","偏高");
        }else{
			result.prlNormalRange.add("PRL < 25ng/ml");
			result.prlNormalRange.add("PRL < 25μg/L");
			result.prlNormalRange.add("PRL < 530mIU/L");
		}

        //添加T
        result.addNewItemResult(6,
                rateTestosteroneLevel(hormone.getTestosterone(), hormone.getTestosterone_unit()));
		// Testosterone's baseline normal range is a two-sided band of 0.10–0.75 ng/mL or μg/L, or
		// 0.35–2.6 nmol/L, with a three-section bar.
		if("ng/mL".equals(hormone.getTestosterone_unit())){
			result.tNormalRange.add("0.10ng/ml <= T < 0.75ng/ml");
			result.tRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getTestosterone(),0.1f,0.75f);
		}else if("μg/L".equals(hormone.getTestosterone_unit())){
			result.tNormalRange.add("0.10μg/L <= T < 0.75μg/L");
			result.tRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getTestosterone(),0.1f,0.75f);
		}else if("nmol/L".equals(hormone.getTestosterone_unit())){
			result.tNormalRange.add("0.35nmol/L <= T < 2.6nmol/L");
			result.tRangeList = AnalyzeResult.getThreeSectionRangeWithLowEqual(hormone.getTestosterone(),0.35f,2.6f);
		}else{
			result.tNormalRange.add("0.35nmol/L <= T < 2.6nmol/L");
			result.tNormalRange.add("0.10μg/L <= T < 0.75μg/L");
			result.tNormalRange.add("0.10ng/ml <= T < 0.75ng/ml");
		}

        //添加结果分析
        addSuggestions(hormone, result);

        return result;
    }

    /**
     * Grades a standardized E2 value on four bands. 0 gives level 0, below 25 gives 2, 25 up to 50
     * gives 1, 50 up to 80 gives 4, and 80 or more gives 5. Example: 60 returns 4. addSuggestions
     * reuses this rating, so changing the bounds changes its texts too.
     */
    private static int rateE2Level(float e2) {
        int level;
        if (e2 == 0) {
            level = 0;
        }else {
            if (e2 >= 80) {
                level = 5;
            } else if (e2 >= 50) {
                level = 4;
            } else if (e2 >= 25) {
                level = 1;
            } else {
                level = 2;
            }
        }

        return level;
    }



    /**
     * Grades standardized FSH with bounds 5 and 10. Example: 7 returns 1, and 12 returns 4.
     */
    private static int rateFshLevel(float fshStdValue){
        int level;
        if(fshStdValue==0){
            level = 0;
        }else {
            if (fshStdValue >= 10) {
                level = 4;
            } else if (fshStdValue >= 5) {
                level = 1;
            } else {
                level = 2;
            }
        }

        return level;
    }

    /**
     * Grades standardized LH with the same 5 and 10 bounds as FSH.
     */
    private static int rateLhLevel(float lhStdValue){
        int level;
        if(lhStdValue==0){
            level = 0;
        }else {

            if (lhStdValue >= 10) {
                level = 4;
            } else if (lhStdValue >= 5) {
                level = 1;
            } else {
                level = 2;
            }
        }

        return level;
    }

    /**
     * Only one bound, 1: a non-zero value below it returns 1, and 1 or more returns 3. No value
     * gives level 2 or 4 here.
     */
    private static int rateProgesteroneLevel(float prog) {
        int level;
        if (prog == 0) {
            level = 0;
        }else {
            if (prog >= 1) {
                level = 3;
            } else {
                level = 1;
            }
        }

        return level;
    }

    /**
     * Only one bound, 25: any non-zero value below it returns 1, and 25 or more returns 4.
     */
    private static int ratePrlLevel(float prlStdValue) {
        int level;
        if(prlStdValue==0){
            level = 0;
        }else {
            if ((prlStdValue >= 25)) {
                level = 4;
            } else {
                level = 1;
            }
        }

        return level;
    }

	/**
	 * The value is the raw testosterone value, so its unit picks the bounds: 0.10/0.75 for ng/mL
	 * and μg/L, 0.35/2.6 for nmol/L. An unknown unit, or a value of 0, returns 0. Epsilon
	 * comparisons let float inputs exactly at a bound count as reaching it. Example: 1.0 nmol/L
	 * returns 1.
	 */
	private static int rateTestosteroneLevel(float testosteroneStdValue, String unit){
		int level = 0;
		if("ng/mL".equals(unit)||
			"μg/L".equals(unit)) {
			if (testosteroneStdValue != 0) {
				if ((testosteroneStdValue > 0.75) || (Math.abs(testosteroneStdValue - 0.75) < 0.0001)) {
					level = 4;
				} else if (testosteroneStdValue > 0.10 || Math.abs(testosteroneStdValue - 0.10) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
		}else if("nmol/L".equals(unit)){
			if (testosteroneStdValue != 0) {
				if ((testosteroneStdValue > 2.6) || (Math.abs(testosteroneStdValue - 2.6) < 0.0001)) {
					level = 4;
				} else if (testosteroneStdValue > 0.35 || Math.abs(testosteroneStdValue - 0.35) < 0.0001) {
					level = 1;
				} else {
					level = 2;
				}
			}
		}else{
			level = 0;
		}

		return level;
	}

    /**
     * Appends interpretation texts in a fixed order, so the suggestion list always follows this
     * sequence. Several texts can fire together. Example: FSH 25 with LH 10 adds the "FSH slightly
     * high" text, the FSH/LH > 2 text (2.5) and the "FSH > 20" text.
     */
    private static void addSuggestions(Hormone hormone, AnalyzeResult result) {
        // The E2 level from rateE2Level is reused, so 4 means E2 was at least 50 and 5 means at
        // least 80; the float type only holds that int level.
        float standardE2 = rateE2Level(hormone.getStandardE2Value());
        if (standardE2 == 4) {
            result.addSuggestion("E2偏高，有可能生育力下降");
        }else if (standardE2 == 5) {
            result.addSuggestion("E2过高，生育能力严重下降");
        }

        float standardPRL = hormone.getStandardPRLValue();
        // The stronger text is tested first; a PRL of 250 gets only the ≥200 text, not both.
        if (standardPRL >= 200) {
            result.addSuggestion("PRL >=200ng/ml，可能存在微腺瘤，建议做垂体CT或磁共振");
        }else if (standardPRL >= 100) {
            result.addSuggestion("PRL >= 100ng/ml，约50%可能性有泌乳素瘤，可选择性做垂体CT或磁共振");
        }

        float standardFSH = hormone.getStandardFSHValue();
        float standardLH = hormone.getStandardLHValue();
        // Both hormones at or above 40 give the failure text. Otherwise both must be strictly
        // between 0 and 5 for the low text, so an unmeasured zero never triggers it.
        if (standardFSH >= 40 && standardLH >= 40) {
            result.addSuggestion("FSH和LH均偏高，有可能卵巢功能衰竭");
        }else if (standardFSH > 0 && standardFSH < 5 && standardLH > 0 && standardLH < 5) {
            result.addSuggestion("FSH和LH均偏低，有可能下丘脑或垂体功能减退");
        }

        // Independent of the checks above, so an FSH of 45 gets both the "both high" text and this
        // one.
        if (standardFSH >= 12) {
            result.addSuggestion("FSH略偏高，下周期请复查，若连续偏高有可能卵巢储备功能不良（DOR）");
        }

        // Float division by zero does not throw; it yields Infinity or NaN. The non-zero test
        // after it is what keeps a zero denominator out. Example: FSH 12 and LH 5 give 2.4 and add
        // the DOR text. The LH/FSH ratio is tested only when this one fails.
        if ((standardFSH / standardLH >= 2) && standardLH !=0) {
            result.addSuggestion("FSH/LH大于2，有可能卵巢储备功能不良（DOR），请尽快与医生跟进确认");
        } else if ((standardLH / standardFSH >= 2) && standardFSH !=0) {
            result.addSuggestion("LH/FSH大于2，有可能多囊卵巢综合征（PCOS），请结合B超检查");
        }

        // Added on top of the ≥12 text above, so an FSH of 20 or more yields at least two FSH
        // texts.
        if (standardFSH >= 20) {
            result.addSuggestion("若连续两周期FSH均大于20mIU/mL，有可能1年后闭经");
        }

    }

    /**
     * 组建E2用于显示的范围bar的data
     * @param e2         值
     * @param e2_low     值
     * @param e2_normal  值
     * @param e2_high    值
     */
    public static ArrayList<RangeBarData> buildE2RangeBars(float e2, float e2_low,
                                                           float e2_normal, float e2_high) {

        // Builds four contiguous segments in a fixed order: low [0, e2_low), normal [e2_low,
        // e2_normal), high [e2_normal, e2_high) and too high from e2_high up. At most one segment
        // is marked as the indicator, holding the value and a color.
        ArrayList<RangeBarData> list = new ArrayList<>();
        RangeBarData lowData = new RangeBarData();
        lowData.setxLabel("偏低");
        lowData.setRangeMin(0);
        lowData.setRangeMax(e2_low);
        list.add(lowData);
        RangeBarData normalData = new RangeBarData();
        normalData.setxLabel("正常");
        normalData.setRangeMin(e2_low);
        normalData.setRangeMax(e2_normal);
        list.add(normalData);
        RangeBarData highData = new RangeBarData();
        highData.setxLabel("偏高");
        highData.setRangeMin(e2_normal);
        highData.setRangeMax(e2_high);
        list.add(highData);

        // The last segment is given only a minimum and no maximum, so it is open-ended above
        // e2_high.
        RangeBarData tooHighData = new RangeBarData();
        tooHighData.setxLabel("过高");
        tooHighData.setRangeMin(e2_high);
        list.add(tooHighData);

        // 标记当前值所在的区间
        if (e2_high > 0 && e2 >= e2_high) {
            // The checks run in order, and the first match wins. Example with bounds 25/50/80: e2
            // = 90 lands here, e2 = 10 in the low segment, e2 = 30 in normal and e2 = 60 in high.
            // A value of 0 matches none of the checks, so no segment is marked.
            tooHighData.setIsIndicator(true);
            tooHighData.setIndicatorValue(e2);
            tooHighData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        } else if (e2_low > 0 && e2 < e2_low && e2 != 0) {
            // The e2 != 0 test keeps an unmeasured value from being flagged as low, since 0 is
            // below any positive e2_low.
            lowData.setIsIndicator(true);
            lowData.setIndicatorValue(e2);
            lowData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (e2_low != 0 && ListUtils.isGreaterOrEqual(e2, e2_low) && e2 < e2_normal && e2 != 0) {
            // The lower bound counts as normal through ListUtils.isGreaterOrEqual, while the upper
            // bound e2_normal is exclusive and falls into the high segment.
            normalData.setIsIndicator(true);
            normalData.setIndicatorValue(e2);
            normalData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (e2_normal != 0 && ListUtils.isGreaterOrEqual(e2, e2_normal) && e2 < e2_high && e2 != 0) {
            // Reached only for e2_normal ≤ e2 < e2_high, since values at or above e2_high were
            // taken by the first check.
            highData.setIsIndicator(true);
            highData.setIndicatorValue(e2);
            highData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }
        return list;
    }

	/**
	 * Only forwards the level code to Constant.getHormoneLevelTxt and adds nothing of its own.
	 */
	@Deprecated
	public static String getHormoneLevelText(int rate){
		return Constant.getHormoneLevelTxt(rate);
	}
}
