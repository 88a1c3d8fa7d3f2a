/*
 * Computes cycle and pregnancy data for the calendar by handing recorded days to functions of a
 * shared Lua state and caching the result. loadMenses turns recorded day states and pregnancy
 * ranges into Lua tables, sorts them by date and calls Lua getMenses, keeping the returned
 * PoMenses in the menses field. Day queries go through getPeriodInfo, which finds the cached
 * period containing a day or forecasts one past the last. They then ask Lua getDayStatus for that
 * day's status value. Each Lua call happens while holding the lock on the application's single
 * LuaState object.
 */
package com.evnotra.babytracker.utils;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.PeriodInfo;
import com.evnotra.babytracker.entity.PoMenses;
import com.evnotra.babytracker.entity.Range;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * 经期计算类.
 */
public class PeriodManager {

  private static PeriodManager instance;

  /**
   * Cached Lua result. It stays null until a load succeeds, and a skipped or failed load leaves
   * the previous value in place.
   */
  private PoMenses menses;

  private PeriodManager() {

  }

  /**
   * Lazy creation, double-checked under the class lock.
   */
  public static PeriodManager getInstance() {
    if (instance == null) {
      synchronized (PeriodManager.class) {
        if (instance == null) {
          instance = new PeriodManager();
        }
      }
    }
    return instance;
  }

  /**
   * With reload true the cache is rebuilt first. Otherwise a null cache triggers one load attempt,
   * so the result can still be null when user info is incomplete or Lua fails.
   */
  public PoMenses getMenses(boolean reload) {
    if (reload) {
      loadMenses();
    }
    if (menses != null) {
      return menses;
    }

    loadMenses();
    return menses;
  }

