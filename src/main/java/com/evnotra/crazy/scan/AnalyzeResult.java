/*
 * Holds the zones found by the analysis. The two compare zones are optional and do not affect
 * isSuccess.
 */
package com.evnotra.crazy.scan;

/**
 * 试纸分析结果: the control (C) and test (T) line zones, and on smart test papers the two compare
 * zones to the right of them.
 */
public class AnalyzeResult {

	public ContinusZone cZone;
	public ContinusZone tZone;
	public ContinusZone cZoneCompareRightOne;
	public ContinusZone cZoneCompareRightTwo;

	/** Both the C and the T line were found. */
	public boolean isSuccess() {
		return cZone != null && tZone != null;
	}
}
