/*
 * Reduces a strip photo to one average grey per column over the middle half of its rows and takes
 * the median column as the background. Runs of columns at least 10 levels darker become candidate
 * lines. One-column runs and runs touching an edge are dropped, and the four darkest are kept in
 * left-to-right order. scan turns them into centre positions and an LH percentage. The static
 * threshold holds the value from the most recent analysis.
 */
package com.evnotra.crazy.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnotra.crazy.entity.DataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 排卵试纸扫描: finds the coloured lines of an LH strip photo (a strip lying across the bitmap) from
 * the grey level of each column, and reads the LH value from the test line's intensity against the
 * control line's.
 */
public class LuaOvScanner {

	/** 扫描得到的试纸图片, handed from the scan screen to the preview screen */
	public static Bitmap bitmap;
	/** 手动扫描的试纸图片 */
	public static Bitmap scanBitmap;
	/** Grey level at or under which a pixel belongs to a line (set by the last analysis). */
	public static int threshold = 200;

	/** A column belongs to a line when it is this much darker than the strip's background. */
	private static final int MIN_CONTRAST = 10;
	/** Narrower runs of dark columns are noise. */
	private static final int MIN_LINE_WIDTH = 2;

	/**
	 * Created lazily under the class lock; the Context argument is not used.
	 */
	private static LuaOvScanner instance;

	private LuaOvScanner() {
	}

	public static synchronized LuaOvScanner getInstance(Context context) {
		if (instance == null) {
			instance = new LuaOvScanner();
		}
		return instance;
	}

	/** 灰度值, with the luma weights the scan screen's binary view uses. */
	public static int getGray(int r, int g, int b) {
		// The weights add up to 100, so white (255,255,255) gives 255 and results stay within
		// 0..255; for example, (200,100,50) gives (6000+5900+550)/100 = 124.
		return (r * 30 + g * 59 + b * 11) / 100;
	}

	/**
	 * LH值: the T line's darkness (255 - average grey) in percent of the C line's; 0 without both.
	 */
	public static int calculate(ContinusZone cZone, ContinusZone tZone) {
		if (cZone == null || tZone == null) {
			return 0;
		}
		// Darkness is measured from white; for example, a C grey of 105 and a T grey of 180 give c
		// 150 and t 75, so LH = round(75*100/150) = 50. A T line darker than C gives more than
		// 100.
		double c = 255 - averageGray(cZone);
		double t = 255 - averageGray(tZone);
		// c is 0 only when the C zone averages pure white; that case returns 0 instead of dividing
		// by zero.
		return c <= 0 ? 0 : (int) Math.round(t * 100 / c);
	}

	/** 扫描试纸: line positions and the LH value. */
	public LuaOvResultNew scan(Bitmap source) {
		LuaOvResultNew result = new LuaOvResultNew();
		result.bitmap = source;
		// An empty AnalyzeResult, with every zone null, makes every position 0 and lh 0, so
		// isSuccess is false.
		AnalyzeResult analyzeResult = analyze(source);
		result.xLeft = center(analyzeResult.cZone);
		result.xRight = center(analyzeResult.tZone);
		result.xCompareOne = center(analyzeResult.cZoneCompareRightOne);
		result.xCompareTwo = center(analyzeResult.cZoneCompareRightTwo);
		result.lh = calculate(analyzeResult.cZone, analyzeResult.tZone);
		return result;
	}

	/** 自动扫描的结果, read the same way as scan. */
	public LuaOvResultNew scanAuto(Bitmap source) {
		return scan(source);
	}