  private void loadMenses() {
    // Without complete user info there is nothing to compute, and menses is left unchanged.
    if (!RecordRepository.isUserInfoComplete()) {
      return;
    }

    //计算需要使用lua
    synchronized (TrackerApplication.getInstance().getLuaState()) {
      LuaState luaState = TrackerApplication.getInstance().getLuaState();

      List<State> states = RecordRepository.getStatesForSync();
      List<LuaObject> luaCalList = new ArrayList<>();
      // State status 1 becomes Lua status 2 and status 2 becomes 512; states with any other status
      // are not sent.
      for (State state : states) {
        if (1 == state.getStatus()) {
          LuaObject periodStartDate = createLuaPeriod(luaState, (int) state.getDate_day(), 2);
          luaCalList.add(periodStartDate);
        } else if (2 == state.getStatus()) {
          LuaObject hcgDate = createLuaPeriod(luaState, (int) state.getDate_day(),
              512);
          luaCalList.add(hcgDate);
        }
      }
      // Pregnancy start (1024) and end (2048) markers are added only when at least one state was
      // recorded. With no states, Lua receives an empty list even if pregnancies exist.
      if (!luaCalList.isEmpty()) {
      /*
       * 拿到每次孕期的怀孕、生产日期。
       */
        List<Range> pregnancyRanges = getPregnancyRanges();
        for (Range range : pregnancyRanges) {
          LuaObject pregnantDate = createLuaPeriod(luaState, (int) (range.getStart()
              .getMilliseconds(TimeZone.getDefault()) / 1000), 1024);
          luaCalList.add(pregnantDate);
          LuaObject pregEndDate = createLuaPeriod(luaState, (int) (range.getEnd()
              .getMilliseconds(TimeZone.getDefault()) / 1000), 2048);
          luaCalList.add(pregEndDate);
        }
      }

      //排序
      Collections.sort(luaCalList, PeriodManager::compareByDate);

      try {
        LuaObject getMensFun = luaState.getLuaObject("getMenses");
        User userInfo = RecordRepository.getOrCreateUser();
        // Arguments are cycle length, the fixed 14, bleeding length, the sorted entries and two
        // empty lists.
        LuaObject result = (LuaObject) getMensFun.call(new Object[]{
            userInfo.getCycle_days(),
            14,
            userInfo.getBlood_days(),
            LuaUtils.newLuaArray(luaState, "luaCalList", luaCalList),
            LuaUtils.newLuaArray(luaState, "luaBscanList", new ArrayList<>()),
            LuaUtils.newLuaArray(luaState, "luaTempLists", new ArrayList<>())
        });
        if (result != null && result.isTable()) {
          menses = PoMenses.fromLuaObject(result);
        }
      } catch (LuaException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Ascending by the date field in seconds; a table whose field cannot be read compares as equal.
   */
  private static int compareByDate(LuaObject object1, LuaObject object2) {
    try {
      int date1 = LuaUtils.toInt(object1.getField("date"));
      int date2 = LuaUtils.toInt(object2.getField("date"));
      return date1 - date2;
    } catch (LuaException e) {
      e.printStackTrace();
    }
    return 0;
  }

  private LuaObject createLuaPeriod(LuaState luaState, int date, int status) {
    LuaObject period = LuaUtils.newLuaTable(luaState, "LuaPeriod");
    try {
      // Dates are snapped to the start of their day, so entries from the same day sort as equal.
      LuaUtils.setField2(period, "date", DateUtils2.dayStartSeconds(date));
      LuaUtils.setField2(period, "status", status);
    } catch (LuaException e) {
      e.printStackTrace();
    }
    return period;
  }

  /**
   * Returns 0 without calling Lua for a day that no known or forecast period contains.
   */
  public int getDayStatus(int date) {
    int startDate = DateUtils2.dayStartSeconds(date);
    PeriodInfo periodInfo = getPeriodInfo(startDate);
    return getLuaDayStatus(startDate, periodInfo);
  }

  /**
   * 找出该时间所属的期.如果找不到.看看是否是预测期.如果都不行.返回null.
   */
  public PeriodInfo getPeriodInfo(int date) {
    PoMenses menses = getMenses(false);
    if (menses == null) {
      return null;
    }
    ArrayList<PeriodInfo> periodInfos = menses.periodInfoList;
    if (periodInfos == null || periodInfos.isEmpty()) {
      return null;
    }
    for (PeriodInfo item : periodInfos) {
      if (item.contain(date)) {
        return item;
      }
    }
    // No item contains the date. A last period flagged pregnant gives null, and otherwise only
    // dates after the last period's end get a forecast; earlier uncovered dates give null.
    PeriodInfo lastPeriodInfo = periodInfos.get(periodInfos.size() - 1);
    if (lastPeriodInfo.isPregnant) {
      return null;
    }

    //判断该时间要是比最后期大.生成预测期.
    int length = periodInfos.size();
    if (length > 0) {
      PeriodInfo last = periodInfos.get(length - 1);
      DateTime thizzTime = DateUtils2.toDateOnly(DateUtils2.fromSeconds(date));
      // Compared as dates only, so any time on the day after endDate already counts as later.
      if (thizzTime.gt(last.endDate)) {
        return forecastPeriodInfo(date);
      }
    }
    return null;
  }

  /**
   * Projects a period of menses.period days starting the day after the last recorded end, stepping
   * whole periods until the next step would pass date. For example, with period 28 and date 40
   * days after the last end, the start moves from end+1 to end+29 days and number becomes list
   * size + 2. Days are counted as 86400 seconds. The forecast ovulation day keeps the last
   * period's offset from its first day.
   */
  private PeriodInfo forecastPeriodInfo(int date) {
    PoMenses menses = getMenses(false);

    int forcastOKLength = menses.bloodDays;
    int periodLength = menses.period;
    int periodInterval = menses.period * 86400;
    int forcastStart = DateUtils2.dayStartOf(
        menses.periodInfoList.get(menses.periodInfoList.size() - 1).endDate) + 86400;

    int numberOfForcastPeriod = menses.periodInfoList.size() + 1;
    //先计算月经预测
    int currentPoint = forcastStart;
    while ((currentPoint + periodInterval) <= date) {
      currentPoint = currentPoint + periodInterval;
      numberOfForcastPeriod++;
    }

    int ovaluate = DateUtils2.dayStartOf(menses.periodInfoList.get(menses.periodInfoList.size() - 1).ovalute) -
        DateUtils2.dayStartOf(menses.periodInfoList.get(menses.periodInfoList.size() - 1).firstDate) +
        currentPoint;

    int start = currentPoint;
    // The last day of the projected period, one day before the next one would start.
    int end = start + periodInterval - 86400;

    PeriodInfo result = new PeriodInfo();
    result.isForecastMens = true;
    result.isForecastOvulateDay = true;
    result.isLastPeriod = false;
    result.firstDate = DateUtils2.toDateOnly(DateUtils2.fromSeconds(start));
    result.endDate = DateUtils2.toDateOnly(DateUtils2.fromSeconds(end));
    result.ovalute = DateUtils2.toDateOnly(DateUtils2.fromSeconds(ovaluate));
    result.periodDays = periodLength;
    result.bloodDays = forcastOKLength;
    result.number = numberOfForcastPeriod;
    return result;
  }

  private int getLuaDayStatus(int date, PeriodInfo periodInfo) {
    synchronized (TrackerApplication.getInstance().getLuaState()) {
      if (periodInfo == null || !periodInfo.contain(date)) {
        return 0;
      }

      LuaState luaState = TrackerApplication.getInstance().getLuaState();
      try {
        LuaObject getStatusFun = luaState.getLuaObject("getDayStatus");
        // Lua numbers come back as Double; a null result or a LuaException gives 0.
        Double result = (Double) getStatusFun.call(new Object[]{
            date,
            periodInfo.toLuaTable(luaState)
        });
        return result == null ? 0 : result.intValue();
      } catch (LuaException e) {
        e.printStackTrace();
      }
      return 0;
    }
  }

  /**
   * Whether the day falls in the bleeding of a period (Lua status 4) or is its recorded end (512),
   * so that the calendar offers to record the period's end on it.
   */
  public boolean isPeriodEnd(int date) {
    int status = getDayStatus(date);
    return status == 4 || status == 512;
  }

  /**
   * Returns the 1-based day within the period containing date, counted from local midnight of its
   * first day. A date on that first day gives 1, and 0 means no period was found.
   */
  public int getCycleDay(int date) {
    PeriodInfo periodInfo = getPeriodInfo(date);
    if (periodInfo == null) {
      return 0;
    }

    long firstdDay = periodInfo.firstDate.getMilliseconds(TimeZone.getDefault()) / 1000;
    int daySpan = (int) ((date - firstdDay) / 60 / 60 / 24);
    return daySpan + 1;
  }

  public boolean hasRecentOvulation(int date) {
    // Checks the 14 days before date, not date itself, for Lua day status 2; the day offsets
    // assume 86400-second days.
    for (int i = 1; i <= 14; i++) {
      int compareDate = date - i * 24 * 60 * 60;
      int dayStatus = getDayStatus(compareDate);
      if (2 == dayStatus) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each period gives a range from its pregnancy start to 20 days after the due date. The range is
   * cut back to the day before a recorded birth or termination when that falls on or before its
   * end. Ranges that collide with an already kept range are then dropped, so the earlier one in
   * repository order wins.
   */
  public List<Range> getPregnancyRanges() {
    List<Range> ranges = new ArrayList<>();
    List<Period> periods = RecordRepository.getPeriodsForSync();
    for (Period period : periods) {
      int predictDue = period.getPregnancy_due();
      DateTime begin = DateUtils2.toDateOnly(DateUtils2.fromSeconds(period.getPregStartDate()));
      DateTime end = DateUtils2.toDateOnly(DateUtils2.fromSeconds(predictDue)).plusDays(20);
      int pregnancy_birth = period.getPregnancy_birth();
      //是否有生产日期
      if (pregnancy_birth > 0 && pregnancy_birth <= end.getMilliseconds(TimeZone.getDefault()) / 1000) {
        end = DateUtils2.toDateOnly(DateUtils2.fromSeconds(pregnancy_birth)).minusDays(1);
      }
      int endDate = period.getPregnancy_end_date();
      //是否有终止妊娠
      if (endDate > 0 && endDate <= end.getMilliseconds(TimeZone.getDefault()) / 1000) {
        end = DateUtils2.toDateOnly(DateUtils2.fromSeconds(endDate)).minusDays(1);
      }
      Range range = new Range(begin, end);
      range.setPeriod(period);
      ranges.add(range);
    }
    int rangeCount = ranges.size();
    List<Range> result = new ArrayList<>();
    if (rangeCount > 0) {
      // 至少有一个条目.取第一个.
      result.add(ranges.get(0));
    }
    if (rangeCount > 1) {
      //大于第一个条目的判断是否合并.不能合并的添加.
      for (int i = 0; i < rangeCount; i++) {
        Range rangeToCompare = ranges.get(i);
        boolean isExist = false;
        for (int k = 0; k < result.size(); k++) {
          Range rangeToBeCompared = result.get(k);
          if (rangeToBeCompared.contains(rangeToCompare.getStart()) ||
              rangeToBeCompared.contains(rangeToCompare.getEnd())) {
            isExist = true;
            break;
          }
          if (rangeToBeCompared.getStart().gteq(rangeToCompare.getStart()) &&
              rangeToBeCompared.getEnd().lteq(rangeToCompare.getEnd())) {
            isExist = true;
            break;
          }
        }
        if (!isExist) {
          result.add(rangeToCompare);
        }
      }
    }
    return result;
  }

  public Period getPeriodAt(long time) {
    List<Range> pregnancyRanges = getPregnancyRanges();
    Period result = null;
    // time is epoch seconds, read as a local date-time. The first kept range containing it
    // supplies the Period, else the result is null.
    DateTime current = DateTime.forInstant(time * 1000, TimeZone.getDefault());
    for (Range range : pregnancyRanges) {
      if (range.contains(current)) {
        result = range.getPeriod();
        break;
      }
    }
    return result;
  }
}
