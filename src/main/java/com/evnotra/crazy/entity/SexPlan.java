/*
 * Holds one planned time for a suggestion, with its text, a flag for whether only the date part
 * counts, and a suggestion level, and sorts by that time. The class is compared and ordered only
 * on planTimestamp, so lists of plans sort from earliest to latest.
 */
package com.evnotra.crazy.entity;

import android.support.annotation.NonNull;

import com.evnotra.crazy.utils.DateUtil;

public class SexPlan implements JsonTag, Comparable<SexPlan> {
	/**
	 * Four distinct plan-source codes, 1 to 4; no field in this class stores one of them.
	 */
	public static final int SEXPLAN_PERIOD = 1;
	public static final int SEXPLAN_TEMPERATURE = 2;
	public static final int SEXPLAN_OVULATION = 3;
	public static final int SEXPLAN_BSCAN = 4;
	
	private static final long serialVersionUID = 1L;
	
	public int planTimestamp;
	public String description;
	public boolean isOnlyDatePart = false;//若为true，表示只取日期部分(不取时间部分)
	public int suggestLevel = 0;	//建议度；0为默认建议度。
	
	public SexPlan() {
		
	}

	public SexPlan(int planTimestamp, boolean isOnlyDatePart, String description, int suggestLevel) {
		super();
		this.planTimestamp = planTimestamp;
		this.description = description;
		this.isOnlyDatePart = isOnlyDatePart;
		this.suggestLevel = suggestLevel;
	}

	public int getPlanTimestamp() {
		return planTimestamp;
	}

	public void setPlanTimestamp(int planTimestamp) {
		this.planTimestamp = planTimestamp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isOnlyDatePart() {
		return isOnlyDatePart;
	}

	public void setOnlyDatePart(boolean isOnlyDatePart) {
		this.isOnlyDatePart = isOnlyDatePart;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getSuggestLevel() {
		return suggestLevel;
	}

	public void setSuggestLevel(int suggestLevel) {
		this.suggestLevel = suggestLevel;
	}

	@Override
	public String toString() {
		// The int timestamp is widened to long before it is turned into a date-time and formatted,
		// so the printed time depends on DateUtil's unit for that long.
		return "SexPlan [planTimestamp=" + DateUtil.formatDateTime(DateUtil.toDateTime((long) planTimestamp)) + ", description=" + description + ", isOnlyDatePart="
				+ isOnlyDatePart + ", suggestLevel=" + suggestLevel + "]";
	}

	@Override
	public int compareTo(@NonNull SexPlan another) {
		// Ascending by planTimestamp alone: 100 vs 200 gives a negative result. Equal timestamps
		// give 0 even when the description or level differs, so a stable sort keeps such plans in
		// their input order.
		return Integer.valueOf(planTimestamp).compareTo(Integer.valueOf(another.planTimestamp));
	}
	
	
}
