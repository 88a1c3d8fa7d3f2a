package com.evnotra.crazy.fragments;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evnotra.babytracker.TrackerApplication;

/**
 * CELL_WIDTH is in dp; getDPI returns pixels despite its name.
 */
public class WifeFragment {
	public static final int CELL_WIDTH = 100;

	// 按屏幕密度换算出的单元格宽度（像素）
	public static int getDPI() {
		Resources resources = TrackerApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;
		// Truncates toward zero: density 1.5 gives 150 px, density 2.75 gives 275 px; fractional
		// pixels are dropped.
		int cell_width = (int) (CELL_WIDTH * density);
		return cell_width;
	}

}
