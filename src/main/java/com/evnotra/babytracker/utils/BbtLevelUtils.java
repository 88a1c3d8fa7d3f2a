/*
 * Classifies pregnancy weight gain as normal, heavy or light. Weights and heights are stored
 * scaled by 100, so 6000 with height 16000 means 60 kg and 160 cm. Up to week 2, getGainStatus
 * judges the BMI of the current weight. After that it compares the actual gain with an expected
 * gain from piecewise linear tables, picked by pre-pregnancy BMI band, allowing 200 either way.
 * The ByDay variants use the same tables with fractional weeks.
 */
package com.evnotra.babytracker.utils;

import com.evnotra.babytracker.db.Weight;

import java.util.Comparator;

public class BbtLevelUtils {

	/**
	 * 生成Weight表使用的时间比较器
	 */
	static public Comparator<Weight> getDateComparator() {
		return (lhs, rhs) -> compareByDate(lhs, rhs);
	}

	static private int compareByDate(Weight lhs, Weight rhs) {
		// A null on either side counts as equal; otherwise records sort by date_day in ascending
		// order.
		if (lhs == null || rhs == null) {
			return 0;
		}
		return (int) (lhs.getDate_day() - rhs.getDate_day());
	}

	/**
	 * @param weight      体重
	 * @param week        孕周
	 * @param height      身高
	 * @param pre_weight  孕前体重
	 * @return 0:正常，1:偏重，2:偏轻
	 * 在孕0-2周 根据BMI判断 <18.5偏轻，>23.9偏重
	 * 之后根据孕前BMI对应的应增加体重判断
	 */
	public static int getGainStatus(int weight, int week, int height, int pre_weight, boolean isTripletsAbove) {
		// The gain is in the same scaled units as the weights, so 200 means 2 kg.
		int diff = weight - pre_weight;
		if (week <= 2) {
			float bmi = calculateBmi(weight, height);
			if (bmi < 18.5f) {
				return 2;
			} else if (bmi > 23.9f) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// Example: normal BMI, single pregnancy, week 20 gives an expected gain of 200 + 8 *
			// 1050 / 28 = 500. An actual gain of 800 exceeds 700, so the result is 1.
			return compareWithExpected(getExpectedGainByWeek(week, height, pre_weight, isTripletsAbove), diff);
		}
	}

	/**
	 * 按孕周获取应增加体重
	 *
	 * @param week        孕周
	 * @param height      身高
	 * @param weight      体重
	 */
	public static int getExpectedGainByWeek(int week, int height, int weight, boolean isTripletsAbove) {
		float bmi = calculateBmi(weight, height);
		// Bands: above 23.9 is overweight, below 18.5 is underweight, and 18.5 to 23.9 inclusive
		// is normal. A height of 0 or less yields BMI 0 and therefore the underweight table.
		if (bmi > 23.9f) {
			return overweightGainByWeek(week, isTripletsAbove);
		} else if (bmi < 18.5f) {
			return underweightGainByWeek(week, isTripletsAbove);
		} else {
			return normalGainByWeek(week, isTripletsAbove);
		}
	}

	/**
	 * 按天数获取应增加体重
	 *
	 * @param day         天
	 * @param height      身高
	 * @param weight      体重
	 */
	public static int getExpectedGainByDay(int day, int height, int weight, boolean isTripletsAbove) {
		float bmi = calculateBmi(weight, height);
		if (bmi > 23.9f) {
			return overweightGainByDay(day, isTripletsAbove);
		} else if (bmi < 18.5f) {
			return underweightGainByDay(day, isTripletsAbove);
		} else {
			return normalGainByDay(day, isTripletsAbove);
		}
	}

	/**
	 * 计算BMI
	 */
	private static float calculateBmi(int weight, int height) {
		// A non-positive height returns 0 instead of dividing, and callers then classify it as
		// below 18.5.
		if (height > 0) {
			float h = height / 100f / 100f;
			// 6000 with height 16000 (160 cm) gives 60 / 2.56 = 23.4.
			return weight / 100f / h / h;
		} else {
			return 0;
		}
	}

	private static int overweightGainByWeek(int week, boolean isTripletsAbove) {
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (week - 2) * 10;
		} else if (week < 40) {
			// Rises linearly from 100 at week 12 to 100 + 650 = 750 at week 40 (1350 for triplets
			// or more), so it meets the week-40 constants without a jump.
			result = (int) (100 + (week - 12) * (isTripletsAbove ? 1250f / 28 : 650f / 28));
		} else {
			result = isTripletsAbove ? 1350 : 750;
		}
		return result;
	}

	/**
	 * 超过(应增加体重+200)判断为偏重，低于(应增加体重-200)判断为偏轻
	 *
	 * @param standard 应增加体重
	 * @param diff 实际增加体重
	 * @return 0:正常，1:偏重，2:偏轻
	 */
	private static int compareWithExpected(int standard, int diff) {
		// The bounds are inclusive: a gain of exactly standard ± 200 is still normal.
		if (diff > standard + 200) {
			return 1;
		} else if (diff < standard - 200) {
			return 2;
		} else {
			return 0;
		}
	}

	private static int underweightGainByWeek(int week, boolean isTripletsAbove) {
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (week - 2) * 20;
		} else if (week < 40) {
			// Week 12 gives (12 - 2) * 20 = 200, and the slope reaches 200 + 1600 = 1800 (2400 for
			// triplets or more) at week 40, matching the constants below.
			result = (int) (200 + (week - 12) * (isTripletsAbove ? 2200f / 28 : 1600f / 28));
		} else {
			result = isTripletsAbove ? 2400 : 1800;
		}
		return result;
	}

	private static int normalGainByWeek(int week, boolean isTripletsAbove) {
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (week - 2) * 20;
		} else if (week < 40) {
			// Continuous with the first segment at week 12 (200), reaching 1250 (1850 for triplets
			// or more) at week 40.
			result = (int) (200 + (week - 12) * (isTripletsAbove ? 1650f / 28 : 1050f / 28));
		} else {
			result = isTripletsAbove ? 1850 : 1250;
		}
		return result;
	}

	private static int overweightGainByDay(int day, boolean isTripletsAbove) {
		// Fractional weeks: day 100 gives 14.29 weeks, which in the normal single case is 200 +
		// 2.29 * 37.5 = 285 after truncation.
		float week = day / 7f;
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (int) ((week - 2) * 10f);
		} else if (week < 40) {
			result = (int) (100 + (week - 12) * (isTripletsAbove ? 1250f / 28 : 650f / 28));
		} else {
			result = isTripletsAbove ? 1350 : 750;
		}
		return result;
	}

	private static int underweightGainByDay(int day, boolean isTripletsAbove) {
		float week = day / 7f;
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (int) ((week - 2) * 20f);
		} else if (week < 40) {
			result = (int) (200 + (week - 12) * (isTripletsAbove ? 2200f / 28 : 1600f / 28));
		} else {
			result = isTripletsAbove ? 2400 : 1800;
		}
		return result;
	}

	private static int normalGainByDay(int day, boolean isTripletsAbove) {
		float week = day / 7f;
		int result;
		if (week <= 2) {
			result = 0;
		} else if (week <= 12) {
			result = (int) ((week - 2) * 20f);
		} else if (week < 40) {
			result = (int) (200 + (week - 12) * (isTripletsAbove ? 1650f / 28 : 1050f / 28));
		} else {
			result = isTripletsAbove ? 1850 : 1250;
		}
		return result;
	}
}
