/*
 * Keeps a single in-memory view of the user's periods and pregnancies and answers date questions
 * against it. setPoMenses converts each period to a PeriodInfoEx, derives a PregnancyStage for
 * periods marked pregnant (using a saved due date from the database when one exists), and swaps
 * both lists in. Readers go through ensureLoaded, which triggers loading through the application
 * once, then search the lists: pregnancy stages take priority over period-based answers for stage,
 * chance and text. Dates are passed as int timestamps and normalized to start of day before
 * comparing, and getPeriodInfo() gathers all of today's answers into one CurrentInfo.
 */
package com.evnotra.crazy.utils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.ProStage;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * 周期信息管理: holds the periods that PoMensesUtil.loadPoMenses computed (through the Lua script)
 * with their pregnancy stages, and answers for a date which period, cycle day, stage and pregnancy
 * it falls in. Dates after the last period get forecast periods.
 */
public class PeriodInfoManager {

    /**
     * Created lazily under the class lock in getInstance and kept for the process lifetime.
     */
    private static PeriodInfoManager instance;

    private PoMenses poMenses;
    /**
     * Set by setPoMenses and by ensureLoaded, so a load is requested at most once even if it
     * yields no data.
     */
    private boolean loaded = false;
    /**
     * Replaced as a whole by setPoMenses rather than edited in place, so a list a caller already
     * got is never changed by a reload.
     */
    private ArrayList<PeriodInfoEx> periodInfoList = new ArrayList<PeriodInfoEx>();
    private ArrayList<PregnancyStage> pregnancyStages = new ArrayList<PregnancyStage>();

    /**
     * 今天的周期状态
     */
    public static class CurrentInfo {
        /** 今天所在的周期, null without period data */
        public PeriodInfoEx periodInfo;
        /** 周期第几天, 0 without period data */
        public int cycleDay;
        /** 今天的受孕机会 */
        public int pregnancyRate;
        /** 怀孕中为孕期开始日, 否则为本周期开始日 */
        public DateTime startDate;
        /**
         * Starts as UNKNOW and is overwritten by getPeriodInfo() with the value of getProStage for
         * today.
         */
        public ProStage stage = ProStage.UNKNOW;
        /** 怀孕天数 */
        public int pregnancyDays;
        /**
         * Non-null exactly when today falls in a pregnancy stage; isPregnant reads only this.
         */
        private PregnancyStage pregnancyStage;

        public boolean isPregnant() {
            return pregnancyStage != null;
        }
    }

    private PeriodInfoManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized PeriodInfoManager getInstance() {
        if (instance == null) {
            instance = new PeriodInfoManager();
        }
        return instance;
    }

    /**
     * 周期第几天: the first day of the period is day 1; 0 without a period.
     */
    public static int getCycleDayIndex(int date, PeriodInfoEx periodInfo) {
        if (periodInfo == null || periodInfo.firstDate == null) {
            return 0;
        }
        // Day count between the two start-of-day dates plus one: the period's first day gives 1,
        // the next day 2; a date before firstDate gives 0 or less.
        return DateUtil.startOfDay(periodInfo.firstDate).numDaysFrom(DateUtil.startOfDay(DateUtil.toDateTime(date))) + 1;
    }

