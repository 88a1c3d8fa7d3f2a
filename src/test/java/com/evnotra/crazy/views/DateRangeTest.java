/*
 * Builds a five-day DateRange starting 1 March and checks it contains the 5th but not the 6th.
 * toJsonArray(false) gives a start mark on the first day with status 1 and an end mark with status
 * 2. Passing true changes the end mark's status to 0.
 */
package com.evnotra.crazy.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import hirondelle.date4j.DateTime;

/** The period span the period manager edits and the start/end marks it sends for it. */
public class DateRangeTest {

    @Test
    public void periodRunsUpToItsEndMarkDay() throws Exception {
        DateRange period = new DateRange(DateTime.forDateOnly(2024, 3, 1), 5);
        assertEquals(5, period.getDays());
        assertTrue(period.contains(DateTime.forDateOnly(2024, 3, 5)));
        assertFalse(period.contains(DateTime.forDateOnly(2024, 3, 6)));

        JSONArray marks = period.toJsonArray(false);
        assertEquals("2024-03-01", marks.getJSONObject(0).getString("date"));
        assertEquals(1, marks.getJSONObject(0).getInt("status"));
        // The end mark falls on 6 March, the first day outside the range, not on 5 March, the last
        // day inside it.
        assertEquals("2024-03-06", marks.getJSONObject(1).getString("date"));
        assertEquals(2, marks.getJSONObject(1).getInt("status"));
        assertEquals(0, period.toJsonArray(true).getJSONObject(1).getInt("status"));
    }
}
