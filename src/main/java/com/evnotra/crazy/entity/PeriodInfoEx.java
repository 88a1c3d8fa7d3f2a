/*
 * Extends PeriodInfo with an optional pregnancy stage; the copy constructor lifts a plain
 * PeriodInfo into this type.
 */
package com.evnotra.crazy.entity;

public class PeriodInfoEx extends PeriodInfo {

    public PregnancyStage pregnancyStage;

    public PeriodInfoEx() {

    }

    /**
     * Copies each PeriodInfo field by assignment, so the DateTime values are shared with info.
     */
    public PeriodInfoEx(PeriodInfo info) {
        bloodDays = info.bloodDays;
        endDate = info.endDate;
        firstDate = info.firstDate;
        isForecastMens = info.isForecastMens;
        isForecastOvulateDay = info.isForecastOvulateDay;
        isLastPeriod = info.isLastPeriod;
        number = info.number;
        ovalute = info.ovalute;
        periodDays = info.periodDays;
        pregnantDay = info.pregnantDay;
        pregnantEndDay = info.pregnantEndDay;
    }

    public void setPregnancy(PregnancyStage pregnancyStage) {
        this.pregnancyStage = pregnancyStage;
    }

    public boolean hasPregnancyStage() {
        return pregnancyStage != null;
    }
}