    /**
     * Takes the result of PoMensesUtil.loadPoMenses (null clears the periods).
     */
    public synchronized void setPoMenses(PoMenses poMenses) {
        // The raw PoMenses is kept because forecasting and chance calculation need it later, not
        // only the converted lists.
        this.poMenses = poMenses;
        loaded = true;
        // New lists are filled locally and published only at the end, so readers never see a
        // half-built list.
        ArrayList<PeriodInfoEx> infos = new ArrayList<PeriodInfoEx>();
        ArrayList<PregnancyStage> stages = new ArrayList<PregnancyStage>();
        if (poMenses != null) {
            for (PeriodInfo info : poMenses.periodInfoList) {
                PeriodInfoEx infoEx = new PeriodInfoEx(info);
                if (info.pregnantDay != null) {
                    // 孕期至预产期(保存的定产期, 或终止妊娠日), 从预产期前279天(终止的从末次月经)开始计算
                    Pregnancy saved = DbUtils.getInstance(CrazyApplication.getInstance()).queryByDate(Pregnancy.class, DateUtil.toTimestamp(DateUtil.startOfDay(info.pregnantDay)));
                    // Due date precedence: an ended pregnancy's end day, then a saved record that
                    // is not deleted and has a nonzero final due date, then firstDate plus 279
                    // days.
                    DateTime end = info.pregnantEndDay != null ? info.pregnantEndDay
                            : saved != null && saved.getIsdelete() != 1 && saved.getDue_date_final() != 0 ? DateUtil.toDateTime(saved.getDue_date_final())
                            : info.firstDate.plusDays(279);
                    // actStart is firstDate when no ovulation day is known, and the ovulation day
                    // capped at pregnantDay otherwise, so it never lies after the day pregnancy
                    // was set.
                    DateTime actStart = info.ovalute == null ? info.firstDate : info.ovalute.gt(info.pregnantDay) ? info.pregnantDay : info.ovalute;
                    // Without an end day, start is 279 days before the due date; with the default
                    // due date that equals firstDate, and a saved due date 10 days later than
                    // default moves start 10 days later too.
                    DateTime start = info.pregnantEndDay != null ? info.firstDate : end.minusDays(279);
                    PregnancyStage stage = new PregnancyStage(start, actStart, end, info.pregnantDay);
                    infoEx.setPregnancy(stage);
                    stages.add(stage);
                }
                infos.add(infoEx);
            }
        }
        // Both lists are assigned together inside the synchronized method after the loop has
        // finished.
        periodInfoList = infos;
        pregnancyStages = stages;
    }

