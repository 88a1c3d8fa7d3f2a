/*
 * Turns the user's stored cycle, temperature, ultrasound and ovulation-test records into cycle
 * forecasts, day statuses, pregnancy-chance scores and suggested intercourse days, mostly by
 * passing them into Lua functions held in the application's LuaState. Each Lua call runs inside a
 * block synchronized on that LuaState, so calls from different threads take turns on it.
 * loadPoMenses builds the main PoMenses from the database through getMenses and hands it to
 * PeriodInfoManager. The other methods read cycle data back from PeriodInfoManager or
 * CrazyApplication to classify temperature analysis results, score days, gather plans keyed by
 * date, and derive pregnancy weeks and texts.
 */
package com.evnotra.crazy.utils;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.BbtAnalysResult;
import com.evnotra.crazy.entity.DaySexPlans;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.SexPlan;
import com.evnotra.crazy.views.DateRange;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class PoMensesUtil {
    /**
     * Holds the number from the most recent BbtAnalysResult that getCurrentAnalysis or
     * analyzePeriod obtained; it is static and shared by all callers, and it keeps its old value
     * when an analysis returns null.
     */
    public static int analysisNumber = 0;

    /**
     * EnumSet iterates in declaration order, so the order of these constants decides which item
     * getCurrentAnalysis picks when a result maps to several of them.
     */
    public enum INTELLIGENT_ANALYSIS {
        LACK_OF_DAYS, SUGGESTIONS_OF_SEX, COMING_OF_MENSTRUATION, HIGH_OF_TEMPERATURE, CHANCE_OF_PREGNANT,
        OVULATION_NORMAL, LUTEUM_LACK_OF_TEMPERATURE, LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET, LUTEUM_NONE_ROSE_HIHG_TEMPERATURE,
        NO_OVULATION,LACK_DATA;
    }

    /**
     * Runs the temperature analysis on the last entry of the application's period list and returns
     * a single item. It returns LACK_OF_DAYS when the list is empty, when the Lua analysis fails,
     * or when none of the returned codes maps to a value.
     */
    public static INTELLIGENT_ANALYSIS getCurrentAnalysis() {
        INTELLIGENT_ANALYSIS currendIA = INTELLIGENT_ANALYSIS.LACK_OF_DAYS;
        PoMenses mPoMenses = CrazyApplication.getInstance().getPoMenses();
        // The size check avoids get(-1) on an empty list; periodInfoList itself must not be null.
        if (mPoMenses.periodInfoList.size() <= 0) {
            LogUtil.log("PoMensesUtil", "getCurrentIA.mPoMenses.periodInfoList.size() : " + mPoMenses.periodInfoList.size());
            return currendIA;
        }
        // The newest period is the last element, and it is treated as the current cycle.
        PeriodInfo currentPeriodInfo = mPoMenses.periodInfoList.get(mPoMenses.periodInfoList.size() - 1);
        BbtAnalysResult analysisResult = analyzeBbt(currentPeriodInfo);
        if (analysisResult != null) {
            analysisNumber = analysisResult.number;
            EnumSet<INTELLIGENT_ANALYSIS> analysisSet = toAnalysisSet(analysisResult);
            if (analysisSet.isEmpty()) {
                return currendIA;
            } else {
                // This returns the item declared first, not the first code Lua returned. For
                // example, result type 3 with info [4] gives {COMING_OF_MENSTRUATION,
                // HIGH_OF_TEMPERATURE}, and COMING_OF_MENSTRUATION wins because it is declared
                // earlier.
                return analysisSet.iterator().next();
            }
        }
        return currendIA;
    }

    /**
     * Gives the full set of findings for one period, unlike getCurrentAnalysis, which keeps only
     * one. A null period or a failed Lua call yields an empty set and leaves analysisNumber
     * unchanged.
     */
    public static EnumSet<INTELLIGENT_ANALYSIS> analyzePeriod(PeriodInfo periodInfo) {
        BbtAnalysResult bbtAnalysResult = analyzeBbt(periodInfo);
        if (bbtAnalysResult != null) {
            analysisNumber = bbtAnalysResult.number;
            return toAnalysisSet(bbtAnalysResult);
        } else {
            return EnumSet.noneOf(INTELLIGENT_ANALYSIS.class);
        }
    }

    /**
     * Merges the result type with the extra info codes and maps each one to an enum value.
     * Duplicates collapse into one entry, and 7 or any unknown code is skipped. For example, type
     * 12 with info [8, 9, 8] gives {OVULATION_NORMAL, LUTEUM_LACK_OF_TEMPERATURE,
     * LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET}. The info list must be non-null, because
     * ArrayList.addAll throws on null.
     */
    private static EnumSet<INTELLIGENT_ANALYSIS> toAnalysisSet(BbtAnalysResult analysisResult) {
        EnumSet<INTELLIGENT_ANALYSIS> itemAnalysis = EnumSet.noneOf(INTELLIGENT_ANALYSIS.class);
        int resultType = analysisResult.resultType;             //分析结果类型
        ArrayList<Integer> resultAnalysis = new ArrayList<>();  //分析意见
        resultAnalysis.add(resultType);
        resultAnalysis.addAll(analysisResult.info);
        for (Integer anInt : resultAnalysis) {
            switch (anInt) {
                case 1:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.SUGGESTIONS_OF_SEX);
                    break;
                case 2:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.CHANCE_OF_PREGNANT);
                    break;
                case 3:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.HIGH_OF_TEMPERATURE);
                    break;
                case 4:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.COMING_OF_MENSTRUATION);
                    break;
                case 5:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.LACK_OF_DAYS); //数据不足
                    break;
                case 6:  //无排卵
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.NO_OVULATION);
                    break;
                case 8:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.LUTEUM_LACK_OF_TEMPERATURE);
                    break;
                case 9:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET);
                    break;
                case 10:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.LUTEUM_NONE_ROSE_HIHG_TEMPERATURE);
                    break;
                case 11:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.LACK_DATA);
                    break;
                case 12:
                    itemAnalysis.add(INTELLIGENT_ANALYSIS.OVULATION_NORMAL);
                    break;
                default:
                    break;
            }
        }
        return itemAnalysis;
    }

    /**
     * Produces a numeric status for four values only; LACK_OF_DAYS and every other value give 0.
     * This numbering is not the inverse of toAnalysisSet: there, code 3 means HIGH_OF_TEMPERATURE
     * and code 4 means COMING_OF_MENSTRUATION, but here they map to 4 and 3.
     */
    public static int analysisToCode(INTELLIGENT_ANALYSIS analysis) {
        int status = 0;
        switch (analysis) {
            case CHANCE_OF_PREGNANT:
                status = 2;
                break;
            case SUGGESTIONS_OF_SEX:
                status = 1;
                break;
            case COMING_OF_MENSTRUATION:
                status = 3;
                break;
            case HIGH_OF_TEMPERATURE:
                status = 4;
                break;
            case LACK_OF_DAYS:
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Recognises only exact set compositions: a single LACK_DATA, OVULATION_NORMAL or luteal
     * finding, a pair of luteal findings, or all three luteal findings. Everything else, including
     * an empty set, keeps 19. For example, {LUTEUM_LACK_OF_TEMPERATURE,
     * LUTEUM_NONE_ROSE_HIHG_TEMPERATURE} gives 16, but adding OVULATION_NORMAL makes the size 3
     * without all three luteal items, so the result falls back to 19.
     */
    public static int analysisSetToCode(EnumSet<INTELLIGENT_ANALYSIS> analysisSet) {
        int analysisCode = 19;
        if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.LACK_DATA)) {
            analysisCode = 10;
        } else if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.OVULATION_NORMAL)) {  //排卵正常
            analysisCode = 11;
        } else if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_LACK_OF_TEMPERATURE)) {
            analysisCode = 12;
        } else if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET)) { //上升不足
            analysisCode = 13;
        } else if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_NONE_ROSE_HIHG_TEMPERATURE)) {
            analysisCode = 14;
        } else if (analysisSet.size() == 2 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_LACK_OF_TEMPERATURE) && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET)) {
            analysisCode = 15;
        } else if (analysisSet.size() == 2 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_LACK_OF_TEMPERATURE) && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_NONE_ROSE_HIHG_TEMPERATURE)) {
            analysisCode = 16;
        } else if (analysisSet.size() == 2 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET) && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_NONE_ROSE_HIHG_TEMPERATURE)) {
            analysisCode = 17;
        } else if (analysisSet.size() == 3 && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_LACK_OF_TEMPERATURE)
                && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_TEMPERATURE_INCREASE_INSUFFICINET)
                && analysisSet.contains(INTELLIGENT_ANALYSIS.LUTEUM_NONE_ROSE_HIHG_TEMPERATURE)) {
            analysisCode = 18;
        } else if (analysisSet.size() == 1 && analysisSet.contains(INTELLIGENT_ANALYSIS.NO_OVULATION)) {  //无排卵
        }
        return analysisCode;
    }

    /**
     * Builds three Lua arguments: the period as a table, a table of its recorded temperatures, and
     * the user's average temperature. It then calls getBBTAnalysis and converts the reply. It
     * returns null for a null period or when Lua throws a LuaException.
     */
    private static BbtAnalysResult analyzeBbt(PeriodInfo periodInfo) {
        if (null == periodInfo) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        // The whole sequence runs under the lock, because every toLuaTable call below creates
        // objects in this same LuaState, and another thread's call could otherwise use the state
        // in the middle.
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            CrazyApplication mApplication = CrazyApplication.getInstance();
            LuaState lua = mApplication.getLuaState();
            //准备周期数据
            LuaObject luaPeriodObj = periodInfo.toLuaTable(lua);
            //准备基础体温table
            DbUtils dbUtils = DbUtils.getInstance(CrazyApplication.getInstance());
            // The temperature window runs from the period's first date to the end date given by
            // optEndDate against the application's PoMenses; both bounds are converted to int
            // timestamps.
            int startTemp = DateUtil.toTimestamp(periodInfo.firstDate);
            int endTemp = DateUtil.toTimestamp(periodInfo.optEndDate(mApplication.getPoMenses()));
            List<Temperature> temperatures = dbUtils.getTemperatures(startTemp, endTemp);
            ArrayList<LuaObject> tempLists = new ArrayList<>();
            for (Temperature temperature1 : temperatures) {
                if (null != temperature1) {
                    // Readings of zero or below are left out, so only positive values reach the
                    // Lua analysis.
                    if (temperature1.getTemperature() > 0) {
                        LuaObject luaTempObj = temperature1.toLuaTable(lua);
                        tempLists.add(luaTempObj);
                    }
                }
            }
            //用户的平均体温
            double aveTemp = getAverageTemperature();
            LuaObject luaTempTableObj = LuaConverter.toLuaTable(lua, "luaTempTableObj", tempLists);
            try {
                // Only LuaException is caught; the result is cast straight to LuaObject before it
                // is converted.
                LuaObject object = (LuaObject) lua.getLuaObject("getBBTAnalysis").call(new Object[]{luaPeriodObj, luaTempTableObj, aveTemp});
                LogUtil.log("test5", "consume time: " + (System.currentTimeMillis() - startTime));
                return BbtAnalysResult.luaToBbtAnalysResult(object);
            } catch (LuaException e) {
                e.printStackTrace();
            }
            // This point is reached only after a LuaException.
            LogUtil.log("test5", "couss time: " + (System.currentTimeMillis() - startTime));
            return null;
        }
    }

    /**
     * 获取该用户的平均体温
     *
     * @return 如果不开启智能调整或者没有有效体温, 返回36.6, 否则返回智能调整后的体温
     */
    public static double getAverageTemperature() {
        // When smart adjustment is on, the valid readings from up to 12 periods before the newest
        // one are pooled. subList skips the last element: with 20 periods it takes indices 7 to
        // 18, with 5 periods indices 0 to 3, and with 0 or 1 period nothing, which gives 36.6.
        boolean isSmartTempEnabled = SPUtil.getDefault().isSmartHeightTempEnabled();
        if (isSmartTempEnabled) {
            ArrayList<PeriodInfoEx> periodInfoExes = PeriodInfoManager.getInstance().getPeriodInfoList();
            List<PeriodInfoEx> last12PeriodInfoExes = periodInfoExes.subList(Math.max(periodInfoExes.size() - 13, 0),
                    Math.max(periodInfoExes.size() - 1, 0));
            ArrayList<Double> allTemps = new ArrayList<>();
            for (PeriodInfoEx periodInfoEx : last12PeriodInfoExes) {
                // A period adds readings only if both the phase before ovulation and the phase
                // after it have at least 10 readings.
                if (!hasEnoughTemps(periodInfoEx)) {
                    continue;
                }
                List<Double> temps = getValidTemperatures(periodInfoEx);
                allTemps.addAll(temps);
            }
            LogUtil.log("test5", "all Temps count : " + allTemps.size());
            double sum = 0;
            for (double allTemp : allTemps) {
                sum += allTemp;
            }
            // The mean of all pooled readings is passed to ListUtils.round with 2; with no
            // readings the fixed 36.6 is used. For example, 36.5, 36.7 and 36.9 sum to 110.1, a
            // mean of 36.7.
            return allTemps.isEmpty() ? 36.6 : ListUtils.round(2, sum / allTemps.size());
        } else {
            return 36.6;
        }
    }

    /**
     * Counts readings in two windows, with each day taken as 86400 seconds. The first runs from
     * the end of bleeding to the day before ovulation, the second from the day after ovulation to
     * the period's end date. Each window needs at least 10 readings, and the ovulation day itself
     * is in neither.
     */
    private static boolean hasEnoughTemps(PeriodInfoEx periodInfoEx) {
        int optStartDate = DateUtil.toTimestamp(periodInfoEx.optBloodEndDate());
        int ovdate = DateUtil.toTimestamp(periodInfoEx.ovalute);
        int optEndDate = DateUtil.toTimestamp(periodInfoEx.endDate);
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        return db.countTemperatures(optStartDate, ovdate - 86400) >= 10 && db.countTemperatures(ovdate + 86400, optEndDate) >= 10;
    }

    @NonNull
    private static List<Double> getValidTemperatures(PeriodInfoEx periodInfoEx) {
        List<Temperature> temperatures = DbUtils.getInstance(CrazyApplication.getInstance())
                .getTemperatures(DateUtil.toTimestamp(periodInfoEx.firstDate), DateUtil.toTimestamp(periodInfoEx.endDate));
        ArrayList<Double> validTemps = new ArrayList<>();
        for (Temperature t : temperatures) {
            if (null != t) {
                if (ListUtils.isLessOrEqual(t.getTemperature(), 37.4) && ListUtils.isGreaterOrEqual(t.getTemperature(), 36.1)) { // 36.1 ~ 37.4之间
                    validTemps.add(t.getTemperature());
                }
            }
        }
        return validTemps;
    }

    /**
     * 计算某个周期的排卵期
     *
     * @param periodInfo 周期
     * @return 如果找到排卵期, 返回DateRange-开始, 结束排卵日期, 否则返回null
     */
    public static DateRange getOvulationRange(PeriodInfo periodInfo) {
        // Asks getOvalteRange for two return values and builds a DateRange from them. It returns
        // null when the reply has a different length, either value is null, or Lua throws.
        // periodInfo must be non-null.
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            LuaState lua = CrazyApplication.getInstance().getLuaState();
            LuaObject luaPeriodObj = periodInfo.toLuaTable(lua);// 准备第一个参数--周期数据
            try {
                Object[] qyr = lua.getLuaObject("getOvalteRange").call(new Object[]{luaPeriodObj}, 2);
                if (qyr == null || qyr.length != 2)
                    return null;
                if (qyr[0] == null || qyr[1] == null)
                    return null;
                // Going through Double.valueOf accepts integral text as well as decimal or
                // exponent forms such as 1.7E9, which are then truncated to a long timestamp.
                DateTime qsrq = DateUtil.toDateTime((long) Double.valueOf(qyr[0].toString())
                        .doubleValue());
                DateTime jzrq = DateUtil.toDateTime((long) Double.valueOf(qyr[1].toString())
                        .doubleValue());
                return new DateRange(qsrq, jzrq);
            } catch (LuaException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 检查是否在周期范围内
     */
    public static boolean isWithinCycleWindow(DateTime date, int cycle, DateTime ovlDay) {
        // numDay counts days from date to ovlDay, so it is positive when date is before ovulation.
        // Cycles of 28 days or more accept dates from 4 days before to 5 days after ovulation, 26
        // to 27 days from 3 before to 4 after, and 24 to 25 days from 2 before to 3 after. Shorter
        // cycles accept only the ovulation day. For example, with cycle 28, a date 5 days before
        // ovulation gives numDay 5 and is rejected.
        int numDay = date.numDaysFrom(ovlDay);
        if (cycle >= 28) {
            if (numDay <= -6 || numDay >= 5)
                return false;
        } else if (cycle >= 26) {
            if (numDay <= -5 || numDay >= 4)
                return false;
        } else if (cycle >= 24) {
            if (numDay <= -4 || numDay >= 3)
                return false;
        } else {
            return date.isSameDayAs(ovlDay);// 排卵日
        }
        return true;
    }

    /**
     * 检查 startDay是否在day 和 day + days 之间
     */
    private static boolean isInDaysRange(DateTime day, int days, DateTime startDay) {
        // True when startDay falls on day or within the following days - 1 days. For example, day
        // = 1st with days 5 accepts the 1st to the 5th; days 0 or less accepts nothing.
        int numDays = day.numDaysFrom(startDay);
        return numDays >= 0 && numDays < days;
    }

    /**
     * 计算所输入日期，对应阶段<br>
     *
     * @param date   要计算的日期
     * @param ranges 参与计算的阶段
     */
    @Deprecated
    public static DateRange findStageByDate(int date, ArrayList<DateRange> ranges) {
        // The seconds timestamp is truncated to the start of its day, and the first range in list
        // order that matches is returned. A range matches when its start equals that day, or when
        // the day is strictly after the start and strictly before a non-null end. A range with a
        // null end matches only its start day, and the end day itself never matches unless it
        // equals the start.
        DateTime checkedDate = DateUtil.startOfDay(DateUtil.toDateTime(date));
        for (DateRange p : ranges) {
            if (checkedDate.equals(p.getStart())
                    || (checkedDate.gt(p.getStart())
                    && p.getEnd() != null && checkedDate.lt(p.getEnd()))) {
                return p;
            }
        }
        return null;
    }

    /**
     * 获取当前孕期阶段列表
     */
    public static ArrayList<DateRange> getPregnancyStageRanges() {
        // Gives one range per stage, in the order PeriodInfoManager returns them. While pregnant,
        // the stage containing today starts at startDate; every other stage starts at
        // actStartDate.
        ArrayList<DateRange> ranges = new ArrayList<>();
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        ArrayList<PregnancyStage> stageList = PeriodInfoManager.getInstance().getPregnancyStages();
        boolean isPregnancy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
        for (PregnancyStage p : stageList) {
            DateRange range = new DateRange();
            range.setEnd(p.endDate);
            range.setStart(isPregnancy && p.contain(today) ? p.startDate : p.actStartDate);
            ranges.add(range);
        }
        return ranges;
    }


    /**
     * Normalises the timestamp to the start of its day before looking up the period containing it,
     * so that lookup and the Lua call both see the day boundary.
     */
    public static int getDayStatusByDate(int date) {
        int cycleDate = DateUtil.dayStart(date);
        PeriodInfo info = PeriodInfoManager.getInstance().getPeriodInfo(cycleDate);
        return getDayStatus(cycleDate, info);
    }

    /**
     * 获取日期状态
     *
     * @param date 日期
     * @return 日期状态值
     */
    public static int getDayStatus(int date, PeriodInfo info) {
        // Returns 0 when there is no period, when the date lies outside it, when Lua returns null,
        // or when Lua throws. Otherwise the Lua number is truncated to int. The null and range
        // check runs inside the lock but before any Lua work.
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            if (info == null || !info.contain(date)) {
                return 0;
            }
            LuaState lua = CrazyApplication.getInstance().getLuaState();
            try {
                Double result = (Double) lua.getLuaObject("getDayStatus").call(new Object[]{date, info.toLuaTable(lua)});
                return result == null ? 0 : result.intValue();
            } catch (LuaException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * isHighStatus, isLowStatus and isMidStatus each match single values only, and together they
     * cover ten values; any other value, including the 0 that getDayStatus returns on failure,
     * belongs to none of them.
     */
    public static boolean isHighStatus(int status) {
        return status == 512 || status == 1 || status == 256;
    }

    public static boolean isLowStatus(int status) {
        return status == 16 || status == 64 || status == 128 ||
                status == 32;
    }

    public static boolean isMidStatus(int status) {
        return status == 2 || status == 4 || status == 8;
    }

    /**
     * Projects cycles of the average length forward from the day after the last recorded period,
     * until one contains date, and builds that forecast period. The period list must not be empty.
     * A date before the first projected start still gets the first projected cycle.
     */
    static PeriodInfo forecastPeriod(int date, PoMenses mPoMenses) {
        int bloodDays = mPoMenses.bloodDays;//经血期天数
        int period = mPoMenses.period;//周期天数
        int number = mPoMenses.periodInfoList.size();
        // One cycle length expressed in seconds, taking a day as 24 * 3600.
        int p = mPoMenses.period * 24 * 3600;//一个周期(秒)数
        int previousEndTime = DateUtil.toTimestamp(mPoMenses.periodInfoList.get(mPoMenses.periodInfoList.size() - 1).endDate) + 24 * 3600;//上一次周期结束+一天
        while (true) {
            number++;
            // number is increased once for each projected cycle, including the one that stops the
            // loop. For example, with N recorded periods, a last end of Mar 31 and period 28: Apr
            // 20 gives cycle N+1 from Apr 1 to Apr 28, and May 5 gives cycle N+2 from Apr 29 to
            // May 26.
            if (previousEndTime + p > date) {//取包含传下来的date的周期
                break;
            }
            previousEndTime += p;
        }
        // Ovulation keeps the same offset from the cycle start as in the last recorded period. For
        // example, a last cycle starting Mar 4 with ovulation on Mar 18 has a 14-day offset, so a
        // forecast cycle starting Apr 1 gets Apr 15.
        int ovulationDate = DateUtil.toTimestamp(mPoMenses.periodInfoList.get(mPoMenses.periodInfoList.size() - 1).ovalute) -
                DateUtil.toTimestamp(mPoMenses.periodInfoList.get(mPoMenses.periodInfoList.size() - 1).firstDate) + previousEndTime;//预测排卵日（根据上一次周期的排卵日-上一次周期的经期第一天+这一次月周期开始时间）
        PeriodInfo mPrevPeriodInfo = new PeriodInfo();
        mPrevPeriodInfo.isForecastMens = true;//预测经期-true
        mPrevPeriodInfo.isForecastOvulateDay = true;//预测排卵日
        mPrevPeriodInfo.isLastPeriod = false;
        mPrevPeriodInfo.firstDate = DateUtil.startOfDay(DateUtil.toDateTime(previousEndTime));//周期开始日期
        // One day is subtracted so the end date is the last day inside the cycle, not the first
        // day of the next one.
        mPrevPeriodInfo.endDate = DateUtil.startOfDay(DateUtil.toDateTime(previousEndTime + p - 24 * 3600)); //周期结束日期 = 周期开始日期 + 一个周期(秒)数 - 一天
        mPrevPeriodInfo.ovalute = DateUtil.startOfDay(DateUtil.toDateTime(ovulationDate)); //预测排卵日
        mPrevPeriodInfo.periodDays = period; //周期天数
        mPrevPeriodInfo.bloodDays = bloodDays; //经血天数
        mPrevPeriodInfo.number = number; //第几个周期
        return mPrevPeriodInfo;
    }

    /**
     * Counts whole days from the start of the matching stage to date and converts them to a
     * 1-based week: days 0 to 6 are week 1, and 13 days is 13 / 7 + 1 = 2. It returns 0 when no
     * stage contains the date.
     */
    public static int getPregnancyWeek(int date) {
        ArrayList<DateRange> list = getPregnancyStageRanges();
        DateRange currentStage = findStageByDate(DateUtil.dayStart(date), list);
        return currentStage != null ? (currentStage.getStart().numDaysFrom(DateUtil.toDateTime(date)) + 1 - 1) / 7
                + 1 : 0;
    }

    public static boolean isThirdTrimester(int date) {
        int week = getPregnancyWeek(date);
        // Week 28 and later counts as the third trimester.
        return week == 28 || week > 28;
    }

    public static boolean isFirstTrimester(int date) {
        int week = getPregnancyWeek(date);
        // Weeks up to 12 count here, including week 0, which getPregnancyWeek returns when no
        // stage matches.
        return week < 12 || week == 12;
    }

    public static boolean isSecondTrimester(int date) {
        int week = getPregnancyWeek(date);
        // Only weeks 13 to 27 count, so these three checks split every week value without overlap.
        return week > 12 && week < 28;
    }

    /**
     * 加载po月经数据
     *
     * @return PoMenses
     */
    public static PoMenses loadPoMenses() {
        // Gathers all calendar entries, all ultrasound scans and the grouped temperature lists as
        // Lua tables, then calls getMenses with the cycle settings from InitPersonal. The
        // resulting PoMenses is passed to PeriodInfoManager and returned. The result is null when
        // InitPersonal is missing, when Lua throws, or when the reply is not a table.
        long time = System.currentTimeMillis();
        PoMenses poMenses = null;
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            CrazyApplication mApplication = CrazyApplication.getInstance();
            LuaState lua = mApplication.getLuaState();
            DbUtils dbUtils = DbUtils.getInstance(CrazyApplication.getInstance());
            List<Calendar> calendars = dbUtils.getCalendars();
            ArrayList<LuaObject> calendarLists = new ArrayList<>();
            for (Calendar mCalendar : calendars) {
                if (null != mCalendar) {
                    // A Calendar converts to a collection of Lua objects rather than one, so
                    // addAll flattens them into one list.
                    calendarLists.addAll(mCalendar.toLuaTable(lua));
                }
            }
            List<Bscan> bscans = dbUtils.getAllBscans();
            ArrayList<LuaObject> bscanLists = new ArrayList<>();
            for (Bscan bscan : bscans) {
                if (null != bscan) {
                    LuaObject luaObj = bscan.toLuaTable(lua);
                    bscanLists.add(luaObj);
                }
            }
            //-- 真实体温数组列表
            List<List<Temperature>> temperatureLists = dbUtils.getTemperatureLists();
            ArrayList<LuaObject> tempLists = new ArrayList<>();
            for (List<Temperature> temp : temperatureLists) {
                //-- 基础体温数据
                ArrayList<LuaObject> tempDataList = new ArrayList<>();
                for (Temperature temperature : temp) {
                    if (null != temperature) {
                        LuaObject luaTempObj = temperature.toLuaTable(lua);
                        tempDataList.add(luaTempObj);
                    }
                }
                //准备基础体温table
                LuaObject luaTempTableObj = LuaConverter.toLuaTable(lua, "luaTempTableObj", tempDataList);
                tempLists.add(luaTempTableObj);
            }
            InitPersonal initData = dbUtils.getInitPersonal();
            // A missing profile is announced with a broadcast, but the method still finishes;
            // poMenses stays null.
            if (initData == null) {
                Intent intent = new Intent();
                intent.setAction("pomenses_result_null");
                CrazyApplication.getInstance().sendBroadcast(intent);
            }
            LogUtil.log("test", initData == null ? "initData is null" : initData.toString());
            if (initData != null) {
                int cycle = initData.getCycle();
                if (!initData.getLaw()) { //-- 不走规律
                    // For an irregular cycle, the average of the shortest and longest lengths is
                    // used, with integer division. For example, 26 and 33 give 59 / 2 = 29.
                    cycle = (initData.getShortest() + initData.getLongest()) / 2; //-- 取平均数
                }
                int lp = initData.getLuteal_phase();//黄体期
                int periodDays = initData.getDays();
                try {
                    LuaObject lObj = (LuaObject) mApplication.getLuaState().getLuaObject("getMenses").call(new Object[]
                            {
                                    cycle,//月经周期
                                    lp,//黄体期
                                    periodDays,
                                    LuaConverter.toLuaTable(lua, "luaCalList", calendarLists),//日历数组
                                    LuaConverter.toLuaTable(lua, "luaBscanList", bscanLists),//B超
                                    LuaConverter.toLuaTable(lua, "luaTempLists", tempLists),  //基础体温
                            });
                    // Only a table reply is converted; any other reply leaves poMenses null.
                    if (lObj != null && lObj.isTable()) { //计算结果
                        poMenses = PoMenses.fromLuaObject(lObj);
                    }
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.log("GrilLife", "getPomenses:" + (System.currentTimeMillis() - time) + "ms");
        // This runs after the lock is released and also on failure, so PeriodInfoManager is handed
        // null whenever no result was computed.
        PeriodInfoManager.getInstance().setPoMenses(poMenses);
        return poMenses;
    }

    /**
     * 计算推荐性交状态
     *
     * @param firstDay   周期的开始日期
     * @param days       周期的天数
     * @param targetDate 所输入年月的日期
     * @return 代表输入日期是否 推荐性交
     */
    public static boolean isSuggestSexDay(DateTime firstDay, int days, DateTime targetDate) {
        // The PeriodInfo constructor receives targetDate in its second argument and firstDay in
        // its third. That third slot is the one getMaxChance and computeChanceForDay fill with an
        // ovulation day.
        PeriodInfo info = new PeriodInfo(0, targetDate,
                firstDay, null, 0, days, false);
        return checkSuggestSexDay(DateUtil.toTimestamp(targetDate), info);
    }

    /**
     * Any null reply or LuaException is reported as false; a non-null reply is cast to Boolean.
     */
    public static boolean checkSuggestSexDay(int date, PeriodInfo info) {
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            LuaState lua = CrazyApplication.getInstance().getLuaState();
            LuaObject luaPeriodObj = info.toLuaTable(lua);// 准备第一个参数--周期数据
            try {
                Object object = lua.getLuaObject("isSuggestSexDay").call(new Object[]{date, luaPeriodObj});
                return object == null ? false : ((Boolean) object).booleanValue();
            } catch (LuaException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Uses the period's ovulation date and first day, and takes PoMenses from the caller instead
     * of from the application.
     */
    static int getChanceByInfo(DateTime date, PeriodInfo info, PoMenses poMenses) {
        return computeChanceForDay(info.getOvlDate(), date, info.firstDate, info.bloodDays, info.periodDays, poMenses);
    }

    /**
     * 计算受孕机会可能性指数
     *
     * @param dateTime              日期
     * @param nowDate               日期
     * @param firstDay              所属周期
     * @param bloodDays             经血期天数
     * @param periodDays            经期天数
     * @return 日期对应的成孕概率值
     */
    public static int getChanceForDay(DateTime dateTime, DateTime nowDate,
                                      DateTime firstDay, int bloodDays, int periodDays) {
        // dateTime is treated as the ovulation day and nowDate as the day being scored;
        // getChanceByInfo and getMaxChance pass their values in those positions.
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        return computeChanceForDay(dateTime, nowDate, firstDay, bloodDays, periodDays, poMenses);
    }

    /**
     * Starts from the Lua base chance and adds at most one bonus, checked in order: +15 for an
     * ultrasound ovulation on nowDate, else +10 for an ovulation test whose shifted time falls on
     * nowDate, else +5 for a temperature rise of more than 0.3 from yesterday. For example, a base
     * of 20 plus yesterday's status-2 test at 20:00, shifted by 5 hours to 01:00 today, gives 30.
     */
    private static int computeChanceForDay(DateTime dateTime, DateTime nowDate,
                                           DateTime firstDay, int bloodDays, int periodDays, PoMenses poMenses) {
        int date = DateUtil.toTimestamp(nowDate);
        int yesterdayDate = DateUtil.toTimestamp(nowDate.minusDays(1));

        firstDay = DateUtil.startOfDay(firstDay);
        dateTime = DateUtil.startOfDay(dateTime);
        // The period's end is placed periodDays after its first day.
        DateTime endDay = firstDay.plusDays(periodDays);
        PeriodInfo info = new PeriodInfo(0, firstDay, dateTime, endDay, bloodDays, periodDays, false);
        int chance = getOvulationChance(date, info);
        DbUtils dbUtils = DbUtils.getInstance(CrazyApplication.getInstance());
        boolean isOvulation1 = false;
        int bscanOvulationTime = 0;
        if (poMenses != null) {
            Bscan bscan = dbUtils.getLastBscan();
            if (bscan != null) {
                // Only the latest scan is used, and only when a PoMenses exists. Maturity above
                // 1.0 moves the expected time 6 hours past the scan, and maturity above 0.8 uses
                // the scan time itself. Anything lower leaves 0, so this check adds nothing.
                if (poMenses.maturity > 1.0) {
                    bscanOvulationTime = bscan.getDate() + 6 * 3600;
                } else if (poMenses.maturity > 0.8) {
                    bscanOvulationTime = bscan.getDate();
                }
            }
        }
        if (bscanOvulationTime > 0 && nowDate.isSameDayAs(DateUtil.toDateTime(bscanOvulationTime))) {
            chance += 15;
            isOvulation1 = true;
        }
        if (!isOvulation1) {
            // If the latest scan gave no bonus, a status-1 scan recorded on the same day can still
            // add the +15.
            Bscan todayBscan = dbUtils.getBscanOfDay(date);
            if (todayBscan != null && todayBscan.getStatus() == 1 && DateUtil.toDateTime(todayBscan.getDate()).isSameDayAs(nowDate)) {
                chance += 15;
                isOvulation1 = true;
            }
        }
        boolean isOvulation2 = false;
        if (!isOvulation1) {
            // Yesterday's tests come first because status 1 adds 12 hours and status 2 adds 5
            // hours, which can carry a late test into today. The first match stops the search.
            List<Ovulation> yesterdayList = dbUtils.getOvulationsOfDay(yesterdayDate);
            int ovulationTime = 0;
            for (Ovulation ovulation : yesterdayList) {
                if (ovulation.getStatus() == 1) {
                    ovulationTime = ovulation.getDate() + 12 * 3600;
                } else if (ovulation.getStatus() == 2) {
                    ovulationTime = ovulation.getDate() + 5 * 3600;
                } else {
                    ovulationTime = 0;
                }
                if (ovulationTime > 0 && nowDate.isSameDayAs(DateUtil.toDateTime(ovulationTime))) {
                    chance += 10;
                    isOvulation2 = true;
                    break;
                }
            }
            if (!isOvulation2) {
                // Today's tests are checked only when none from yesterday landed on nowDate;
                // ovulationTime is set again on each iteration.
                List<Ovulation> todayIslist = dbUtils.getOvulationsOfDay(date);
                for (Ovulation ovulation : todayIslist) {
                    if (ovulation.getStatus() == 1) {
                        ovulationTime = ovulation.getDate() + 12 * 3600;
                    } else if (ovulation.getStatus() == 2) {
                        ovulationTime = ovulation.getDate() + 5 * 3600;
                    } else {
                        ovulationTime = 0;
                    }
                    if (ovulationTime > 0 && nowDate.isSameDayAs(DateUtil.toDateTime(ovulationTime))) {
                        chance += 10;
                        isOvulation2 = true;
                        break;
                    }
                }
            }
        }
        if (!isOvulation1 && !isOvulation2) {
            double yesterdayTemp = dbUtils.getTemperatureOfDay(yesterdayDate);
            double todayTemp = dbUtils.getTemperatureOfDay(date);
            // Both days need a positive reading, and the rise must be strictly greater than 0.3.
            if (yesterdayTemp > 0 && todayTemp > 0 && todayTemp - yesterdayTemp > 0.3) {
                chance += 5;
            }
        }
        return chance;
    }

    /**
     * Falls back to 1 when Lua returns null or throws; any other reply is cast to Double and
     * truncated.
     */
    private static int getOvulationChance(int date, PeriodInfo info) {
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            LuaState lua = CrazyApplication.getInstance().getLuaState();
            LuaObject luaPeriodObj = info.toLuaTable(lua);// 准备第一个参数--周期数据
            try {
                Object object = lua.getLuaObject("getOvalteChance").call(new Object[]{date, luaPeriodObj});
                return object == null ? 1 : ((Double) object).intValue();
            } catch (LuaException e) {
                e.printStackTrace();
            }
            return 1;
        }
    }

    /**
     * 按数值返回高、中、低等级
     *
     * @param temperature 数值
     * @return String
     */
    public static String getLevelLabel(double temperature) {
        // Values of 25 or more get the high label, 15 up to below 25 the middle label, and
        // everything else, including NaN, the low label.
        return temperature >= 25 ? "高" : (temperature < 25 && temperature >= 15) ? "中" : "低";
    }

    /**
     * Collects plans from four sources in this order: the latest ultrasound, temperature rises,
     * ovulation tests, and the cycle forecast. They go into a TreeMap keyed by formatted date
     * string, so each day's DaySexPlans receives them in that order. When PeriodInfoManager
     * reports empty, the map stays empty.
     */
    public static TreeMap<String, DaySexPlans> getSexPlans(PoMenses poMenses, DbUtils dbUtils) {
        TreeMap<String, DaySexPlans> daySexPlansTreeMap = new TreeMap<>();
        if (!PeriodInfoManager.getInstance().isEmpty()) {
            SexPlan bscanSexPlan = getBscanSexPlan(poMenses, dbUtils);
            if (bscanSexPlan != null) {
                addSexPlan(bscanSexPlan, daySexPlansTreeMap, dbUtils);
            }
            ArrayList<SexPlan> bbtSexPlans = getBbtSexPlans(poMenses, dbUtils);
            for (SexPlan sexPlan : bbtSexPlans) {
                addSexPlan(sexPlan, daySexPlansTreeMap, dbUtils);
            }

            ArrayList<SexPlan> ovulationSexPlans = getOvulationSexPlans(poMenses, dbUtils);
            for (SexPlan ovulationSexPlan : ovulationSexPlans) {
                addSexPlan(ovulationSexPlan, daySexPlansTreeMap, dbUtils);
            }

            ArrayList<SexPlan> periodSexPlans = getPeriodSexPlans(poMenses);
            for (SexPlan periodSexPlan : periodSexPlans) {
                addSexPlan(periodSexPlan, daySexPlansTreeMap, dbUtils);
            }
        }
        return daySexPlansTreeMap;
    }

    /**
     * Considers only the latest scan, and skips it when it falls in the current cycle's bleeding
     * days or during pregnancy. Maturity above 1.0 gives an exact time 6 hours after the scan.
     * Maturity of at least 0.8, or a status-1 scan, gives a plan at the start of the scan's day.
     * computeChanceForDay requires maturity strictly above 0.8, so 0.8 exactly yields a plan here
     * but no bonus there.
     */
    private static SexPlan getBscanSexPlan(PoMenses poMenses, DbUtils dbUtils) {
        Bscan bscan = dbUtils.getLastBscan();
        if (bscan != null && poMenses != null) {
            boolean isInDays = isInDaysRange(new DateTime(poMenses.first_day),
                    poMenses.bloodDays, DateUtil.toDateTime(bscan.getDate()));
            boolean isNotPregnancy = !PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
            if (!isInDays && isNotPregnancy) {
                if (poMenses.maturity > 1.0) {
                    return new SexPlan(bscan.getDate() + 6 * 3600, false, "根据B超测排预测", 4);

                } else if (poMenses.maturity >= 0.8) {
                    return new SexPlan(DateUtil.dayStart(bscan.getDate()), true, "根据B超测排预测", 4);
                } else if (bscan.getStatus() == 1) {
                    return new SexPlan(DateUtil.dayStart(bscan.getDate()), true, "根据B超测排预测", 4);
                }
            }
        }
        return null;
    }

    /**
     * Walks each day from the end of bleeding through today. A day whose reading is more than 0.3
     * above the previous day's gets a day-level plan, as long as no pregnancy record date falls on
     * or before it. For example, first_day Mar 1 with 5 blood days and today Mar 10 checks Mar 6
     * to Mar 10, with Mar 6 compared against Mar 5. If today is earlier than the start, the loop
     * does not run.
     */
    private static ArrayList<SexPlan> getBbtSexPlans(PoMenses poMenses, DbUtils dbUtils) {
        ArrayList<SexPlan> sbtSexPlans = new ArrayList<>();
        if (poMenses != null && DateTime.isParseable(poMenses.first_day)) {
            DateTime cyclePeriodDate = new DateTime(poMenses.first_day).plusDays(poMenses.bloodDays);
            DateTime today = DateUtil.getToday();
            DateTime pregnancyRecordDate = getPregnancyRecordDate();
            for (int i = 0; i <= cyclePeriodDate.numDaysFrom(today); ++i) {
                DateTime lastDateTime = cyclePeriodDate.plusDays(i);
                int lastDay = DateUtil.toTimestamp(lastDateTime);
                // lastDateTime is reused to hold the previous day, one step behind the day being
                // checked.
                lastDateTime = cyclePeriodDate.plusDays(i - 1);
                int preLastDay = DateUtil.toTimestamp(lastDateTime);
                double lastTemp = dbUtils.getTemperatureOfDay(lastDay);
                double preLastTemp = dbUtils.getTemperatureOfDay(preLastDay);
                if (lastTemp > 0 && preLastTemp > 0 && lastTemp - preLastTemp > 0.3 &&
                        (pregnancyRecordDate == null || pregnancyRecordDate.gt(cyclePeriodDate.plusDays(i)))
                        ) {
                    sbtSexPlans.add(new SexPlan(lastDay, true, "基础体温预测24小时内排卵", 2));
                }
            }
        }
        return sbtSexPlans;
    }

    /**
     * Returns null unless the current period is pregnant and a pregnancy stage exists.
     */
    private static DateTime getPregnancyRecordDate() {
        PregnancyStage pregnancyStage = null;
        DateTime pregnancyRecordDate = null;
        if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
            pregnancyStage = PeriodInfoManager.getInstance().getPregnancyStage();
        }
        if (pregnancyStage != null) {
            pregnancyRecordDate = pregnancyStage.recordDate;
        }
        return pregnancyRecordDate;
    }

    /**
     * Reads ovulation tests from the current cycle's first day through the end of today. Tests in
     * the bleeding days, or any test while pregnant, are skipped. Status 1 plans 12 hours after
     * the test and status 2 plans 5 hours after it, both rounded to the hour; other statuses add
     * nothing.
     */
    private static ArrayList<SexPlan> getOvulationSexPlans(PoMenses poMenses, DbUtils dbUtils) {
        ArrayList<SexPlan> sexPlans = new ArrayList<>();
        if (poMenses != null && DateTime.isParseable(poMenses.first_day)) {
            int start = DateUtil.toTimestamp(new DateTime(poMenses.first_day));
            int end = DateUtil.toTimestamp(DateUtil.getToday().getEndOfDay());
            List<Ovulation> ovulations = dbUtils.queryOvulationsBetween(start, end);
            for (Ovulation ovulation : ovulations) {
                boolean isInDays = isInDaysRange(new DateTime(poMenses.first_day),
                        poMenses.bloodDays, DateUtil.toDateTime(ovulation.getDate()));
                boolean isNotPregnancy = !PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
                if (isInDays || !isNotPregnancy) {
                    continue;
                }
                switch (ovulation.getStatus()) {
                    case 1:
                        int planTime = ovulation.getDate() + 12 * 3600;
                        sexPlans.add(new SexPlan(alignToHour(planTime), false, DateUtil.formatMonthDay(DateUtil.toDateTime(ovulation.getDate())) + "测排卵试纸显强阳", 3));
                        break;
                    case 2:
                        planTime = ovulation.getDate() + 5 * 3600;
                        sexPlans.add(new SexPlan(alignToHour(planTime), false, DateUtil.formatMonthDay(DateUtil.toDateTime(ovulation.getDate())) + "测排卵试纸显强阳转弱", 3));
                        break;
                }
            }
        }
        return sexPlans;
    }

    /**
     * Removes the minutes and rounds up when they exceed 30. For example, 14:45 becomes 15:45 - 45
     * minutes = 15:00, while 14:30 becomes 14:00; only minutes are removed, so any seconds remain.
     */
    private static int alignToHour(int planTime) {
        DateTime planDate = DateUtil.toDateTime(planTime);
        return (planDate.getMinute() > 30 ? planTime + 3600 : planTime) - planDate.getMinute() * 60;
    }

    /**
     * Only when not pregnant and both the result date and first_day parse, checks each of the
     * period's days starting at first_day with isSuggestSexDay, passing the result date as its
     * firstDay. Each day makes a separate locked Lua call.
     */
    private static ArrayList<SexPlan> getPeriodSexPlans(PoMenses poMenses) {
        DateTime result = null;
        DateTime firstDate = null;
        ArrayList<SexPlan> sexPlans = new ArrayList<>();
        boolean isPregnancy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
        if (poMenses != null && !isPregnancy) {
            if (DateTime.isParseable(poMenses.getResult())) {
                result = new DateTime(poMenses.getResult());
            }
            if (DateTime.isParseable(poMenses.first_day)) {
                firstDate = new DateTime(poMenses.first_day);
            }
            int period = poMenses.period;
            if (result != null && firstDate != null) {
                for (int i = 0; i < period; ++i) {
                    DateTime temp = firstDate.plusDays(i);
                    if (isSuggestSexDay(result, period, temp)) {
                        sexPlans.add(new SexPlan(DateUtil.toTimestamp(temp), true, "根据月经周期预测", 1));
                    }
                }
            }

        }
        return sexPlans;
    }

    /**
     * A new day entry gets hasDone from whether any sex record exists that day; this query runs
     * once per day, and later plans for the same key are appended to the existing entry.
     */
    private static void addSexPlan(SexPlan sexPlan, Map<String, DaySexPlans> map, DbUtils dbUtils) {
        String key = DateUtil.formatDate(sexPlan.planTimestamp);
        DaySexPlans dayPlans = map.get(key);
        if (dayPlans == null) {
            dayPlans = new DaySexPlans();
            dayPlans.setHasDone(!dbUtils.getSexRecordsOfDay(DateUtil.dayStart(sexPlan.planTimestamp)).isEmpty());
        }
        dayPlans.add(sexPlan);
        map.put(key, dayPlans);
    }

    /**
     * Builds a period starting today around ovulationDay and asks Lua for its ovulation range. If
     * the range starts after today, the result is fixed: 35 when the range's maturity level is
     * above 1, otherwise 32. Otherwise it returns the highest getChanceForDay score over every day
     * of the range, with dateTime as the cycle's first day. Without a range it returns 0.
     */
    public static double getMaxChance(DateTime ovulationDay, DateTime dateTime,
                                      int bloodDays, int periodDays) {
        DateRange range = getOvulationRange(new PeriodInfo(0, DateUtil.getToday(), ovulationDay,
                DateUtil.getToday().plusDays(periodDays), bloodDays, periodDays, false));
        if (range != null) {
            DateTime firstDay = range.getStart();
            if (firstDay.gt(DateUtil.getToday())) {
                if (range.getMaturityLevel(true) > 1)
                    return 35;
                return 32;
            } else {
                DateTime endDay = range.getEnd();
                double highestChance = 0;
                // lteq includes the end day; for example, a range from yesterday to tomorrow
                // scores three days.
                for (int i = 0; firstDay.plusDays(i).lteq(endDay); i++) {
                    double value = PoMensesUtil.getChanceForDay(ovulationDay, firstDay.plusDays(i),
                            dateTime, bloodDays, periodDays);
                    if (value > highestChance) {
                        highestChance = value;
                    }
                }
                return highestChance;
            }
        }
        return 0;
    }

    public static DateTime getDueDate(DateTime ovulationDay) {
        // 279 days after ovulation, at the start of that day; a null ovulation day gives null.
        // clampPregnancyDay uses the same 0 to 279 span.
        return ovulationDay != null ? DateUtil.startOfDay(ovulationDay.plusDays(279)) : null;
    }

    public static int getPregnancyEndDay() {
        // When the period is pregnant, getPregnancyStage is expected to be non-null; otherwise
        // this returns 0.
        if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
            PregnancyStage pregnancyStage = PeriodInfoManager.getInstance().getPregnancyStage();
            return DateUtil.toTimestamp(pregnancyStage.endDate);
        }
        return 0;
    }

    public static DateTime getFirstPeriodDate() {
        PeriodInfoEx first = PeriodInfoManager.getInstance().getFirstPeriodInfoEx();
        // The first period's first date, or null when PeriodInfoManager has none.
        return (first != null) ? first.firstDate : null;
    }

    public static DateTime getPregnancyStartDate() {
        DateTime startDate = null;
        PeriodInfoEx firstPeriod = PeriodInfoManager.getInstance().getFirstPeriodInfoEx();
        // Null unless the first period exists and carries a pregnancy stage.
        if (firstPeriod == null || !firstPeriod.hasPregnancyStage()) {
            return null;
        }
        startDate = firstPeriod.pregnancyStage.startDate;
        return startDate;
    }

    /**
     * Asks Lua paperNotify for three counts about the given ovulation tests as of today. All three
     * keys are set to 0 first, so the map is complete even after a LuaException. Tests that
     * convert to null are left out of the table. Each count is parsed with ListUtils.parseDouble,
     * defaulting to 0, and then truncated to int.
     */
    public static HashMap<String, Integer> getPaperNotifyCounts(List<Ovulation> ovulationList) {
        synchronized (CrazyApplication.getInstance().getLuaState()) {
            HashMap<String, Integer> notifyCounts = new HashMap<>();
            notifyCounts.put("QiangYang", 0);
            notifyCounts.put("ZuiQiangYang", 0);
            notifyCounts.put("ZhuanRuo", 0);
            LuaState lua = CrazyApplication.getInstance().getLuaState();
            ArrayList<LuaObject> list = new ArrayList<>();
            for (Ovulation ovulation : ovulationList) {
                LuaObject luaOvulation = ovulation.toLuaObject(lua);
                if (luaOvulation != null) {
                    list.add(luaOvulation);
                }
            }
            LuaObject paperList = LuaConverter.toLuaTable(lua, "paperList", list);
            try {
                Object[] counts = lua.getLuaObject("paperNotify").call(new Object[]{
                        DateUtil.toTimestamp(DateUtil.getToday()), paperList}, 3);
                int count1 = (int) ListUtils.parseDouble(counts[0].toString(), 0);
                int count2 = (int) ListUtils.parseDouble(counts[1].toString(), 0);
                int count3 = (int) ListUtils.parseDouble(counts[2].toString(), 0);
                notifyCounts.put("QiangYang", count1);
                notifyCounts.put("ZuiQiangYang", count2);
                notifyCounts.put("ZhuanRuo", count3);
            } catch (LuaException e) {
                e.printStackTrace();
            }
            return notifyCounts;
        }
    }

    public static int getPregnancyWeeks() {
        int days = PeriodInfoManager.getInstance().getPeriodInfo().pregnancyDays;
        // Full weeks only, with a negative day count treated as 0. For example, 45 days gives 6.
        return days >= 0 ? days / 7 : 0;
    }

    //0 ~ 279
    public static int clampPregnancyDay(int days) {
        // Keeps a pregnancy day within 0 to 279, matching the span getDueDate uses.
        if (days < 0) {
            days = 0;
        } else if (days > 279) {
            days = 279;
        }
        return days;
    }

    /**
     * Returns an empty string unless the current period is pregnant. With the due date off, it
     * uses PeriodInfoManager's text for now; with it on, it formats the pregnancy stage's end date
     * as year, month and day. It stays empty when there is no stage.
     */
    public static String getPregnancyDueText(DateTime now, boolean isDueEnable) {
        String text = "";
        if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
            if (!isDueEnable) {
                int today = DateUtil.toTimestamp(now);
                text = PeriodInfoManager.getInstance().getPeriodText(today);
            } else {
                DateTime due = null;
                if (PeriodInfoManager.getInstance().getPregnancyStage() != null) {
                    due = PeriodInfoManager.getInstance().getPregnancyStage().endDate;
                }
                if (due != null) {
                    text += "预产期 " + due.getYear() + "年" + due.getMonth() + "月"
                            + due.getDay() + "日";
                }
            }
        }
        return text;
    }

    public static String getPregnancyWeekText(DateTime periodDate, DateTime updateDate) {
        // Days from periodDate to updateDate, split into weeks and remaining days. For example, 45
        // gives 6 weeks and 3 days; a negative span follows Java's division, so -10 gives -1 weeks
        // and -3 days.
        int days = periodDate.numDaysFrom(updateDate);
        return "孕" + days / 7 + "周" + days % 7 + "天";
    }



}
