/*
 * Gives each test a new Lua state with period.lua from the assets loaded into it. The test builds
 * the tables the script reads: a period, daily temperature readings and LH strip records made by
 * Ovulation.toLuaObject. It then calls the script's globals getBBTAnalysis and paperNotify and
 * reads the results back, either through BbtAnalysResult or as raw returned numbers. Because setUp
 * builds a fresh LuaState per test, globals left by one call do not carry into the next test.
 */
package com.evnotra.crazy.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.entity.BbtAnalysResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The BBT analysis and the LH strip reminders of the period script, with the tables crazy builds
 * (PeriodInfo.toLuaTable, Temperature.toLuaTable, Ovulation.toLuaObject) and read back as
 * PoMensesUtil does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaBridgeTest {

    private static final int DAY = 86400;
    /**
     * 1700006400 is an exact multiple of 86400, so every START + i * DAY is also a UTC day start.
     */
    private static final int START = 1700006400; // a day start (UTC) in the past

    private LuaState lua;

    @Before
    public void setUp() throws Exception {
        lua = LuaStateFactory.newLuaState();
        lua.openLibs();
        // LdoString returns 0 when the chunk loads and runs. Asserting it here makes a broken
        // script fail in setUp instead of later, as a call on a missing global function.
        assertEquals(0, lua.LdoString(new String(Files.readAllBytes(Paths.get("src/main/assets/lua/period.lua")), StandardCharsets.UTF_8)));
    }

    /** A past 28-day period with daily readings: 36.3 up to lowDays, then 36.8. */
    private BbtAnalysResult analyse(int lowDays) throws Exception {
        LuaObject period = LuaConverter.createTable(lua, "periodInfo");
        LuaConverter.setField(period, "startDay", START);
        // endDay is 27 days after startDay, so counting both ends gives the 28 in periodDays;
        // isLastPeriod 0 keeps this a finished past period.
        LuaConverter.setField(period, "endDay", START + 27 * DAY);
        LuaConverter.setField(period, "periodDays", 28);
        LuaConverter.setField(period, "isLastPeriod", 0);
        ArrayList<LuaObject> temps = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            LuaObject t = LuaConverter.createTable(lua, "LuaTemp");
            // Each reading sits at 07:00 on day i of the period.
            LuaConverter.setField(t, "date", START + i * DAY + 7 * 3600);
            // For example, lowDays 14 gives days 0 to 13 at 36.3 and days 14 to 27 at 36.8. Both
            // values lie on either side of the 36.6 passed to getBBTAnalysis as its third
            // argument.
            LuaConverter.setField(t, "temperature", i < lowDays ? 36.3 : 36.8);
            temps.add(t);
        }
        LuaObject result = (LuaObject) lua.getLuaObject("getBBTAnalysis").call(new Object[]{
                period, LuaConverter.toLuaTable(lua, "luaTempTableObj", temps), 36.6});
        return BbtAnalysResult.luaToBbtAnalysResult(result);
    }

    @Test
    public void biphasicTemperaturesAreANormalOvulation() throws Exception {
        BbtAnalysResult r = analyse(14);
        assertEquals(BbtAnalysResult.BBTAnalysisNormal, r.resultType);
        // With 14 low days, the number read back is 14.
        assertEquals(14, r.number);
    }

    @Test
    public void aShortHighPhaseIsReported() throws Exception {
        // Twenty low days leave only days 20 to 27 high, a high phase of 8 days.
        BbtAnalysResult r = analyse(20);
        assertEquals(BbtAnalysResult.BBTPastAbnormalLuteal, r.resultType);
        assertEquals(Arrays.asList(BbtAnalysResult.BBTPastUnder12Days), r.info);
        // All 28 readings low means no rise at all, which is reported differently from a short
        // high phase.
        assertEquals(BbtAnalysResult.BBTPastNoOvulate, analyse(28).resultType);
    }

    @Test
    public void paperNotifyFindsTheStrongestAndTheFadingStrip() throws Exception {
        // The LH values rise to 160 on the third strip and then fall; strip ids are i + 1, so 160
        // belongs to id 3.
        int[] lh = {30, 110, 160, 120, 60, 20};
        ArrayList<LuaObject> papers = new ArrayList<>();
        for (int i = 0; i < lh.length; i++) {
            // Only the id, the date and the LH value vary; all other fields are zero or empty.
            Ovulation o = new Ovulation((long) (i + 1), START + i * DAY, 0, 0, 0, 0, 0, 0, lh[i], "", "", "", 0);
            papers.add(o.toLuaObject(lua));
        }
        // The first argument is ten days after the first strip, so every strip lies in the past.
        // The trailing 3 asks the call for three return values.
        Object[] counts = lua.getLuaObject("paperNotify").call(new Object[]{START + 10 * DAY,
                LuaConverter.toLuaTable(lua, "paperList", papers)}, 3);
        // Lua numbers come back to Java as Double, hence 3.0 rather than 3.
        assertEquals(3.0, counts[0]);   // strong positives
        assertEquals(3.0, counts[1]);   // id of the strongest
        // Id 5 is the strip reading 60, the first after the peak that is not counted with the
        // strong ones.
        assertEquals(5.0, counts[2]);   // id of the first one below strong positive after it
    }
}
