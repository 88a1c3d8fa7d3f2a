/*
 * Loads lua/period.lua into a fresh LuaState before each test and calls its getMenses and
 * getDayStatus functions with tables built through LuaUtils. menses() turns period start offsets
 * from today into calendar records, passes them with empty b-scan and temperature lists, and
 * converts the result into a PoMenses. status() asks for one day's status within one PeriodInfo.
 */
package com.evnotra.babytracker.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnotra.babytracker.utils.LuaUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * The period script (assets lua/period.lua) as babytracker's PeriodManager calls it: calendar records
 * in, PoMenses out, and the day status of a period.
 */
public class PeriodScriptTest {

    private LuaState lua;

    @Before
    public void setUp() throws Exception {
        lua = LuaStateFactory.newLuaState();
        lua.openLibs();
        // LdoString returns 0 only when the script loads and runs without error, so a broken
        // script fails here before any test.
        assertEquals(0, lua.LdoString(new String(Files.readAllBytes(Paths.get("src/main/assets/lua/period.lua")), StandardCharsets.UTF_8)));
    }

    private static DateTime day(int offset) {
        return DateUtils2.today().plusDays(offset);
    }

    private LuaObject record(int offset, int status) throws Exception {
        LuaObject o = LuaUtils.newLuaTable(lua, "LuaPeriod");
        LuaUtils.setField2(o, "date", DateUtils2.dayStartOf(day(offset)));
        LuaUtils.setField2(o, "status", status);
        return o;
    }

    /** starts[i] is a period start (status 2) and each is followed by a bleeding end (512) 5 days later. */
    private PoMenses menses(int... starts) throws Exception {
        List<LuaObject> cal = new ArrayList<>();
        for (int s : starts) {
            // For a start of -10 this adds a status 2 record on day -10 and a status 512 record on
            // day -5.
            cal.add(record(s, 2));
            cal.add(record(s + 5, 512));
        }
        LuaObject result = (LuaObject) lua.getLuaObject("getMenses").call(new Object[]{28, 14, 5,
                LuaUtils.newLuaArray(lua, "luaCalList", cal),
                LuaUtils.newLuaArray(lua, "luaBscanList", new ArrayList<>()),
                LuaUtils.newLuaArray(lua, "luaTempLists", new ArrayList<>())});
        return PoMenses.fromLuaObject(result);
    }

    private int status(PeriodInfo info, int offset) throws Exception {
        // Lua numbers come back as Double, so the status is cast and truncated to int.
        return ((Double) lua.getLuaObject("getDayStatus").call(new Object[]{DateUtils2.dayStartOf(day(offset)), info.toLuaTable(lua)})).intValue();
    }

    @Test
    public void predictionFollowsRecordedCycles() throws Exception {
        PoMenses m = menses(-70, -40, -10);
        // Starts 30 days apart (-70, -40, -10) give a 30-day cycle, so the last period runs from
        // day -10 to -10 + 30 - 1 = 19.
        assertEquals(30, m.period);
        assertEquals(5, m.bloodDays);
        assertEquals(3, m.periodInfoList.size());
        PeriodInfo last = m.periodInfoList.get(2);
        assertTrue(last.isLastPeriod);
        assertEquals(day(-10), last.firstDate);
        assertEquals(day(19), last.endDate);           // a 30-day cycle
        assertEquals(day(6), last.ovalute);            // 14 days before the next period
        assertEquals(DateUtils2.formatDate(day(6)), m.result);
        // The first period ends the day before the second one starts: -40 - 1 = -41.
        assertEquals(day(-41), m.periodInfoList.get(0).endDate);

        assertEquals(2, status(last, -10));            // period start
        // Day -8 falls inside the five bleeding days, -10 to -6, counted from the start.
        assertEquals(4, status(last, -8));
        assertEquals(8, status(last, -6));             // last bleeding day
        assertEquals(512, status(last, -5));           // recorded end of bleeding
        assertEquals(32, status(last, 6));             // ovulation day
        assertEquals(16, status(last, 1));             // fertile window from 5 days before
        assertEquals(128, status(last, 10));
        assertEquals(1, status(last, 14));
    }

    @Test
    public void aChangedRecordChangesThePrediction() throws Exception {
        PoMenses m = menses(-66, -40, -10);            // cycles of 26 and 30 days: 28
        assertEquals(28, m.period);
        // The next period is expected on -10 + 28 = 18, so ovulation 14 days earlier falls on day
        // 4 and the last period ends on day 17.
        assertEquals(DateUtils2.formatDate(day(4)), m.result);
        assertEquals(day(17), m.periodInfoList.get(2).endDate);
    }

    @Test
    public void aLatePeriodRunsToToday() throws Exception {
        PoMenses m = menses(-95, -65, -35);
        // The next start was due on -35 + 30 = -5, so today is 5 days late and the open period is
        // stretched to end today.
        assertEquals(5, m.mensesDelay);
        assertEquals(day(0), m.periodInfoList.get(2).endDate);
        assertFalse(m.periodInfoList.get(2).isPregnant);
    }

    @Test
    public void noRecordsGiveNoPeriods() throws Exception {
        assertEquals(0, menses().periodInfoList.size());
        assertEquals(1, menses(-3).periodInfoList.size());
    }
}