	/**
	 * 分析试纸: the middle half of the rows is read column by column; runs of columns darker than the
	 * background (the median column) are the lines. The strongest four are kept; from left to right
	 * they are C, T and, on a smart test paper, the two compare lines.
	 */
	public AnalyzeResult analyze(Bitmap source) {
		AnalyzeResult result = new AnalyzeResult();
		// A bitmap this small returns a result with every zone null.
		if (source == null || source.getWidth() < 3 || source.getHeight() < 1) {
			return result;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		// Reads rows from a quarter to three quarters of the height; height 100 reads rows 25..74.
		// The max keeps at least one row for tiny heights, so height 1 reads row 0.
		int top = height / 4;
		int bottom = Math.max(top + 1, height - height / 4);
		int[] pixels = new int[width];
		ContinusLine[] columns = new ContinusLine[width];
		int[] grays = new int[width];
		for (int x = 0; x < width; x++) {
			columns[x] = new ContinusLine(x);
		}
		for (int y = top; y < bottom; y++) {
			// Reads one row at a time into the reused buffer and adds a DataSet to each column.
			source.getPixels(pixels, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int p = pixels[x];
				columns[x].datasets.add(new DataSet(y, Color.red(p), Color.green(p), Color.blue(p)));
			}
		}
		for (int x = 0; x < width; x++) {
			grays[x] = averageGray(columns[x]);
		}
		int[] sorted = grays.clone();
		Arrays.sort(sorted);
		// Median column grey; lines are narrow, so most columns show the strip background. Width
		// 100 takes sorted[50].
		int background = sorted[width / 2];
		// Also stored in the static threshold; a column counts as part of a line when its average
		// grey is at or below this value.
		threshold = background - MIN_CONTRAST;

		List<ContinusZone> zones = new ArrayList<ContinusZone>();
		ContinusZone zone = null;
		// Consecutive qualifying columns form one zone, and the first lighter column closes it.
		for (int x = 0; x < width; x++) {
			if (grays[x] <= threshold) {
				if (zone == null) {
					zone = new ContinusZone();
					zone.beginL = columns[x];
				}
				zone.lineList.add(columns[x]);
				zone.endL = columns[x];
			} else if (zone != null) {
				addZone(zones, zone, width);
				zone = null;
			}
		}
		// A run that reaches the last column is closed here, and addZone then drops it for
		// touching the edge.
		if (zone != null) {
			addZone(zones, zone, width);
		}

		// the four darkest lines, back in left-to-right order
		Collections.sort(zones, new Comparator<ContinusZone>() {
			@Override
			public int compare(ContinusZone a, ContinusZone b) {
				// Ascending average grey, so the darkest zones come first.
				return averageGray(a) - averageGray(b);
			}
		});
		if (zones.size() > 4) {
			// Copied rather than kept as a subList view, so the next sort acts on a list of its
			// own.
			zones = new ArrayList<ContinusZone>(zones.subList(0, 4));
		}
		Collections.sort(zones, new Comparator<ContinusZone>() {
			@Override
			public int compare(ContinusZone a, ContinusZone b) {
				// Sorted by first column, so index 0 is the leftmost kept zone.
				return a.beginL.xOry - b.beginL.xOry;
			}
		});
		// With two or three kept zones only C and T are set; the compare lines need four.
		if (zones.size() > 0) {
			result.cZone = zones.get(0);
		}
		if (zones.size() > 1) {
			result.tZone = zones.get(1);
		}
		if (zones.size() > 3) {
			result.cZoneCompareRightOne = zones.get(2);
			result.cZoneCompareRightTwo = zones.get(3);
		}
		return result;
	}

	/** Lines touching the bitmap's edge are the strip's border or shadow, not test lines. */
	private static void addZone(List<ContinusZone> zones, ContinusZone zone, int width) {
		// Keeps runs at least MIN_LINE_WIDTH columns wide that start after column 0 and end before
		// the last column.
		if (zone.lineList.size() >= MIN_LINE_WIDTH && zone.beginL.xOry > 0 && zone.endL.xOry < width - 1) {
			zones.add(zone);
		}
	}

	private static int center(ContinusZone zone) {
		// Integer midpoint rounded toward the start, so columns 40..45 give 42; null gives 0,
		// which the result reads as not found.
		return zone == null ? 0 : zone.beginL.xOry + (zone.endL.xOry - zone.beginL.xOry) / 2;
	}

	private static int averageGray(ContinusLine line) {
		if (line.datasets.isEmpty()) {
			// An empty column counts as white, so it can never be taken for a line.
			return 255;
		}
		long total = 0;
		for (DataSet d : line.datasets) {
			total += getGray(d.r, d.g, d.b);
		}
		return (int) (total / line.datasets.size());
	}

	private static int averageGray(ContinusZone zone) {
		long total = 0;
		for (ContinusLine line : zone.lineList) {
			total += averageGray(line);
		}
		// Mean of the column averages; every column holds the same number of rows, so this matches
		// the pixel mean up to integer rounding.
		return zone.lineList.isEmpty() ? 255 : (int) (total / zone.lineList.size());
	}
}
