/*
 * A day span between two `date4j` `DateTime` values, tied to the `Period` it belongs to and to two
 * flags marking a span that has only a start or only an end. The constructors trim `start` and
 * `end` to dates through `init`, but `setStart` and `setEnd` store values as given. Containment
 * comes in two forms: `isInRangeExcludeEnd` leaves out the end day, while `contains` includes it.
 * `toSubmitJson` turns the span into a two-element JSON array of date and status pairs, and
 * `equals` and `hashCode` look only at `start` and `end`.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.db.Period;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示一个时间段的范围
 */
public class Range {

    /** 是否只有起始日 */
    private boolean onlyStart;
    /** 是否只有结束日 */
    private boolean onlyEnd;
    /** 所属月经 */
    private Period period;
    private DateTime start;
    private DateTime end;


    /**
     * @param start 范围开始日期
     * @param end   范围结束日期
     */
    public Range(DateTime start, DateTime end) {
        // This constructor accepts null for either value; `init` then leaves that field null, and
        // the range checks return false or 0.
        init(start, end);
    }

    /**
     * Leaves `start` and `end` null until the setters are called.
     */
    public Range() {
    }

    /**
     * 拷贝Range
     */
    public Range(Range other) {
        // Only `start` and `end` are copied; `onlyStart`, `onlyEnd` and `period` keep their
        // defaults in the copy.
        start = other.start;
        end = other.end;
        init(start, end);
    }

    /**
     * `start` must not be null, because `plusDays` is called on it. Example: a length of 3 puts
     * `end` three days after `start`, and both values are trimmed to dates afterwards.
     */
    public Range(DateTime start, int length) {
        this.start = start;
        end = start.plusDays(length);
        init(start, end);
    }

    private void init(DateTime start, DateTime end) {
        // Null checks let a partly known range be built without failing.
        if (start != null) this.start = DateUtils2.toDateOnly(start);
        if (end != null) this.end = DateUtils2.toDateOnly(end);
    }

    /**
     * 包含开始,不包含结束
     */
    public boolean isInRangeExcludeEnd(DateTime day) {
        // `day` is compared as given and is not trimmed to a date.
        if (start == null || day == null || end == null) return false;
        return day.gteq(start) && day.lt(end);
    }

    /**
     * 包含起止
     *
     * @param day 查找日期
     * @return 是否包含该日期
     */
    public boolean contains(DateTime day) {
        if (start == null || day == null || end == null) return false;
        // Compares millisecond values in the device's default time zone, with the end day counted.
        // A `day` with a time after midnight on the `end` date falls outside, because `end` is
        // stored at the start of that day.
        return day.getMilliseconds(TimeZone.getDefault()) >= start.getMilliseconds(TimeZone.getDefault()) &&
                day.getMilliseconds(TimeZone.getDefault()) <= end.getMilliseconds(TimeZone.getDefault());
    }


    /**
     * @return 起止日期相差的天数
     */
    public int getLength() {
        if (start == null || end == null) return 0;
        // `numDaysFrom` counts days from `start` to `end`. For example, dates four days apart give
        // 4, or -4 if `end` comes before `start`.
        return start.numDaysFrom(end);
    }

    /**
     * @param inclusive 包含起始与结束日期
     */
    public int getLength(boolean inclusive) {
        // The extra day counts both ends. In the four-day example this returns 5, and with no
        // `start` or `end` it returns 1.
        return inclusive ? getLength() + 1 : getLength();
    }


    // ---------------- getter, setter ------------------------------

    public DateTime getStart() {
        return start;
    }

    public void setStart(DateTime start) {
        // Unlike the constructors, this setter stores the value without trimming it to a date.
        this.start = start;
    }

    public DateTime getEnd() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    /**
     * 提交到服务器的JSON格式
     */
    public JSONArray toSubmitJson(boolean jiran) {
        // Returns null rather than an array when either bound is missing.
        if (start == null || end == null) return null;
        JSONArray array = new JSONArray();
        JSONObject obj1 = new JSONObject();
        JSONObject obj2 = new JSONObject();
        try {
            obj1.put("date", DateUtils2.formatDate(start));
            // When `jiran` is true, both entries get status 0. Otherwise the start entry gets
            // status 1 and the end entry gets status 2.
            obj1.put("status", jiran ? 0 : 1);
            obj2.put("date", DateUtils2.formatDate(end));
            obj2.put("status", (!jiran) ? 2 : 0);

        } catch (JSONException e) {
            // After a `JSONException` the array is still built and returned, holding whatever keys
            // were set before the failure.
            e.printStackTrace();
        }

        array.put(obj1);
        array.put(obj2);
        return array;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash uses end as well as start, matching equals.
        result = prime * result + ((end == null) ? 0 : end.hashCode());
        result = prime * result + ((start == null) ? 0 : start.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Range other = (Range) obj;
        // Equality depends on start and end, so two ranges with the same start and different ends are
        // not equal.
        if (start == null) {
            if (other.start != null) return false;
        } else if (!start.equals(other.start)) return false;
        if (end == null) {
            if (other.end != null) return false;
        } else if (!end.equals(other.end)) return false;
        return true;
    }

    public boolean isOnlyStart() {
        // These flags, like `period`, are left out of `equals` and `hashCode`.
        return onlyStart;
    }

    public void setOnlyStart(boolean onlyStart) {
        this.onlyStart = onlyStart;
    }

    public boolean isOnlyEnd() {
        return onlyEnd;
    }

    public void setOnlyEnd(boolean onlyEnd) {
        this.onlyEnd = onlyEnd;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    @Override
    public String toString() {
        // Both bounds pass through `toUnixSeconds`, so this expects `start` and `end` to be set.
        return "Range [起始:" + DateUtils2.formatTimestamp("yyyy-MM-dd HH:mm:ss", DateUtils2.toUnixSeconds(start))
                + ", 结束:" + DateUtils2.formatTimestamp("yyyy-MM-dd HH:mm:ss", DateUtils2.toUnixSeconds(end)) + "]";
    }
}
