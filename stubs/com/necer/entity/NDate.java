// Stand-in for NCalendar (com.necer, not served): a month calendar view; the painter draws each day.
package com.necer.entity;

import org.joda.time.LocalDate;

/** A day of the calendar. */
public class NDate {
    public LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}
