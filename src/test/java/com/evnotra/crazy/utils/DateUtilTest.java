/*
 * Pins the JVM default time zone to Asia/Shanghai around each test and checks DateUtil against it.
 * A day key is local midnight in epoch seconds, and it round-trips through dayStart, formatDateKey
 * and toDateTime. Chart day indexes count whole days across month ends and the leap day. Stored
 * seconds format with a pattern.
 */
package com.evnotra.crazy.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** The day keys and chart day indexes the calendar, records and charts are built on. */
public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        // The default zone is process-wide, so the previous one is kept here and put back in
        // tearDown; leaving Shanghai set would shift the day keys of any later test in the same
        // JVM.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void dayKeyIsLocalMidnightInSecondsAndRoundTrips() {
        DateTime day = DateTime.forDateOnly(2024, 3, 1);
        int key = DateUtil.toTimestamp(day);
        assertEquals(1709222400, key); // 2024-03-01 00:00 +08:00
        // Fifteen hours after the key is 15:00 on the same local day, so dayStart has to drop it
        // back to exactly the key.
        assertEquals(key, DateUtil.dayStart(key + 15 * 3600));
        // 86399 seconds after the key is 23:59:59, the last second that still belongs to the same
        // day key.
        assertEquals(DateUtil.formatDateKey(day), DateUtil.formatDateKey(key + 86399L));
        assertEquals("2024-03-01", DateUtil.formatDate(DateUtil.toDateTime(key + 3600)));
    }

    @Test
    public void chartDayIndexCountsWholeDaysAcrossMonthAndLeapDay() {
        DateTime feb28 = DateTime.forDateOnly(2024, 2, 28);
        int index = DateUtil.toDayIndex(feb28);
        assertEquals(2, DateUtil.toDayIndex(DateTime.forDateOnly(2024, 3, 1)) - index);
        assertEquals(DateTime.forDateOnly(2024, 2, 29), DateUtil.dayToDate(index + 1));
        // 23:00 on Feb 28 must still give Feb 28's index, so the index does not round up to the
        // next day late in the day.
        assertEquals(index, DateUtil.toDayIndex(DateUtil.toTimestamp(feb28) + 23 * 3600));
    }

    @Test
    public void formatsStoredSecondsWithPattern() {
        assertEquals("03月01日", DateUtil.format("MM月dd日", 1709222400L));
        assertEquals("07:05", DateUtil.formatTime(7, 5));
    }
}
