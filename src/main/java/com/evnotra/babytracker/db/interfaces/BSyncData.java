/*
 * Sync record that carries its time as a millisecond value.
 */
package com.evnotra.babytracker.db.interfaces;

public interface BSyncData extends ISyncData {

    long getDate_ms();

    void setDate_ms(long Ms);
}
