/*
 * Finds the stored pregnancy record for the pregnancy that covers today. The date key comes from
 * PeriodInfoManager's current stage, and the database lookup by that date gives the record, with
 * soft-deleted rows reported as absent.
 */
package com.evnotra.crazy.utils;

import android.content.Context;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.PregnancyStage;

/**
 * The pregnancy record (weight before pregnancy, fetus count, due dates) of the current pregnancy,
 * kept under the day the pregnancy was recorded.
 */
public class PregnancyUtil {

    /** The record of the current pregnancy, or null when none is stored. */
    public static Pregnancy getCurrentPregnancy() {
        int date = getPregnancyDate(CrazyApplication.getInstance());
        // 0 means today is in no pregnancy stage, so no lookup is made.
        if (date == 0) {
            return null;
        }
        Pregnancy pregnancy = DbUtils.getInstance(CrazyApplication.getInstance()).queryByDate(Pregnancy.class, date);
        // A row whose isdelete is 1 is treated the same as no row.
        return pregnancy == null || pregnancy.getIsdelete() == 1 ? null : pregnancy;
    }

    /** The date a record of the current pregnancy is kept under: the day it was recorded; 0 outside a pregnancy. */
    public static int getPregnancyDate(Context context) {
        PregnancyStage stage = PeriodInfoManager.getInstance().getPregnancyStage();
        // The stage's recordDate converted to the int timestamp used as the database key.
        return stage == null ? 0 : DateUtil.toTimestamp(stage.recordDate);
    }
}
