/*
 * Plain holder filled by LuaOvScanner.scan.
 */
package com.evnotra.crazy.scan;

import android.graphics.Bitmap;

/**
 * 排卵试纸扫描结果: x positions (bitmap pixels, 0 = not found) of the control line (xLeft), the
 * test line (xRight) and a smart test paper's two compare lines, and the LH reading (T line
 * intensity in percent of the C line).
 */
public class LuaOvResultNew {

	public Bitmap bitmap;
	public int xLeft;
	public int xRight;
	public int xCompareOne;
	public int xCompareTwo;
	public int lh;

	/**
	 * True only when both compare lines were found, which analyze sets only when it kept four
	 * zones.
	 */
	public boolean isSmartTestPaper() {
		return xCompareOne != 0 && xCompareTwo != 0;
	}

	/**
	 * addZone never keeps a zone at column 0, so a centre of 0 can only mean a line that was not
	 * found.
	 */
	public boolean isSuccess() {
		return xLeft != 0 && xRight != 0;
	}
}
