/*
 * Wraps a single Calendar record in an object that implements JsonTag.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.Calendar;

public class CalendarViewMode implements JsonTag {
    public Calendar calendar;
}