    /**
     * 重新计算周期数据
     */
    public void refresh() {
        CrazyApplication.getInstance().updatePoMenses();
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            // The result is not used here; the call is made for its effect of loading data into
            // this manager, and loaded is set afterwards so the request is not repeated if it
            // produced nothing.
            CrazyApplication.getInstance().getPoMenses();
            loaded = true;
        }
    }

    public ArrayList<PeriodInfoEx> getPeriodInfoList() {
        ensureLoaded();
        return periodInfoList;
    }

    public ArrayList<PregnancyStage> getPregnancyStages() {
        ensureLoaded();
        return pregnancyStages;
    }

    /**
     * 没有任何经期记录
     */
    public boolean isEmpty() {
        return getPeriodInfoList().isEmpty();
    }

    public PeriodInfoEx getFirstPeriodInfoEx() {
        ArrayList<PeriodInfoEx> list = getPeriodInfoList();
        // Returns the last element of the list, the same element getPeriodInfo treats as the
        // latest period when deciding to forecast; null for an empty list.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * 某天所在的周期: a recorded one, else a forecast one after the last period; null before the
     * first period or without data.
     */
    public PeriodInfoEx getPeriodInfo(int date) {
        ArrayList<PeriodInfoEx> list = getPeriodInfoList();
        if (list.isEmpty()) {
            return null;
        }
        for (PeriodInfoEx info : list) {
            // Only periods with both bounds set are matched, and the first containing one in list
            // order wins.
            if (info.firstDate != null && info.endDate != null && info.contain(date)) {
                return info;
            }
        }
        PeriodInfoEx last = list.get(list.size() - 1);
        // A forecast is made only for days strictly after the last period's end day; days before
        // the first period or in gaps between recorded periods give null.
        if (last.endDate != null && DateUtil.startOfDay(DateUtil.toDateTime(date)).gt(DateUtil.startOfDay(last.endDate))) {
            // A new forecast object is built on every call, so two calls for the same day return
            // different instances.
            return new PeriodInfoEx(PoMensesUtil.forecastPeriod(date, poMenses));
        }
        return null;
    }

    public boolean hasPeriodInfo(int date) {
        return getPeriodInfo(date) != null;
    }

    /**
     * 周期第几天, 0 without a period
     */
    public int getCycleDay(int date) {
        return getCycleDayIndex(date, getPeriodInfo(date));
    }

    /**
     * 某天所在的孕期, null when the day is in no pregnancy
     */
    public PregnancyStage getPregnancyStage(int date) {
        // Stages are checked in list order and the first containing the date is returned.
        for (PregnancyStage stage : getPregnancyStages()) {
            if (stage.contain(date)) {
                return stage;
            }
        }
        return null;
    }

    /**
     * 当前(今天)的孕期
     */
    public PregnancyStage getPregnancyStage() {
        return getPregnancyStage(DateUtil.toTimestamp(DateUtil.getToday()));
    }

    public boolean isInPregnancy(int date) {
        return getPregnancyStage(date) != null;
    }

    /**
     * 怀孕天数 from the pregnancy's start (279 days before the due date; the last period for an ended one), 0 outside a pregnancy
     */
    public int getPregnancyDay(int date) {
        PregnancyStage stage = getPregnancyStage(date);
        if (stage == null) {
            return 0;
        }
        // Days from the stage's start to the date, e.g. 0 on the start day and 14 two weeks later,
        // passed through clampPregnancyDay to bound the value.
        return PoMensesUtil.clampPregnancyDay(stage.startDate.numDaysFrom(DateUtil.startOfDay(DateUtil.toDateTime(date))));
    }

    /**
     * 孕期中为"孕X周Y天", 否则为"周期第N天"; empty without data
     */
    public String getPeriodText(int date) {
        PregnancyStage stage = getPregnancyStage(date);
        if (stage != null) {
            return PoMensesUtil.getPregnancyWeekText(stage.startDate, DateUtil.startOfDay(DateUtil.toDateTime(date)));
        }
        int cycleDay = getCycleDay(date);
        return cycleDay > 0 ? "周期第" + cycleDay + "天" : "";
    }

    /**
     * 记录过的孕期数(到该日为止)
     */
    public int getSwitchCount(int date) {
        DateTime day = DateUtil.startOfDay(DateUtil.toDateTime(date));
        int count = 0;
        for (PregnancyStage stage : getPregnancyStages()) {
            // Counts every stage whose recordDate is on or before the day, so stages recorded
            // later are not yet counted.
            if (stage.recordDate.lteq(day)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 该日的阶段, from the Lua day status (as the calendar shows it)
     */
    public ProStage getProStage(int date) {
        // A pregnancy overrides the period status, so no period stage is reported during it.
        if (isInPregnancy(date)) {
            return ProStage.HuaiYun;
        }
        int status = PoMensesUtil.getDayStatus(date, getPeriodInfo(date));
        // The checks run in this order, so a status matching more than one test gets the first
        // matching stage.
        if (PoMensesUtil.isMidStatus(status)) {
            return ProStage.YueJin;
        } else if (PoMensesUtil.isLowStatus(status)) {
            return ProStage.PaiLuan;
        } else if (PoMensesUtil.isHighStatus(status)) {
            return ProStage.AnQuan;
        }
        return ProStage.UNKNOW;
    }

    /**
     * 该日的受孕机会; 1 without a period, 0 in pregnancy
     */
    public int getDayLevel(int date) {
        if (isInPregnancy(date)) {
            return 0;
        }
        PeriodInfoEx info = getPeriodInfo(date);
        // Without a period or a known ovulation day the chance falls back to 1 rather than being
        // computed.
        if (info == null || info.ovalute == null) {
            return 1;
        }
        // The chance is computed from the start-of-day date, the period and the raw PoMenses kept
        // by setPoMenses.
        return PoMensesUtil.getChanceByInfo(DateUtil.startOfDay(DateUtil.toDateTime(date)), info, poMenses);
    }

    /**
     * 推荐同房日
     */
    public boolean isSexDay(int date) {
        PeriodInfoEx info = getPeriodInfo(date);
        // Needs a period for the date, no pregnancy on it, and then the suggested-day check on
        // that period.
        return info != null && !isInPregnancy(date) && PoMensesUtil.checkSuggestSexDay(date, info);
    }

    /**
     * 今天的周期状态
     */
    public CurrentInfo getPeriodInfo() {
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        CurrentInfo current = new CurrentInfo();
        // Every field is derived from the same today timestamp, so all answers refer to one day
        // even if midnight passes during the call.
        current.periodInfo = getPeriodInfo(today);
        current.cycleDay = getCycleDayIndex(today, current.periodInfo);
        current.pregnancyStage = getPregnancyStage(today);
        current.stage = getProStage(today);
        current.pregnancyRate = getDayLevel(today);
        current.pregnancyDays = getPregnancyDay(today);
        // A pregnancy's start wins over the period's first day; with neither, startDate stays
        // null.
        if (current.pregnancyStage != null) {
            current.startDate = current.pregnancyStage.startDate;
        } else if (current.periodInfo != null) {
            current.startDate = current.periodInfo.firstDate;
        }
        return current;
    }
}
