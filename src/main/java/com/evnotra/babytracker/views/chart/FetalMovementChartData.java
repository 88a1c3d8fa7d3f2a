/*
 * Holds the colors, sizes and padding for a fetal movement chart and builds one point per
 * pregnancy day from stored movement records. The constructor runs loadData. loadData first makes
 * a zero point for each day since the latest period's pregnancy start. It then sets each day's
 * value to twelve times the average hourly rate of that day's records, and sets a warning flag
 * from the day's first record. getDisplayPoints wraps those points in four empty entries on each
 * side and selects the last real one. Each point also holds geometry (start, width, height) that
 * callers set and read back as bounds and a top centre.
 */
package com.evnotra.babytracker.views.chart;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 胎动图的配置与数据
 */
public class FetalMovementChartData {
    private int fillColor = Color.parseColor("#E3DAEF");//背景色
    private int lineColor = Color.parseColor("#C1AAE0");//折线颜色
    private int dotColor = Color.parseColor("#FFA2B4");//节点颜色
    private float barWidth = 60;//柱状宽度
    /**
     * Has no default, so it is 0 until setLineOffset is called.
     */
    private float lineOffset;//起始点偏移
    private int unitHeight = 70;//图表宽度
    private int unitCount = 10;//图表单位个数
    private int pointSpacing = 120;
    private int gridColor = Color.parseColor("#E5E5E5");//x轴线颜色
    private int highlightColor = Color.parseColor("#7FE3DAEF");
    private int paddingTop = 30;
    private int paddingBottom = 40;
    private int textColor = Color.parseColor("#878C8E"); //底部数值文本颜色
    private float labelWidth = 42;//底部md 文本的宽度
    private float labelHeight = 27; //底部md 区域高度
    private int barColor = Color.parseColor("#C1AAE0"); //底部 柱子颜色
    /**
     * Stays -1 until getDisplayPoints runs, and each call of that method resets it, overriding any
     * earlier setSelectedIndex.
     */
    private int selectedIndex = -1;//高亮选中的item index
    private List<FetalMovementPoint> points;

    /**
     * One list is reused by every getDisplayPoints call and is cleared and refilled each time, so
     * a list returned earlier changes under whoever holds it.
     */
    private List<FetalMovementPoint> paddedPoints;

