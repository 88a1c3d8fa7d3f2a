/*
 * Holds per-item analysis levels keyed by integer item id, plus a de-duplicated set of advice
 * strings, and offers static helpers that turn a measured value and its reference limits into
 * range-bar segments or a level. Callers record levels with addNewItemResult or
 * addNewItemResultForGo, then read them back through get, isLevelNormalOrUnknown and
 * getSuggestions. getCommonResult makes the same high, low, unknown or normal choice as
 * getCommonRange's indicator, so a bar and the stored level agree for the same inputs. Level codes
 * turn into Chinese labels through getHormoneLeverStr.
 */
package com.evnotra.crazy.utils;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class AnalyzeResult implements Serializable{
	/**
	 * Sends getSuggestions down the go-health path; within this class only setGoHealth changes it.
	 */
	private boolean isGoHealth = false;
	
	/**
	 * Maps item id to level code; putting the same id again replaces the earlier level.
	 */
	protected SparseIntArray results = new SparseIntArray();
	/**
	 * A set, so identical advice text is kept once and insertion order is not preserved.
	 */
	private HashSet<String> suggestions = new HashSet<String>();

	public AnalyzeResult() {

	}

	public boolean isGoHealth() {
		return isGoHealth;
	}

	public void setGoHealth(boolean isGoHealth) {
		this.isGoHealth = isGoHealth;
	}

	/**
	 * 获取指定项的结果
	 * @param resultId
	 * @return
	 */
	public int get(int resultId) {
		// SparseIntArray returns 0 for an id never recorded, and 0 is the level labelled unknown.
		return results.get(resultId);
	}

	/**
	 * 增加建议
	 * @param suggestion
	 */
	public void addSuggestion(String suggestion) {
		suggestions.add(suggestion);
	}

	/**
	 * 增加建议
	 * @param suggestion
	 */
	public void addSuggestion(Collection<String> suggestion) {
		suggestions.addAll(suggestion);
	}
	
	/**
	 * 增加新的结果和建议
	 * @param resultId
	 * @param result
	 */
	public void addNewItemResult(int resultId, int result) {
		addNewItemResult(resultId, result, null);
	}

	/**
	 * 增加新的结果和建议
	 * @param resultId
	 * @param result
	 * @param suggestion
	 */
	public void addNewItemResult(int resultId, int result, String suggestion) {
		results.put(resultId, result);

		// TextUtils.isEmpty is true for both null and "", so the shorter overload records a level
		// without advice.
		if (!TextUtils.isEmpty(suggestion)) {
			addSuggestion(suggestion);
		}
	}

	/**
	 * 增加新的结果和建议 用于走健康测试
	 * @param resultId
	 * @param result
	 */
	public void addNewItemResultForGo(int resultId, int result) {
		addNewItemResultForGo(resultId, result, null);
	}

	/**
	 * 增加新的结果和建议 用于走健康测试
	 * @param resultId
	 * @param result
	 * @param suggestion
	 */
	public void addNewItemResultForGo(int resultId, int result, String suggestion) {
		// Delegates unchanged to addNewItemResult and does not set isGoHealth.
		addNewItemResult(resultId, result, suggestion);
	}
	
	/**
	 * The base version returns null; in go-health mode getSuggestions returns whatever this gives.
	 */
	public ArrayList<String> getSuggestionsForGo() {
		return null;
	}
	
	/**
	 * 获取备注（供用户参考）
	 * @return
	 */
	public ArrayList<String> getSuggestions() {
		ArrayList<String> suggestions = null;
		if (isGoHealth) {
			suggestions = getSuggestionsForGo();
		} else {
			suggestions = new ArrayList<String>();
			suggestions.addAll(this.suggestions);
			// The fixed note, saying the analysis is for reference only and that hospital
			// reference ranges and a doctor's opinion take precedence, goes last and only when at
			// least one advice exists, so no advice yields an empty list.
			if (this.suggestions.size() > 0) {
				suggestions.add("以上分析结果仅供参考，如您有任何疑问请以医院化验单的参考范围和医生意见为准！");
			}
		}
		return suggestions;
	}
	
	/**
	 * 当前的分析选项是否都为正常或未进行分析的状态
	 * @return
	 */
	public boolean isLevelNormalOrUnknown() {
		// An empty result map returns true; any single stored level other than 1, 6 or 0 returns
		// false.
		int size = results.size();
		for (int i = 0; i < size; i++) {
			if (!isLevelNormalOrUnknown(results.valueAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isLevelNormalOrUnknown(int level){
		// Codes 1, 6 and 0 are the ones getHormoneLeverStr labels normal, good and unknown.
		return (level == 1) || 
				(level == 6) ||
				(level == 0);
	}
	
	public static String getHormoneLeverStr(int level){
		String str = "";
		// Codes outside 0 to 15 give the empty string; 11 and 12 share the label for abnormal.
		switch (level) {
		case 2:
			str = "偏低";
			break;
		case 3:
			str = "略高";
			break;
		case 4:
			str = "偏高";
			break;
		case 5:
			str = "过高";
			break;
		case 8:
			str = "过低";
			break;
		case 9:
			str = "略低";
			break;
		case 1:
			str = "正常";
			break;		
		case 11:
			str = "异常";
			break;
		case 12:
			str = "异常";
			break;
		case 7:
			str = "不足";
			break;
		case 13:
			str = "略少";
			break;
		case 10:
			str = "过多";
			break;
		case 14:
			str = "略多";
			break;
		case 6:
			str = "良好";
			break;
		case 0:
			str = "未知";
			break;
		case 15:
			str = "偏少";
			break;
		default:
			break;
		}	
				
		return str;
	}
	
	/**
	 * 	获取常规分析结果的区间
	 * 
	 * @param result 实测结果
	 * @param low 下限
	 * @param up 上限
	 * @return
	 */
	public static ArrayList<RangeBarData> getCommonRange(float result , float low ,float up){

		ArrayList<RangeBarData> dataList = new ArrayList<RangeBarData>();
		
		RangeBarData data0 = new RangeBarData();
		data0.setxLabel("偏低");
		RangeBarData data1 = new RangeBarData();
		data1.setxLabel("正常");
		RangeBarData data2 = new RangeBarData();
		data2.setxLabel("偏高");

		// Chooses which bars exist: no or zero lower limit with a positive upper gives normal and
		// high (low NaN, up 10: normal 0–10, high from 10); a zero upper gives low and normal (low
		// 2: low 0–2, normal from 2); otherwise all three. With low NaN and up not positive the
		// list stays empty.
		if ((Float.isNaN(low) || low == 0) && up > 0) {
			data1.setRangeMin(0);
			data1.setRangeMax(up);
			dataList.add(data1);

			data2.setRangeMin(up);
			dataList.add(data2);
		} else if (!Float.isNaN(low) && up ==0) {
			data0.setRangeMin(0);
			data0.setRangeMax(low);
			dataList.add(data0);

			data1.setRangeMin(low);
			dataList.add(data1);

		} else if (!Float.isNaN(low) && up != 0) {
			data0.setRangeMin(0);
			data0.setRangeMax(low);
			dataList.add(data0);

			data1.setRangeMin(low);
			data1.setRangeMax(up);
			dataList.add(data1);

			data2.setRangeMin(up);
			dataList.add(data2);
		}
		
		// High is tested first, so a value above up always marks the high bar. A result of 0 means
		// no measurement: it never marks the low bar and leaves no indicator. Example: low 3.5, up
		// 5.5, result 6 marks high; result 4 falls through to the normal bar.
		if (up > 0 && result > up) {
			data2.setIsIndicator(true);
			data2.setIndicatorValue(result);
			data2.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
		} else if (!Float.isNaN(low) && result < low&& result!= 0 ) {
			data0.setIsIndicator(true);
			data0.setIndicatorValue(result);
			data0.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
		} else if ((Float.isNaN(low) && up == 0 ) ||  result == 0) {
			// 无区间或无实测值时不显示指示
		} else {
			data1.setIsIndicator(true);
			data1.setIndicatorValue(result);
			data1.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		}
		return dataList;
	}
	
	/**
	 * 获取低值等于正常值的三段分析结果
	 * 
	 * @param result
	 *            实测值
	 * @param low
	 *            低值
	 * @param up
	 *            高值
	 * @param titles
	 *            题目
	 * @return
	 */
	public static ArrayList<RangeBarData> getThreeSectionRangeWithLowEqual(float result, float low, float up, String... titles) {
		// Custom labels apply only when exactly three titles are passed; otherwise the three
		// defaults are used.
		boolean hasTitle = titles != null && titles.length == 3;

		ArrayList<RangeBarData> dataList = new ArrayList<RangeBarData>();

		RangeBarData data0 = new RangeBarData();
		data0.setxLabel(hasTitle ? titles[0] : "偏低");
		data0.setRangeMin(0);
		data0.setRangeMax(low);
		dataList.add(data0);

		RangeBarData data1 = new RangeBarData();
		data1.setxLabel(hasTitle ? titles[1] : "正常");
		data1.setRangeMin(low);
		data1.setRangeMax(up);
		dataList.add(data1);

		RangeBarData data2 = new RangeBarData();
		data2.setxLabel(hasTitle ? titles[2] : "偏高");
		data2.setRangeMin(up);
		dataList.add(data2);

		// Unlike getCommonRange, a value equal to up counts as high and 0 is not treated as
		// missing; with low 0 the low branch is skipped, so any value below up marks the normal
		// bar. Example: low 2, up 8, result 8 marks high, result 2 marks normal.
		if (up > 0 && result >= up) {
			data2.setIsIndicator(true);
			data2.setIndicatorValue(result);
			data2.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
		} else if (low > 0 && result < low) {
			data0.setIsIndicator(true);
			data0.setIndicatorValue(result);
			data0.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
		} else {
			data1.setIsIndicator(true);
			data1.setIndicatorValue(result);
			data1.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		}

		return dataList;
	}
	

	/**
	 * 获取低值=0的两段分析结果
	 * @param result
	 * @param up
	 * @param lowTitle
	 * @param upTitle
	 * @return
	 */
	public static ArrayList<RangeBarData> getTowSectionRangeWithLowNormal(float result, float up, String lowTitle, String upTitle) {
		ArrayList<RangeBarData> dataList = new ArrayList<RangeBarData>();

		RangeBarData data0 = new RangeBarData();
		data0.setxLabel(lowTitle);
		data0.setRangeMin(0);
		data0.setRangeMax(up);
		dataList.add(data0);

		RangeBarData data1 = new RangeBarData();
		data1.setxLabel(upTitle);
		data1.setRangeMin(up);
		dataList.add(data1);

		// A value equal to up marks the upper bar in the high colour; a nonzero value below up
		// marks the lower bar in the normal colour. With up not positive, or result 0, no bar is
		// marked.
		if (up > 0 && result >= up) {
			data1.setIsIndicator(true);
			data1.setIndicatorValue(result);
			data1.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
		} else if (up > 0 && result < up && result != 0) {
			data0.setIsIndicator(true);
			data0.setIndicatorValue(result);
			data0.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
		}

		return dataList;
	}
	
	/**
	 * Takes val, up, low in that order, unlike getCommonRange. Stores level 4 or 2 with the given
	 * advice, 0 when no limits exist or val is 0, otherwise 1 without advice. Example: val 6, up
	 * 5.5 stores 4.
	 */
	public static void getCommonResult(AnalyzeResult result , float val ,float up ,float low, int resultId, String up_low_suggestion){
		if (up > 0 && val > up) {
			result.addNewItemResultForGo(resultId, 4,up_low_suggestion);
		} else if (!Float.isNaN(low) && val < low && val != 0) {
			result.addNewItemResultForGo(resultId, 2,up_low_suggestion);
		} else if (Float.isNaN(low) && up == 0 || val ==0){
			result.addNewItemResultForGo(resultId, 0);
		} else {
			result.addNewItemResultForGo(resultId, 1);
		}
	}
}
