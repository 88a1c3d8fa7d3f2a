/*
 * Sync record whose date is a day value, set through a parameter named dayMs.
 */
package com.evnotra.babytracker.db.interfaces;

public interface ASyncData extends ISyncData {

    long getDate_day();

    void setDate_day(long dayMs);

}