    public FetalMovementChartData() {
        points = new ArrayList<>();
        paddedPoints = new ArrayList<>();

        loadData();
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getDotColor() {
        return dotColor;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    public int getUnitHeight() {
        return unitHeight;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public int getPointSpacing() {
        return pointSpacing;
    }

    public void setPointSpacing(int pointSpacing) {
        this.pointSpacing = pointSpacing;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public float getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    /**
     * Rebuilds the padded list from points. Example: 10 real points give 18 entries, with the real
     * ones at indexes 4 to 13 and selectedIndex 13. With no real points the list holds only the 8
     * pads, and selectedIndex is 3, the last leading pad.
     */
    public List<FetalMovementPoint> getDisplayPoints() {
        paddedPoints.clear();

        //需要在列表前后加四个空数据
        for (int i = 0; i < 4; i++) {
            // Day 0 marks a pad: the point constructor gives it an empty label, and its value is
            // 0.
            paddedPoints.add(new FetalMovementPoint(0, 0));
        }

        //加的数据中间
        paddedPoints.addAll(points);

        for (int i = 0; i < 4; i++) {
            paddedPoints.add(new FetalMovementPoint(0, 0));
        }

        //默认高亮最后一个,因为需要进行padding 所以最后一个有效元素的下角标为 size() -4 -1
        selectedIndex = paddedPoints.size() - 4 - 1;

        return paddedPoints;
    }

    public int getBarColor() {
        return barColor;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The first product is taken in int, and the float factor then makes the division exact; with
     * the defaults, 120 * 70 / 10 = 840.
     */
    public float getUnitSpan() {
        return pointSpacing * unitHeight * 1f / unitCount;
    }

    public void setPadding(int paddingTop, int paddingBottom) {
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void loadData() {
        //先从数据库拿到这段时间的开始与结束时间
        points.clear();
        RecordRepository.getInstance(TrackerApplication.getInstance());
        // The start date is used as Unix seconds below, as are the point days and the keys of the
        // per-day maps.
        int startDate = RecordRepository.getLatestPeriod().getPregStartDate();
        int start = startDate;
        long end = System.currentTimeMillis() / 1000;

        // Makes one point per pregnancy day up to now. A count of zero or less leaves points
        // empty, and every record is then ignored.
        int currPregDays = CommonUtils.getPregnancyDays(end);
        for (int i = 0; i < currPregDays; i++) {
            // Day starts are in seconds. Each one is taken from the local midday of the day, so a
            // DST shift still yields the same local midnight that dayStartSeconds returns.
            points.add(new FetalMovementPoint(DateUtils2.dayStartSeconds(start + i * 24 * 60 * 60 + 12 * 60 * 60), 0));
        }

        //获得data 的作用就是为了给第二重循环判断条件
        SparseArray<Float> dataList = new SparseArray<>();
        // Keyed like dataList; counts the records behind each day's sum so the sum can be turned
        // into an average.
        SparseIntArray SparseIntArray = new SparseIntArray();

        List<FetalMovement> fetalMovementList = RecordRepository.getInstance(TrackerApplication.getInstance()).getFetalMovements();

        //先算出每天的平均值
        if (fetalMovementList != null) {
            for (FetalMovement movement : fetalMovementList) {
                // Records are grouped by the local day start of their start time, the same key the
                // points carry. The rate is effective times per hour with the duration taken as
                // seconds: 5 times over 1200 s gives 5 * 60 / 20 = 15.
                int dayStartSeconds = DateUtils2.dayStartSeconds(movement.getStart_time());
                //时长先转化为分钟数
                float rate = (movement.getEffective_times() * 60f / (movement.getDuration() / 60f));

                //data被作为二重循环的条件生效
                Float daySum = dataList.get(dayStartSeconds);

                if (daySum != null) {
                    daySum += rate;
                    dataList.put(dayStartSeconds, daySum);

                } else {
                    dataList.put(dayStartSeconds, rate);
                }

                // SparseIntArray.get returns 0 for a missing key, so a day's first record stores a
                // count of 1.
                int count = SparseIntArray.get(dayStartSeconds);
                SparseIntArray.put(dayStartSeconds, ++count);
            }
        }

        //循环dataList,dataList 所有值都是有效的
        for (int i = 0; i < dataList.size(); i++) {
            // A record day with no matching point, such as one outside the pregnancy range, is
            // dropped. Points with no records keep value 0 and no warning.
            int day = dataList.keyAt(i);
            //找到对应日期的点
            for (FetalMovementPoint point : points) {
                if (point.getDay() != day) {
                    continue;
                }

                // Twelve times the mean hourly rate, truncated to int. Example: two records with
                // rates 15 and 9 sum to 24, average 12, and give a value of 144.
                point.setValue((int) (12 * dataList.get(day) / SparseIntArray.get(day)));
                point.setWarning(false);
                // The warning is judged from the first record the repository returns for this day,
                // not from the average; a rate of 3 or less per hour sets it.
                List<FetalMovement> fetalMovementsByDay = RecordRepository.getInstance(TrackerApplication.getInstance()).getFetalMovementsByDay(day);
                if (fetalMovementsByDay != null && fetalMovementsByDay.size() > 0) {
                    FetalMovement fetalMovement = fetalMovementsByDay.get(0);

                    //不大于3时警告出现
                    if ((fetalMovement.getEffective_times() * 60f) / (fetalMovement.getDuration() / 60f) <= 3) {
                        point.setWarning(true);
                    }
                }
                // There is one point per day, so at most one point matches and the scan stops
                // there.
                break;
            }
        }
    }



    /**
     * Ordering compares days only; the cast in compareTo throws ClassCastException for any other
     * type.
     */
    public static class FetalMovementPoint implements Comparable {
        private PointF start = new PointF();
        private float centerX;
        private float width;
        private String label = "";
        private int day, value;
        private float height;
        private boolean warning;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareByDay((FetalMovementPoint) o);
        }

        /**
         * Construct a entry.
         *
         * @param x x value
         * @param y y value
         */
        public FetalMovementPoint(int x, int y) {
            day = x;
            value = y;
            if (x != 0) {
                // The round trip through the day index gives a date-only value in the default time
                // zone. The label is month/day without zero padding, such as 3/5.
                DateTime dateTime = ChartDateConverter.fromDayIndex(ChartDateConverter.toDayIndex(x));
                label = dateTime.getMonth() + "/" + dateTime.getDay();
            }
        }

        public PointF getStart() {
            return start;
        }

        private float computeCenterX() {
            if (start == null) {
                throw new RuntimeException("mStart 不能为空");
            }
            // Also caches the result in centerX each time it is computed.
            centerX = start.x + width / 2;
            return centerX;
        }

        public RectF getBounds() {
            // start is the bottom-left corner. Height extends upward because screen y grows
            // downward, so the top edge is start.y - height.
            return new RectF(start.x, start.y - height, start.x + width, start.y);
        }

        public PointF getTopCenter() {
            return new PointF(computeCenterX(), start.y - height);
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public int getDay() {
            return day;
        }

        public boolean isWarning() {
            return warning;
        }

        public void setWarning(boolean warning) {
            this.warning = warning;
        }

        public int compareByDay(FetalMovementPoint o) {
            return day - o.day;
        }


    }
}
